package com.melrario.news.videoupload.impl;

import android.text.TextUtils;

import com.melrario.news.support.utils.L;

/**
 * Upload preparation for breaking-news videos. The breaking-news screen hands over the upload
 * signature it got from the video-signature request (MelrarioCloudGetSignatureRequest) as soon as
 * it arrives, so it is ready before the user picks a video; the upload then goes out with it.
 */
public class TXUGCPublishOptCenter {

    private static final String TAG = "TXUGCPublishOptCenter";

    private static TXUGCPublishOptCenter mInstance;

    /**
     * The signature of the last preparation, and when it was made.
     */
    private volatile String mSignature;
    private volatile long mPrepareTime;

    private TXUGCPublishOptCenter() {
    }

    public static synchronized TXUGCPublishOptCenter getInstance() {
        if (mInstance == null) {
            mInstance = new TXUGCPublishOptCenter();
        }
        return mInstance;
    }

    /**
     * Keeps the upload signature for the uploads that follow. An empty signature (the request
     * gave none) is refused and the previous preparation stays.
     */
    public void prepareUpload(String signature) {
        if (signature == null || TextUtils.isEmpty(signature)) {
            L.e(TAG, "prepareUpload: no signature, upload not prepared");
            return;
        }
        mSignature = signature;
        mPrepareTime = System.currentTimeMillis();
        L.i(TAG, "prepareUpload: upload prepared at " + mPrepareTime);
    }
}
