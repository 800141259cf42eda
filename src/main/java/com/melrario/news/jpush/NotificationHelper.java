package com.melrario.news.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Opens the screen a push notification names. The notification's extras
 * ({@link JPushInterface#EXTRA_EXTRA}) are a JSON object describing the content like a news
 * digest: contentId, contentType, specialType, and h5Link, title, topicId, topicCoverType where
 * needed. It is opened the way a tap in a news list opens it.
 */
public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    private static NotificationHelper mInstance;

    private WeakReference<Context> mContext;

    private NotificationHelper() {
    }

    /**
     * @param context the screen that opens the content
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotificationHelper();
        }
        mInstance.mContext = new WeakReference<Context>(context);
        return mInstance;
    }

    /**
     * Opens the content named by the push payload of the intent; an intent without one is
     * ignored.
     */
    public void postNotification(Intent intent) {
        if (intent == null) {
            return;
        }
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (extra == null || TextUtils.isEmpty(extra)) {
            return;
        }
        Context context = mContext == null ? null : mContext.get();
        if (!(context instanceof Activity)) {
            L.e(TAG, "no screen to open the push from");
            return;
        }
        ContentDigestVo digest;
        try {
            digest = parse(new JSONObject(extra));
        } catch (JSONException e) {
            L.e(TAG, "bad push payload: " + extra);
            return;
        }
        if (digest.getContentId() == null && TextUtils.isEmpty(digest.getH5Link())) {
            L.e(TAG, "push payload names no content: " + extra);
            return;
        }
        // Handled once: a recreated screen must not open the content again.
        intent.removeExtra(JPushInterface.EXTRA_EXTRA);
        IntentSelector.openActivity((Activity) context, digest, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
    }

    private ContentDigestVo parse(JSONObject json) {
        ContentDigestVo digest = new ContentDigestVo();
        if (json.has("contentId")) {
            digest.setContentId(json.optInt("contentId"));
        }
        digest.setContentType(json.optInt("contentType", 1));
        digest.setSpecialType(json.optInt("specialType", 0));
        if (json.has("topicId")) {
            digest.setTopicId(json.optInt("topicId"));
        }
        if (json.has("topicCoverType")) {
            digest.setTopicCoverType(json.optInt("topicCoverType"));
        }
        String h5Link = json.optString("h5Link", null);
        if (h5Link != null && !TextUtils.isEmpty(h5Link)) {
            digest.setH5Link(h5Link);
        }
        digest.setTitle(json.optString("title", ""));
        return digest;
    }
}
