package com.melrario.news.bean;

/**
 * EventBus event posted when the main tab changes, so that list fragments stop their
 * inline video player.
 */
public class FragmentChangeByVideoPlayerEventBusModel {

    /** whether the video player should be released */
    private boolean videoType;

    public boolean getVideoType() {
        return videoType;
    }

    public void setVideoType(boolean videoType) {
        this.videoType = videoType;
    }
}
