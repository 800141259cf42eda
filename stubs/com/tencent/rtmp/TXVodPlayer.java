// Stand-in for the Tencent LiteAVSDK TXVodPlayer (on-demand video player). Nothing is decoded:
// it keeps the play state, position and URL it was given and reports play begin to its listener.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays nothing but keeps what it was asked: the URL or file id, whether it plays, the position
 * in seconds and the view it renders into. A successful startPlay posts the play-begin event
 * (2004) to the listener on the main thread.
 */
public class TXVodPlayer {

    /** Event: playback has begun. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    /** The player that last started playing, or null. */
    public static volatile TXVodPlayer sLastStarted;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig mConfig;
    private TXCloudVideoView mPlayerView;
    private ITXVodPlayListener mListener;
    private int mRenderRotation;
    private int mRenderMode;
    private boolean mHardwareDecode;
    private boolean mAutoPlay = true;
    private String mPlayUrl;
    private String mFileId;
    private boolean mStarted;
    private boolean mPlaying;
    private float mPosition;

    public TXVodPlayer(Context context) {
        mContext = context;
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /** Same listener slot as setVodListener; the app uses it to clear the listener. */
    public void setPlayListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Starts playing a URL. Returns 0, or -1 for an empty URL.
     */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.length() == 0) {
            return -1;
        }
        mPlayUrl = playUrl;
        mFileId = null;
        return begin();
    }

    /**
     * Starts playing a file by app id and file id. Returns 0, or -1 without a file id.
     */
    public int startPlay(TXPlayerAuthBuilder authBuilder) {
        if (authBuilder == null || authBuilder.getFileId() == null) {
            return -1;
        }
        mFileId = authBuilder.getFileId();
        mPlayUrl = null;
        return begin();
    }

    private int begin() {
        sLastStarted = this;
        mStarted = true;
        mPlaying = mAutoPlay;
        mPosition = 0;
        if (mPlaying) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStarted && mListener != null) {
                        Bundle param = new Bundle();
                        param.putString("EVT_MSG", "Play begin");
                        mListener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_PLAY_BEGIN, param);
                    }
                }
            });
        }
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        if (mStarted) {
            mPlaying = true;
        }
    }

    /** Moves to the given second. */
    public void seek(float seconds) {
        mPosition = seconds;
    }

    /**
     * Stops playback; clearLastFrame is kept for the caller's intent only.
     */
    public int stopPlay(boolean clearLastFrame) {
        mStarted = false;
        mPlaying = false;
        mPosition = 0;
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** The position in seconds. */
    public float getCurrentPlaybackTime() {
        return mPosition;
    }

    /** The URL of the last startPlay(String), or null. */
    public String getPlayUrl() {
        return mPlayUrl;
    }

    /** The file id of the last startPlay(TXPlayerAuthBuilder), or null. */
    public String getFileId() {
        return mFileId;
    }

    public TXCloudVideoView getPlayerView() {
        return mPlayerView;
    }

    public int getRenderRotation() {
        return mRenderRotation;
    }
}
