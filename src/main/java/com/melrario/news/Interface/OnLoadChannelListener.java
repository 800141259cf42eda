package com.melrario.news.Interface;

/**
 * Told by the home news fragment how loading its channel list went.
 */
public interface OnLoadChannelListener {

    /**
     * @param status loading state of the channel list (2 = loaded)
     */
    void onChannelStatus(int status);
}
