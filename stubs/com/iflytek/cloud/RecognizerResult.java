// Stand-in for the iFlytek MSC SDK RecognizerResult.
package com.iflytek.cloud;

/**
 * One recognition result as the engine's JSON text.
 */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
