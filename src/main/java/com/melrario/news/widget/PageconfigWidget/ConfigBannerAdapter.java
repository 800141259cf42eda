/*
 * Pager adapter that turns a list of AppConfigVo entries into full-size image pages and reports
 * taps on them to a ConfigBannerInterface. With more than one entry it reports Integer.MAX_VALUE
 * pages and maps each page to an entry with a modulo, so swiping loops endlessly. GIF URLs load
 * through Glide and the rest through Picasso. Each loaded URL is recorded in imagesliderCookie so
 * the image can still be shown later when image loading is turned off.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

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

public class ConfigBannerAdapter extends PagerAdapter {
    private ConfigBannerInterface mListener;
    
    List<AppConfigVo> mDigestList;
    private List<View> mViewList = new ArrayList<View>();
    
    private final static String TAG = "ImageSliderAdapter";
    private Context mContext;

    public ConfigBannerAdapter(Context context, List<AppConfigVo> digestList, ConfigBannerInterface listener) {
        mContext = context;
        mDigestList = digestList;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A single entry gives exactly one page and an empty list none, so looping only applies
        // from two entries up.
        if(mDigestList.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return mDigestList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        L.i(TAG + ", instantiateItem called position:" + position);
        if (mDigestList == null || mDigestList.isEmpty()) {
            return null;
        }
        // Maps the virtual page to an entry, e.g. 3 entries and position 7 give entry 1.
        final int realPosition = position % mDigestList.size();
        ImageView view = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.image_slider_image_item, container, false);
        if(mDigestList != null && realPosition < mDigestList.size()) {
            // The medium placeholder is set first, so the page is not blank while loading or when
            // no load happens.
            updateDayAndNight(view);
            AppConfigVo item = mDigestList.get(realPosition);

            if (AppUtils.isShowImg(mContext)) {
                loadImage(view, item.getUrlCloud());
            } else {
                String url= ImageUrlUtils.getValidImageUrl(item.getUrlCloud());
                AppContext.getInstance();
                // The cookie maps each URL to itself, so a match means loadImage stored it on an
                // earlier load.
                String urlCookie = AppContext.imagesliderCookie.getString(url + "","");
                if(urlCookie.equals(url)) {
                    loadImage(view, item.getUrlCloud());
                }else {
                    view.setImageResource(AppUtils.getImageForbg_moment_medium());
                }
            }
        }
        // The tag carries this page's entry, so the click listener reads the item from the clicked
        // view itself.
        view.setTag(mDigestList.get(realPosition));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    Object tag = v.getTag();
                    if(tag != null) {
                        AppConfigVo item = (AppConfigVo)tag;
                        mListener.onImageSliderClick(item);
                    }
                }
            }
        });
        // The view returned is also the page key, matching the identity check in isViewFromObject.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

/**
 * Normalises the URL, skips null, empty and shorter-than-three values, then uses the last three
 * characters to choose between GIF and still-image loading.
 */
private void loadImage(ImageView imageView, String url) {
    url = ImageUrlUtils.getValidImageUrl(url);
    if (url == null || TextUtils.isEmpty(url)) {
        L.e("null image url");
        return;
    }
    if(url.length() < 3) {
        return;
    }

    if("gif".equalsIgnoreCase(url.substring(url.length() - 3))) {
        GlideUtils.loadImageViewLoding(mContext, url, imageView, AppUtils.getImageForbg_moment_medium(), AppUtils.getImageForbg_moment_medium());
        AppContext.getInstance();
        SharedPreferences.Editor editor = AppContext.imagesliderCookie.edit();
        editor.putString(url,url);
        editor.commit();
    }else {
        RequestCreator creator = Picasso.with(mContext).load(url);
        if(creator == null) {
            return;
        }
        AppContext.getInstance();
        // The URL is recorded before the load starts, so the cookie lists it even if the download
        // later fails.
        SharedPreferences.Editor editor = AppContext.imagesliderCookie.edit();
        editor.putString(url,url);
        editor.commit();
        creator.placeholder(AppUtils.getImageForbg_moment_medium());
        creator.error(AppUtils.getImageForbg_moment_medium());
        // fit scales the image to the view's measured size, with the medium placeholder shown for
        // loading and errors.
        creator.fit();
        creator.into(imageView);
    }
}
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void updateDayAndNight(ImageView mContentImg) {
            mContentImg.setImageResource(AppUtils.getImageForbg_moment_medium());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page instead of reusing old
        // ones.
        return POSITION_NONE;
    }
}
