package com.melrario.news.support.utils;

/**
 * Worker thread that runs its listener once unless it was cancelled before it got there.
 */
public class CustomThread extends Thread {

    private Listener mListener;

    private volatile boolean mCancelled = false;

    public void addListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Marks the thread as cancelled and interrupts it.
     */
    public void cancel() {
        mCancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        if (!mCancelled && mListener != null) {
            mListener.run();
        }
    }

    public interface Listener {
        void run();
    }
}
