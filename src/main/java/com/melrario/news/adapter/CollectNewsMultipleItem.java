/*
 * Wraps one content digest as a list entry of type 1, the only type CollectNewsRecycleViewAdapter
 * registers a layout for; its convert reads the digest back through the getter.
 */
package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A liked video in the collect list.
 */
public class CollectNewsMultipleItem implements MultiItemEntity {
    private int mItemType;
    private ContentDigestVo mContentDigestVo;

    public CollectNewsMultipleItem(ContentDigestVo contentDigestVo) {
        mItemType = 1;
        mContentDigestVo = contentDigestVo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public ContentDigestVo getContentDigestVo() {
        return mContentDigestVo;
    }
}
