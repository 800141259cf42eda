/*
 * Binds liked-video entries to a news row showing the digest's title and its title image, loaded
 * through Glide with the small logo as both placeholder and error picture.
 */
package com.melrario.news.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.ylwr.R;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * The liked videos of RedVideoCollectActivity: a title with the video's picture, in the row of a news list.
 */
public class CollectNewsRecycleViewAdapter extends BaseMultiItemQuickAdapter<CollectNewsMultipleItem, BaseViewHolder> {
    private Context mContext;

    public CollectNewsRecycleViewAdapter(Context context) {
        // Starts with no data; rows are supplied later through the base adapter's data methods.
        super(null);
        mContext = context;
        // Only type 1 has a layout, so every item must report type 1, as CollectNewsMultipleItem
        // always does.
        addItemType(1, R.layout.item_news_type1);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectNewsMultipleItem item) {
        ContentDigestVo vo = item.getContentDigestVo();
        helper.setText(R.id.item_title, vo.getTitle());
        GlideUtils.loadImageViewLoding(mContext, ImageUrlUtils.getValidImageUrl(vo.getTitleImg()), helper.getView(R.id.right_image),
                AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
    }
}
