/*
 * Carries a content digest with the view type an adapter binds it by; callers choose the type, or
 * get 1 from the one-argument constructor.
 */
package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a recommended or short video list: 1 a video, 2 a title row.
 */
public class VideoRecommendMultipleItem implements MultiItemEntity {
    private int mItemType;
    private ContentDigestVo mDigestVo;

    public VideoRecommendMultipleItem(int itemType, ContentDigestVo digestVo) {
        mItemType = itemType;
        mDigestVo = digestVo;
    }

    public VideoRecommendMultipleItem(ContentDigestVo digestVo) {
        // Shortcut for the common video row: type 1 with the given digest.
        this(1, digestVo);
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public ContentDigestVo getDigestVo() {
        return mDigestVo;
    }
}
