// Stand-in for the iFlytek MSC SDK RecognizerListener.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Follows a recognition session.
 */
public interface RecognizerListener {

    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onResult(RecognizerResult result, boolean isLast);

    void onEndOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
