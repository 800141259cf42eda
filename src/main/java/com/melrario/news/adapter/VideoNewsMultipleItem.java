package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a video list: 1 a playable video, 2 another content item.
 */
public class VideoNewsMultipleItem implements MultiItemEntity {
    private int mItemType;
    private ContentDigestVo mDigestVo;

    public VideoNewsMultipleItem(int itemType, ContentDigestVo digestVo) {
        mItemType = itemType;
        mDigestVo = digestVo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public ContentDigestVo getDigestVo() {
        return mDigestVo;
    }
}
