package com.melrario.news.Interface;

/**
 * Implemented by activities that start the camera, gallery or crop screens and hand the result
 * on to whoever registered.
 */
public interface IRegisterPhotoListener {

    /**
     * Registers the listener that receives the photo results.
     */
    void registerPhotoListener(OnPhotoListener listener);
}
