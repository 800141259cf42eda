package com.melrario.news.Interface;

/**
 * Callbacks of the short-video overlay: tap pauses or resumes, double tap sends a heart.
 */
public interface OnVideoCtrlListener {

    /**
     * Playback should resume.
     */
    void onVideoResume();

    /**
     * Playback should pause.
     */
    void onVideoPaush();

    /**
     * The user sent a heart (like) with a double tap.
     */
    void onVideoHeart();
}
