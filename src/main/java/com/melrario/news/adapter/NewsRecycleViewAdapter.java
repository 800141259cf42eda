package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import cn.melrario.redcloud.common.model.app.TopicAppExtVo;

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
import com.melrario.news.support.utils.SPUtils;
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
 * Passes null to the base adapter, so rows arrive later through the base class's data methods.
 * mData, the base adapter's list, is also read directly by the type 0 and type 8 binders to look
 * at neighbouring rows.
 */
public class NewsRecycleViewAdapter extends BaseMultiItemQuickAdapter<NewsMultipleItem, BaseViewHolder> {
    /**
     * Used for resources, typefaces, preferences and starting activities. The type 4 binder and
     * the click handlers of types 8 and 12 cast it to Activity, so those rows need an Activity
     * here or the cast throws ClassCastException.
     */
    public Context mContext;
    /**
     * Read only at bind time. After it changes, rows already on screen keep their old colours
     * until they are bound again, for example through notifyDataSetChanged().
     */
    public boolean isNight;
    /**
     * Null or empty turns off highlighting in setTitleText and appendText. Only the two-argument
     * constructor sets it.
     */
    private String mSearchKeyWords;//搜索关键词

    /**
     * Registers the layout for each view type. Types 1 and 11 share item_news_type1, and types 2
     * and 10 share item_news_type3. Type 2 uses the type3 layout while type 3 uses the type2
     * layout, and convert() picks binders by the type number, not by the layout name.
     */
    public NewsRecycleViewAdapter(Context context) {
        super(null);
        mContext = context;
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
        addItemType(12, R.layout.item_news_type6);
    }

    /**
     * Makes the same registrations as the one-argument constructor and also stores the search
     * keyword. A new view type has to be added to both lists and to convert(); otherwise rows of
     * that type get a layout with nothing bound into it.
     */
    public NewsRecycleViewAdapter(Context context, String keyWords) {
        super(null);
        mContext = context;
        mSearchKeyWords = keyWords;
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
        addItemType(12, R.layout.item_news_type6);
    }

    /**
     * Every type registered in the constructors has a case below. Each case builds a new binder,
     * whose constructor finds the views and applies day or night styling, and then calls
     * UpdataContent to fill the data, so styling comes before content.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewsMultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 11:
                ViewHolder1Data holder1 = new ViewHolder1Data(helper, item.getDigestVo());
                holder1.UpdataContent(item.getDigestVo());
                break;
            case 3:
            case 31:
            case 32:
                ViewHolder2Data holder2 = new ViewHolder2Data(helper, item.getDigestVo());
                holder2.UpdataContent(item.getDigestVo());
                break;
            case 2:
                ViewHolder3Data holder3 = new ViewHolder3Data(helper, item.getDigestVo());
                holder3.UpdataContent(item.getDigestVo());
                break;
            case 10:
                ViewHolder7Data holder7 = new ViewHolder7Data(helper, item.getDigestVo());
                holder7.UpdataContent(item.getDigestVo());
                break;
            case 4:
                ViewHolder4Data holder4 = new ViewHolder4Data(helper, item.getDigestVo());
                holder4.UpdataContent(item.getDigestVo());
                break;
            case 0:
                ViewHolder5Data holder5 = new ViewHolder5Data(helper, item.getDigestVo());
                // Types 0 and 8 also receive the helper because their separator lines depend on
                // the layout position and on the neighbouring rows in mData.
                holder5.UpdataContent(item.getDigestVo(), helper);
                break;
            case 8:
                // Type 8 rows carry a RecommendNewsVo instead of a ContentDigestVo, so
                // item.getRecommendNewsVo() has to be set for them.
                ViewHolder6Data holder6 = new ViewHolder6Data(helper, item.getRecommendNewsVo());
                holder6.UpdataContent(item.getRecommendNewsVo(), helper);
                break;
            case 12:
                ViewHolder8Data holder8 = new ViewHolder8Data(helper, item.getDigestVo());
                holder8.UpdataContent(item.getDigestVo());
                break;
        }
    }

    /**
     * Binder for types 1 and 11: one picture in mRightImage, a title, a line showing either the
     * source or the publish time, a comment badge, an optional tag logo and a video marker.
     */
    public class ViewHolder1Data {
        View titleLayout;
        View news_type1_mask;
        ImageView mRightImage;
        TextView mItemTitle;
        ImageView mTypeLogo;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        TextView mItemTime;
        TextView mItemComment;
        ImageView mContentTypeLogo;

        /**
         * Every id looked up here must exist in item_news_type1. The typeface call and
         * UpdataDayORNight use the title, origin, mask and comment views right away, so a missing
         * id throws NullPointerException while binding.
         */
        public ViewHolder1Data(BaseViewHolder helper, ContentDigestVo vo) {
            titleLayout = helper.itemView.findViewById(R.id.title_layout);
            news_type1_mask = helper.itemView.findViewById(R.id.news_type1_mask);
            mRightImage = helper.itemView.findViewById(R.id.right_image);
            mItemTitle = helper.itemView.findViewById(R.id.item_title);
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mTypeLogo = helper.itemView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = helper.itemView.findViewById(R.id.special_type_logo);
            mItemOrigin = helper.itemView.findViewById(R.id.item_origin);
            mItemTime = helper.itemView.findViewById(R.id.item_time);
            mItemComment = helper.itemView.findViewById(R.id.item_comment);

            UpdataDayORNight(vo);
        }

        /**
         * The read flag comes from AppContext.newsRead under the content id as a string: id 42
         * gives key "42", and a missing key reads as false. The type 12 click handler writes true
         * under the same key. The flag and isNight together pick one of four title colours, while
         * the source text, mask and comment badge follow isNight only.
         */
        public void UpdataDayORNight(ContentDigestVo vo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
            if (isNight) {
                if (isRead) {
                    mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mItemTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
                }
                mItemOrigin.setTextColor(ContextCompat.getColor(mContext, R.color.isTextNight));
                news_type1_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mItemComment.setBackgroundResource(R.drawable.btn_comment_gray_m);
                // An opaque grey given as a literal ARGB value rather than a colour resource; the
                // day branch below uses a lighter literal grey.
                mItemComment.setTextColor(0xff7d7d7d);
            } else {
                if (isRead) {
                    mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mItemTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                mItemOrigin.setTextColor(ContextCompat.getColor(mContext, R.color.sub_small_font_color));
                news_type1_mask.setBackgroundResource(R.color.mask_view_coclor);
                mItemComment.setBackgroundResource(R.drawable.btn_comment);
                mItemComment.setTextColor(0xff9e9e9e);
            }
        }

        /**
         * Fills the row in a fixed order: title, source-or-time line, comment badge, picture, tag
         * logo and video marker. The picture and tag logo steps also record their URLs in view
         * tags for the next bind of the same view.
         */
        public void UpdataContent(ContentDigestVo vo) {
            setTitleText(mItemTitle, vo.getTitle());
            //来源或时间
            if (1 == vo.getSpecialType().intValue()) {
                // specialType must be non-null, because the comparison above unboxes it with
                // intValue(). A value of 1 puts the channel name in the source slot; any other
                // value shows the origin.
                mItemOrigin.setText(vo.getChannelName());
            } else {
                mItemOrigin.setText(vo.getOrigin());
            }
            // An empty source means the time is shown instead, and a non-empty source hides the
            // time. If the source is empty and showDate is null, mItemTime keeps the text and
            // visibility from the view's previous bind.
            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {//显示时间
                mItemOrigin.setVisibility(View.GONE);
                if (vo.getShowDate() != null) {
                    String time = AppUtils.getNewsTime(vo.getShowDate().getTime());
                    if (time != null && !time.isEmpty()) {
                        mItemTime.setText(time);
                        mItemTime.setVisibility(View.VISIBLE);
                    } else {
                        mItemTime.setVisibility(View.GONE);
                    }
                }
            } else {//显示来源,并且隐藏时间
                mItemOrigin.setVisibility(View.VISIBLE);
                mItemTime.setVisibility(View.GONE);
            }
            //显示评论控制
            Integer commentControl = vo.getCommentControl();
            Integer commentCount = vo.getCommentCount();
            // The badge appears only when commentControl is 1 and the count is neither null nor
            // zero. Its text is the count formatted by StringUtils.CountByCommentCount followed by
            // a fixed suffix.
            if (commentControl != null && 1 == commentControl) {
                if (commentCount == null || commentCount == 0) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    String realCommentCount = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(realCommentCount + "评论互动");
                }
            } else {
                mItemComment.setVisibility(View.GONE);
            }
            // The background and placeholder set next replace whatever the recycled view last
            // showed. The background stays under whichever image is chosen afterwards.
            String titleImg = vo.getTitleImg();
            //设置背景
            if (isNight) {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);
            } else {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);
            }
            if (titleImg != null && !TextUtils.isEmpty(titleImg)) {
                String oldImgUrl = (String) mRightImage.getTag(R.id.tag_user);
                String newImgUrl = ImageUrlUtils.getValidImageUrl(titleImg);
                if (oldImgUrl != null && oldImgUrl.equals(newImgUrl)) {
                } else {
                }
                // With images enabled, the picture is loaded and its URL is stored in
                // imageSmallCookie with itself as the value. With images disabled, a URL found
                // there is still loaded, so pictures already seen keep showing; an unknown URL
                // gets the static small placeholder. For example, a row first shown with images on
                // and later rebound with them off still loads its picture.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, newImgUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    AppContext appContext = AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(newImgUrl, newImgUrl).commit();
                } else {
                    AppContext appContext = AppContext.getInstance();
                    String imgUrl = AppContext.imageSmallCookie.getString(newImgUrl, "");
                    if (imgUrl.equals("")) {
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, newImgUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    }
                }

