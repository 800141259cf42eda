package com.melrario.news.Interface;

/**
 * Implemented by hosts whose top bar is shown or hidden while their lists scroll.
 */
public interface IUpdateTopBarStatus {

    /**
     * @param show true to show the top bar, false to hide it
     */
    void updateTopBarStatus(boolean show);
}
