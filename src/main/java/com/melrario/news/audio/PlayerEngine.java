package com.melrario.news.audio;

/**
 * An audio player engine.
 */
public interface PlayerEngine {

    /**
     * Sets the listener that receives the engine's events.
     */
    void setListener(PlayerEngineListener listener);
}
