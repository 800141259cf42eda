/*
 * Pages through a gallery's pictures and, when recommendations exist, adds one last page that
 * lists up to six recommended items. instantiateItem builds each page. A picture page picks one of
 * three ways to load its image, depending on whether images load automatically and whether
 * browseimageCookie records the URL as already loaded. Each Glide callback hides the spinner and
 * writes to that shared store: the URL itself after a success, an empty string after a failure. A
 * later page with the same URL therefore either loads at once or waits for a tap. Picture taps
 * reach the listener set by setOnImageClickListener through mInternalImageClickListener.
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

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.ContentInfo;
import cn.melrario.redcloud.common.model.app.ContentPicture;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrario.news.AppContext;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集适配器 图集又分原图（采用PhotoView显示）和推荐新闻（推荐新闻也可能含有图片，使用ImageView显示）两种展示视图
 */
public class ImageNewsAdapter extends PagerAdapter {
    private static final String TAG = "ImageNewsAdapter";
    /**
     * Pictures fill pages 0 to size-1; the index equal to the list's size is reserved for the
     * recommendation page.
     */
    List<ContentPicture> mItemList;
    private Activity mContext;
    // 推荐新闻
    List<ContentInfo> mRecommendList;
    /**
     * Supplied by the caller and attached to all six containers of the recommendation page.
     */
    private final View.OnClickListener mRecommendItemClickListener;

    private OnImageClickLitener mImageClickListener;

    /**
     * 图集图片点击监听器
     */
    public interface OnImageClickLitener {
        void onClick();
    }

    /**
     * 内部点击监听器
     */
    private final OnImageClickLitener mInternalImageClickListener = new OnImageClickLitener() {
        // Reads mImageClickListener at the moment of the tap, so a listener set after pages are
        // built still gets taps. While the field is null, taps are dropped.
        @Override
        public void onClick() {
            if (mImageClickListener != null) {
                mImageClickListener.onClick();
            }
        }
    };

    /**
     * 构造方法
     */
    public ImageNewsAdapter(Activity context, List<ContentPicture> items,
                            List<ContentInfo> recommends, View.OnClickListener recommendsItemClickListener) {
        this.mContext = context;
        this.mItemList = items;
        this.mRecommendList = recommends;
        this.mRecommendItemClickListener = recommendsItemClickListener;
    }

    /**
     * Five pictures with a non-empty recommendation list give six pages, the sixth at index 5,
     * which equals mItemList.size(). A null or empty list gives just five pages.
     */
    @Override
    public int getCount() {
        // 图集列表+1 为了有一项显示推荐新闻
        return mRecommendList == null || mRecommendList.isEmpty() ? mItemList
                .size() : mItemList.size() + 1;
    }

