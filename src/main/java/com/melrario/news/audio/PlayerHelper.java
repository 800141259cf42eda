package com.melrario.news.audio;

import android.media.MediaPlayer;

/**
 * Holds the audio player state of the app: the engine of the playing service, the listener of
 * the screens, the playlist and the media player in use.
 */
public class PlayerHelper {

    /** engine of the playing service, once it is running */
    public PlayerEngine mServicePlayerEngine;
    /** listener given to the engine */
    public PlayerEngineListener mPlayerEngineListener;
    public Playlist mPlaylist;
    /** media player that is playing now */
    public MediaPlayer mCurrentMedia;

    /**
     * The engine the app talks to. Its listener is kept here, so one set before the service's
     * engine exists still reaches it, and is passed on to the service's engine when there is one.
     */
    private final PlayerEngine mIntentPlayerEngine = new PlayerEngine() {
        @Override
        public void setListener(PlayerEngineListener listener) {
            mPlayerEngineListener = listener;
            if (mServicePlayerEngine != null) {
                mServicePlayerEngine.setListener(listener);
            }
        }
    };

    /**
     * @return the engine the app talks to
     */
    public PlayerEngine getPlayerEngineInterface() {
        return mIntentPlayerEngine;
    }
}
