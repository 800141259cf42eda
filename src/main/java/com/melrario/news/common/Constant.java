package com.melrario.news.common;

/**
 * Constants shared by the screens: list actions, channel display types, subscription states and
 * the addresses of the app's own web pages.
 */
public class Constant {

    /**
     * Link prefixes of the app's own web pages. Only links that start with one of them get the
     * client parameters (user id, version, night mode ...) appended.
     */
    public static final String[] VALID_MOMENT_URL_PREFIX = {
            "http://news.example/",
            "https://news.example/",
            "http://wap.news.example/",
            "https://wap.news.example/",
            "http://m.portal.example/",
            "https://m.portal.example/"
    };

    /** Comment list page of one content item; the query string follows. */
    public static final String COMMENT_URL_PREFIX = "http://news.example/appClient/comment.html?";
    public static final String COMMENT_URL_PREFIX_HTTPS = "https://news.example/appClient/comment.html?";

    /** Comments the user wrote; "userid=..." follows. */
    public static final String MY_COMMENT_URL_PREFIX = "http://news.example/appClient/myComment.html?";
    public static final String MY_COMMENT_URL_PREFIX_HTTPS = "https://news.example/appClient/myComment.html?";

    /** Replies to the user's comments; "userid=..." follows. */
    public static final String REPLY_MY_COMMENT_URL_PREFIX = "http://news.example/appClient/replyMyComment.html?";
    public static final String REPLY_MY_COMMENT_URL_PREFIX_HTTPS = "https://news.example/appClient/replyMyComment.html?";

    /** Column subscription state "subscribed", as the server sends it in UserChannelVo.status. */
    public static final Integer STATUS_OK = 1;
    /** Column subscription state "not subscribed". */
    public static final Integer STATUS_NO = 0;

    /** Id of the topic channel of the home tabs. */
    public static final Integer TOPIC_CHANNEL_ID = 5176;

    /**
     * What a list load was started by.
     */
    public enum ActionType {
        /** nothing is loading */
        ACTION_NONE,
        /** the user pulled down for the newest items */
        PULL_DOWN_TO_REFRESH,
        /** the list refreshed itself, e.g. when first shown */
        AUTO_PULL_DOWN_TO_REFRESH,
        /** the user pulled up for older items */
        PULL_UP_TO_LOAD_MORE
    }

    /**
     * How the sub-columns of a channel are shown; the value is the channel's displayType.
     */
    public enum ChannelDisplayType {
        /** filler cell that opens nothing */
        CHANNEL_DISPALY_TYPE_INVALID(-1),
        /** icons with titles */
        CHANNEL_DISPLAY_TYPE1(1),
        /** titles only */
        CHANNEL_DISPLAY_TYPE2(2),
        CHANNEL_DISPLAY_TYPE3(3),
        CHANNEL_DISPLAY_TYPE4(4);

        private final int mType;

        ChannelDisplayType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }

        @Override
        public String toString() {
            return String.valueOf(mType);
        }
    }
}