    /**
     * Used only by clearImageCache; the pictures on these pages are loaded through GlideUtils.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * A picture page starts with the placeholder layout, spinner and GIF badge as the layout file
     * defines them, and the branches below show or hide them as loading goes on. On the normal
     * path the view is added to the container and also returned, because isViewFromObject compares
     * each page's view with the object returned here.
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // 当显示到最后一张时，显示推荐新闻
        if (position == mItemList.size()) {
            // initRecommendNews adds the recommendation page to the container itself.
            return initRecommendNews(container);
        }

        // 否则显示原图
        View photoViewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_news, container, false);

        // The picture view's id comes from the banner library's resource class, not from the app's
        // R.
        PhotoView imageView = (PhotoView) photoViewItem.findViewById(com.ms.banner.R.id.image);
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                mInternalImageClickListener.onClick();
            }
        });

        final View spinner = photoViewItem.findViewById(R.id.loading);
        final RelativeLayout default_image_layout = (RelativeLayout) photoViewItem.findViewById(R.id.default_image_laylout);
        final ImageView gif_icon = (ImageView) photoViewItem.findViewById(R.id.gif_icon);
        final TextView image_download_text = (TextView) photoViewItem.findViewById(R.id.image_download_text);
        // Default caption for the tap-to-load placeholder; the loading and failure paths change it
        // later.
        image_download_text.setText("点击查看图片");

        // Covers positions past the last picture that are not the recommendation slot.
        if (mItemList.size() <= position) {
            // 非法情况
            L.e(TAG, "图片列表非法");
            return photoViewItem;
        }

        ContentPicture photoItem = mItemList.get(position);
        final String imgUrl = photoItem.getImgPath();

        // A page with no image address keeps the bare layout and starts no load.
        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
            L.e(TAG, "image url 为空");
            // 异常数据
            return photoViewItem;
        }

        AppContext.getInstance();
        // After a successful load the store holds the URL as both key and value, so a value equal
        // to imgUrl means this picture was seen before. A failure resets the value to an empty
        // string.
        String browseImageCache = AppContext.browseimageCookie.getString(imgUrl+"", "");

        // With automatic loading off, a picture seen before is fetched at once and any other waits
        // for a tap on its placeholder. With automatic loading on, every picture is fetched at
        // once.
        if (!AppUtils.isShowImg(mContext)) {
            if (browseImageCache.equals(imgUrl)) {
                // 不自动显示图片，但是有图片下载浏览记录
                spinner.setVisibility(View.VISIBLE);
                // 是否为GIF 图片
                if ("gif".equalsIgnoreCase(imgUrl.substring(imgUrl.length() - 3))) {
                    // Shown when the URL's last three characters read gif in any case, for example
                    // a URL ending in .GIF. A successful load hides the badge again.
                    gif_icon.setVisibility(View.VISIBLE);
                }

                // Both callbacks return false, which lets Glide still put the loaded or error
                // drawable into imageView. The callbacks only adjust the overlays and the store.
                GlideUtils.loadImageViewCallBack(mContext, imgUrl, imageView, R.drawable.logo_moment, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        AppContext.getInstance();
                        SharedPreferences.Editor cacheColumns = AppContext.browseimageCookie.edit();
                        cacheColumns.putString(imgUrl+"", "");
                        // commit writes synchronously, so the record is in place before the next
                        // page checks it.
                        cacheColumns.commit();
                        image_download_text.setText("图片加载失败，点击重试");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        default_image_layout.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        gif_icon.setVisibility(View.GONE);
                        AppContext.getInstance();
                        SharedPreferences.Editor cacheColumns = AppContext.browseimageCookie.edit();
                        cacheColumns.putString(imgUrl+"", imgUrl+"");
                        cacheColumns.commit();
                        return false;
                    }
                });

            } else {
                // 不自动显示图片，且没有图片下载浏览记录
                default_image_layout.setVisibility(View.VISIBLE);
                // 是否为GIF 图片
                if ("gif".equalsIgnoreCase(imgUrl.substring(imgUrl.length() - 3))) {
                    gif_icon.setVisibility(View.VISIBLE);
                }
                // 默认图片点击时加载原图
                default_image_layout.setOnClickListener(new View.OnClickListener() {
                    // The listener stays on the placeholder, so after a failure has set the retry
                    // caption, another tap starts a fresh load.
                    @Override
                    public void onClick(View v) {
                        image_download_text.setText("加载中");
                        spinner.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageViewCallBack(mContext, imgUrl, imageView, R.drawable.logo_moment,
                                new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        spinner.setVisibility(View.GONE);
                                        image_download_text.setText("图片加载失败，点击重试");
                                        AppContext.getInstance();
                                        SharedPreferences.Editor cacheColumns = AppContext.browseimageCookie.edit();
                                        cacheColumns.putString(imgUrl+"", "");
                                        cacheColumns.commit();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        default_image_layout.setVisibility(View.GONE);
                                        spinner.setVisibility(View.GONE);
                                        gif_icon.setVisibility(View.GONE);
                                        AppContext.getInstance();
                                        SharedPreferences.Editor cacheColumns = AppContext.browseimageCookie.edit();
                                        cacheColumns.putString(imgUrl+"", imgUrl+"");
                                        cacheColumns.commit();
                                        return false;
                                    }
                                });
                    }
                });
            }
        } else {
            // 自动显示图片
            spinner.setVisibility(View.VISIBLE);
            // 是否为GIF 图片
            if ("gif".equalsIgnoreCase(imgUrl.substring(imgUrl.length() - 3))) {
                gif_icon.setVisibility(View.VISIBLE);
            }
            image_download_text.setText("加载中");

            // This path uses the app's large placeholder, while the tap and seen-before paths use
            // logo_moment.
            GlideUtils.loadImageViewCallBack(mContext, imgUrl, imageView, AppUtils.getImageForbg_moment_big(),
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // On failure in this path the placeholder stays hidden, so no retry
                            // caption appears; only the store entry is cleared.
                            default_image_layout.setVisibility(View.GONE);
                            AppContext.getInstance();
                            SharedPreferences.Editor cacheColumns = AppContext.browseimageCookie.edit();
                            cacheColumns.putString(imgUrl+"", "");
                            cacheColumns.commit();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            gif_icon.setVisibility(View.GONE);
                            default_image_layout.setVisibility(View.GONE);
                            AppContext.getInstance();
                            SharedPreferences.Editor cacheColumns = AppContext.browseimageCookie.edit();
                            cacheColumns.putString(imgUrl+"", imgUrl+"");
                            cacheColumns.commit();
                            return false;
                        }
                    });

        }

        // 初始化pageView
        container.addView(photoViewItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoViewItem;
    }

    /**
     * 初始化推荐新闻
     */
    private View initRecommendNews(ViewGroup container) {
        // Builds the recommendation page. All six containers share the caller's listener, each of
        // the six image slots gets a day or night background, and then the first six items are
        // bound in order.
        View moreItem = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_recommend, container, false);

