// Stand-in for the Pano360 (MD360 player) Pano360ConfigBundle. No panorama player is opened: the
// bundle it was asked to start is kept in LAST_STARTED.
package com.martin.ads.vrlib.ui;

import android.content.Context;

/**
 * The settings of one panorama video; startEmbeddedActivity records the bundle.
 */
public class Pano360ConfigBundle {

    /** The last bundle given to startEmbeddedActivity, or null. */
    public static volatile Pano360ConfigBundle LAST_STARTED;

    private String mFilePath;
    private int mMimeType;
    private boolean mPlaneModeEnabled;
    private boolean mRemoveHotspot;
    private String mImgUrl;
    private String mVideoHotspotPath;

    public static Pano360ConfigBundle newInstance() {
        return new Pano360ConfigBundle();
    }

    public Pano360ConfigBundle setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public Pano360ConfigBundle setMimeType(int mimeType) {
        mMimeType = mimeType;
        return this;
    }

    public Pano360ConfigBundle setPlaneModeEnabled(boolean planeModeEnabled) {
        mPlaneModeEnabled = planeModeEnabled;
        return this;
    }

    public Pano360ConfigBundle setRemoveHotspot(boolean removeHotspot) {
        mRemoveHotspot = removeHotspot;
        return this;
    }

    public Pano360ConfigBundle setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
        return this;
    }

    public Pano360ConfigBundle setVideoHotspotPath(String videoHotspotPath) {
        mVideoHotspotPath = videoHotspotPath;
        return this;
    }

    public void startEmbeddedActivity(Context context) {
        LAST_STARTED = this;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getMimeType() {
        return mMimeType;
    }

    public String getImgUrl() {
        return mImgUrl;
    }
}
