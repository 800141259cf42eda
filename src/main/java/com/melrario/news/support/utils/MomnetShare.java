package com.melrario.news.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;

/**
 * Shares through ShareSDK to one platform (Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME,
 * QQ.NAME) and logs shares on the server.
 */
public class MomnetShare {

    private static final String TAG = "MomnetShare";

    /**
     * Logs the result of share-log uploads.
     */
    private static Handler mLogHandler;

    private MomnetShare() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Shares a web page with an image from imageUrl.
     */
    public static void showShare(String platform, Context context, String title, String text,
                                 String imageUrl, String url) {
        Platform.ShareParams sp = getWebPageParams(title, text, url);
        sp.setImageUrl(imageUrl);
        share(context, platform, sp, null);
    }

    /**
     * Shares a web page with a local image file (the bundled logo) instead of an image URL.
     */
    public static void noImgShare(String platform, Context context, String title, String text,
                                  String imagePath, String url) {
        Platform.ShareParams sp = getWebPageParams(title, text, url);
        sp.setImagePath(imagePath);
        share(context, platform, sp, null);
    }

    /**
     * Shares the image file alone; the listener hears the outcome.
     */
    public static void shareImgToPath(Context context, String imagePath, String platform,
                                      PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(imagePath);
        share(context, platform, sp, listener);
    }

    /**
     * Shares the bitmap alone, for WeChat friends or moments.
     */
    public static void shareImgToWX(Context context, Bitmap bitmap, String platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageData(bitmap);
        share(context, platform, sp, null);
    }

    /**
     * Logs a share on the server in the background.
     *
     * @param id        content, topic or activity id; a non-numeric id is not logged
     * @param shareType where it was shared, e.g. MelrarioCloudShareLogRequest.SHARE_WXF
     * @param shareMode what was shared: "CONTENT", "TOPIC" or "ACTIVITY"
     */
    public static void uploadShare(String id, String shareType, String shareMode) {
        Integer contentId;
        try {
            contentId = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            L.e(TAG, "share log skipped, bad id: " + id);
            return;
        }
        MelrarioCloudShareLogRequest request = new MelrarioCloudShareLogRequest(contentId, shareType, shareMode);
        request.setHandler(getLogHandler());
        new Thread(request).start();
    }

    private static synchronized Handler getLogHandler() {
        if (mLogHandler == null) {
            mLogHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof MelrarioCloudShareLogRequest) {
                        MelrarioCloudShareLogRequest request = (MelrarioCloudShareLogRequest) msg.obj;
                        L.i(TAG, request.isOperationSuccess() ? "upload share log succeed."
                                : "upload share log failed: " + request.getFailMessage());
                    }
                }
            };
        }
        return mLogHandler;
    }

    private static Platform.ShareParams getWebPageParams(String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(text);
        sp.setUrl(url);
        return sp;
    }

    /**
     * Sends the share to the platform. Without a listener of the caller's, the outcome is
     * toasted.
     */
    private static void share(final Context context, String platformName, Platform.ShareParams sp,
                              PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            L.e(TAG, "unknown share platform: " + platformName);
            return;
        }
        if (listener == null) {
            listener = new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    showToast(context, "分享成功");
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    L.e(TAG, "share failed: " + throwable);
                    showToast(context, "分享失败");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    showToast(context, "分享取消");
                }
            };
        }
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    private static void showToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T.show(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            }
        });
    }
}
