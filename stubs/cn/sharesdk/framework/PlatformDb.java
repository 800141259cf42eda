// Stand-in for the ShareSDK PlatformDb (the signed-in account of a platform).
package cn.sharesdk.framework;

/**
 * The account stored after a platform sign-in; empty strings before it.
 */
public class PlatformDb {

    String mToken = "";
    String mUserId = "";
    String mUserName = "";
    String mUserIcon = "";
    String mUserGender = "";

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    /** "m", "f" or "". */
    public String getUserGender() {
        return mUserGender;
    }

    void clear() {
        mToken = "";
        mUserId = "";
        mUserName = "";
        mUserIcon = "";
        mUserGender = "";
    }
}
