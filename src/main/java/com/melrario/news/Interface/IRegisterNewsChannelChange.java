package com.melrario.news.Interface;

/**
 * Implemented by the host activity so that a news fragment can register itself for channel
 * changes made elsewhere (for example in the channel editor).
 */
public interface IRegisterNewsChannelChange {

    /**
     * Registers the listener that is told when the subscribed channels change.
     */
    void registerNewsChannelChangeListener(OnNewsChannelChangeListener listener);
}
