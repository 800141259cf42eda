package com.melrario.news.audio;

/**
 * The list of audio items the player works through. The app keeps one in {@link PlayerHelper}.
 */
public class Playlist {
}
