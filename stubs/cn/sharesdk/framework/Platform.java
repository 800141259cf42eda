// Stand-in for the ShareSDK Platform (one sign-in and share platform). No platform app or server
// is asked: sign-in and share complete on the main thread with a stand-in identity.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * showUser signs in (if needed) and reports ACTION_USER_INFOR with the stand-in account; share
 * records its parameters and reports ACTION_SHARE. The account comes from system properties with
 * plain defaults: sharesdk.user.id ("&lt;name&gt;_standin_openid"), sharesdk.user.name ("测试用户"),
 * sharesdk.user.icon (""), sharesdk.user.gender ("m"), sharesdk.user.unionid
 * ("&lt;name&gt;_standin_unionid"); the token is "&lt;name&gt;_standin_token". With
 * sharesdk.cancel=true, showUser reports the user's cancel instead.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** The platform name of the last share, or null. */
    public static volatile String sLastSharePlatform;
    /** The parameters of the last share, or null. */
    public static volatile ShareParams sLastShareParams;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSSODisabled;

    /** The platform's name, e.g. "Wechat". */
    public abstract String getName();

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** true: sign in through the web page instead of the platform's app. Kept only. */
    public void SSOSetting(boolean disable) {
        mSSODisabled = disable;
    }

    /** True once signed in and until removeAccount. */
    public boolean isAuthValid() {
        return mDb.getToken().length() > 0;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    /** Signs in and reports ACTION_AUTHORIZING. */
    public void authorize() {
        signIn();
        report(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /**
     * Signs in if needed and reports ACTION_USER_INFOR with the account as the platform would
     * return it (openid, nickname, icon, gender, unionid). The account argument is ignored.
     */
    public void showUser(String account) {
        if (Boolean.getBoolean("sharesdk.cancel")) {
            // The user backs out of the platform's sign-in page.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onCancel(Platform.this, ACTION_USER_INFOR);
                }
            });
            return;
        }
        signIn();
        HashMap<String, Object> result = new HashMap<>();
        result.put("openid", mDb.getUserId());
        result.put("nickname", mDb.getUserName());
        result.put("icon", mDb.getUserIcon());
        result.put("gender", mDb.getUserGender());
        result.put("unionid", System.getProperty("sharesdk.user.unionid", getName() + "_standin_unionid"));
        report(ACTION_USER_INFOR, result);
    }

    /** Records the share and reports ACTION_SHARE. */
    public void share(ShareParams params) {
        sLastSharePlatform = getName();
        sLastShareParams = params;
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void signIn() {
        mDb.mToken = getName() + "_standin_token";
        mDb.mUserId = System.getProperty("sharesdk.user.id", getName() + "_standin_openid");
        mDb.mUserName = System.getProperty("sharesdk.user.name", "测试用户");
        mDb.mUserIcon = System.getProperty("sharesdk.user.icon", "");
        mDb.mUserGender = System.getProperty("sharesdk.user.gender", "m");
    }

    private void report(final int action, final HashMap<String, Object> result) {
        // A handler of the main looper as it is now: platforms live for the whole process.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    /**
     * What to share.
     */
    public static class ShareParams {

        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mUrl;
        private String mImageUrl;
        private String mImagePath;
        private Bitmap mImageData;
        private int mShareType;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTitleUrl() {
            return mTitleUrl;
        }

        public String getText() {
            return mText;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public Bitmap getImageData() {
            return mImageData;
        }

        public int getShareType() {
            return mShareType;
        }
    }
}
