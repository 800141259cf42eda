/*
 * Supplies ViewPager pages for a carousel of content digests, each page an ImageView showing the
 * digest's title image. Past one digest the adapter claims Integer.MAX_VALUE pages, and
 * instantiateItem reduces each position modulo the list size, so paging wraps without end. GIF
 * URLs, detected by their last three characters, go through Glide and all others through Picasso.
 * Each load stores its URL in the imagesliderCookie preferences, and when the image-showing
 * setting is off only URLs found there are loaded. A tap passes the digest kept in the page's tag
 * to the click listener.
 */
package com.melrario.news.widget.ImageSlider;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {
    private static final String TAG = "ImageSliderAdapter";

    List<ContentDigestVo> mDigestList;
    private List<View> mViewList = new ArrayList<>();
    private Context mContext;
    private ImageSliderLayout.ImageSliderClickListener mListener;

    public ImageSliderAdapter(Context context, List<ContentDigestVo> digestList, ImageSliderLayout.ImageSliderClickListener listener) {
        mContext = context;
        mDigestList = digestList;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A single digest yields one page and an empty list none; only two or more digests switch
        // to the endless count.
        if (mDigestList.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return mDigestList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the ImageView itself, since instantiateItem returns the view it
        // adds.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        L.i(TAG + ", instantiateItem called position:" + position);
        if (mDigestList == null || mDigestList.isEmpty()) {
            return null;
        }
        // For example, four digests and position 402 give index 2.
        int index = position % mDigestList.size();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ImageView imageView = (ImageView) inflater.inflate(R.layout.image_slider_image_item, container, false);
        if (mDigestList != null && index < mDigestList.size()) {
            // Puts the medium drawable in place before any load, so it remains when nothing gets
            // loaded.
            updateDayAndNight(imageView);
            if (AppUtils.isShowImg(mContext)) {
                loadImage(imageView, mDigestList.get(index).getTitleImg());
            } else {
                // Without image mode, only show images that were loaded before
                String imageUrl = ImageUrlUtils.getValidImageUrl(mDigestList.get(index).getTitleImg());
                // The stored value under the URL key matches only for URLs that loadImage accepted
                // earlier.
                if (AppContext.getInstance().imagesliderCookie.getString("" + imageUrl, "").equals(imageUrl)) {
                    loadImage(imageView, mDigestList.get(index).getTitleImg());
                }else {
                    imageView.setImageResource(AppUtils.getImageForbg_moment_medium());
                }
            }
        }
        // The tag carries the digest to the click handler, so the listener receives this page's
        // digest instead of a position.
        imageView.setTag(mDigestList.get(index));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        mListener.onImageSliderClick((ContentDigestVo) tag);
                    }
                }
            }
        });
        // The page must be added here, as PagerAdapter requires; destroyItem later removes this
        // same view.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    /**
     * Empty URLs and URLs shorter than three characters end the call with nothing loaded. The
     * remaining URLs are split by suffix: "gif" in any case goes to Glide, everything else to
     * Picasso.
     */
    private void loadImage(final ImageView imageView, String url) {
        url = ImageUrlUtils.getValidImageUrl(url);

        if (url == null || TextUtils.isEmpty(url)) {
            L.e("null image url");
            return;
        }

        if (url.length() < 3)return;

        String gif = url.substring(url.length() - 3);
        if ("gif".equalsIgnoreCase(gif)) {
            GlideUtils.loadImageViewLoding(mContext, url, imageView, AppUtils.getImageForbg_moment_medium(),
            AppUtils.getImageForbg_moment_medium());

            // Saving the URL marks it as seen, so it can still be shown after image loading is
            // switched off.
            SharedPreferences.Editor editor = AppContext.getInstance().imagesliderCookie.edit();
            editor.putString(url, url);
            editor.commit();
        } else {
            RequestCreator requestCreator = Picasso.with(mContext).load(url);
            if (requestCreator == null) {
                return;
            }

            // Stored before the request runs, so a URL whose download fails is still treated as
            // seen.
            SharedPreferences.Editor editor = AppContext.getInstance().imagesliderCookie.edit();
            editor.putString(url, url);
            editor.commit();

            // Here the medium drawable serves as both placeholder and error image, and fit() sizes
            // the image to the view.
            requestCreator.placeholder(AppUtils.getImageForbg_moment_medium())
                    .error(AppUtils.getImageForbg_moment_medium())
                    .fit()
                    .into(imageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void updateDayAndNight(ImageView imageView) {
        imageView.setImageResource(AppUtils.getImageForbg_moment_medium());
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged,
        // reloading its image.
        return POSITION_NONE;
    }
}
