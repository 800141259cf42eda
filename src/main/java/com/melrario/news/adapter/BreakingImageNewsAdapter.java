/*
 * Pages through image news items, building one zoomable PhotoView page per item in instantiateItem
 * and removing it again in destroyItem. Each page chooses how to load its image URL from the
 * no-image setting in AppUtils and from the shared browseimageCookie preferences. Those
 * preferences map a URL to itself after a successful load and to an empty string after a failed
 * one. In no-image mode only URLs recorded as loaded are fetched at once, and the rest wait for a
 * tap on the placeholder. Taps on the photo pass through an internal listener to the one given to
 * setOnImageClickListener.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片新闻数据适配器
 */

public class BreakingImageNewsAdapter extends PagerAdapter {
    private Activity mContext;
    /**
     * getCount and instantiateItem read this list directly, so it must not be null.
     */
    List<BreakingImgMultipleItem> mItemList;
    private OnImageClickLitener mImageClickListener;
    private static final String TAG = "ImageNewsAdapter";

    public BreakingImageNewsAdapter(Activity context, List<BreakingImgMultipleItem> itemList) {
        super();
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int postion) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_news,
                container, false);
        final PhotoView imageView = (PhotoView) view.findViewById(com.ms.banner.R.id.image);
        // A tap goes to mInternalImageClickListener, which drops it when no outside listener is
        // set.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                mInternalImageClickListener.onClick();
            }
        });

            final View spinner = view.findViewById(R.id.loading);
        final RelativeLayout default_image_layout = (RelativeLayout) view.findViewById(R.id.default_image_laylout);
        //使用于标识动图类型图片
        ImageView gif_icon =(ImageView) view.findViewById(R.id.gif_icon);
        final TextView image_download_text = (TextView) view.findViewById(R.id.image_download_text);
        image_download_text.setText("点击查看图片");

        // A position past the end of the list returns the inflated page with only its default text
        // and starts no load.
        if (mItemList.size() <= postion) {
            L.e(TAG, "图片列表非法");
            return view;
        }

        BreakingImgMultipleItem item = mItemList.get(postion);

        final String imgUrl = item.getImageVideoModel().getImageUrl();

        //image url Can't be empty;
        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
            L.e(TAG, "image url 为空");
            return view;
        }
        // The last three characters decide the GIF marker, compared case-insensitively. For
        // example, "a/b.GIF" gives "GIF" and shows gif_icon, while "a/b.jpeg" gives "peg" and does
        // not.
        String imgformat = imgUrl.substring(imgUrl.length() - 3);
        boolean isGif = "gif".equalsIgnoreCase(imgformat);
        spinner.setVisibility(View.VISIBLE);
        if (isGif) {//是gif图片才显示标识，否则不显示
            gif_icon.setVisibility(View.VISIBLE);
        }
        image_download_text.setText("加载中");

        AppContext.getInstance();
        // Because imgUrl is non-empty here, this value equals imgUrl only after an earlier
        // successful load. A missing key or a recorded failure gives the empty default.
        final String cookieImgPath = AppContext.browseimageCookie.getString(""+imgUrl, "");

        if (!AppUtils.isShowImg(mContext)) {
            //如果是为无图模式，则加载已查看的图
            if (cookieImgPath.equals(imgUrl)) {
                spinner.setVisibility(View.VISIBLE);
                //是gif图片才显示标识，否则不显示
                if (isGif) {
                    gif_icon.setVisibility(View.VISIBLE);
                }

                // On failure the record is cleared, so the next build of this page waits for a
                // tap. On success the placeholder, spinner and GIF marker are hidden and the URL
                // is recorded. Returning false lets Glide still put the result or the error
                // drawable into the view.
                GlideUtils.loadImageViewCallBack(mContext, imgUrl, imageView, R.drawable.logo_moment, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        AppContext.getInstance();
                        SharedPreferences.Editor et = AppContext.browseimageCookie.edit();
                        et.putString("" + imgUrl, "");
                        // commit writes synchronously, so the record is stored before the callback
                        // returns.
                        et.commit();
                        image_download_text.setText("图片加载失败，点击重试");
                        return false;

                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        default_image_layout.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        gif_icon.setVisibility(View.GONE);

                        AppContext.getInstance();
                        SharedPreferences.Editor et = AppContext.browseimageCookie.edit();
                        et.putString("" + imgUrl, imgUrl);
                        et.commit();

                        return false;
                    }
                });
            } else {
                // For an image not loaded before, the tap-to-load placeholder is shown, and the
                // request starts only from its click listener.
                default_image_layout.setVisibility(View.VISIBLE);
                //是gif图片才显示标识，否则不显示
                if (isGif) {
                    gif_icon.setVisibility(View.VISIBLE);
                }
                default_image_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        image_download_text.setText("加载中");
                        spinner.setVisibility(View.VISIBLE);

                        // On failure the placeholder layout stays visible with the retry text, so
                        // another tap on it sends the same request again.
                        GlideUtils.loadImageViewCallBack(mContext, imgUrl, imageView, R.drawable.logo_moment, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                image_download_text.setText("图片加载失败，点击重试");

                                AppContext.getInstance();
                                SharedPreferences.Editor et = AppContext.browseimageCookie.edit();
                                et.putString(imgUrl, "");
                                et.commit();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                default_image_layout.setVisibility(View.GONE);
                                spinner.setVisibility(View.GONE);
                                gif_icon.setVisibility(View.GONE);

                                AppContext.getInstance();
                                SharedPreferences.Editor et = AppContext.browseimageCookie.edit();
                                et.putString(imgUrl, imgUrl);
                                et.commit();
                                return false;
                            }
                        });
                    }
                });
            }
        } else {
            //如果不为无图模式，则加载原图
            spinner.setVisibility(View.VISIBLE);
            //是gif图片才显示标识，否则不显示
            if (isGif) {
                gif_icon.setVisibility(View.VISIBLE);
            }

            image_download_text.setText("加载中");
            // Normal mode loads at once, using the placeholder from AppUtils. A failure here also
            // hides the placeholder layout. Both outcomes update the record, so a later no-image
            // build of this page knows whether this URL has loaded.
            GlideUtils.loadImageViewCallBack(mContext, imgUrl, imageView, AppUtils.getImageForbg_moment_big(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    spinner.setVisibility(View.GONE);
                    default_image_layout.setVisibility(View.GONE);

                    AppContext.getInstance();
                    SharedPreferences.Editor et = AppContext.browseimageCookie.edit();
                    et.putString(imgUrl, "");
                    et.commit();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    spinner.setVisibility(View.GONE);
                    gif_icon.setVisibility(View.GONE);
                    default_image_layout.setVisibility(View.GONE);

                    AppContext.getInstance();
                    SharedPreferences.Editor et = AppContext.browseimageCookie.edit();
                    et.putString(imgUrl, imgUrl);
                    et.commit();
                    return false;
                }
            });
        }

        // Only pages that pass both early checks are added to the container.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view that instantiateItem returns.
        return view.equals(object);
    }

    public interface OnImageClickLitener {
        void onClick();
    }

    public void setOnImageClickListener(OnImageClickLitener listener) {
        mImageClickListener = listener;
    }

    /**
     * Created with the adapter, so it exists before any page is built. It checks the outside
     * listener on each tap, so a listener set later still receives taps.
     */
    private final OnImageClickLitener mInternalImageClickListener = new OnImageClickLitener() {
        @Override
        public void onClick() {
            if (mImageClickListener != null) {
                mImageClickListener.onClick();
            }
        }
    };
}
