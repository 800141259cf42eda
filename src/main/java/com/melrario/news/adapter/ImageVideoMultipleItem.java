/*
 * Pairs an ImageModel with its grid cell type; CreateBreakingNewsRecycleViewAdapter reads the type
 * to choose the add tile and the model to show and upload the media.
 */
package com.melrario.news.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrario.news.bean.ImageModel;

/**
 * A cell of the breaking-news editor: 1 picture, 2 video, 3 the add button.
 */
public class ImageVideoMultipleItem implements MultiItemEntity {
    private int mItemType;
    private ImageModel mModel;

    public ImageVideoMultipleItem(ImageModel model, int itemType) {
        mItemType = itemType;
        mModel = model;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public ImageModel getModel() {
        return mModel;
    }
}
