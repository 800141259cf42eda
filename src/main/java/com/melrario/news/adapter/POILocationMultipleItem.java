/*
 * Wraps one map search PoiInfo as a list entry with the fixed view type 1, so a multi-type adapter
 * can bind the place from getPoiInfo.
 */
package com.melrario.news.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A nearby place in the place list.
 */
public class POILocationMultipleItem implements MultiItemEntity {
    private int mItemType;
    private PoiInfo mPoiInfo;

    public POILocationMultipleItem(PoiInfo poiInfo) {
        mItemType = 1;
        mPoiInfo = poiInfo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public PoiInfo getPoiInfo() {
        return mPoiInfo;
    }
}
