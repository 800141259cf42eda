/*
 * Binds news-feed rows of several layouts into a RecyclerView. The constructor maps each integer
 * view type to a layout, and convert picks a per-type holder class for each bound row. Each holder
 * looks up its views, applies day or night colours from the shared isNight flag and the read-state
 * preferences, then fills text, comment badges, tag icons and pictures through the shared
 * setTitleText and Glide helpers. Picture URLs loaded while images are enabled are recorded in a
 * preference store, so those pictures can still be shown when image loading is off. Recommend rows
 * host a nested horizontal list whose scroll offset is kept in an adapter-wide map.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsRecommendActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CenterAlignImageSpan;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.widget.horizontalRefreshLayout.HorizontalRefreshLayout;
import com.melrario.news.widget.horizontalRefreshLayout.MaterialRefreshHeader;
import com.melrario.news.widget.horizontalRefreshLayout.RefreshCallBack;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻adapter
 */
public class NewsRecycleViewItemAdapter extends BaseMultiItemQuickAdapter<NewsMultipleItem, BaseViewHolder> {
    /**
     * Pixel distance the nested recommend list has scrolled from its start. Each onScrolled
     * callback of a ViewHolder6Data recomputes it, and it is copied into map under "scrollX" when
     * a drag settles.
     */
    public int mDx = 0;//横滑的位置
    /**
     * Position saved alongside mDx under "scrollPosition" and passed back to
     * scrollToPositionWithOffset when a recommend row is bound; this class only reads it, so it
     * stays at whatever value outside code gives it, 0 by default.
     */
    public int scrollPosition = 0;
    /**
     * Becomes true when a drag starts in a recommend list and false once that scroll goes idle.
     * Only scrolls that began with a drag therefore overwrite the saved offset; a scroll that
     * settles with no drag before it leaves map unchanged.
     */
    boolean scrollState = false;
    /**
     * Width in pixels of the first visible recommend card, measured in onScrolled and used to turn
     * that card's position into an absolute offset.
     */
    int itemWidth = 0;
    /**
     * Read by every holder at bind time to choose night or day colours, placeholders and the
     * "_night.png" tag icons. Rows already on screen keep their old look until they are bound
     * again.
     */
    public boolean isNight;
    /**
     * Adapter-wide record of the last settled recommend-list scroll, keyed "scrollPosition" and
     * "scrollX". It is cleared and refilled on each settle. Every recommend row reads it when
     * bound, so all of them restore to the same offset.
     */
    Map<String, Integer> map = new HashMap<>();
    /**
     * Search term to highlight in titles; when null or empty, setTitleText and appendText set the
     * text without colouring.
     */
    private String mSearchKeyWords;
    /**
     * Used for resources, typefaces, Glide and starting activities. ViewHolder4Data and the
     * recommend click handler cast it to Activity, so it must be an Activity for video and
     * recommend rows.
     */
    public Context mContext;
    /**
     * Nested RecyclerView of the most recently bound recommend row, replaced on each bind of a
     * type 8 row.
     */
    private RecyclerView recyclerView;
    /**
     * Layout position of the most recently bound recommend row, replaced on each bind of a type 8
     * row.
     */
    private int mPosition;

    /**
     * Starts with no data (a null list) and registers one layout per view type. Some types share a
     * layout: 1 and 11 use one layout, and 2 and 10 use another. convert sends 2 and 10 to
     * different holders, so that shared layout is filled by two different sets of rules.
     */
    public NewsRecycleViewItemAdapter(Context context) {
        super(null);

        this.mContext = context;
        addItemType(1, R.layout.item_news_type1);
        addItemType(2, R.layout.item_news_type3);
        addItemType(3, R.layout.item_news_type2);
        addItemType(31, R.layout.item_news_type2_left);
        addItemType(32, R.layout.item_news_type2_right);
        addItemType(4, R.layout.item_news_type4);
        addItemType(0, R.layout.item_news_type5);
        addItemType(10, R.layout.item_news_type3);
        addItemType(8, R.layout.recommend_newslist_recycleview);
        addItemType(11, R.layout.item_news_type1);
    }

    /**
     * Runs on every bind. A new holder object is built for the row: its constructor finds the
     * views and applies the colours, then UpdataContent fills in the data. Types 1/11 and 3/31/32
     * each share a holder. Type 8 reads the item's RecommendNewsVo instead of its ContentDigestVo.
     * A view type with no case here is left as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewsMultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 11:
                ViewHolder1Data viewHolder1Data = new ViewHolder1Data(helper, item.getDigestVo());
                viewHolder1Data.UpdataContent(item.getDigestVo());
                break;
            case 3:
            case 31:
            case 32:
                ViewHolder2Data viewHolder2Data = new ViewHolder2Data(helper, item.getDigestVo());
                viewHolder2Data.UpdataContent(item.getDigestVo());
                break;
            case 2:
                ViewHolder3Data viewHolder3Data = new ViewHolder3Data(helper, item.getDigestVo());
                viewHolder3Data.UpdataContent(item.getDigestVo());
                break;
            case 4:
                ViewHolder4Data viewHolder4Data = new ViewHolder4Data(helper, item.getDigestVo());
                viewHolder4Data.UpdataContent(item.getDigestVo());
                break;
            case 0:
                ViewHolder5Data viewHolder5Data = new ViewHolder5Data(helper, item.getDigestVo());
                viewHolder5Data.UpdataContent(item.getDigestVo(), helper);
                break;
            case 10:
                ViewHolder7Data viewHolder7Data = new ViewHolder7Data(helper, item.getDigestVo());
                viewHolder7Data.UpdataContent(item.getDigestVo());
                break;
            case 8:
                ViewHolder6Data viewHolder6Data = new ViewHolder6Data(helper, item.getRecommendNewsVo());
                viewHolder6Data.UpdataContent(item.getRecommendNewsVo(), helper);
        }
    }

    /**
     * 设置推荐列表的RecyclerView
     */
    private void setRecommendRecycleView(RecyclerView recommendRecycleView) {
        this.recyclerView = recommendRecycleView;
    }

    /**
     * 设置推荐列表的位置
     */
    private void setRecommendViewPos(int mPlace) {
        this.mPosition = mPlace;
    }

    /**
     * Returns the nested list of the most recently bound recommend row, or null if no type 8 row
     * has been bound yet.
     */
    public RecyclerView getRecommendRecycleView() {
        return this.recyclerView;
    }

    /**
     * Autoboxes the stored int; it stays 0 until a recommend row has been bound.
     */
    public Integer getRecommendViewPos() {
        return this.mPosition;
    }

    /**
     * Fills the single-thumbnail row used for view types 1 and 11. The row shows a title, a source
     * or time line, a comment badge, a right-hand picture, an optional tag icon and a video
     * marker. It keeps only view references, found in the constructor.
     */
    public class ViewHolder1Data {
        ImageView mRightImage;
        TextView mItemTitle;
        ImageView mTypeLogo;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        TextView mItemTime;
        View titleLayout;
        TextView mItemComment;
        ImageView mContentTypeLogo;
        View news_type1_mask;

