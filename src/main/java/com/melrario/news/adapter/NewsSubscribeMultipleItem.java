package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.UserChannelVo;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A row of the subscribe feed: a content digest, or the hot columns block (type 5).
 */
public class NewsSubscribeMultipleItem implements MultiItemEntity {
    private int mItemType;
    private Object mDigestVo;

    public NewsSubscribeMultipleItem(int itemType, Object digestVo) {
        mItemType = itemType;
        mDigestVo = digestVo;
    }

    public NewsSubscribeMultipleItem(List<UserChannelVo> hotColumns) {
        this(5, hotColumns);
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public Object getDigestVo() {
        return mDigestVo;
    }
}
