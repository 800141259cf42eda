package com.melrario.news.support.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the JSON results of the iFlytek speech recognizer.
 */
public class JsonParser {

    private JsonParser() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Joins the first candidate word of every segment in "ws", e.g.
     * {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]} gives "今天天气".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * The given field of "trans_result", e.g. key "dst" gives the translated text; "" when absent.
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject resultJson = new JSONObject(new JSONTokener(json));
            JSONObject transResult = resultJson.optJSONObject("trans_result");
            if (transResult == null) {
                return "";
            }
            return transResult.optString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
