package com.melrario.news.Interface;

import android.content.Intent;

/**
 * Receives the results of the camera, crop and gallery screens.
 */
public interface OnPhotoListener {

    /**
     * A photo was taken with the camera.
     */
    void onTakePhotoGraph(Intent data);

    /**
     * The crop screen returned.
     */
    void onPhotoZoom(Intent data);

    /**
     * A picture was picked from the gallery.
     */
    void onPhotoResult(Intent data);
}
