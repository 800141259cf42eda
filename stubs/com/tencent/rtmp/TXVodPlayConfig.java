// Stand-in for the Tencent LiteAVSDK TXVodPlayConfig (player options).
package com.tencent.rtmp;

/**
 * Player options; only smooth bitrate switching is set by the app.
 */
public class TXVodPlayConfig {

    private boolean mSmoothSwitchBitrate;

    public void setSmoothSwitchBitrate(boolean smoothSwitchBitrate) {
        mSmoothSwitchBitrate = smoothSwitchBitrate;
    }

    public boolean isSmoothSwitchBitrate() {
        return mSmoothSwitchBitrate;
    }
}
