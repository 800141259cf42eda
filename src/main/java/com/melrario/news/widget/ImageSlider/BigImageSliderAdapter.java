/*
 * Supplies ViewPager pages for a carousel of content digests, each page an ImageView showing the
 * digest's focus big image. With more than one digest the reported page count is
 * Integer.MAX_VALUE, and instantiateItem maps each position back to a digest with a modulo, so
 * swiping wraps around endlessly. Images load through Glide when the URL ends in "gif" and through
 * Picasso otherwise, and each load records the URL in the shared imagesliderCookie preferences.
 * When the image-showing setting is off, only URLs already recorded there are loaded again.
 * Tapping a page hands the digest stored in the view's tag to the click listener.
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

public class BigImageSliderAdapter extends PagerAdapter {
    private static final String TAG = "ImageSliderAdapter";

    List<ContentDigestVo> mDigestList;
    private List<View> mViewList = new ArrayList<>();
    private Context mContext;
    private ImageSliderLayout.ImageSliderClickListener mListener;

    public BigImageSliderAdapter(Context context, List<ContentDigestVo> digestList, ImageSliderLayout.ImageSliderClickListener listener) {
        mContext = context;
        mDigestList = digestList;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Two or more digests report Integer.MAX_VALUE pages so the user can keep swiping in
        // either direction; one digest gives a count of one and an empty list gives zero.
        if (mDigestList.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return mDigestList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView that instantiateItem adds and returns, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        if (mDigestList == null || mDigestList.isEmpty()) {
            return null;
        }
        // Folds the virtual position onto the list, e.g. three digests and position 301 give index
        // 2.
        int index = position % mDigestList.size();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ImageView imageView = (ImageView) inflater.inflate(R.layout.image_slider_image_item, container, false);
        if (mDigestList != null && index < mDigestList.size()) {
            // The medium drawable goes in first, so the page shows it while a load runs or when no
            // load happens.
            updateDayAndNight(imageView);
            if (AppUtils.isShowImg(mContext)) {
                loadImage(imageView, mDigestList.get(index).getFocusBigImg());
            } else {
                // Without image mode, only show images that were loaded before
                String imageUrl = ImageUrlUtils.getValidImageUrl(mDigestList.get(index).getFocusBigImg());
                // A URL counts as seen when the preference stored under the URL itself holds that
                // same URL, which loadImage writes on every accepted load.
                if (AppContext.getInstance().imagesliderCookie.getString("" + imageUrl, "").equals(imageUrl)) {
                    loadImage(imageView, mDigestList.get(index).getFocusBigImg());
                }else {
                    imageView.setImageResource(AppUtils.getImageForbg_moment_medium());
                }
            }
        }
        // The click handler reads the digest back from this tag, so the listener gets the digest
        // of the tapped page whatever its virtual position.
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
        // PagerAdapter expects instantiateItem to add the page to the container itself;
        // destroyItem removes the same view.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    /**
     * Returns without loading when the normalized URL is empty or shorter than three characters.
     * Otherwise it picks the loader from the last three characters, compared without case, so
     * "a.GIF" also goes to Glide.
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
            GlideUtils.loadImageViewLoding(mContext, url, imageView, AppUtils.getImageForbg_big_img(),
                    AppUtils.getImageForbg_big_img());

            // Recording the URL lets instantiateItem reload this image later while image loading
            // is turned off.
            SharedPreferences.Editor editor = AppContext.getInstance().imagesliderCookie.edit();
            editor.putString(url, url);
            editor.commit();
        } else {
            RequestCreator requestCreator = Picasso.with(mContext).load(url);
            if (requestCreator == null) {
                return;
            }

            // The URL is stored before the Picasso request starts, so it counts as seen even if
            // that request later fails.
            SharedPreferences.Editor editor = AppContext.getInstance().imagesliderCookie.edit();
            editor.putString(url, url);
            editor.commit();

            // fit() scales the download to the ImageView's measured bounds, and the big image
            // drawable stands in both while loading and on error.
            requestCreator.placeholder(AppUtils.getImageForbg_big_img())
                    .error(AppUtils.getImageForbg_big_img())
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
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is how a
        // day or night switch reloads the images.
        return POSITION_NONE;
    }
}
