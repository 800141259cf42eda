package com.melrario.news.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrario.news.bean.ImageVideoModel;

/**
 * A picture or video cell of a breaking-news report: 1 grid image, 2 video, 3 single big image.
 */
public class BreakingImgMultipleItem implements MultiItemEntity {
    private int mItemType;
    private ImageVideoModel mImageVideoModel;

    public BreakingImgMultipleItem(ImageVideoModel imageVideoModel, int itemType) {
        mItemType = itemType;
        mImageVideoModel = imageVideoModel;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public ImageVideoModel getImageVideoModel() {
        return mImageVideoModel;
    }
}