                // Stores the normalized URL under R.id.tag_user; the next bind of this view reads
                // it back as oldImgUrl.
                mRightImage.setTag(R.id.tag_user, newImgUrl);
            } else {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            }
            Integer topicFlag = vo.getTopicFlag();
            if (topicFlag != null) {
                if (topicFlag == 1) {

                } else if (topicFlag == 0) {

                }
            }
            // Night mode switches to a night version of the tag logo by rewriting the file name:
            // "icons/hot.png" becomes "icons/hot_night.png". replace() rewrites every ".png" in
            // the string, and a URL without ".png" is used unchanged.
            String tagImg = vo.getTagImg();
            if (isNight && tagImg != null) {
                tagImg = tagImg.replace(".png", "_night.png");
            }
            // A non-empty URL shows the logo and loads it through GlideUtils.loadImageViewCache,
            // without checking AppUtils.isShowImg. Otherwise the logo is cleared to transparent
            // and hidden, so a recycled view shows no old tag.
            if (tagImg != null && !TextUtils.isEmpty(tagImg)) {
                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String oldImgUrl = (String) mSpecialTypeLogo.getTag(R.id.tag_user);
                String newImgUrl = tagImg;
                if (oldImgUrl != null && oldImgUrl.equals(newImgUrl)) {
                } else {
                }
                GlideUtils.loadImageViewCache(mContext, tagImg, mSpecialTypeLogo);
                mSpecialTypeLogo.setTag(R.id.tag_user, newImgUrl);
            } else {
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            }

            // The comparison unboxes getContentType(), so it must be non-null. A value of 3 shows
            // the video marker; other values hide it.
            if (3 == vo.getContentType()) {//视频图标
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binder for types 3, 31 and 32: a title, up to three pictures, the publish time, a comment
     * badge and an optional tag logo.
     */
    public class ViewHolder2Data {
        LinearLayout mRootView;
        TextView mItemAbstract;
        View news_type2_mask1, news_type2_mask2, news_type2_mask3;
        ImageView mTopicLogo;
        View mImageLayout;
        ImageView mItemImage0;
        ImageView mItemImage1;
        ImageView mItemImage2;
        TextView mCommentView;
        TextView mItemTime;

        public ViewHolder2Data(BaseViewHolder helper, ContentDigestVo vo) {
            // The cast requires the root of each of the three layouts registered for these types
            // to be a LinearLayout; otherwise binding throws ClassCastException.
            mRootView = (LinearLayout) helper.itemView;
            mItemAbstract = mRootView.findViewById(R.id.item_abstract);
            mItemAbstract.setTypeface(AppUtils.getTypeface(mContext, 2));
            news_type2_mask1 = mRootView.findViewById(R.id.news_type2_mask1);
            news_type2_mask2 = mRootView.findViewById(R.id.news_type2_mask2);
            news_type2_mask3 = mRootView.findViewById(R.id.news_type2_mask3);
            mTopicLogo = mRootView.findViewById(R.id.topic_logo);
            mCommentView = mRootView.findViewById(R.id.item_image_comment);
            mItemTime = mRootView.findViewById(R.id.item_time);
            mImageLayout = mRootView.findViewById(R.id.layout_image);
            mItemImage0 = mRootView.findViewById(R.id.item_image_0);
            mItemImage1 = mRootView.findViewById(R.id.item_image_1);
            mItemImage2 = mRootView.findViewById(R.id.item_image_2);

            UpdataDayORNight(vo);
        }

        /**
         * Unlike the type 1 binder, night mode here also switches the picture area background. The
         * comment badge text uses the night title colour at night and a fixed light grey by day.
         */
        public void UpdataDayORNight(ContentDigestVo vo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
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
                mCommentView.setTextColor(0xffdddddd);
            }
        }

        /**
         * Fills the title, the three pictures, the time, the tag logo and the comment badge.
         * Unlike the other binders, the picture URLs are used as given, without
         * ImageUrlUtils.getValidImageUrl.
         */
        public void UpdataContent(ContentDigestVo vo) {
            setTitleText(mItemAbstract, vo.getTitle());
            List<String> titlePics = vo.getTitlePics();
            if (titlePics != null && titlePics.size() >= 1) {
                // All three slots get the logo placeholder first, so a recycled row does not keep
                // the previous item's pictures while new ones load. Slots without a URL are
                // overwritten below with the plain placeholder.
                mItemImage0.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage1.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage2.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));

                List<String> oldImgUrls = (List<String>) mImageLayout.getTag(R.id.tag_user);
                List<String> newImgUrls = titlePics;
                if (oldImgUrls != null && oldImgUrls.containsAll(newImgUrls)) {
                } else {

                }
                // The three slots repeat the same steps: set the background and placeholder, then
                // load the URL, check the imageSmallCookie record, or fall back. With two URLs,
                // slots 0 and 1 load and slot 2 gets the static placeholder; with one URL, only
                // slot 0 loads.
                String imageUrl = titlePics.get(0);
                //设置背景
                if (isNight) {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small_night);
                } else {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small);
                }
                if (imageUrl == null || imageUrl.equals("")) {
                    mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                } else {
                    // Same rule as the single-picture rows. With images enabled, the URL is loaded
                    // and recorded in imageSmallCookie; with them disabled, only URLs recorded
                    // earlier are loaded, and the static placeholder is shown otherwise.
                    if (AppUtils.isShowImg(mContext)) {
                        GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage0, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                        AppContext appContext3 = AppContext.getInstance();
                        AppContext.imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();
                    } else {
                        AppContext appContext3 = AppContext.getInstance();
                        String imgUrl3 = AppContext.imageSmallCookie.getString(imageUrl, "");
                        if (imgUrl3.equals("")) {
                            mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                        } else {
                            GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage0, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                        }
                    }
                }
                if (titlePics.size() >= 2) {
                    imageUrl = titlePics.get(1);
                    //设置背景
                    if (isNight) {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small);
                    }
                    if (imageUrl == null || imageUrl.equals("")) {
                        mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        if (AppUtils.isShowImg(mContext)) {
                            GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage1, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            AppContext appContext3 = AppContext.getInstance();
                            AppContext.imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();
                        } else {
                            AppContext appContext3 = AppContext.getInstance();
                            String imgUrl3 = AppContext.imageSmallCookie.getString(imageUrl, "");
                            if (imgUrl3.equals("")) {
                                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                            } else {
                                GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage1, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            }
                        }
                    }
                } else {
                    mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                if (titlePics.size() >= 3) {
                    imageUrl = titlePics.get(2);
                    //设置背景
                    if (isNight) {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small);
                    }
                    if (imageUrl == null || imageUrl.equals("")) {
                        mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        if (AppUtils.isShowImg(mContext)) {
                            GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage2, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            AppContext appContext4 = AppContext.getInstance();
                            AppContext.imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();
                        } else {
                            AppContext appContext4 = AppContext.getInstance();
                            String imgUrl4 = AppContext.imageSmallCookie.getString(imageUrl, "");
                            if (imgUrl4.equals("")) {
                                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                            } else {
                                GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage2, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                            }
                        }
                    }

                } else {
                    mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                // The tag holds the vo's own list object, and the next bind of this view reads it
                // back as oldImgUrls.
                mImageLayout.setTag(R.id.tag_user, newImgUrls);
            } else {
                // A null or empty picture list shows three static placeholders and leaves the tag
                // from the previous bind unchanged.
                mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
            }
            //发布时间
            if (vo.getShowDate() != null) {
                // As in the other rows, a null showDate leaves mItemTime as the previous bind left
                // it, and an empty formatted time hides it.
                String time = AppUtils.getNewsTime(vo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = vo.getTopicFlag();
            if (topicFlag != null) {
                if (topicFlag == 1) {

                } else if (topicFlag == 0) {

                }
            }
            RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) mItemAbstract.getLayoutParams();
            // Only a null tag URL hides the logo here; an empty string still takes this branch.
            // The logo is reset to transparent first, and the night version is derived as in the
            // type 1 binder. With images disabled, the logo slot shows the small placeholder
            // instead.
            if (vo.getTagImg() != null) {
                mTopicLogo.setImageResource(android.R.color.transparent);
                mTopicLogo.setVisibility(View.VISIBLE);
                String oldImgUrl = (String) mTopicLogo.getTag(R.id.tag_user);
                String newImgUrl = vo.getTagImg();
                if (isNight && newImgUrl != null) {
                    newImgUrl = newImgUrl.replace(".png", "_night.png");
                }
                if (AppUtils.isShowImg(mContext)) {
                    if (oldImgUrl != null && oldImgUrl.equals(newImgUrl)) {
                    } else {
                    }
                    GlideUtils.loadImageViewCache(mContext, newImgUrl, mTopicLogo);
                } else {
                    mTopicLogo.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                mTopicLogo.setTag(R.id.tag_user, newImgUrl);
                //显示评论控制
                Integer commentControl2 = vo.getCommentControl();
                // Both branches apply the same badge rule: the badge shows the formatted count
                // when commentControl is 1 and the count is non-zero, and is hidden otherwise.
                if (commentControl2 != null && 1 == commentControl2) {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer commentCount2 = vo.getCommentCount();
                    if (commentCount2 == null || commentCount2 == 0) {
                        mCommentView.setVisibility(View.GONE);
                    } else {
                        mCommentView.setVisibility(View.VISIBLE);
                        String realCommentCount = StringUtils.CountByCommentCount(commentCount2);
                        mCommentView.setText(realCommentCount + "评论互动");
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }
            } else {
                // With no tag logo, the logo is hidden and the view's plain tag is cleared before
                // the comment rule is applied.
                mTopicLogo.setVisibility(View.GONE);
                mTopicLogo.setTag(null);
                //显示评论控制
                Integer commentControl2 = vo.getCommentControl();
                if (commentControl2 != null && 1 == commentControl2) {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer commentCount2 = vo.getCommentCount();
                    if (commentCount2 == null || commentCount2 == 0) {
                        mCommentView.setVisibility(View.GONE);
                    } else {
                        mCommentView.setVisibility(View.VISIBLE);
                        String realCommentCount = StringUtils.CountByCommentCount(commentCount2);
                        mCommentView.setText(realCommentCount + "评论互动");
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binder for type 2: a title and one large picture whose height follows the picture's aspect
     * ratio, plus the time, a comment badge and a tag logo.
     */
    public class ViewHolder3Data {
        View mRootView;
        View largeImageLayout;
        View news_type3_mask;
        TextView mTitle;
        TextView mComment;
        TextView mItemTime;
        ImageView mTypeLogo;
        ImageView mImg;

        /**
         * Looks up the views in item_news_type3; the type 10 binder uses the same layout and ids.
         */
        public ViewHolder3Data(BaseViewHolder helper, ContentDigestVo vo) {
            mRootView = helper.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = mRootView.findViewById(R.id.item_image_comment);
            mItemTime = mRootView.findViewById(R.id.item_time);
            mTypeLogo = mRootView.findViewById(R.id.type_logo);
            mImg = mRootView.findViewById(R.id.item_image);
            UpdataDayORNight(vo);
        }

        /**
         * The comment badge colours here do not follow the read flag. At night the text uses the
         * isReadDay colour, and by day a fixed light grey.
         */
        public void UpdataDayORNight(ContentDigestVo vo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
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
                mComment.setTextColor(0xffdddddd);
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
         * Fills the title, the large picture and the time, then the tag logo and comment badge.
         */
        public void UpdataContent(ContentDigestVo vo) {
            setTitleText(mTitle, vo.getTitle());
            String imageUrl = vo.getBigImgUrl();
            //设置背景
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            // With no URL, the large placeholder is shown and the tag keeps its previous value.
            if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            } else {
                // The placeholder is set before loading, so the recycled view does not show the
                // previous item's picture while the new one arrives.
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));
                String tempImg = (String) mImg.getTag(R.id.tag_user);
                String imgUrl = ImageUrlUtils.getValidImageUrl(imageUrl);
                // Sets the target size for the load: the screen width in pixels minus 20dp, and a
                // height derived from it below.
                int viewWidth = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20);
                int viewHeight = 0;
                if (vo.getBigImgWidth() != null && vo.getBigImgHeight() != null && vo.getBigImgWidth() != 0) {
                    // The height keeps the source aspect ratio at the row width, with integer
                    // division truncating. Example: a 1080px screen at density 3 gives viewWidth
                    // 1080 - 60 = 1020, and an 800x600 image gives 600 * 1020 / 800 = 765.
                    // viewHeight stays 0 when either dimension is missing or the width is 0.
                    viewHeight = (vo.getBigImgHeight() * viewWidth) / vo.getBigImgWidth();
                }
                if (tempImg != null && tempImg.equals(imgUrl)) {
                } else {

                }
                // Both the images-enabled path and the recorded-URL path load with the computed
                // width and height. When the vo has no dimensions, a height of 0 is passed through
                // unchanged.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, imgUrl, viewWidth, viewHeight, mImg);
                    AppContext appContext1 = AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(imgUrl, imgUrl).commit();
                } else {
                    AppContext appContext1 = AppContext.getInstance();
                    String imgUrl1 = AppContext.imageSmallCookie.getString(imgUrl, "");
                    if (imgUrl1.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
                    } else {
                        GlideUtils.loadImageViewSize(mContext, imgUrl, viewWidth, viewHeight, mImg);
                    }
                }
                // Stored under R.id.tag_user; the next bind of this view reads it as tempImg.
                mImg.setTag(R.id.tag_user, imgUrl);
            }
            //发布时间
            if (vo.getShowDate() != null) {
                String time = AppUtils.getNewsTime(vo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = vo.getTopicFlag();
            if (topicFlag != null) {
                if (topicFlag == 1) {

                } else if (topicFlag == 0) {

                }
            }
            RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            // Derives the night version of the tag logo as the other binders do. A non-empty URL
            // shows the logo; otherwise it is hidden.
            String newImgUrl = vo.getTagImg();
            if (isNight && newImgUrl != null) {
                newImgUrl = newImgUrl.replace(".png", "_night.png");
            }
            if (newImgUrl != null && !TextUtils.isEmpty(newImgUrl)) {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);

                //显示评论控制
                Integer commentControl = vo.getCommentControl();
                // Both branches use the same badge rule. The badge is set VISIBLE before the count
                // check, and only a null or zero count hides it again; a non-zero count only sets
                // the text.
                if (commentControl != null && 1 == commentControl) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = vo.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mComment.setVisibility(View.GONE);
                    } else {
                        String realCommentCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(realCommentCount + "评论互动");
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }
                String oldImgUrl2 = (String) mTypeLogo.getTag(R.id.tag_user);
                if (oldImgUrl2 != null && oldImgUrl2.equals(newImgUrl)) {
                } else {
                }
                GlideUtils.loadImageViewCache(mContext, newImgUrl, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, newImgUrl);
                // Asks the title to measure and lay out again now that the logo has become
                // visible.
                mTitle.requestLayout();
            } else {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                //显示评论控制
                Integer commentControl = vo.getCommentControl();
                if (commentControl != null && 1 == commentControl) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = vo.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mComment.setVisibility(View.GONE);
                    } else {
                        String realCommentCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(realCommentCount + "评论互动");
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binder for type 4 video rows: a title, a cover picture with a play button, the time, a
     * comment area and a tag logo. Taps on the title or the cover are reported through the
     * adapter's child click listener.
     */
    public class ViewHolder4Data {
        View mRootView;
        TextView mTitle;
        View largeImageLayout;
        ImageView img_next, mTypeLogo, mImg;
        TextView mComment;
        TextView mItemTime;
        LinearLayout item_image_comment_layout;
        FrameLayout item_video_image;
        ImageView video_player_start;
        View news_type3_mask;
        Activity context;

        public ViewHolder4Data(BaseViewHolder helper, ContentDigestVo vo) {
            // These ids become child-click targets, so taps on them reach whatever
            // OnItemChildClickListener is set on this adapter. This binder does not handle what
            // happens after the tap.
            helper.addOnClickListener(R.id.item_abstract_title);
            helper.addOnClickListener(R.id.item_video_image);

            // All three branches store the same object. The last cast throws ClassCastException
            // when mContext is not an Activity.
            if (mContext instanceof NewsSearchActivity1) {
                context = (NewsSearchActivity1) mContext;
            } else if (mContext instanceof MainActivityWithFragment) {
                context = (MainActivityWithFragment) mContext;
            } else {
                context = (Activity) mContext;
            }
            mRootView = helper.itemView;
            img_next = mRootView.findViewById(R.id.img_next);
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type4_mask);
            item_video_image = mRootView.findViewById(R.id.item_video_image);
            video_player_start = mRootView.findViewById(R.id.video_player_start);
            // isSearch is read when the binder is built, so SearchOrSecondPageAcrivityInto has to
            // be called before rows are bound for the play button to be hidden.
            if (isSearch) {
                video_player_start.setVisibility(View.GONE);
            } else {
                video_player_start.setVisibility(View.VISIBLE);
            }
            mTitle = mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = mRootView.findViewById(R.id.item_image_comment);
            mItemTime = mRootView.findViewById(R.id.item_time);
            item_image_comment_layout = mRootView.findViewById(R.id.item_image_comment_layout);
            mTypeLogo = mRootView.findViewById(R.id.type_logo);
            mImg = mRootView.findViewById(R.id.item_image_video);

            UpdataDayORNight(vo);
        }

        /**
         * Night mode also switches the more icon and the comment text colour. The comment text
         * colours follow isNight only, not the read flag.
         */
        public void UpdataDayORNight(ContentDigestVo vo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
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
                mComment.setTextColor(0xffdddddd);
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                mComment.setBackgroundResource(R.drawable.btn_comment_black);
            }
        }

        public void UpdataContent(ContentDigestVo vo) {
            setTitleText(mTitle, vo.getTitle());
            String imageUrl = vo.getMediaImg();
            String videoUrl = vo.getMediaPath();
            // With no cover URL, the big placeholder is shown, and the scale type and tag stay as
            // the previous bind left them.
            if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_big());
            } else {
                // videoType 2 fits the whole cover inside the view with CENTER_INSIDE, keeping its
                // proportions. Any other value, including null, stretches the cover to the view's
                // bounds with FIT_XY.
                if (vo.getVideoType() != null && vo.getVideoType() == 2) {
                    mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                String tempImg = (String) mImg.getTag(R.id.tag_user);
                String imgUrl = ImageUrlUtils.getValidImageUrl(imageUrl);
                if (tempImg != null && tempImg.equals(imgUrl)) {
                } else {

                }
                // Follows the same enabled/recorded rule as the picture rows, using the big
                // placeholder. When a recorded URL is loaded with images disabled, the URL is also
                // stored in imageVideoCookie.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, imgUrl, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());
                    AppContext appContext1 = AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(imgUrl, imgUrl).commit();
                } else {
                    AppContext appContext3 = AppContext.getInstance();
                    String imgUrl3 = AppContext.imageSmallCookie.getString(imgUrl, "");
                    if (imgUrl3.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_big());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, imgUrl, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());
                        AppContext appContext = AppContext.getInstance();
                        AppContext.imageVideoCookie.edit().putString(imgUrl, imgUrl).commit();
                    }
                }
                mImg.setTag(R.id.tag_user, imgUrl);
            }
            //发布时间
            if (vo.getShowDate() != null) {
                String time = AppUtils.getNewsTime(vo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            // Derives the night version of the tag logo as elsewhere. Here the comment rule shows
            // or hides the whole item_image_comment_layout rather than just the text view, and the
            // same rule runs in both branches.
            String newImgUrl = vo.getTagImg();
            if (isNight && newImgUrl != null) {
                newImgUrl = newImgUrl.replace(".png", "_night.png");
            }
            if (newImgUrl != null && !TextUtils.isEmpty(newImgUrl)) {

                //显示评论控制
                Integer commentControl = vo.getCommentControl();
                // The layout is made visible first, and only a null or zero count hides it again;
                // a non-zero count only updates the text.
                if (commentControl != null && 1 == commentControl) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = vo.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        item_image_comment_layout.setVisibility(View.GONE);
                    } else {
                        String realCommentCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(realCommentCount + "评论互动");
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }

                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                String oldImgUrl2 = (String) mTypeLogo.getTag(R.id.tag_user);
                if (oldImgUrl2 != null && oldImgUrl2.equals(newImgUrl)) {
                } else {
                }
                GlideUtils.loadImageViewCache(mContext, newImgUrl, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, newImgUrl);
            } else {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);

                //显示评论控制
                Integer commentControl = vo.getCommentControl();
                if (commentControl != null && 1 == commentControl) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = vo.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        item_image_comment_layout.setVisibility(View.GONE);
                    } else {
                        String realCommentCount = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(realCommentCount + "评论互动");
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binder for type 0: a topic header (title_layout_zt, holding a resized topic icon followed by
     * the topic name) together with a news block filled like type 1. Its separator lines are shown
     * or hidden depending on the rows around it.
     */
    public class ViewHolder5Data {
        LinearLayout mRootView;
        RelativeLayout title_layout_zt;
        LinearLayout top_line, bottom_line;
        ImageView img_more;
        TextView title_content;
        View line_top, line_bottom, line_bottom_line1, line_bottom_line2, line_top_line1, line_top_line2, line_center_line;

        View titleLayout;
        View news_type1_mask;
        ImageView mRightImage;
        TextView mItemTitle;
        ImageView mTypeLogo;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        TextView mItemTime;
        TextView mItemComment;
        ImageView mContentTypeLogo;

        public ViewHolder5Data(BaseViewHolder helper, ContentDigestVo vo) {
            // Taps on the topic header and on the news block are reported separately through the
            // adapter's child click listener.
            helper.addOnClickListener(R.id.title_layout_zt);
            helper.addOnClickListener(R.id.title_layout);
            mRootView = (LinearLayout) helper.itemView;
            title_layout_zt = mRootView.findViewById(R.id.title_layout_zt);
            line_top = mRootView.findViewById(R.id.line_top);
            line_bottom = mRootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = mRootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = mRootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = mRootView.findViewById(R.id.line_top_line1);
            line_top_line2 = mRootView.findViewById(R.id.line_top_line2);
            line_center_line = mRootView.findViewById(R.id.line_center_line);
            top_line = mRootView.findViewById(R.id.top_line);
            bottom_line = mRootView.findViewById(R.id.bottom_line);
            img_more = mRootView.findViewById(R.id.img_more);
            title_content = mRootView.findViewById(R.id.title_content);
            title_content.setTypeface(AppUtils.getTypeface(mContext, 2));

            titleLayout = mRootView.findViewById(R.id.title_layout);
            news_type1_mask = mRootView.findViewById(R.id.news_type1_mask);
            mRightImage = mRootView.findViewById(R.id.right_image);
            mItemTitle = mRootView.findViewById(R.id.item_title);
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mTypeLogo = mRootView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = mRootView.findViewById(R.id.special_type_logo);
            mItemOrigin = mRootView.findViewById(R.id.item_origin);
            mItemTime = helper.itemView.findViewById(R.id.item_time);
            mItemComment = mRootView.findViewById(R.id.item_comment);
            UpdataDayORNight(vo);
        }

        public void UpdataDayORNight(ContentDigestVo vo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
            if (isNight) {
                // The topic header has its own read flag, stored under the content id plus
                // "topic". For id 42 the key is "42topic", separate from the article's "42", and
                // each flag colours its own title.
                boolean isTopicRead = AppContext.newsRead.getBoolean(vo.getContentId() + "topic", false);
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
                boolean isTopicRead = AppContext.newsRead.getBoolean(vo.getContentId() + "topic", false);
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

        public void UpdataContent(ContentDigestVo vo, BaseViewHolder helper) {
            // Layout position 1 hides the top separator, and bottom_line keeps whatever visibility
            // the previous bind gave it. At other positions both lines are shown first, and the
            // top line is then hidden if the previous row is also type 0.
            if (helper.getLayoutPosition() == 1) {
                top_line.setVisibility(View.GONE);
            } else {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                if (helper.getLayoutPosition() > 1) {
                    int prePosition = helper.getLayoutPosition();
                    prePosition = prePosition - 1;
                    if (prePosition > 0) {
                        // The arithmetic treats layout position p as data index p - 1, so the
                        // previous row is mData index p - 2. For example, at layout position 5,
                        // prePosition is 4 and the row checked is mData.get(3).
                        int itemType = mData.get(prePosition - 1).getItemType();
                        if (itemType == 0) {//上一条item为类型0时隐藏topline
                            top_line.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // From here the news block is filled as in the type 1 binder: title, source or time,
            // comment badge, picture and tag logo.
            setTitleText(mItemTitle, vo.getTitle());
            //来源或时间
            if (1 == vo.getSpecialType().intValue()) {
                mItemOrigin.setText(vo.getChannelName());
            } else {
                mItemOrigin.setText(vo.getOrigin());
            }
            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {//显示时间
                mItemOrigin.setVisibility(View.GONE);
                if (vo.getShowDate() != null) {
                    String time = AppUtils.getNewsTime(vo.getShowDate().getTime());
                    if (time != null && !time.isEmpty()) {
                        mItemTime.setText(time);
                        mItemTime.setVisibility(View.VISIBLE);
                    } else {
                        mItemTime.setVisibility(View.GONE);
                    }
                }
            } else {//显示来源,并且隐藏时间
                mItemOrigin.setVisibility(View.VISIBLE);
                mItemTime.setVisibility(View.GONE);
            }
            //显示评论控制
            Integer commentControl = vo.getCommentControl();
            Integer commentCount = vo.getCommentCount();
            if (commentControl != null && 1 == commentControl) {
                if (commentCount == null || commentCount == 0) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    String ww = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(ww + "评论互动");
                }
            } else {
                mItemComment.setVisibility(View.GONE);
            }
            // Night mode here also restyles the topic header background, the more icon and the
            // seven line views. UpdataDayORNight does not touch any of these for this row.
            String titleImg = vo.getTitleImg();
            //设置背景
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
            // Unlike the type 1 binder, the small logo placeholder is set before the load. The
            // enabled/recorded rule with imageSmallCookie is the same.
            if (titleImg != null && !TextUtils.isEmpty(titleImg)) {
                mRightImage.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                String oldImgUrl = (String) mRightImage.getTag(R.id.tag_user);
                String newImgUrl = ImageUrlUtils.getValidImageUrl(titleImg);
                if (oldImgUrl != null && oldImgUrl.equals(newImgUrl)) {
                } else {
                }
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, newImgUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    AppContext appContext3 = AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(newImgUrl, newImgUrl).commit();
                } else {
                    AppContext appContext3 = AppContext.getInstance();
                    String imgUrl3 = AppContext.imageSmallCookie.getString(newImgUrl, "");
                    if (imgUrl3.equals("")) {
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, newImgUrl, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    }
                }
                mRightImage.setTag(R.id.tag_user, newImgUrl);
            } else {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            }
            String newImgUrl = vo.getTagImg();
            if (isNight && newImgUrl != null) {
                newImgUrl = newImgUrl.replace(".png", "_night.png");
            }
            if (newImgUrl != null && !TextUtils.isEmpty(newImgUrl)) {
                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String oldImgUrl2 = (String) mSpecialTypeLogo.getTag(R.id.tag_user);
                if (oldImgUrl2 != null && oldImgUrl2.equals(newImgUrl)) {
                } else {
                }
                GlideUtils.loadImageViewCache(mContext, newImgUrl, mSpecialTypeLogo);
                mSpecialTypeLogo.setTag(R.id.tag_user, newImgUrl);
            } else {
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            }
            //专题图标
            BitmapDrawable bmpDraw;
            // The topic icon depends on the "main_color_type" preference (default 0), not on
            // isNight; a value of 1 picks the black version. The cast requires both drawables to
            // be bitmap drawables.
            int currentMainMode = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
            if (currentMainMode == 1) {
                bmpDraw = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_topic_list_black);
            } else {
                bmpDraw = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_topic_list);
            }
            Bitmap bipmap = bmpDraw.getBitmap();
            Bitmap resizedbitmap = null;
            // Cleared first so that the topic title stays empty when the bitmap is null, instead
            // of keeping the previous row's text. When the bitmap exists, appendText replaces the
            // text anyway.
            title_content.setText("");
            if (bipmap != null) {
                // The target icon size comes from the screen size in pixels, checked in order.
                // 720x1280 or 720x1208 gives 128x64, and a 1080-wide screen gives 256x128. A
                // 720-wide screen of another height, such as 720x1184, falls to the 480 to 720
                // branch and gets 256x128. A 480-wide screen gives 128x64, and a 1440-wide screen
                // gives 512x256.
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
//屏幕宽度（像素）
                int width = wm.getDefaultDisplay().getWidth();
//屏幕高度（像素）
                int height = wm.getDefaultDisplay().getHeight();
                if (width == 720 && height == 1280) {
                    resizedbitmap = zoomDrawable(bipmap, 128, 64);
                } else if (width == 720 && height == 1208) {
                    resizedbitmap = zoomDrawable(bipmap, 128, 64);
                } else if (width > 720 && width <= 1080) {
                    resizedbitmap = zoomDrawable(bipmap, 256, 128);
                } else if (width > 480 && width <= 720) {
                    resizedbitmap = zoomDrawable(bipmap, 256, 128);
                } else if (width <= 480) {
                    resizedbitmap = zoomDrawable(bipmap, 128, 64);
                } else {
                    resizedbitmap = zoomDrawable(bipmap, 512, 256);
                }
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(resizedbitmap);
                // The image span covers indexes 0 to 4, the four characters of "icon", so the icon
                // is drawn in their place.
                SpannableString spannableString = new SpannableString("icon");
                //把图片span放到对应的位置
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String topicName = vo.getTopicName();
                // A missing topic name, or the literal text "null", shows as empty after the icon
                // and two spaces. appendText highlights the name when it contains the search
                // keyword.
                if (topicName == null || "null".equals(topicName)) {
                    topicName = "";
                }
                Log.d("TopicName", topicName);
                appendText(title_content, "  " + topicName, spannableString);
            }
            // Same video-marker rule as the type 1 binder; getContentType() must be non-null.
            if (3 == vo.getContentType()) {//视频图标
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binder for type 8: a horizontal carousel of recommended news inside a
     * HorizontalRefreshLayout, with a title, a vertical bar and separator lines. Pulling past the
     * right end opens NewsRecommendActivity for the row's channel. The carousel's scroll offset is
     * saved in the adapter's map and restored on the next bind.
     */
    public class ViewHolder6Data {
        FrameLayout mRootView;
        HorizontalRefreshLayout mPull_Group;
        RecyclerView recommendRecycleView;
        /**
         * A new layout manager is created for every binder, which means on every bind of a type 8
         * row. It is made horizontal in the constructor before being attached.
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        RecommendNewsListAdapter adapter;
        LinearLayout recommend_layout, top_line, bottom_line;
        View line_top, line_bottom, line_bottom_line1, line_bottom_line2, mMoved_View, line_top_line1, line_top_line2;
        TextView recommend_title;
        ImageView recommend_verticalbar;


        public ViewHolder6Data(final BaseViewHolder helper, final RecommendNewsVo rd) {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRootView = (FrameLayout) helper.itemView;
            /**********************下拉刷新控件**********************/
            mPull_Group = (HorizontalRefreshLayout) mRootView.findViewById(R.id.pull_group);
            // The refresh header is rebuilt on each bind with the row's title; the integer
            // arguments are passed to the widget unchanged.
            mPull_Group.setRefreshHeader(new MaterialRefreshHeader(1, rd.getTitle()), 1);
            mPull_Group.setRefreshCallback(new RefreshCallBack() {
                @Override
                public void onRightRefreshing() {
                    // The intent carries the channel id under "channelid" and the title under
                    // "recommend_title". onRefreshComplete() is called right after startActivity,
                    // so the pull header resets while the new screen opens.
                    Intent intent = new Intent(mContext, NewsRecommendActivity.class);
                    intent.putExtra("channelid", rd.getChannelId());
                    intent.putExtra("recommend_title", rd.getTitle());
                    mContext.startActivity(intent);
                    mPull_Group.onRefreshComplete();
                }

                @Override
                public void onLeftRefreshing() {
                }
            });
            recommendRecycleView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            recommendRecycleView.setLayoutManager(linearLayoutManager);
            // The inner adapter is replaced on every bind, so the carousel stays empty until
            // UpdataContent supplies data. setRecommendRecycleView then makes this RecyclerView
            // available through getRecommendRecycleView, and the last bound type 8 row wins.
            adapter = new RecommendNewsListAdapter(mContext);
            recommendRecycleView.setAdapter(adapter);
            setRecommendRecycleView(recommendRecycleView);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the tapped recommended item through IntentSelector, casting mContext
                    // to Activity, then records an analytics event. A null detail vo does nothing.
                    RecommendNewsListMultipleItem item = (RecommendNewsListMultipleItem) adapter.getItem(position);
                    RecommendNewsDetailVo recommendNews = item.getDigestVo();
                    if (recommendNews != null) {
                        IntentSelector.recommendOpenActivity((Activity) mContext, recommendNews, 2);
                        MobclickAgent.onEvent(mContext, "news_recommend_column");
                    }
                }
            });
            // The listener from the previous bind of this view is kept in the inner RecyclerView's
            // tag and removed first. This way a recycled view holds one scroll listener rather
            // than one per bind.
            RecyclerView.OnScrollListener oldScrollListener = (RecyclerView.OnScrollListener) recommendRecycleView.getTag(R.id.tag_user);
            if (oldScrollListener != null) {
                recommendRecycleView.removeOnScrollListener(oldScrollListener);
            }
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //滑动时为true，静止时为false
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A save happens only on an idle state that follows a user drag; idle
                        // notifications not preceded by a drag save nothing.
                        scrollState = true;
                    }
                    //当内容静止时执行
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState) {
                        // Saves the adapter's scrollPosition field, which no code in this class
                        // changes from 0, together with the last mDx computed by onScrolled.
                        map.clear();//清空Map
                        //设置滚动位置
                        map.put("scrollPosition", scrollPosition);
                        map.put("scrollX", mDx);//把相对于左侧的偏移焦距存到Map中
                        scrollState = false;
                    }
                }

                /**********************滚动机制**********************/
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Derives a horizontal offset from the first visible card. Example: cards 300
                    // px wide, first visible position 2 with its right edge at 250 px, and 10dp =
                    // 30 px at density 3. Then moveXToItem = 2 * 300 + 30 = 630, and moveX = 630 -
                    // 250 + 300 = 680, which is stored in mDx.
                    if (linearLayoutManager != null) {
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        View firstView = linearLayoutManager.findViewByPosition(firstPosition);
                        if (firstView != null) {
                            itemWidth = firstView.getWidth();
                            int moveXToScreen = firstView.getRight();//计算相对于左侧的偏移位置
                            int moveXToItem = firstPosition * itemWidth;
                            moveXToItem += DensityUtils.dp2px(mContext, 10);//判断位置时，默认左侧页边距是10dp
                            int moveX = moveXToItem - moveXToScreen + itemWidth;
                            mDx = moveX;
                        }
                        L.d("dx:", "" + mDx);
                    }
                }
            };
            recommendRecycleView.addOnScrollListener(scrollListener);
            recommendRecycleView.setTag(R.id.tag_user, scrollListener);
            //判断scrollPosition有无值，若无值则mDx也无值直接跳过滚动
            Integer scrollPosition = map.get("scrollPosition");
            Integer scrollX = map.get("scrollX");
            if (scrollPosition != null && scrollX != null) {
                // The negative offset places the saved position that many pixels before the start
                // edge. With scrollPosition 0 and scrollX 680, item 0 starts 680 px before the
                // start.
                linearLayoutManager.scrollToPositionWithOffset(scrollPosition, -scrollX);
            }

            recommend_layout = (LinearLayout) mRootView.findViewById(R.id.recommend_layout);
            line_top = mRootView.findViewById(R.id.line_top);
            line_bottom = mRootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = mRootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = mRootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = mRootView.findViewById(R.id.line_top_line1);
            line_top_line2 = mRootView.findViewById(R.id.line_top_line2);
            top_line = mRootView.findViewById(R.id.top_line);
            bottom_line = mRootView.findViewById(R.id.bottom_line);
            recommend_title = (TextView) mRootView.findViewById(R.id.recommend_title);
            recommend_title.setTypeface(AppUtils.getTypeface(mContext, 1));
            recommend_verticalbar = (ImageView) mRootView.findViewById(R.id.recommend_verticalbar);
            UpdataDayORNight(rd);
            // Runs after UpdataDayORNight, so when "main_color_type" is 1 the night vertical bar
            // replaces the day one. With any other value the bar keeps the choice made from
            // isNight.
            int currentMainMode = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
            if (currentMainMode == 1) {
                recommend_verticalbar.setBackgroundResource(R.drawable.bg_recommend_newslist_verticalbar_night);
            } else {
            }
        }

        /**
         * Applies day or night backgrounds and colours to the card, the title, the separator lines
         * and the vertical bar.
         */
        public void UpdataDayORNight(RecommendNewsVo rd) {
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

        public void UpdataContent(RecommendNewsVo rd, BaseViewHolder helper) {
            // Uses the same top-line rule as the type 0 binder, plus a bottom-line rule: the
            // separator below is hidden when the next row is type 0. At position 1 the bottom line
            // is shown explicitly.
            if (helper.getLayoutPosition() == 1) {
                top_line.setVisibility(View.GONE);
                bottom_line.setVisibility(View.VISIBLE);
            } else {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                if (helper.getLayoutPosition() > 1) {
                    int prePosition = helper.getLayoutPosition();
                    prePosition = prePosition - 1;
                    if (prePosition > 0) {
                        int itemType = mData.get(prePosition - 1).getItemType();
                        if (itemType == 0) {//上一条item为类型0时隐藏topline
                            top_line.setVisibility(View.GONE);
                        }
                    }
                    // The row after layout position p is data index p, guarded by p + 1 <=
                    // mData.size(). With 10 rows, position 9 checks mData.get(9), and position 10
                    // skips the check.
                    int nextPostion = helper.getLayoutPosition() + 1;
                    if (nextPostion <= mData.size()) {
                        int nextItemType = mData.get(nextPostion - 1).getItemType();
                        if (nextItemType == 0) {//下一条item为类型0时隐藏bottomline
                            bottom_line.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Records this row's layout position for getRecommendViewPos; with several type 8
            // rows, the last one bound is kept.
            setRecommendViewPos(helper.getLayoutPosition());
            List<RecommendNewsDetailVo> recommendNewsDetailList = rd.getRecommendNewsDetailList();
            // With a null or empty detail list nothing is set, which leaves the new inner adapter
            // empty and the title as the recycled view had it. Otherwise NewsDataUtils converts
            // the details into carousel items.
            if (recommendNewsDetailList != null && recommendNewsDetailList.size() > 0) {
                recommend_title.setText(rd.getTitle());
                List<RecommendNewsListMultipleItem> data = NewsDataUtils.setRecommendNewsListMultipleItemData(recommendNewsDetailList);
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binder for type 12: a topic card with an image in img_top, a background colour, a vertical
     * nested list of the topic's articles, and a "more" area that opens the topic detail.
     */
    public class ViewHolder8Data {
        LinearLayout mRootView;
        RecyclerView recycleView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        NewsRecycleViewItemAdapter adapter;
        ImageView TopImage;
        RelativeLayout back_img;
        CardView cardView;
        TextView more_view;
        LinearLayout more_view_layout;

        public ViewHolder8Data(final BaseViewHolder helper, final ContentDigestVo rd) {
            // Each bind creates a new vertical layout manager and a new nested adapter for the
            // inner list.
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRootView = (LinearLayout) helper.itemView;
            recycleView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            recycleView.setLayoutManager(linearLayoutManager);
            adapter = new NewsRecycleViewItemAdapter(mContext);
            recycleView.setAdapter(adapter);
            // Marks the tapped article as read under its content id string, the key the binders'
            // UpdataDayORNight methods read. It then refreshes the nested list so the title colour
            // changes, and opens the article through IntentSelector, casting mContext to Activity.
            // The adapter parameter hides the field of the same name; both refer to the nested
            // adapter here.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewsMultipleItem item = (NewsMultipleItem) adapter.getItem(position);
                    ContentDigestVo digest1 = item.getDigestVo();
                    if (digest1 != null) {
                        AppContext.newsRead.edit().putBoolean(String.valueOf(digest1.getContentId()), true).commit();
                        adapter.notifyDataSetChanged();
                        IntentSelector.openActivity((Activity) mContext, digest1, 2);
                    }
                }
            });
            TopImage = (ImageView) mRootView.findViewById(R.id.img_top);
            back_img = (RelativeLayout) mRootView.findViewById(R.id.back_img);
            cardView = (CardView)mRootView.findViewById(R.id.cardView);
            more_view = (TextView)mRootView.findViewById(R.id.more_view);
            more_view_layout = (LinearLayout)mRootView.findViewById(R.id.more_view_layout);
            // The listener captures this bind's vo, and setOnClickListener replaces the listener
            // from the previous bind on a recycled view.
            more_view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentSelector.openTopicDetail((Activity)mContext,rd,2);
                }
            });
        }
        /**
         * With no TopicAppExtVo, nothing changes. The nested list is replaced only when the
         * content list converts to a non-empty item list. The banner and background are set only
         * when both URLs are non-empty, and the banner loads without checking AppUtils.isShowImg.
         */
        public void UpdataContent(ContentDigestVo rd) {
            TopicAppExtVo topicAppExt = rd.getTopicAppExtVo();
            if (topicAppExt != null) {
                List<NewsMultipleItem> data1 = null;
                List<ContentDigestVo> digests = topicAppExt.getContentList();
                if (digests != null && digests.size() > 0) {
                    data1 = NewsDataUtils.setNewsMulitpleItemData(digests);
                }
                if (data1 != null && data1.size() > 0) {
                    adapter.setNewData(data1);
                    adapter.notifyDataSetChanged();
                }
                String imageUrl = topicAppExt.getTopUrl();
                String bgColor = topicAppExt.getBackgroundUrl();
                if (imageUrl != null && !imageUrl.equals("") && bgColor != null && !bgColor.equals("")) {
                    GlideUtils.loadImageViewLoding(mContext, imageUrl, TopImage, AppUtils.getImageForbg_moment_banner(), AppUtils.getImageForbg_moment_banner());
                    try {
                        // getBackgroundUrl() holds a color string such as
                        // "#rrggbb". Color.parseColor throws IllegalArgumentException for text it
                        // cannot parse, and then the fixed grey is used.
                        back_img.setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {
                        back_img.setBackgroundColor(Color.parseColor("#e3e3e3"));
                    }
                }
            }
        }
    }

    /**
     * Binder for type 10, sharing the type 2 layout. It shows a topic instead of an article: the
     * topic name as the title, a large picture, the time and a tag logo. The comment badge is
     * hidden in both tag branches, and no custom typeface is set on the title.
     */
    public class ViewHolder7Data {
        View mRootView;
        View largeImageLayout;
        View news_type3_mask;
        TextView mTitle;
        TextView mComment;
        TextView mItemTime;
        ImageView mTypeLogo;
        ImageView mImg;

        /**
         * Makes the same view lookups as the type 2 binder, without setting the title typeface.
         */
        public ViewHolder7Data(BaseViewHolder helper, ContentDigestVo vo) {
            mRootView = helper.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = mRootView.findViewById(R.id.item_abstract);
            mComment = mRootView.findViewById(R.id.item_image_comment);
            mItemTime = mRootView.findViewById(R.id.item_time);
            mTypeLogo = mRootView.findViewById(R.id.type_logo);
            mImg = mRootView.findViewById(R.id.item_image);
            UpdataDayORNight(vo);
        }

        public void UpdataDayORNight(ContentDigestVo vo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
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
                mComment.setTextColor(0xffdddddd);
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
         * Uses bigImgUrl, or topicTitleImg when topicShowType is 2, then sizes and loads the
         * picture as the type 2 binder does. With topicShowType 2 and a topicTitleImg, that
         * picture is loaded and bigImgUrl is ignored, but the height still comes from bigImgWidth
         * and bigImgHeight.
         */
        public void UpdataContent(ContentDigestVo vo) {
            setTitleText(mTitle, vo.getTopicName());
            String imageUrl = vo.getBigImgUrl();
            if (vo.getTopicShowType() != null && vo.getTopicShowType() == 2) {
                imageUrl = vo.getTopicTitleImg();
            }
            //设置背景
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            } else {
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));
                String tempImg = (String) mImg.getTag(R.id.tag_user);
                String imgUrl = ImageUrlUtils.getValidImageUrl(imageUrl);
                int viewWidth = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20);
                int viewHeight = 0;
                // Same aspect-ratio height as the type 2 binder: a 1200x400 source at a width of
                // 1020 px gives 400 * 1020 / 1200 = 340.
                if (vo.getBigImgWidth() != null && vo.getBigImgHeight() != null && vo.getBigImgWidth() != 0) {
                    viewHeight = (vo.getBigImgHeight() * viewWidth) / vo.getBigImgWidth();
                }
                if (tempImg != null && tempImg.equals(imgUrl)) {
                } else {

                }
                // Follows the same enabled/recorded loading rule as the type 2 binder, sharing
                // imageSmallCookie with the small pictures.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, imgUrl, viewWidth, viewHeight, mImg);
                    AppContext appContext1 = AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(imgUrl, imgUrl).commit();
                } else {
                    AppContext appContext1 = AppContext.getInstance();
                    String imgUrl1 = AppContext.imageSmallCookie.getString(imgUrl, "");
                    if (imgUrl1.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
                    } else {
                        GlideUtils.loadImageViewSize(mContext, imgUrl, viewWidth, viewHeight, mImg);
                    }
                }
                mImg.setTag(R.id.tag_user, imgUrl);
            }
            //发布时间
            if (vo.getShowDate() != null) {
                String time = AppUtils.getNewsTime(vo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = vo.getTopicFlag();
            if (topicFlag != null) {
                if (topicFlag == 1) {

                } else if (topicFlag == 0) {

                }
            }
            RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            String newImgUrl = vo.getTagImg();
            if (isNight && newImgUrl != null) {
                newImgUrl = newImgUrl.replace(".png", "_night.png");
            }
            // Unlike the type 2 binder, the comment badge is hidden whether or not a tag logo is
            // shown.
            if (newImgUrl != null && !TextUtils.isEmpty(newImgUrl)) {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                mComment.setVisibility(View.GONE);
                String oldImgUrl2 = (String) mTypeLogo.getTag(R.id.tag_user);
                if (oldImgUrl2 != null && oldImgUrl2.equals(newImgUrl)) {
                } else {
                }
                GlideUtils.loadImageViewCache(mContext, newImgUrl, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, newImgUrl);
                mTitle.requestLayout();
            } else {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                mComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the latest type 8 inner RecyclerView so that outside code can reach it through
     * getRecommendRecycleView.
     */
    private void setRecommendRecycleView(RecyclerView mRecommendRecycleView) {
        this.recyclerView = mRecommendRecycleView;
    }

    private void setRecommendViewPos(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Null until a type 8 row is bound; after that, the inner RecyclerView of the most recently
     * bound one.
     */
    public RecyclerView getRecommendRecycleView() {
        return recyclerView;
    }

    /**
     * Returns mPosition boxed; it is 0 until a type 8 row has been bound.
     */
    public Integer getRecommendViewPos() {
        return mPosition;
    }

    /**
     * Horizontal offset in pixels computed by the carousel's onScrolled and saved under "scrollX".
     * All type 8 rows share it.
     */
    public int mDx = 0;
    /**
     * Saved under "scrollPosition" as the restore target; this class itself never assigns it.
     */
    public int scrollPosition = 0;
    /**
     * Set to true when the user starts dragging a carousel, and reset when the next idle state
     * saves the offset.
     */
    boolean scrollState = false;
    /**
     * Width in pixels of the first visible carousel card, updated by each onScrolled call that
     * finds that card.
     */
    int itemWidth = 0;
    /**
     * Holds "scrollPosition" and "scrollX" for restoring the carousel; it is cleared and refilled
     * on each save.
     */
    Map<String, Integer> map = new HashMap<String, Integer>();
    private RecyclerView recyclerView;
    private int mPosition;
    /**
     * Boxed flag read by the type 4 binder to hide the play button; false by default.
     */
    public Boolean isSearch = false;

    /**
     * Affects rows bound after the call; rows already on screen keep their play button until they
     * are bound again.
     */
    public void SearchOrSecondPageAcrivityInto(boolean into) {
        isSearch = into;
    }

    //修改搜索显示关键词颜色
    public void setTitleText(TextView desc, String title) {
        // Highlights only the first match, and indexOf is case-sensitive. For the title "Rain in
        // city, rain again" and the keyword "rain", indexes 14 to 18 are coloured and "Rain" at
        // the start stays plain. When a keyword is set, title must be non-null because indexOf is
        // called on it.
        if (null == mSearchKeyWords || TextUtils.isEmpty(mSearchKeyWords)) {
            desc.setText(title);
        } else {
            int start = title.indexOf(mSearchKeyWords);
            if (-1 != start) {
                int end = start + mSearchKeyWords.length();
                SpannableStringBuilder style = new SpannableStringBuilder(title);
                if (isNight) {
                    // Night uses a dark red and day plain red. SPAN_EXCLUSIVE_INCLUSIVE extends
                    // the colour to text later inserted right after the match.
                    style.setSpan(new ForegroundColorSpan(0xff952a2a), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                desc.setText(style);
            } else {
                desc.setText(title);
            }
        }
    }

    //话题缩放
    public Bitmap zoomDrawable(Bitmap bitmap, int w, int h) {
        // Scales the bitmap to exactly w by h pixels with separate horizontal and vertical
        // factors, so its proportions change when the target ratio differs from the source. A
        // 64x32 icon scaled to 256x128 gets factors 4.0 and 4.0; a 100x40 icon scaled to 256x128
        // gets 2.56 and 3.2.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        L.i("move", "width:" + width + ";;w:" + w + ";;scaleWidth:" + scaleWidht);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        // The last argument enables filtering, which smooths the scaled result.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Sets the span first, replacing the view's text, then appends text after it. With a search
     * keyword, only the first case-sensitive match inside text is coloured, using the same colours
     * as setTitleText. For the text "  City news" and the keyword "City", indexes 2 to 6 of the
     * appended part are coloured.
     */
    public void appendText(TextView target, String text, SpannableString span) {
        target.setText(span);
        if (null == mSearchKeyWords || TextUtils.isEmpty(mSearchKeyWords)) {
            if (text != null) {
                target.append(text);
            }
        } else {
            int start = text.indexOf(mSearchKeyWords);
            if (-1 != start) {
                int end = start + mSearchKeyWords.length();
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                if (isNight) {
                    style.setSpan(new ForegroundColorSpan(0xff952a2a), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (text != null) {
                    target.append(style);
                }
            } else {
                if (text != null) {
                    target.append(text);
                }
            }
        }
    }
}