        public ViewHolder1Data(BaseViewHolder helper, ContentDigestVo item) {
            titleLayout = helper.itemView.findViewById(R.id.title_layout);
            news_type1_mask = helper.itemView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) helper.itemView.findViewById(R.id.right_image);
            mItemTitle = (TextView) helper.itemView.findViewById(R.id.item_title);
            // The typeface (AppUtils variant 2) is set again on every bind, because a new holder
            // object is made for each bind.
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mTypeLogo = (ImageView) helper.itemView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) helper.itemView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) helper.itemView.findViewById(R.id.item_origin);
            mItemTime = (TextView) helper.itemView.findViewById(R.id.item_time);
            mItemComment = (TextView) helper.itemView.findViewById(R.id.item_comment);
            // Colours are applied in the constructor so they are in place before UpdataContent
            // fills the row. They depend on isNight and on whether this content id is marked as
            // read.
            UpdataDayORNight(item);
        }

        public void UpdataDayORNight(ContentDigestVo digest) {

            // Read state lives in the AppContext.newsRead preferences, keyed by the content id as
            // a string and defaulting to unread. For example, id 42 is looked up under "42". A
            // read title gets the dimmed read colour of the current mode instead of the normal
            // title colour.
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            if (isNight) {
                if (isRead) {
                    mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mItemTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                }
                mItemOrigin.setTextColor(ContextCompat.getColor(mContext, R.color.isTextNight));
                news_type1_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mItemComment.setBackgroundResource(R.drawable.btn_comment_gray_m);
                mItemComment.setTextColor(0xFF7D7D7D);
            } else {
                if (isRead) {
                    mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mItemTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                mItemOrigin.setTextColor(ContextCompat.getColor(mContext, R.color.sub_small_font_color));
                news_type1_mask.setBackgroundResource(R.color.mask_view_coclor);
                mItemComment.setBackgroundResource(R.drawable.btn_comment);
                mItemComment.setTextColor(0xFF9E9E9E);
            }
        }

        /**
         * Fills the row in order: title, source or time, comment badge, thumbnail, tag icon, video
         * marker. The thumbnail's mode placeholder is set before its branch runs, so the fallback
         * or the Glide load always replaces it.
         */
        public void UpdataContent(ContentDigestVo item) {
            //设置标题
            setTitleText(mItemTitle, item.getTitle());


            if (1 == item.getSpecialType()) {

                mItemOrigin.setText(item.getChannelName());
            } else {
                mItemOrigin.setText(item.getOrigin());
            }

            // Source and time share one slot. An empty source hides the source view and shows the
            // formatted show date instead; a non-empty source hides the time. If the source is
            // empty and there is no show date, the time view keeps whatever visibility it had from
            // a previous bind.
            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {
                mItemOrigin.setVisibility(View.GONE);
                if (item.getShowDate() != null) {
                    String timeStr = AppUtils.getNewsTime(item.getShowDate().getTime());
                    if (timeStr != null && !timeStr.isEmpty()) {
                        mItemTime.setText(timeStr);
                        mItemTime.setVisibility(View.VISIBLE);
                    } else {
                        mItemTime.setVisibility(View.GONE);
                    }
                }
            } else {
                mItemOrigin.setVisibility(View.VISIBLE);
                mItemTime.setVisibility(View.GONE);
            }

            // The comment badge appears only when comment control equals 1 and the count is
            // non-null and non-zero. The count is formatted by StringUtils.CountByCommentCount and
            // followed by a fixed suffix. A null control or any other control value hides the
            // badge whatever the count.
            Integer isCanComment = item.getCommentControl();
            Integer commentCount = item.getCommentCount();
            if (isCanComment == null || 1 != isCanComment) {
                mItemComment.setVisibility(View.GONE);
            } else {
                if (commentCount == null || commentCount == 0) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    String cmCount = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(cmCount + "评论互动");
                }
            }
            //显示图片
            String titleImgUrl = item.getTitleImg();
            // The night or day placeholder goes in first. The branches below either replace it
            // with the fallback picture or start a Glide load over it, so a recycled view does not
            // keep the previous row's picture while loading.
            if (isNight) {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);
            } else {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);
            }
            // A null or empty URL shows the AppUtils fallback picture instead of the mode
            // placeholder.
            if ((titleImgUrl == null || TextUtils.isEmpty(titleImgUrl))) {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            } else {
                String oldUrl = (String) mRightImage.getTag(R.id.tag_user);
                // ImageUrlUtils normalises the URL before it is used as the Glide source and as
                // the key in the preference store. Both uses must see the same string, or the
                // no-image check below would miss the recorded entry.
                String newUrl = ImageUrlUtils.getValidImageUrl(titleImgUrl);
                if (oldUrl != null) {
                    oldUrl.equals(newUrl);
                }
                // With images enabled, the thumbnail is loaded and its URL recorded in
                // imageSmallCookie, with the URL as both key and value. With images disabled, only
                // URLs recorded earlier are loaded, so a picture already seen still appears and an
                // unseen one shows the fallback.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, newUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    AppContext appContext = AppContext.getInstance();
                    appContext.imageSmallCookie.edit().putString(newUrl, newUrl).commit();
                } else {
                    AppContext appContext = AppContext.getInstance();
                    String url = appContext.imageSmallCookie.getString(newUrl, "");
                    if (url.equals("")) {
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, newUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    }
                }
                // The last URL bound to this picture is kept as a view tag under R.id.tag_user. It
                // is overwritten on each bind that has a URL.
                mRightImage.setTag(R.id.tag_user, newUrl);

            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                topicFlag.intValue();
            }
            //显示标签
            String tagImg = item.getTagImg();
            // At night the tag icon URL has every ".png" replaced with "_night.png". For example
            // "tag/hot.png" becomes "tag/hot_night.png". A URL without ".png" is left unchanged
            // and loads the same icon in both modes.
            if (isNight && tagImg != null) {
                tagImg = tagImg.replace(".png", "_night.png");
            }
            // With no tag image the logo is set to transparent and hidden. This keeps a recycled
            // view from showing the previous row's icon.
            if (tagImg == null || TextUtils.isEmpty(tagImg)) {
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            } else {
                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String oldUrl = (String) mSpecialTypeLogo.getTag(R.id.tag_user);
                if (oldUrl != null) {
                    oldUrl.equals(tagImg);
                }
                GlideUtils.loadImageViewCache(mContext, tagImg, mSpecialTypeLogo);
                mSpecialTypeLogo.setTag(R.id.tag_user, tagImg);
            }
            //视频类型显示视频图标
            Integer contentType = item.getContentType();
            // Content type 3 shows the video marker and any other type hides it. The comparison
            // unboxes contentType, so it must be non-null here.
            if (3 == contentType) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the three-picture row used for view types 3, 31 and 32, which are three layouts
     * sharing one holder. The row shows a title, up to three thumbnails, the show time, an
     * optional topic tag icon and a comment badge.
     */
    public class ViewHolder2Data {
        LinearLayout mRootView;
        View mImageLayout;
        TextView mItemAbstract;
        ImageView mTopicLogo;
        TextView mCommentView;
        ImageView mItemImage0;
        ImageView mItemImage1;
        ImageView mItemImage2;
        TextView mItemTime;
        View news_type2_mask1;
        View news_type2_mask2;
        View news_type2_mask3;

        public ViewHolder2Data(BaseViewHolder helper, ContentDigestVo item) {
            // The item root is cast to LinearLayout, so each of the three registered layouts must
            // have a LinearLayout at its root.
            mRootView = (LinearLayout) helper.itemView;
            mItemAbstract = (TextView) mRootView.findViewById(R.id.item_abstract);
            mItemAbstract.setTypeface(AppUtils.getTypeface(mContext, 2));
            news_type2_mask1 = (View) mRootView.findViewById(R.id.news_type2_mask1);
            news_type2_mask2 = (View) mRootView.findViewById(R.id.news_type2_mask2);
            news_type2_mask3 = (View) mRootView.findViewById(R.id.news_type2_mask3);
            mTopicLogo = (ImageView) mRootView.findViewById(R.id.topic_logo);
            mCommentView = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mImageLayout = mRootView.findViewById(R.id.layout_image);
            mItemImage0 = (ImageView) mRootView.findViewById(R.id.item_image_0);
            mItemImage1 = (ImageView) mRootView.findViewById(R.id.item_image_1);
            mItemImage2 = (ImageView) mRootView.findViewById(R.id.item_image_2);
            UpdataDayORNight(item);
        }

        /**
         * Applies the same read-state lookup as the single-thumbnail row. The picture strip's
         * background, the three overlay masks and the comment badge's background and text colour
         * also switch with the mode.
         */
        public void UpdataDayORNight(ContentDigestVo digest) {

            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            if (isNight) {
                mImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                if (isRead) {
                    mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mItemAbstract.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                }
                news_type2_mask1.setBackgroundResource(R.color.mask_view_coclor_night);
                news_type2_mask2.setBackgroundResource(R.color.mask_view_coclor_night);
                news_type2_mask3.setBackgroundResource(R.color.mask_view_coclor_night);
                mCommentView.setBackgroundResource(R.drawable.btn_comment_black_m);
                mCommentView.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
            } else {
                mImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                if (isRead) {
                    mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mItemAbstract.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                news_type2_mask1.setBackgroundResource(R.color.mask_view_coclor);
                news_type2_mask2.setBackgroundResource(R.color.mask_view_coclor);
                news_type2_mask3.setBackgroundResource(R.color.mask_view_coclor);
                mCommentView.setBackgroundResource(R.drawable.btn_comment_black);
                mCommentView.setTextColor(0xFFdddddd);
            }
        }

        /**
         * Sets the title first, then the picture strip, then the time, and last the tag icon
         * together with the comment badge, which is handled inside each tag branch.
         */
        public void UpdataContent(ContentDigestVo item) {
            //设置标题
            setTitleText(mItemAbstract, item.getTitle());
            //显示图片
            List<String> imgs = item.getTitlePics();
            // With at least one URL, all three slots first get the small-logo placeholder. Slot i
            // is then filled only if the list has more than i entries. For example, a list of two
            // URLs loads slots 0 and 1 and puts the fallback picture in slot 2.
            if (imgs != null && imgs.size() >= 1) {
                mItemImage0.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage1.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage2.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                List<String> oldUrls = (List<String>) mImageLayout.getTag(R.id.tag_user);
                if (oldUrls != null) {
                    oldUrls.containsAll(imgs);
                }
                String imgUrl0 = imgs.get(0);
                if (isNight) {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small_night);
                } else {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small);
                }
                // An empty first URL is treated like a missing one and gets the fallback picture.
                if (imgUrl0 == null || imgUrl0.equals("")) {
                    mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                } else {
                    // Same rule as the other rows: load the picture and record its URL when images
                    // are on; otherwise load it only if its URL was recorded earlier.
                    if (AppUtils.isShowImg(mContext)) {
                        GlideUtils.loadImageViewLoding(mContext, imgUrl0, mItemImage0, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                        AppContext appContext = AppContext.getInstance();
                        appContext.imageSmallCookie.edit().putString(imgUrl0, imgUrl0).commit();
                    } else {
                        AppContext appContext = AppContext.getInstance();
                        String url = appContext.imageSmallCookie.getString(imgUrl0, "");
                        if (url.equals("")) {
                            mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                        } else {
                            GlideUtils.loadImageViewLoding(mContext, imgUrl0, mItemImage0, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                        }
                    }

                }
                // Slot 1 repeats slot 0's rules; with fewer than two URLs it gets the fallback
                // picture.
                if (imgs.size() >= 2) {
                    String imgUrl1 = imgs.get(1);
                    if (isNight) {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small);
                    }
                    if (imgUrl1 == null || imgUrl1.equals("")) {
                        mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        if (AppUtils.isShowImg(mContext)) {
                            GlideUtils.loadImageViewLoding(mContext, imgUrl1, mItemImage1, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            AppContext appContext = AppContext.getInstance();
                            appContext.imageSmallCookie.edit().putString(imgUrl1, imgUrl1).commit();
                        } else {
                            AppContext appContext = AppContext.getInstance();
                            String url = appContext.imageSmallCookie.getString(imgUrl1, "");
                            if (url.equals("")) {
                                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                            } else {
                                GlideUtils.loadImageViewLoding(mContext, imgUrl1, mItemImage1, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            }
                        }

                    }
                } else {
                    mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                // Slot 2 repeats the same rules; with fewer than three URLs it gets the fallback
                // picture.
                if (imgs.size() >= 3) {
                    String imgUrl2 = imgs.get(2);
                    if (isNight) {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small);
                    }
                    if (imgUrl2 == null || imgUrl2.equals("")) {
                        mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        if (AppUtils.isShowImg(mContext)) {
                            GlideUtils.loadImageViewLoding(mContext, imgUrl2, mItemImage2, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            AppContext appContext = AppContext.getInstance();
                            appContext.imageSmallCookie.edit().putString(imgUrl2, imgUrl2).commit();
                        } else {
                            AppContext appContext = AppContext.getInstance();
                            String url = appContext.imageSmallCookie.getString(imgUrl2, "");
                            if (url.equals("")) {
                                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                            } else {
                                GlideUtils.loadImageViewLoding(mContext, imgUrl2, mItemImage2, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            }
                        }

                    }
                } else {
                    mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                // The whole URL list is stored as the picture strip's tag. It is replaced only
                // when the list is non-empty.
                mImageLayout.setTag(R.id.tag_user, imgs);
            } else {
                // A null or empty list puts the fallback picture in all three slots and leaves the
                // strip's tag as it was.
                mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
            }

            // Unlike the single-thumbnail row, the time here is shown whenever the show date
            // formats to non-empty text, whatever the source. With no show date, the time view's
            // visibility is left unchanged.
            if (item.getShowDate() != null) {
                String timeStr = AppUtils.getNewsTime((item.getShowDate().getTime()));
                if (timeStr != null && !timeStr.isEmpty()) {
                    mItemTime.setText(timeStr);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                topicFlag.intValue();
            }
            //显示标签
            RelativeLayout.LayoutParams abstractLp = (RelativeLayout.LayoutParams) mItemAbstract.getLayoutParams();
            // Only a null tag image hides the topic logo; an empty string takes the other branch
            // and is loaded as a URL. Both branches apply the same comment-badge rule: the badge
            // shows for control value 1 and a non-null, non-zero count.
            if (item.getTagImg() == null) {
                mTopicLogo.setVisibility(View.GONE);
                mTopicLogo.setTag(null);
                Integer isCanComment = item.getCommentControl();
                if (isCanComment == null || 1 != isCanComment) {
                    mCommentView.setVisibility(View.GONE);
                } else {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mCommentView.setVisibility(View.GONE);
                    } else {
                        String cmCount = StringUtils.CountByCommentCount(commentCount);
                        mCommentView.setText(cmCount + "评论互动");
                    }
                }
            } else {
                // The logo is set to transparent before the new icon loads, so the previous row's
                // icon does not stay visible in between.
                mTopicLogo.setImageResource(android.R.color.transparent);
                mTopicLogo.setVisibility(View.VISIBLE);
                String oldUrl = (String) mTopicLogo.getTag(R.id.tag_user);
                String newUrl = item.getTagImg();

                // Night mode swaps ".png" for "_night.png" here as well, e.g. "a.png" becomes
                // "a_night.png".
                if (isNight && newUrl != null) {
                    newUrl = newUrl.replace(".png", "_night.png");
                }

                // With images off, the topic logo shows the small fallback picture. Unlike the
                // thumbnails, it does not consult the recorded URLs.
                if (AppUtils.isShowImg(mContext)) {
                    if (oldUrl != null) {
                        oldUrl.equals(newUrl);
                    }
                    GlideUtils.loadImageViewCache(mContext, newUrl, mTopicLogo);
                } else {
                    mTopicLogo.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                mTopicLogo.setTag(R.id.tag_user, newUrl);

                Integer isCanComment = item.getCommentControl();
                if (isCanComment == null || 1 != isCanComment) {
                    mCommentView.setVisibility(View.GONE);
                } else {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mCommentView.setVisibility(View.GONE);
                    } else {
                        String cmCount = StringUtils.CountByCommentCount(commentCount);
                        mCommentView.setText(cmCount + "评论互动");
                    }
                }

            }
        }
    }

    /**
     * Fills the large-picture row for view type 2. The row shows a title, one full-width picture
     * sized from the image dimensions the item reports, the show time, an optional tag icon and a
     * comment badge.
     */
    public class ViewHolder3Data {
        View mRootView;
        TextView mTitle;
        ImageView mImg;
        TextView mItemTime;
        TextView mComment;
        ImageView mTypeLogo;
        View largeImageLayout;
        View news_type3_mask;

        /**
         * Looks up the views, sets the title typeface and applies the colours before any content
         * is filled in.
         */
        public ViewHolder3Data(BaseViewHolder helper, ContentDigestVo item) {
            mRootView = helper.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image);
            UpdataDayORNight(item);

        }

        /**
         * In both modes the large picture frame's background, the title colour, the comment badge
         * and the mask switch with the mode. The title colour also depends on the read flag for
         * this content id.
         */
        public void UpdataDayORNight(ContentDigestVo digest) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            if (isNight) {
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_night));

                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mComment.setBackgroundResource(R.drawable.btn_comment_black_m);

            } else {
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                mComment.setTextColor(0xFFdddddd);
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                mComment.setBackgroundResource(R.drawable.btn_comment_black);
            }

        }

        /**
         * Order: title, large picture, time, then the tag icon together with the comment badge,
         * handled inside each tag branch.
         */
        public void UpdataContent(ContentDigestVo item) {
            //设置标题
            setTitleText(mTitle, item.getTitle());
            //显示图片
            String title_imgUrl = item.getBigImgUrl();
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);

            }
            if (title_imgUrl == null || TextUtils.isEmpty(title_imgUrl)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            } else {


                // The large logo drawable replaces the mode placeholder before loading, so the
                // Glide load starts from the same image in day and night.
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));

                String oldUrl = (String) mImg.getTag(R.id.tag_user);
                String newUrl = ImageUrlUtils.getValidImageUrl(title_imgUrl);
                // Target width is the screen width minus 20dp of margin. The height keeps the
                // source aspect ratio with integer maths, multiplying before dividing. For
                // example, a 1080px screen where 20dp is 60px gives 1020; a 640x360 source then
                // gives 1020*360/640 = 573 (573.75 truncated). A missing width or height, or a
                // width of 0, leaves the height at 0.
                int imageW = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20);
                Integer w = item.getBigImgWidth();
                Integer h = item.getBigImgHeight();
                int imageH = 0;
                if (w != null && h != null && w != 0) {
                    imageH = imageW * h / w;
                }

                if (oldUrl != null) {
                    oldUrl.equals(newUrl);
                }
                // The no-image rule again: with images on the sized picture loads and its URL is
                // recorded; with images off only a recorded URL is loaded, otherwise the large
                // fallback is shown.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, newUrl, imageW, imageH, mImg);
                    AppContext appContext = AppContext.getInstance();
                    appContext.imageSmallCookie.edit().putString(newUrl, newUrl).commit();
                } else {
                    AppContext appContext = AppContext.getInstance();
                    String url = appContext.imageSmallCookie.getString(newUrl, "");
                    if (url.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
                    } else {
                        GlideUtils.loadImageViewSize(mContext, newUrl, imageW, imageH, mImg);
                    }
                }
                // The normalised URL is kept under R.id.tag_user on the picture view.
                mImg.setTag(R.id.tag_user, newUrl);

            }
            if (item.getShowDate() != null) {
                String timeStr = AppUtils.getNewsTime(item.getShowDate().getTime());
                if (timeStr != null && !timeStr.isEmpty()) {
                    mItemTime.setText(timeStr);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                topicFlag.intValue();
            }
            //显示标签
            RelativeLayout.LayoutParams abstractLp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            // The night swap to "_night.png" happens before the empty check, so a null tag still
            // counts as missing.
            String tagImgUrl = item.getTagImg();
            if (isNight && tagImgUrl != null) {
                tagImgUrl = tagImgUrl.replace(".png", "_night.png");
            }
            // With no tag, the logo is hidden and the comment badge follows the usual rule. With a
            // tag, the same badge rule runs, then the icon loads and the title is laid out again.
            if (tagImgUrl == null || TextUtils.isEmpty(tagImgUrl)) {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);

                Integer isCanComment = item.getCommentControl();
                if (isCanComment == null || 1 != isCanComment) {
                    mComment.setVisibility(View.GONE);
                } else {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mComment.setVisibility(View.GONE);
                    } else {
                        String cmCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(cmCount + "评论互动");
                    }
                }
            } else {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                Integer isCanComment = item.getCommentControl();
                if (isCanComment == null || 1 != isCanComment) {
                    mComment.setVisibility(View.GONE);
                } else {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mComment.setVisibility(View.GONE);
                    } else {
                        String cmCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(cmCount + "评论互动");
                    }
                }
                String oldUrl = (String) mTypeLogo.getTag(R.id.tag_user);
                if (oldUrl != null) {
                    oldUrl.equals(tagImgUrl);
                }
                GlideUtils.loadImageViewCache(mContext, tagImgUrl, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, tagImgUrl);
                // Asks the title to be measured and laid out again after the tag logo was made
                // visible.
                mTitle.requestLayout();

            }
        }
    }

    /**
     * Fills type 10 rows. These reuse the large-picture layout of type 2 but show a topic: the
     * topic name is the title, the picture may come from the topic, and the comment badge is
     * always hidden.
     */
    public class ViewHolder7Data {
        View mRootView;
        TextView mTitle;
        ImageView mImg;
        TextView mItemTime;
        TextView mComment;
        ImageView mTypeLogo;
        View largeImageLayout;
        View news_type3_mask;

        /**
         * Same view lookup as ViewHolder3Data, but no custom typeface is set on the title.
         */
        public ViewHolder7Data(BaseViewHolder helper, ContentDigestVo item) {
            mRootView = helper.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image);

            UpdataDayORNight(item);

        }

        public void UpdataDayORNight(ContentDigestVo digest) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            if (isNight) {
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mComment.setBackgroundResource(R.drawable.btn_comment_black_m);
            } else {
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                mComment.setTextColor(0xFFdddddd);
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                mComment.setBackgroundResource(R.drawable.btn_comment_black);
            }
        }

        /**
         * Differs from ViewHolder3Data in the title source, the picture choice and the comment
         * badge, which is always hidden. Sizing, the no-image rule and the time follow the same
         * steps.
         */
        public void UpdataContent(ContentDigestVo item) {
            //设置标题
            setTitleText(mTitle, item.getTopicName());
            //显示图片
            String title_imgUrl = item.getBigImgUrl();
            // Topic show type 2 swaps in the topic title image. Any other value, or null, keeps
            // the big-image URL.
            if (item.getTopicShowType() != null && item.getTopicShowType() == 2) {
                title_imgUrl = item.getTopicTitleImg();
            }
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if (title_imgUrl == null || TextUtils.isEmpty(title_imgUrl)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            } else {
                // The large logo drawable is shown while the sized load runs.
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));

                String oldUrl = (String) mImg.getTag(R.id.tag_user);
                String newUrl = ImageUrlUtils.getValidImageUrl(title_imgUrl);
                int imageW = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20);
                Integer w = item.getBigImgWidth();
                Integer h = item.getBigImgHeight();
                int imageH = 0;
                // Same aspect-ratio height as the large-picture row; a null or zero reported width
                // leaves the height at 0.
                if (w != null && h != null && w != 0) {
                    imageH = imageW * h / w;
                }
                if (oldUrl != null) {
                    oldUrl.equals(newUrl);
                }
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, newUrl, imageW, imageH, mImg);
                    AppContext appContext = AppContext.getInstance();
                    appContext.imageSmallCookie.edit().putString(newUrl, newUrl).commit();
                } else {
                    AppContext appContext = AppContext.getInstance();
                    String url = appContext.imageSmallCookie.getString(newUrl, "");
                    if (url.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
                    } else {
                        GlideUtils.loadImageViewSize(mContext, newUrl, imageW, imageH, mImg);
                    }
                }
                mImg.setTag(R.id.tag_user, newUrl);

            }
            if (item.getShowDate() != null) {
                String timeStr = AppUtils.getNewsTime(item.getShowDate().getTime());
                if (timeStr != null && !timeStr.isEmpty()) {
                    mItemTime.setText(timeStr);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                topicFlag.intValue();
            }
            //显示标签
            RelativeLayout.LayoutParams abstractLp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            String tagImgUrl = item.getTagImg();
            if (isNight && tagImgUrl != null) {
                tagImgUrl = tagImgUrl.replace(".png", "_night.png");
            }
            // Both branches hide the comment badge; only the tag logo and the title relayout
            // differ.
            if (tagImgUrl == null || TextUtils.isEmpty(tagImgUrl)) {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                mComment.setVisibility(View.GONE);
            } else {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                mComment.setVisibility(View.GONE);
                String oldUrl = (String) mTypeLogo.getTag(R.id.tag_user);
                if (oldUrl != null) {
                    oldUrl.equals(tagImgUrl);
                }
                GlideUtils.loadImageViewCache(mContext, tagImgUrl, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, tagImgUrl);
                mTitle.requestLayout();

            }
        }

    }

    /**
     * 描述：adapter 是多布局的adapter  视频布局
     */
    public class ViewHolder4Data {
        /**
         * Fills the video row for view type 4. It shows a title, a cover picture whose scale
         * depends on the video type, the show time, an optional tag icon and a comment layout, and
         * it reports taps on the title and the cover to the adapter's child-click listener.
         */
        View mRootView;
        View largeImageLayout;
        View news_type3_mask;
        TextView mTitle;
        ImageView mImg;
        TextView mItemTime;
        TextView mComment;
        ImageView mTypeLogo;
        ImageView img_next;
        ImageView video_player_start;
        FrameLayout item_video_image;
        LinearLayout item_image_comment_layout;
        /**
         * mContext cast to Activity. All three constructor branches yield the same object, so a
         * context that is not an Activity fails the cast in the last branch.
         */
        Activity context;

        public ViewHolder4Data(BaseViewHolder helper, ContentDigestVo item) {
            // Registers the title area and the video frame as child-click targets. Taps on them
            // then reach the adapter's OnItemChildClickListener with this row's position.
            helper.addOnClickListener(R.id.item_abstract_title);
            helper.addOnClickListener(R.id.item_video_image);
            if (mContext instanceof NewsSearchActivity1) {
                context = (NewsSearchActivity1) mContext;
            } else if (mContext instanceof MainActivityWithFragment) {
                context = (MainActivityWithFragment) mContext;
            } else {
                context = (Activity) mContext;
            }
            mRootView = helper.itemView;
            img_next = (ImageView) mRootView.findViewById(R.id.img_next);
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type4_mask);
            item_video_image = (FrameLayout) mRootView.findViewById(R.id.item_video_image);
            video_player_start = (ImageView) mRootView.findViewById(R.id.video_player_start);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            item_image_comment_layout = (LinearLayout) mRootView.findViewById(R.id.item_image_comment_layout);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image_video);
            UpdataDayORNight(item);

        }

        /**
         * Besides the title, mask and comment colours, the "more" icon is swapped between its
         * night and day drawables.
         */
        public void UpdataDayORNight(ContentDigestVo digest) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            if (isNight) {
                img_next.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more_night));
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_night));

                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mComment.setBackgroundResource(R.drawable.btn_comment_black_m);

            } else {
                img_next.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more));
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                mComment.setTextColor(0xFFdddddd);
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }

                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                mComment.setBackgroundResource(R.drawable.btn_comment_black);
            }
        }

        /**
         * The cover comes from the media image URL. The media path is read but plays no part in
         * how the row is filled.
         */
        public void UpdataContent(ContentDigestVo item) {
            //设置标题
            setTitleText(mTitle, item.getTitle());
            //显示图片
            String imgUrl = item.getMediaImg();
            String videoPlayUrl = item.getMediaPath();

            // With no cover URL, the big fallback is shown. The scale type and the URL tag keep
            // their values from any earlier bind.
            if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_big());
            } else {
                // Video type 2 centres the cover inside the view without stretching it. Any other
                // value, or null, stretches it to fill with FIT_XY.
                if (item.getVideoType() != null && item.getVideoType() == 2) {
                    mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                String oldUrl = (String) mImg.getTag(R.id.tag_user);
                String newUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
                if (oldUrl != null) {
                    oldUrl.equals(newUrl);
                }
                // Covers use the big fallback as both the placeholder and the error image. When
                // images are off and the URL was recorded before, the cover still loads, and its
                // URL is also written to imageVideoCookie; that store is written only on this
                // path.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, newUrl, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());
                    AppContext appContext = AppContext.getInstance();
                    appContext.imageSmallCookie.edit().putString(newUrl, newUrl).commit();
                } else {
                    AppContext appContext = AppContext.getInstance();
                    String url = appContext.imageSmallCookie.getString(newUrl, "");
                    if (url.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_big());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, newUrl, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());
                        AppContext appVideoContext = AppContext.getInstance();
                        appVideoContext.imageVideoCookie.edit().putString(newUrl, newUrl).commit();
                    }
                }
                // The normalised cover URL is stored under R.id.tag_user after either load path.
                mImg.setTag(R.id.tag_user, newUrl);

            }


            // The time follows the same rule as the other rows: visible when the show date formats
            // to non-empty text, unchanged when there is no show date.
            if (item.getShowDate() != null) {
                String timeStr = AppUtils.getNewsTime(item.getShowDate().getTime());
                if (timeStr != null && !timeStr.isEmpty()) {
                    mItemTime.setText(timeStr);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }

            //显示标签
            RelativeLayout.LayoutParams abstractLp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            String tagImgUrl = item.getTagImg();
            if (isNight && tagImgUrl != null) {
                tagImgUrl = tagImgUrl.replace(".png", "_night.png");
            }
            // This row shows or hides the whole comment layout rather than only the text. Both tag
            // branches use the same rule: visible for control value 1 and a non-null, non-zero
            // count.
            if (tagImgUrl == null || TextUtils.isEmpty(tagImgUrl)) {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);

                Integer isCanComment = item.getCommentControl();
                if (isCanComment == null || 1 != isCanComment) {
                    item_image_comment_layout.setVisibility(View.GONE);
                } else {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        item_image_comment_layout.setVisibility(View.GONE);
                    } else {
                        String cmCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(cmCount + "评论互动");
                    }
                }
            } else {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                Integer isCanComment = item.getCommentControl();
                if (isCanComment == null || 1 != isCanComment) {
                    item_image_comment_layout.setVisibility(View.GONE);
                } else {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        item_image_comment_layout.setVisibility(View.GONE);
                    } else {
                        String cmCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(cmCount + "评论互动");
                    }
                }
                String oldUrl = (String) mTypeLogo.getTag(R.id.tag_user);
                if (oldUrl != null) {
                    oldUrl.equals(tagImgUrl);
                }
                GlideUtils.loadImageViewCache(mContext, tagImgUrl, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, tagImgUrl);

            }
        }

    }

    /**
     * 描述：Item布局5（专题新闻列表新闻项布局）
     */
    public class ViewHolder5Data {
        TextView mItemTitle;
        ImageView mRightImage;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        LinearLayout mRootView;
        /**
         * top_line and bottom_line are the separator blocks above and below the row. UpdataContent
         * shows or hides them depending on the row's position and the type of the row before it.
         */
        LinearLayout top_line;
        LinearLayout bottom_line;
        View line_top;
        View line_bottom;
        View line_bottom_line1;
        View line_bottom_line2;
        View line_top_line1;
        View line_top_line2;
        View line_center_line;
        RelativeLayout title_layout_zt;
        TextView mItemComment;
        TextView mItemTime;
        TextView title_content;
        ImageView img_more;
        ImageView mTypeLogo;
        ImageView mContentTypeLogo;
        View news_type1_mask;
        View titleLayout;

        public ViewHolder5Data(BaseViewHolder helper, ContentDigestVo item) {
            // Taps on the topic header and on the news title area are reported to the adapter as
            // child clicks.
            helper.addOnClickListener(R.id.title_layout_zt);
            helper.addOnClickListener(R.id.title_layout);

            mRootView = (LinearLayout) helper.itemView;
            title_layout_zt = (RelativeLayout) mRootView.findViewById(R.id.title_layout_zt);
            line_top = (View) mRootView.findViewById(R.id.line_top);
            line_bottom = (View) mRootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = (View) mRootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = (View) mRootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = (View) mRootView.findViewById(R.id.line_top_line1);
            line_top_line2 = (View) mRootView.findViewById(R.id.line_top_line2);
            line_center_line = (View) mRootView.findViewById(R.id.line_center_line);
            top_line = (LinearLayout) mRootView.findViewById(R.id.top_line);
            bottom_line = (LinearLayout) mRootView.findViewById(R.id.bottom_line);
            img_more = (ImageView) mRootView.findViewById(R.id.img_more);
            title_content = (TextView) mRootView.findViewById(R.id.title_content);
            title_content.setTypeface(AppUtils.getTypeface(mContext, 2));
            titleLayout = mRootView.findViewById(R.id.title_layout);
            news_type1_mask = mRootView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) mRootView.findViewById(R.id.right_image);
            mItemTitle = (TextView) mRootView.findViewById(R.id.item_title);
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) mRootView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) mRootView.findViewById(R.id.item_origin);
            mItemTime = (TextView) helper.itemView.findViewById(R.id.item_time);
            mItemComment = (TextView) mRootView.findViewById(R.id.item_comment);
            UpdataDayORNight(item);

        }

        /**
         * Only the two title colours change with the mode here; the header, separators and
         * thumbnail placeholder switch in UpdataContent.
         */
        public void UpdataDayORNight(ContentDigestVo digest) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            if (isNight) {
                // The topic header has its own read flag, keyed by the content id followed by
                // "topic". For example, id 42 reads "42topic", while the news title reads "42".
                boolean isTopicRead = AppContext.newsRead.getBoolean(digest.getContentId() + "topic", false);//专题item读过之后改变字体颜色
                if (isRead) {
                    mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mItemTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                }
                if (isTopicRead) {
                    title_content.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    title_content.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                }
            } else {
                boolean isTopicRead = AppContext.newsRead.getBoolean(digest.getContentId() + "topic", false);//专题item读过之后改变字体颜色
                if (isRead) {
                    mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mItemTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                if (isTopicRead) {
                    title_content.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    title_content.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
            }
        }

        /**
         * The position checks treat layout position p as mData index p - 1. The row before this
         * one is therefore index p - 2.
         */
        public void UpdataContent(ContentDigestVo item, BaseViewHolder holder) {
            // Position 1 is the first data row and gets no top separator. From position 2 on, if
            // the row before (index p - 2) is also type 0, the top separator is hidden, leaving
            // only that row's bottom separator between them. For example, at p = 2 mData.get(0) is
            // checked, and at p = 3 mData.get(1).
            if (holder.getLayoutPosition() != 1) {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                if ((holder.getLayoutPosition() - 1) > 0) {
                    int itemType = mData.get((holder.getLayoutPosition() - 1) - 1).getItemType();
                    if (itemType == 0) {
                        top_line.setVisibility(View.GONE);
                    }
                }
            } else {
                top_line.setVisibility(View.GONE);
            }
            //设置标题
            setTitleText(mItemTitle, item.getTitle());


            // Source and time follow the same rules as the single-thumbnail row, including leaving
            // the time unchanged when both the source and the show date are missing.
            if (1 == item.getSpecialType()) {

                mItemOrigin.setText(item.getChannelName());
            } else {
                mItemOrigin.setText(item.getOrigin());
            }

            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {
                mItemOrigin.setVisibility(View.GONE);
                if (item.getShowDate() != null) {
                    String timeStr = AppUtils.getNewsTime(item.getShowDate().getTime());
                    if (timeStr != null && !timeStr.isEmpty()) {
                        mItemTime.setText(timeStr);
                        mItemTime.setVisibility(View.VISIBLE);
                    } else {
                        mItemTime.setVisibility(View.GONE);
                    }
                }
            } else {
                mItemOrigin.setVisibility(View.VISIBLE);
                mItemTime.setVisibility(View.GONE);
            }

            // Comment badge rule: visible only for control value 1 and a non-null, non-zero count.
            Integer isCanComment = item.getCommentControl();
            Integer commentCount = item.getCommentCount();
            if (isCanComment == null || 1 != isCanComment) {
                mItemComment.setVisibility(View.GONE);
            } else {
                if (commentCount == null || commentCount == 0) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    String cmCount = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(cmCount + "评论互动");
                }

            }

            //显示图片
            String titleImgUrl = item.getTitleImg();
            // Besides the thumbnail placeholder, the header background, the "more" icon and every
            // separator colour switch with the mode here rather than in UpdataDayORNight.
            if (isNight) {
                img_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more_night));
                title_layout_zt.setBackgroundResource(R.drawable.bg_item_news_night);
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);
                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_center_line.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));

            } else {
                img_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more));
                title_layout_zt.setBackgroundResource(R.drawable.bg_item_news);
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);
                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_center_line.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
            }
            // Starts empty, so a header with no usable topic name shows only the icon.
            String titleContent = "";
            if ((titleImgUrl == null || TextUtils.isEmpty(titleImgUrl))) {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            } else {
                mRightImage.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                String oldUrl = (String) mRightImage.getTag(R.id.tag_user);
                String newUrl = ImageUrlUtils.getValidImageUrl(titleImgUrl);
                if (oldUrl != null) {
                    oldUrl.equals(newUrl);
                }
                // Same no-image rule: load and record the URL when images are on; otherwise load
                // only a recorded URL, or else show the small fallback.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, newUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    AppContext appContext = AppContext.getInstance();
                    appContext.imageSmallCookie.edit().putString(newUrl, newUrl).commit();
                } else {
                    AppContext appContext = AppContext.getInstance();
                    String url = appContext.imageSmallCookie.getString(newUrl, "");
                    if (url.equals("")) {
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, newUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    }
                }
                mRightImage.setTag(R.id.tag_user, newUrl);

            }

            Integer contentType = item.getContentType();

            //显示标签
            String tagImg = item.getTagImg();
            if (isNight && tagImg != null) {
                tagImg = tagImg.replace(".png", "_night.png");
            }
            if (tagImg == null || TextUtils.isEmpty(tagImg)) {
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            } else {
                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String oldUrl = (String) mSpecialTypeLogo.getTag(R.id.tag_user);
                if (oldUrl != null) {
                    oldUrl.equals(tagImg);
                }
                GlideUtils.loadImageViewCache(mContext, tagImg, mSpecialTypeLogo);
                mSpecialTypeLogo.setTag(R.id.tag_user, tagImg);
            }

            // The topic icon drawable is cast straight to BitmapDrawable, so that resource must be
            // a bitmap. Its bitmap is rescaled to a size chosen from the display and placed as an
            // image span in front of the topic name.
            Bitmap zt_bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_topic_list)).getBitmap();
            // Cleared first so that the header is empty rather than stale if no bitmap is
            // available.
            title_content.setText("");
            if (zt_bitmap != null) {
                WindowManager wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display d = wManager.getDefaultDisplay();
                int w = d.getWidth();
                int h = d.getHeight();
                Bitmap zt_bitmap1 = null;

                // The size is chosen by display width, and also by height for 720-wide displays.
                // 720x1280 and 720x1208 give 128x64; widths 721 to 1080 give 256x128; widths 481
                // to 720 with any other height give 256x128; widths up to 480 give 128x64; widths
                // over 1080 give 512x256. The exact 720 checks must stay ahead of the 481-720
                // range.
                if (w == 720 && h == 1280) {//720*1280
                    zt_bitmap1 = zoomDrawable(zt_bitmap, 128, 64);
                } else if (w == 720 && h == 1208) {
                    zt_bitmap1 = zoomDrawable(zt_bitmap, 128, 64);
                } else if (w > 720 && w <= 1080) {
                    zt_bitmap1 = zoomDrawable(zt_bitmap, 256, 128);
                } else if (w > 480 && w <= 720) {
                    zt_bitmap1 = zoomDrawable(zt_bitmap, 256, 128);
                } else if (w <= 480) {
                    zt_bitmap1 = zoomDrawable(zt_bitmap, 128, 64);
                } else {
                    zt_bitmap1 = zoomDrawable(zt_bitmap, 512, 256);
                }
                // The rescaled bitmap is wrapped in a CenterAlignImageSpan so it sits vertically
                // centred with the text.
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(zt_bitmap1);
                // The span covers all four characters of the text "icon", so the picture replaces
                // that word entirely.
                SpannableString spanString = new SpannableString("icon");
                spanString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A null topic name or the literal string "null" gives an empty name.
                if (item.getTopicName() == null || "null".equals(item.getTopicName())) {
                    titleContent = "";
                } else {
                    titleContent = (item.getTopicName());
                }
                Log.d("TopicName", titleContent);
                // Two spaces separate the icon from the name. appendText replaces the text with
                // the icon span, then appends the name, colouring a search keyword if one is set.
                appendText(title_content, "  " + titleContent, spanString);
            }
            // Same video-marker rule as the single-thumbnail row; contentType must be non-null
            // because the comparison unboxes it.
            if (3 == contentType) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the recommend row, view type 8. The row has a titled header over a horizontal list of
     * recommended news, backed by a nested RecommendNewsListAdapter, and a pull-past-the-right-end
     * gesture that opens the full recommend page.
     */
    public class ViewHolder6Data {
        FrameLayout mRootView;
        HorizontalRefreshLayout mPull_Group;
        RecyclerView recommendRecycleView;
        RecommendNewsListAdapter adapter;
        View mMoved_View;
        TextView recommend_title;
        ImageView recommend_verticalbar;
        LinearLayout recommend_layout;
        LinearLayout top_line, bottom_line;
        View line_top, line_bottom, line_bottom_line1, line_bottom_line2, line_top_line1, line_top_line2;

        /**
         * A new horizontal layout manager is made for every bind. The nested list therefore starts
         * from the beginning unless the saved offset in map is applied below.
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        /**
         * The constructor wires the pull gesture, the inner adapter, its click handler and the
         * scroll listener, restores the saved offset and then applies the colours. UpdataContent
         * later fills the list.
         */
        public ViewHolder6Data(BaseViewHolder helper, final RecommendNewsVo item) {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mRootView = (FrameLayout) helper.itemView;
            mPull_Group = (HorizontalRefreshLayout) mRootView.findViewById(R.id.pull_group);
            // The refresh header is built with the recommend row's title.
            mPull_Group.setRefreshHeader(new MaterialRefreshHeader(1, item.getTitle()), 1);
            mPull_Group.setRefreshCallback(new RefreshCallBack() {
                // Pulling from the left does nothing.
                @Override
                public void onLeftRefreshing() {
                }

                // Pulling past the right end opens NewsRecommendActivity with this row's channel
                // id and title as extras, then marks the refresh complete on the pull layout.
                @Override
                public void onRightRefreshing() {
                    Intent intent = new Intent(mContext, NewsRecommendActivity.class);
                    intent.putExtra("channelid", item.getChannelId());
                    intent.putExtra("recommend_title", item.getTitle());
                    mContext.startActivity(intent);//跳转   结束动画
                    mPull_Group.onRefreshComplete();

                }
            });
            recommendRecycleView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            recommendRecycleView.setLayoutManager(linearLayoutManager);
            // A new inner adapter is created for each bind. setRecommendRecycleView makes this
            // list reachable through the outer adapter.
            adapter = new RecommendNewsListAdapter(mContext);
            recommendRecycleView.setAdapter(adapter);
            setRecommendRecycleView(recommendRecycleView);


            // Child taps inside a recommended card open that item through
            // IntentSelector.recommendOpenActivity, which needs mContext to be an Activity, and
            // log the "news_recommend_column" event with MobclickAgent. Items without a detail
            // object are ignored.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RecommendNewsListMultipleItem recommendNewsListItem = (RecommendNewsListMultipleItem) adapter.getItem(position);
                    RecommendNewsDetailVo digest = recommendNewsListItem.getDigestVo();
                    if (digest != null) {
                        IntentSelector.recommendOpenActivity((Activity) mContext, digest, 2);
                        MobclickAgent.onEvent(mContext, "news_recommend_column");

                    }
                }
            });

            // The listener from the previous bind is kept as the list's tag and removed before the
            // new one is added. Without this, a recycled row would run one more listener after
            // each rebind.
            Object oldScrollListener = recommendRecycleView.getTag(R.id.tag_user);
            if (oldScrollListener instanceof RecyclerView.OnScrollListener) {
                recommendRecycleView.removeOnScrollListener((RecyclerView.OnScrollListener) oldScrollListener);
            }
            // Tracks the horizontal offset while scrolling and saves it to the shared map once a
            // dragged scroll comes to rest.
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Turns the first visible card's position and right edge into an absolute
                    // offset: first * width + 10dp - right + width. For example, width 300px,
                    // first 2, right edge at 150px and 10dp = 30px give 600 + 30 - 150 + 300 =
                    // 780. When no card view is found, mDx keeps its last value.
                    if (linearLayoutManager != null) {
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        View viewByPosition = linearLayoutManager.findViewByPosition(firstPosition);
                        if (viewByPosition != null) {
                            itemWidth = viewByPosition.getWidth();
                            int right = viewByPosition.getRight();
                            int mdx = firstPosition * itemWidth + DensityUtils.dp2px(mContext, 10) - right + itemWidth;
                            mDx = mdx;
                        }
                        L.d("dx:", "" + mDx);
                    }
                }

                // The order of the two checks lets one drag be saved exactly once: the flag is set
                // at drag start and consumed at the next idle.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // RecyclerView的滑动的状态
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//拖拽时
                        scrollState = true;
                    }
                    // When the list settles after a drag, the map is cleared and refilled with
                    // scrollPosition and mDx, then the drag flag is reset. Settling with no drag
                    // before it saves nothing.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (scrollState) {
                            map.clear();
                            map.put("scrollPosition", scrollPosition);
                            map.put("scrollX", mDx);
                            scrollState = false;
                        }

                    }

                }
            };
            // The new listener is also stored as the list's tag, so the next bind can find it and
            // remove it.
            recommendRecycleView.addOnScrollListener(scrollListener);
            recommendRecycleView.setTag(R.id.tag_user, scrollListener);
            // Restores the shared saved scroll by placing the item at the saved position with its
            // start scrollX pixels left of the list's edge. For example, position 0 with scrollX
            // 780 puts the first card 780px left of the edge. Nothing is restored until some
            // recommend list has settled after a drag.
            Integer scrollPosition = map.get("scrollPosition");//滑动position
            Integer scrollX = map.get("scrollX");//滑动距离
            if (scrollPosition != null && scrollX != null) {
                linearLayoutManager.scrollToPositionWithOffset(scrollPosition, -scrollX);
            }
            recommend_layout = (LinearLayout) mRootView.findViewById(R.id.recommend_layout);
            line_top = (View) mRootView.findViewById(R.id.line_top);
            line_bottom = (View) mRootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = (View) mRootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = (View) mRootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = (View) mRootView.findViewById(R.id.line_top_line1);
            line_top_line2 = (View) mRootView.findViewById(R.id.line_top_line2);
            top_line = (LinearLayout) mRootView.findViewById(R.id.top_line);
            bottom_line = (LinearLayout) mRootView.findViewById(R.id.bottom_line);
            recommend_title = (TextView) mRootView.findViewById(R.id.recommend_title);
            recommend_title.setTypeface(AppUtils.getTypeface(mContext, 1));
            recommend_verticalbar = (ImageView) mRootView.findViewById(R.id.recommend_verticalbar);
            UpdataDayORNight(item);
        }

        /**
         * Only the mode is used here; the recommend data plays no part in the colours.
         */
        public void UpdataDayORNight(RecommendNewsVo digest) {
            if (isNight) {
                recommend_layout.setBackgroundResource(R.drawable.bg_item_news_night);
                recommend_title.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                recommend_verticalbar.setBackgroundResource(R.drawable.bg_recommend_newslist_verticalbar_night);
            } else {
                recommend_layout.setBackgroundResource(R.drawable.bg_item_news);
                recommend_title.setTextColor(mContext.getResources().getColor(R.color.color_title));
                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                recommend_verticalbar.setBackgroundResource(R.drawable.bg_recommend_newslist_verticalbar);
            }
        }

        /**
         * Sets the separators from the neighbouring rows' types, records this row's position, then
         * fills the title and the inner list.
         */
        public void UpdataContent(RecommendNewsVo item, BaseViewHolder helper) {
            // Position 1 hides only the top separator. At later positions both start visible. The
            // top one is hidden when the row before (index p - 2) is type 0, and the bottom one
            // when the row after (index p) exists and is type 0. For example, at p = 4 with 5
            // items, mData.get(2) and mData.get(4) are checked; with 4 items the next-row check is
            // skipped.
            if (helper.getLayoutPosition() == 1) {
                top_line.setVisibility(View.GONE);
                bottom_line.setVisibility(View.VISIBLE);
            } else {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                if ((helper.getLayoutPosition()) > 1) {
                    int itemType = mData.get((helper.getLayoutPosition() - 1) - 1).getItemType();
                    if (itemType == 0) {
                        top_line.setVisibility(View.GONE);
                    }
                    if ((helper.getLayoutPosition() + 1) <= mData.size()) {
                        int nextItemType = mData.get((helper.getLayoutPosition() + 1) - 1).getItemType();
                        if (nextItemType == 0) {
                            bottom_line.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Recorded before the empty check, so the stored position follows every bind of a
            // recommend row, even one with no items.
            setRecommendViewPos(helper.getLayoutPosition());//取position
            List<RecommendNewsDetailVo> recommendNewsDetailList = item.getRecommendNewsDetailList();
            // With no recommended items the method returns early. The header keeps any title text
            // the recycled view already had, and the newly created inner adapter stays empty.
            if (recommendNewsDetailList == null || recommendNewsDetailList.size() <= 0) {
                return;
            }

            recommend_title.setText(item.getTitle());
            // NewsDataUtils turns the details into multi-type list items, and setNewData replaces
            // the inner adapter's list with them.
            List<RecommendNewsListMultipleItem> recommendNewsListMultipleItems = NewsDataUtils.setRecommendNewsListMultipleItemData(recommendNewsDetailList);
            adapter.setNewData(recommendNewsListMultipleItems);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns a new bitmap stretched to exactly w by h, scaling width and height separately; for
     * example a 64x32 bitmap with target 128x64 gets factors 2.0 and 2.0. The last argument to
     * createBitmap turns on filtering while scaling.
     */
    public Bitmap zoomDrawable(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / width;
        float scaleHeight = ((float) h / height);
        L.i("move", "width:" + width + ";;w:" + w + ";;scaleWidth:" + scaleWidth);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Replaces the view's text with the image span, then appends the title. When a search keyword
     * is set and found, its first occurrence is coloured before appending: red by day, a fixed
     * darker colour at night. The caller passes the title with its two leading spaces, so the
     * match index counts them.
     */
    public void appendText(TextView t, String title_content, SpannableString spanImage) {
        t.setText(spanImage);
        if (mSearchKeyWords != null && !TextUtils.isEmpty(mSearchKeyWords)) {
            int start = title_content.indexOf(mSearchKeyWords);
            if (-1 != start) {//所搜索关键字在标题中存在
                int end = start + mSearchKeyWords.length();
                SpannableStringBuilder style = new SpannableStringBuilder(title_content);
                if (isNight) {
                    style.setSpan(new ForegroundColorSpan(0xFF95292A), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (title_content != null) {

                    t.append(style);
                }
            } else {
                if (title_content != null) {
                    t.append(title_content);
                }
            }
            return;
        } else {
            if (title_content != null) {
                t.append(title_content);
            }
        }

    }

    /**
     * 描述：设置标题文字
     */
    public void setTitleText(TextView textView, String text) {
        // Colours only the first occurrence of the keyword: indexOf finds it and the span runs for
        // the keyword's length. For example, "rain" in "Heavy rain today" colours characters 6 to
        // 9. The span is exclusive-inclusive, so text inserted at its end would take the colour.
        // When a keyword is set, text must be non-null because indexOf is called on it; without
        // one, text goes straight to setText.
        if (mSearchKeyWords != null && !TextUtils.isEmpty(mSearchKeyWords)) {
            int start = text.indexOf(mSearchKeyWords);
            if (-1 != start) {//所搜索关键字在标题中存在
                int end = start + mSearchKeyWords.length();
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                if (isNight) {
                    style.setSpan(new ForegroundColorSpan(0xFF95292A), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                textView.setText(style);
            } else {
                textView.setText(text);

            }
        } else {
            textView.setText(text);
        }
    }
}
