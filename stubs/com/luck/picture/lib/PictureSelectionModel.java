// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectionModel): the options chain
// of a gallery request, started with forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * Collects the options and hands the request on to the platform picker. The count, selection
 * mode and compression options take effect; the options of the library's own screen (theme,
 * grid, preview, crop, zoom, sound, gif) have no platform counterpart and are only accepted.
 */
public class PictureSelectionModel {

    /** selectionMode value for picking several files. */
    private static final int MULTIPLE = 2;

    /** Kept until forResult, so a remembered request holds no activity. */
    private Activity mActivity;
    private final Context mContext;
    private final int mMimeType;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = MULTIPLE;
    private boolean mCompress;
    private int mMinimumCompressSize = 100;
    private int mCompressQuality = 90;

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mMimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * @param selectionMode 2 lets several files be picked, anything else one
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /**
     * Whether picked images get a compressed JPEG copy.
     */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    /**
     * Images under this many KB are not compressed.
     */
    public PictureSelectionModel minimumCompressSize(int size) {
        mMinimumCompressSize = size;
        return this;
    }

    /**
     * JPEG quality (0-100) of compressed copies.
     */
    public PictureSelectionModel cropCompressQuality(int quality) {
        mCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    /**
     * Starts the platform picker (ACTION_GET_CONTENT for images or videos) for a result under
     * requestCode.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mMimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == MULTIPLE && mMaxSelectNum > 1);
        PictureSelector.setLastRequest(this);
        mActivity.startActivityForResult(intent, requestCode);
        mActivity = null;
    }

    Context getContext() {
        return mContext;
    }

    int getMimeType() {
        return mMimeType;
    }

    int getMaxSelectNum() {
        return mMaxSelectNum;
    }

    boolean isCompress() {
        return mCompress;
    }

    int getMinimumCompressSize() {
        return mMinimumCompressSize;
    }

    int getCompressQuality() {
        return mCompressQuality;
    }
}
