package com.melrario.news.bean;

/**
 * A category header of a topic page: its title, position label, how many items it shows and
 * whether more can be opened.
 */
public class TopicCategory {

    /** template id; 1 or more selects the template layout */
    public Integer mMBID;
    public String mTitle;
    /** position label, e.g. "2/5" */
    public String mDescription;
    /** whether a "more" entry is shown */
    public boolean mMore;
    /** number of items shown under the header */
    public int mCount;
    public String mCategoryId;
    public String mBgUrl;
    public String mBgUrlNight;
    public String mTitleColor;
    public String mTitleColorNight;
}