        container.addView(moreItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        moreItem.findViewById(R.id.container1).setOnClickListener(mRecommendItemClickListener);
        moreItem.findViewById(R.id.container2).setOnClickListener(mRecommendItemClickListener);
        moreItem.findViewById(R.id.container3).setOnClickListener(mRecommendItemClickListener);
        moreItem.findViewById(R.id.container4).setOnClickListener(mRecommendItemClickListener);
        moreItem.findViewById(R.id.container5).setOnClickListener(mRecommendItemClickListener);
        moreItem.findViewById(R.id.container6).setOnClickListener(mRecommendItemClickListener);

        ImageView img1 = (ImageView) moreItem.findViewById(R.id.img1);
        TextView txt1 = (TextView) moreItem.findViewById(R.id.txt1);

        ImageView img2 = (ImageView) moreItem.findViewById(R.id.img2);
        TextView txt2 = (TextView) moreItem.findViewById(R.id.txt2);

        ImageView img3 = (ImageView) moreItem.findViewById(R.id.img3);
        TextView txt3 = (TextView) moreItem.findViewById(R.id.txt3);

        ImageView img4 = (ImageView) moreItem.findViewById(R.id.img4);
        TextView txt4 = (TextView) moreItem.findViewById(R.id.txt4);

        ImageView img5 = (ImageView) moreItem.findViewById(R.id.img5);
        TextView txt5 = (TextView) moreItem.findViewById(R.id.txt5);

        ImageView img6 = (ImageView) moreItem.findViewById(R.id.img6);
        TextView txt6 = (TextView) moreItem.findViewById(R.id.txt6);

        // Read each time this page is built, so a mode change shows on the next page created.
        boolean isNight = (boolean) SPUtils.get(mContext, "isNight", false);
        // 是否为夜间模式
        if (isNight) {
            img1.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            img2.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            img3.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            img4.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            img5.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            img6.setBackgroundResource(R.drawable.image_holder_vision_background_night);
        } else {
            img1.setBackgroundResource(R.drawable.image_holder_vision_background);
            img2.setBackgroundResource(R.drawable.image_holder_vision_background);
            img3.setBackgroundResource(R.drawable.image_holder_vision_background);
            img4.setBackgroundResource(R.drawable.image_holder_vision_background);
            img5.setBackgroundResource(R.drawable.image_holder_vision_background);
            img6.setBackgroundResource(R.drawable.image_holder_vision_background);
        }
        // getCount never offers this page when the list is null; if it is built anyway, it keeps
        // only its backgrounds and listeners.
        if (mRecommendList == null) {
            L.e(TAG, "图文推荐列表为空");
            return moreItem;
        }
        int i = 0;
        for (ContentInfo item : mRecommendList) {
            String title = item.getTitle();
            String url = ((ContentInfo) item).getTitleImg();
            // The raw title-image address passes through ImageUrlUtils before use, both as the
            // load URL and as the key into imageSmallCookie.
            url = ImageUrlUtils.getValidImageUrl(url);

            ImageView imageView;
            TextView textView;

            // i is the 1-based slot number. The seventh and later items get no slot and are
            // skipped, though the loop still walks the whole list.
            ++i;
            // 仅前6项有效
            switch (i) {
                case 1:
                    imageView = img1;
                    textView = txt1;
                    break;
                case 2:
                    imageView = img2;
                    textView = txt2;
                    break;
                case 3:
                    imageView = img3;
                    textView = txt3;
                    break;
                case 4:
                    imageView = img4;
                    textView = txt4;
                    break;
                case 5:
                    imageView = img5;
                    textView = txt5;
                    break;
                case 6:
                    imageView = img6;
                    textView = txt6;
                    break;
                default:
                    imageView = null;
                    textView = null;
                    break;
            }

            if (imageView == null) {
                continue;
            }

            // 推荐新闻的点击事件，推荐的新闻全部放到这里支持
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the tapped image's id to a 0-based index; for example, img3 gives 2.
                    int pos;
                    switch (v.getId()) {
                        case R.id.img1:
                            pos = 0;
                            break;
                        case R.id.img2:
                            pos = 1;
                            break;
                        case R.id.img3:
                            pos = 2;
                            break;
                        case R.id.img4:
                            pos = 3;
                            break;
                        case R.id.img5:
                            pos = 4;
                            break;
                        case R.id.img6:
                            pos = 5;
                            break;
                        default:
                            pos = -1;
                            break;
                    }

                    if (-1 == pos) {
                        return;
                    }

                    // Opens the item only if the list still holds that index. With four items,
                    // img5 gives index 4, the check 4 >= 5 fails, and nothing happens.
                    if (mRecommendList.size() >= pos + 1) {
                        // Opens the item through IntentSelector with a ContentDigestVo carrying
                        // its content id and fixed type values, then records an analytics event.
                        int id = mRecommendList.get(pos).getContentId();
                        ContentDigestVo vo = new ContentDigestVo();
                        vo.setSpecialType(0);
                        vo.setContentType(2);
                        vo.setContentId(id);
                        IntentSelector.openActivity(mContext, vo, 2);
                        MobclickAgent.onEvent(mContext, "photonews_view");
                    }
                }
            });

            if (textView != null && imageView != null) {
                // 设置图片
                AppContext.getInstance();
                String imageMedium = AppContext.imageSmallCookie.getString(url , "");
                // With automatic loading off and no imageSmallCookie entry for this URL, the slot
                // shows the medium placeholder and nothing is fetched. Otherwise Glide loads the
                // URL with the medium placeholder.
                if (!AppUtils.isShowImg(mContext) && imageMedium.equals("")) {
                    // 没缓存数据并且不自动显示图片
                    imageView.setImageResource(AppUtils.getImageForbg_moment_medium());
                } else {
                    GlideUtils.loadImageViewLoding(mContext, url,
                            imageView, AppUtils.getImageForbg_moment_medium(),
                            AppUtils.getImageForbg_moment_medium());
                }

                textView.setText(title);
            }
        }

        return moreItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same view, because instantiateItem returns
        // the page view itself as the key.
        return view.equals(object);
    }

    /**
     * 清理缓存
     */
    public void clearImageCache() {
        // Clears Universal Image Loader's disk and memory caches, stops its running tasks and asks
        // the VM to collect garbage.
        if (imageLoader == null) {
            return;
        }
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
        imageLoader.stop();
        System.gc();
    }

    /**
     * 设置大图点击监听器
     */
    public void setOnImageClickListener(OnImageClickLitener listener) {
        // Can be called before or after pages exist, because each tap looks the listener up when
        // it happens.
        this.mImageClickListener = listener;
    }

}
