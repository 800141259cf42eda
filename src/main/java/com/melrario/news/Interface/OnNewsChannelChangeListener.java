package com.melrario.news.Interface;

/**
 * Told when the subscribed news channels have changed.
 */
public interface OnNewsChannelChangeListener {

    /**
     * @param upload whether the new channel selection should be uploaded to the server
     */
    void onNewsChannelChanged(boolean upload);
}
