// Stand-in for the iFlytek MSC SDK SpeechConstant (parameter names and values).
package com.iflytek.cloud;

/**
 * Parameter names the app sets; they equal the raw names other callers pass.
 */
public class SpeechConstant {

    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
}
