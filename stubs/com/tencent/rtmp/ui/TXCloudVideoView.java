// Stand-in for the Tencent LiteAVSDK TXCloudVideoView (the surface the player renders into).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout standing where the video would be rendered.
 */
public class TXCloudVideoView extends FrameLayout {

    private boolean mLogDisabled;
    private boolean mDestroyed;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableLog(boolean disable) {
        mLogDisabled = disable;
    }

    /** Releases the render surface; afterwards isDestroyed() is true. */
    public void onDestroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
