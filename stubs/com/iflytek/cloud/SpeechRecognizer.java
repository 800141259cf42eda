// Stand-in for the iFlytek MSC SDK SpeechRecognizer. Nothing is recorded: a session returns the
// text of a setting to its listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Recognises the text of the system property iflytek.recognize.text (default "你好"). A session
 * walks the listener through begin of speech, one volume change, end of speech and one last
 * result in the engine's dictation JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}). An
 * empty setting ends with error 10118 (no speech).
 */
public class SpeechRecognizer {

    /** The text recognised when no setting is given. */
    public static final String DEFAULT_TEXT = "你好";

    private static SpeechRecognizer sRecognizer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParameters = new HashMap<>();
    private boolean mListening;

    private SpeechRecognizer() {
    }

    /**
     * Creates the recognizer; a given init listener is told 0 (success) on the main thread.
     */
    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        sRecognizer = new SpeechRecognizer();
        if (listener != null) {
            sRecognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return sRecognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    public boolean setParameter(String key, String value) {
        mParameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParameters.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        mListening = true;
        final String text = System.getProperty("iflytek.recognize.text", DEFAULT_TEXT);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mListening) {
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(6, new byte[0]);
                listener.onEndOfSpeech();
                mListening = false;
                if (text.length() == 0) {
                    listener.onError(new SpeechError(10118, "您好像没有说话哦."));
                } else {
                    listener.onResult(new RecognizerResult(toResultJson(text)), true);
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        mListening = false;
    }

    public boolean isListening() {
        return mListening;
    }

    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
