package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a news list: a content digest shown by the layout of its type, or the recommend block (type 8).
 */
public class NewsMultipleItem implements MultiItemEntity {
    private int mItemType;
    private ContentDigestVo mDigestVo;
    private RecommendNewsVo mRecommendNewsVo;

    public NewsMultipleItem(int itemType, ContentDigestVo digestVo) {
        mItemType = itemType;
        mDigestVo = digestVo;
    }

    public NewsMultipleItem(RecommendNewsVo recommendNewsVo) {
        mItemType = 8;
        mRecommendNewsVo = recommendNewsVo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public ContentDigestVo getDigestVo() {
        return mDigestVo;
    }

    public RecommendNewsVo getRecommendNewsVo() {
        return mRecommendNewsVo;
    }
}
