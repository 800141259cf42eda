/*
 * Wraps one breaking-news report as a list entry, so a multi-type adapter picks the layout from
 * getItemType and binds the report read back through the getter.
 */
package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A breaking-news report in a list.
 */
public class BreakingnewsMultipleItem implements MultiItemEntity {
    private int mItemType;
    private BreakingNewsVo mBreakingNewsVo;

    public BreakingnewsMultipleItem(BreakingNewsVo breakingNewsVo) {
        // Fixed at 1; no constructor sets another type.
        mItemType = 1;
        mBreakingNewsVo = breakingNewsVo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public BreakingNewsVo getBreakingNewsVo() {
        return mBreakingNewsVo;
    }
}
