/*
 * Wraps one recommend detail as a list entry with the fixed view type 1; an adapter binds it
 * through getDigestVo, and no constructor offers another type.
 */
package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a recommend list.
 */
public class RecommendNewsListMultipleItem implements MultiItemEntity {
    private int mItemType;
    private RecommendNewsDetailVo mDigestVo;

    public RecommendNewsListMultipleItem(RecommendNewsDetailVo digestVo) {
        mItemType = 1;
        mDigestVo = digestVo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public RecommendNewsDetailVo getDigestVo() {
        return mDigestVo;
    }
}
