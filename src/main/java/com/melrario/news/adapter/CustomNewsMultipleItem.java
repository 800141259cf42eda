package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.RecommendNewsVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a custom channel list: a content digest, a channel list (type 5) or the recommend block (type 8).
 */
public class CustomNewsMultipleItem implements MultiItemEntity {
    private int mItemType;
    private Object mDigestVo;
    private RecommendNewsVo mRecommendNewsVo;

    public CustomNewsMultipleItem(int itemType, Object digestVo) {
        mItemType = itemType;
        mDigestVo = digestVo;
    }

    public CustomNewsMultipleItem(RecommendNewsVo recommendNewsVo) {
        mItemType = 8;
        mRecommendNewsVo = recommendNewsVo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public Object getDigestVo() {
        return mDigestVo;
    }

    public RecommendNewsVo getRecommendNewsVo() {
        return mRecommendNewsVo;
    }
}
