package com.melrario.news.audio;

/**
 * Receives the events of a {@link PlayerEngine}. The app keeps one listener in
 * {@link PlayerHelper} and hands it to the engine that plays.
 */
public interface PlayerEngineListener {
}
