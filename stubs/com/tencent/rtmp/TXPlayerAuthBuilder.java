// Stand-in for the Tencent LiteAVSDK TXPlayerAuthBuilder (plays a VOD file by app id and file id).
package com.tencent.rtmp;

/**
 * Holds the app id and file id of a video to play through TXVodPlayer.startPlay(TXPlayerAuthBuilder).
 */
public class TXPlayerAuthBuilder {

    private int mAppId;
    private String mFileId;

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getFileId() {
        return mFileId;
    }
}
