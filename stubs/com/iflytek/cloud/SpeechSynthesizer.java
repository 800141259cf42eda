// Stand-in for the iFlytek MSC SDK SpeechSynthesizer. No sound is made: a session walks its
// listener through begin, progress and completion on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * startSpeaking posts onSpeakBegin, onBufferProgress(100), onSpeakProgress at 25, 50, 75 and 100
 * percent and onCompleted(null), each step posting the next. pauseSpeaking holds the walk until
 * resumeSpeaking; stopSpeaking ends it without onCompleted.
 */
public class SpeechSynthesizer {

    /** Every text given to startSpeaking in this process, in order. */
    public static final List<String> sSpokenTexts = Collections.synchronizedList(new ArrayList<String>());

    private static SpeechSynthesizer sSynthesizer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParameters = new HashMap<>();
    private SynthesizerListener mListener;
    private String mText;
    /** Counts sessions, so steps of an ended session do nothing. */
    private int mSession;
    /** The next step of the current session: 0 begin, 1 buffer, 2-5 progress, 6 completed. */
    private int mStep;
    private boolean mActive;
    private boolean mPaused;

    private SpeechSynthesizer() {
    }

    /**
     * Creates the synthesizer; a given init listener is told 0 (success) on the main thread.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        sSynthesizer = new SpeechSynthesizer();
        if (listener != null) {
            sSynthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return sSynthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return sSynthesizer;
    }

    public boolean setParameter(String key, String value) {
        mParameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParameters.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        mSession++;
        mText = text == null ? "" : text;
        mListener = listener;
        mActive = true;
        mPaused = false;
        mStep = 0;
        sSpokenTexts.add(mText);
        postStep();
        return 0;
    }

    private void postStep() {
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession || !mActive || mPaused) {
                    return;
                }
                runStep();
            }
        });
    }

    private void runStep() {
        int length = mText.length();
        int step = mStep++;
        if (step == 0) {
            mListener.onSpeakBegin();
        } else if (step == 1) {
            mListener.onBufferProgress(100, 0, length, null);
        } else if (step <= 5) {
            int percent = (step - 1) * 25;
            mListener.onSpeakProgress(percent, 0, length * percent / 100);
        } else {
            mActive = false;
            mListener.onCompleted(null);
            return;
        }
        postStep();
    }

    public void pauseSpeaking() {
        if (mActive && !mPaused) {
            mPaused = true;
            if (mListener != null) {
                mListener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (mActive && mPaused) {
            mPaused = false;
            if (mListener != null) {
                mListener.onSpeakResumed();
            }
            if (!mPaused) {
                postStep();
            }
        }
    }

    public void stopSpeaking() {
        mActive = false;
        mPaused = false;
        mSession++;
    }

    /** True while a session runs and is not paused. */
    public boolean isSpeaking() {
        return mActive && !mPaused;
    }

    /** True while a session is paused. */
    public boolean isPaused() {
        return mActive && mPaused;
    }

    /** The text of the current or last session. */
    public String getText() {
        return mText;
    }

    public boolean destroy() {
        stopSpeaking();
        mListener = null;
        return true;
    }
}
