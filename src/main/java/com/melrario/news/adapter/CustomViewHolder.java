/*
 * Builds one banner page in code: a center-cropped picture filling the page with the item's title
 * in a half-transparent dark strip along the bottom. A new view is made on each call, and the
 * picture loads through Glide with the small logo as placeholder and error image.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.news.bean.CustomData;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.ms.banner.holder.BannerViewHolder;

/**
 * One banner page: the item's picture with its title along the bottom.
 */
public class CustomViewHolder implements BannerViewHolder<CustomData> {

    @Override
    public View createView(Context context, int position, CustomData data) {
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setText(data.getTitle());
        // As ARGB ints, 0xffffffff is opaque white text and 0x80000000 is black at alpha 0x80 of
        // 0xff, about half, so the picture shows through behind the title.
        title.setTextColor(0xffffffff);
        title.setBackgroundColor(0x80000000);
        page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        GlideUtils.loadImageViewLoding(context, ImageUrlUtils.getValidImageUrl(data.getUrl()), image,
                AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
        return page;
    }
}
