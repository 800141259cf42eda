/*
 * Holds one AppConfigVo together with five display-flag strings for a multi-type list adapter,
 * which reads the view type through getItemType. All fields are set once in the constructor and
 * have no setters.
 */
package com.melrario.news.widget.PageconfigWidget;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One news row of a page-config news list, with the module's display flags ("1" shows the part).
 */
public class ConfigListMultipleItem implements MultiItemEntity {
    /**
     * Fixed at 1, so every item of this class asks for the same view type.
     */
    private int mItemType;
    private AppConfigVo mModel;
    /**
     * The flags are stored as given; nothing here checks their values or nulls.
     */
    private String mPublishTimeFlag;
    private String mRoundFlag;
    private String mTagFlag;
    private String mTotalFlag;
    private String mSourceFlag;

    public ConfigListMultipleItem(AppConfigVo model, String publishTimeFlag, String roundFlag, String tagFlag,
                                  String totalFlag, String sourceFlag) {
        mItemType = 1;
        mModel = model;
        mPublishTimeFlag = publishTimeFlag;
        mRoundFlag = roundFlag;
        mTagFlag = tagFlag;
        mTotalFlag = totalFlag;
        mSourceFlag = sourceFlag;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public AppConfigVo getModel() {
        return mModel;
    }

    public String getPublishTimeFlag() {
        return mPublishTimeFlag;
    }

    public String getRoundFlag() {
        return mRoundFlag;
    }

    public String getTagFlag() {
        return mTagFlag;
    }

    public String getTotalFlag() {
        return mTotalFlag;
    }

    public String getSourceFlag() {
        return mSourceFlag;
    }
}
