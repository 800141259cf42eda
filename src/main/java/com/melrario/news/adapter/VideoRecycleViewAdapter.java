/*
 * Binds a mixed list of video cards (type 1) and large-image news cards (type 2) in a RecyclerView
 * adapter built on BaseMultiItemQuickAdapter. convert picks a row wrapper by view type. Each
 * wrapper looks up its views and fills them from the item's ContentDigestVo, choosing day or night
 * resources from isNight. Landscape mode and play position are adapter-wide state that video rows
 * compare against their own position, so their setters rebind every row. Share buttons on video
 * rows call videoShare, which attaches a ShareDialog callback that posts to QQ, Weibo or WeChat
 * through MomnetShare and then reports the share.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CustomThread;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ShareImgUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;

import java.io.File;

/**
 * Item type ids registered in the constructor are the ones convert switches on; an item of any
 * other type reaches the default branch and is left unbound.
 */
public class VideoRecycleViewAdapter extends BaseMultiItemQuickAdapter<VideoNewsMultipleItem, BaseViewHolder> {

    public Context mContext;
    /**
     * Share image filled by loadShareIcon; getBitmap falls back to the bundled logo when it is
     * null or recycled.
     */
    public Bitmap mShare_Bitmap;
    /**
     * Platform code of the share in progress; the dialog callback sets it just before uploadShare
     * reports it, then resets it to "".
     */
    private String mShareType = null;
    private boolean mIsLandscapeMode = false;
    /**
     * Adapter position of the row that is playing; it starts at -1, which is not a row index, so
     * no row takes the landscape look until setPlayPosition is called.
     */
    private int mPlayPosition = -1;
    /**
     * Digest of the latest videoShare call; the dialog callback reads title and description from
     * here.
     */
    private ContentDigestVo mShareDigest;
    private FragmentActivity fragmentActivity;
    /**
     * Night flag read from shared preferences once, at construction; a later change to the stored
     * value reaches this adapter only if the field is reassigned.
     */
    public boolean isNight;

    public VideoRecycleViewAdapter(Context mContext, FragmentActivity fragmentActivity) {
        super(null);
        // The ids 1 and 2 must match the item types and the convert cases; 1 inflates the video
        // card layout, 2 the large-image news card layout.
        addItemType(1, R.layout.item_video);
        addItemType(2, R.layout.item_news_type3_1);
        this.fragmentActivity = fragmentActivity;
        this.mContext = mContext;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoNewsMultipleItem item) {
        // A new wrapper is built on every bind, so each bind repeats the view lookups and, for
        // video rows, the child-click registrations before filling the views.
        switch (helper.getItemViewType()) {
            case 1:
                ViewHolderData viewHolderData = new ViewHolderData(helper,item.getDigestVo());
                viewHolderData.UpdataContent(item.getDigestVo());
                break;
            case 2:
                ViewHolder3Data viewHolder3Data = new ViewHolder3Data(helper,item.getDigestVo());
                viewHolder3Data.UpdataContent(item.getDigestVo());
                break;
            default:
                break;
        }
    }

    /**
     * Stores the digest and attaches the per-platform callback to a new ShareDialog; serverPath is
     * used only in the Weibo text.
     */
    public void videoShare(String serverPath, final ContentDigestVo digest) {
        final ShareDialog sd = new ShareDialog(mContext);
        mShareDigest = digest;
        sd.setOnCallBack(new ShareDialog.CallBack() {

            @Override
            public void onCallBack(int index) {
                // Title and description come from mShareDigest, which any later videoShare call
                // replaces, while the share URL and icon come from the digest captured here.
                String title = mShareDigest.getTitle();
                String img = digest!=null?digest.getShareIco():"";
                // Without a share URL nothing is posted or reported; the user gets the retry tip
                // instead.
                if (digest==null||digest.getShareUrl() == null || digest.getShareUrl().isEmpty()) {
                    T.show(AppContext.getInstance(), mContext.getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }

                String logo = "";
                // Logo file in the app cache directory, used as the share image only when the
                // digest has no share icon.
                logo = mContext.getCacheDir() + File.separator + "moment_logo_v3.png";
                switch (index) {
                    case ShareDialog.CMD_SHARE_TO_QQ:
                        mShareType = "SHARE_QQ";
                        String description_qq = mShareDigest.getDescription();
                        // A null or empty description falls back to the title; the WeChat and
                        // Moments cases below apply the same rule.
                        if (description_qq == null || description_qq.isEmpty()) {
                            description_qq = mShareDigest.getTitle();
                        }
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(QQ.NAME, mContext, title, description_qq, img, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, mContext, title, description_qq, logo, digest.getShareUrl());
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_SINA:
                        mShareType = "SHARE_WB";
                        // The Weibo text wraps the description plus serverPath in brackets and
                        // appends a credit naming the app from resources; when the description is
                        // null or empty the text is rebuilt from the title instead. For example,
                        // description "Flood update" with serverPath "abc" gives "【Flood
                        // updateabc】" followed by the credit.
                        String content = "【" + mShareDigest.getDescription() + serverPath + "】(分享自@"
                                + AppContext.getInstance().getResources().getString(R.string.app_name) + "客户端)";
                        String content_sina = mShareDigest.getDescription();
                        if (content_sina == null || content_sina.isEmpty()) {
                            content = "【" + mShareDigest.getTitle() + serverPath + "】(分享自@"
                                    + AppContext.getInstance().getResources().getString(R.string.app_name) + "客户端)";
                        }
                        // With a share icon, its URL is passed as the image; otherwise noImgShare
                        // receives the cached logo path.
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(SinaWeibo.NAME, mContext, title, content, img, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(SinaWeibo.NAME, mContext, title, content, logo, digest.getShareUrl());
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_WECHAT:
                        mShareType = "SHARE_WXF";
                        String description_wx = mShareDigest.getDescription();
                        if (description_wx == null || description_wx.isEmpty()) {
                            description_wx = mShareDigest.getTitle();
                        }
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(Wechat.NAME, mContext, title, description_wx, img, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(Wechat.NAME, mContext, title, description_wx, logo, digest.getShareUrl());
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS:
                        mShareType = "SHARE_WXP";
                        String description_mom = mShareDigest.getDescription();
                        if (description_mom == null || description_mom.isEmpty()) {
                            description_mom = mShareDigest.getTitle();
                        }
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(WechatMoments.NAME, mContext, title, description_mom, img, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, mContext, title, description_mom, logo, digest.getShareUrl());
                        }
                        break;
                    default:
                        break;
                }
                // The share is reported only when the digest has a content id; mShareType is
                // cleared after reporting.
                if (digest.getContentId() != null && !TextUtils.isEmpty(digest.getContentId().toString())){
                    MomnetShare.uploadShare(digest.getContentId()+"", mShareType, "CONTENT");
                    mShareType = "";
                }
            }
        });
    }

    /**
     * Returns the cached share bitmap only when it is live and the digest has a share icon; in
     * every other case it decodes the bundled logo again on each call.
     */
    public Bitmap getBitmap(ContentDigestVo digest) {
        if (mShare_Bitmap == null || mShare_Bitmap.isRecycled() || digest == null || TextUtils.isEmpty(digest.getShareIco())) {
            return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_v6);
        }
        return mShare_Bitmap;
    }


    /**
     * Fetches the digest's share icon as a 163 by 163 bitmap on a CustomThread and stores it in
     * mShare_Bitmap, where getBitmap picks it up; the field is written from that background
     * thread.
     */
    private void loadShareIcon(final ContentDigestVo digest) {
        final CustomThread thread = new CustomThread();
        thread.addListener(new CustomThread.Listener() {

            @Override
            public void run() {
                mShare_Bitmap = ShareImgUtils.getShareBitmap(fragmentActivity, digest.getShareIco(), 163, 163);
                thread.cancel();
            }
        });
        thread.start();
    }

    /**
     * Rebinds every row so the playing row can hide its title and turn black, or restore both when
     * mode is false.
     */
    public void setLandscapeMode(boolean mode) {
        this.mIsLandscapeMode = mode;
        notifyDataSetChanged();
    }

    public Boolean getLandscapeMode() {
        return mIsLandscapeMode;
    }

    /**
     * Empties the adapter's own data list in place and refreshes, so the list returned by getData
     * must be mutable.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * A row's look depends on this value and mIsLandscapeMode together, so all rows are rebound,
     * not only the old and new positions.
     */
    public void setPlayPosition(int position) {
        this.mPlayPosition = position;
        notifyDataSetChanged();
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * Wraps one type-1 video row: the constructor looks up views and chooses the play icon, and
     * UpdataContent fills the rest from the digest.
     */
    public class ViewHolderData {

        public View mRootView;
        public LinearLayout video_item_linear;
        public View video_item_mask;
        public LinearLayout video_item_title_layout;
        public ImageView mBtn_share;
        public View big_share_view;
        public View mImgLayout;
        public ImageView mImg;
        public TextView mTitle;
        public TextView mTime;
        public ImageView mVideoPlay;
        public ImageView mVideoPlayVR;
        public TextView video_mediaSize;
        public RelativeLayout mContentLayout;
        BaseViewHolder mHolder;

        public ViewHolderData(BaseViewHolder helper,ContentDigestVo digest) {
            mHolder = helper;
            // Clicks on the cover image and the play button go to the base adapter's child-click
            // handling rather than being handled here.
            mHolder.addOnClickListener(R.id.img);
            mHolder.addOnClickListener(R.id.video_play);
            mRootView = helper.itemView;
            video_item_linear  = (LinearLayout)mRootView.findViewById(R.id.video_item_linear);
            video_item_mask = (View)mRootView.findViewById(R.id.video_item_mask);
            video_item_title_layout = (LinearLayout)mRootView.findViewById(R.id.video_item_title_layout);
            mContentLayout = (RelativeLayout)mRootView.findViewById(R.id.content_layout);
            mImgLayout = (View)mRootView.findViewById(R.id.img_layout);
            mImg = (ImageView)mRootView.findViewById(R.id.img);
            mVideoPlay = (ImageView)mRootView.findViewById(R.id.video_play);
            mVideoPlayVR = ((ImageView) mRootView.findViewById(R.id.video_play_vr));
            mTitle = (TextView)mRootView.findViewById(R.id.title);
            mTime = (TextView)mRootView.findViewById(R.id.time);
            video_mediaSize = (TextView)mRootView.findViewById(R.id.video_mediaSize);
            mBtn_share = (ImageView)mRootView.findViewById(R.id.btn_video_share);
            big_share_view = (View)mRootView.findViewById(R.id.big_btn_video_share);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            UpdataDayORNight(digest);
        }

        /**
         * Chooses the play icon only: media type "3" shows the VR icon and hides the normal one,
         * while any other value, including null, does the reverse.
         */
        public void UpdataDayORNight(ContentDigestVo digest){
            if(digest.getMediaType()!=null&&digest.getMediaType().equals("3")){
                mVideoPlayVR.setVisibility(View.VISIBLE);
                mVideoPlay.setVisibility(View.GONE);
            }else{
                mVideoPlayVR.setVisibility(View.GONE);
                mVideoPlay.setVisibility(View.VISIBLE);
            }
        }

        public void UpdataContent(final ContentDigestVo digest){
            // Only the playing row in landscape mode loses its title bar and gets a black
            // background; every other row gets the card background for the current night flag.
            if(mIsLandscapeMode && mPlayPosition == mHolder.getAdapterPosition()){
                video_item_title_layout.setVisibility(View.GONE);
                mContentLayout.setBackgroundResource(R.color.black);
            }else{
                video_item_title_layout.setVisibility(View.VISIBLE);
                if(isNight){
                    mContentLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                }else{
                    mContentLayout.setBackgroundResource(R.drawable.bg_item_news);
                }
            }

            mImgLayout.setVisibility(View.VISIBLE);
            String url = digest.getMediaImg();
            if(url != null && !TextUtils.isEmpty(url)){
                // Video type 2 keeps the cover's aspect ratio inside the view; any other or null
                // type stretches it to fill.
                if (digest.getVideoType()!=null&&digest.getVideoType()==2) {
                    mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    mImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // A placeholder is set before loading so a recycled row does not keep showing the
                // previous item's cover while the new one loads.
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_video()));
                final String currentUrl = ImageUrlUtils.getValidImageUrl(url);
                if(AppUtils.isShowImg(mContext)){
                    GlideUtils.loadImageViewLoding(mContext, currentUrl, mImg,AppUtils.getImageForbg_moment_video(),AppUtils.getImageForbg_moment_video());
                    // With images on, each loaded URL is recorded in imageSmallCookie so it can
                    // still load after images are turned off; commit writes synchronously.
                    AppContext.getInstance().imageSmallCookie.edit().putString(currentUrl, currentUrl).commit();
                }else{
                    // images are off: only load ones that were shown before
                    String k = AppContext.getInstance().imageSmallCookie.getString(currentUrl, "");
                    if(!k.equals("")){
                        GlideUtils.loadImageViewLoding(mContext, currentUrl, mImg,AppUtils.getImageForbg_moment_video(),AppUtils.getImageForbg_moment_video());
                    }else{
                        mImg.setImageResource(AppUtils.getImageForbg_moment_big());
                    }
                }
                // Tags the image view with the URL bound to it, under tag_user.
                mImg.setTag(R.id.tag_user, currentUrl);
            }else{
                mImg.setImageResource(AppUtils.getImageForbg_moment_video());
            }

            // For content type 3 the play button is forced visible and duration and media size are
            // filled; a null media size hides the size label.
            if(digest.getContentType() == 3){
                mVideoPlay.setVisibility(View.VISIBLE);
                String time = digest.getDuration();
                mTime.setText(time);
                if ( digest.getMediaSize()!=null) {
                    video_mediaSize.setText(digest.getMediaSize());
                }else{
                    video_mediaSize.setVisibility(View.GONE);
                }
            }
            String title = digest.getTitle();
            mTitle.setText(title);
            // The small share icon and the larger share area open the same share flow; serverPath
            // is copied into each listener at bind time.
            mBtn_share.setOnClickListener(new View.OnClickListener() {
                String serverPath = digest.getShareUrl();
                @Override
                public void onClick(View v) {
                    videoShare(serverPath, digest);
                }
            });
            big_share_view.setOnClickListener(new View.OnClickListener() {
                String serverPath = digest.getShareUrl();
                @Override
                public void onClick(View v) {
                    videoShare(serverPath, digest);
                }
            });
        }
    }

    /**
     * Wraps one type-2 large-image row: the constructor looks up views and applies colours, and
     * UpdataContent fills the image, time, tag logo and comment badge.
     */
    public class ViewHolder3Data {

        View mRootView;
        View largeImageLayout;
        View news_type3_mask;
        ImageView mImg;
        TextView mTitle;
        TextView mComment;
        TextView mItemTime;
        ImageView mTypeLogo;

        public ViewHolder3Data(BaseViewHolder helper,ContentDigestVo digest) {
            mRootView = helper.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView)mRootView.findViewById(R.id.item_image_comment);
            mItemTime  = (TextView)mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView)mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView)mRootView.findViewById(R.id.item_image);
            UpdataDayORNight(digest);
        }

        public void UpdataDayORNight(ContentDigestVo digest){
            boolean isRead;
            // Read state is kept in AppContext.newsRead under the content id as a string;
            // String.valueOf turns a null id into the key "null".
            isRead = AppContext.newsRead.getBoolean(String.valueOf(digest.getContentId()), false);
            // Background, comment colour, mask and comment button use fixed resources here; only
            // the title colour varies, isReadDay for read items and color_title otherwise.
            largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
            mComment.setTextColor(Color.parseColor("#DDDDDD"));
            if (isRead) {
                mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title));
            }
            news_type3_mask.setBackgroundResource(R.color.mask_view_coclor3);
            mComment.setBackgroundResource(R.drawable.btn_comment_black);
        }

        public void UpdataContent(ContentDigestVo digest){
            mTitle.setText(digest.getTitle());
            String url = digest.getBigImgUrl();
            // The night flag picks the background and placeholder logo; when the item has an image
            // URL the placeholder is replaced again just below.
            if(isNight){
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            }else{
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if(url != null && !TextUtils.isEmpty(url)){
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));
                final String currentUrl = ImageUrlUtils.getValidImageUrl(url);
                int width = 0;
                int height = 0;

                width = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20);//取得imageview的宽度

                Integer image_width=digest.getBigImgWidth();
                Integer image_height=digest.getBigImgHeight();
                // Height keeps the source aspect ratio in integer math: on a 1080px-wide screen
                // where dp2px(20) returns 60, width is 1020, and a 640 by 360 source gives 1020 *
                // 360 / 640 = 573, truncated from 573.75.
                if(image_width!=null&&image_height!=null&&image_width!=0){
                    height = (width*image_height)/image_width;
                }else{
                    // Height is 0 when either dimension is unknown or the width is 0.
                    height = 0;
                }
                // Same rule as video rows: with images on, load and record the URL; with images
                // off, load only recorded URLs, else show the large logo.
                if(AppUtils.isShowImg(mContext)){
                    GlideUtils.loadImageViewSize(mContext, currentUrl,width,height,  mImg);
                    AppContext.getInstance().imageSmallCookie.edit().putString(currentUrl, currentUrl).commit();
                }else{
                    String k = AppContext.getInstance().imageSmallCookie.getString(currentUrl, "");
                    if(!k.equals("")){
                        GlideUtils.loadImageViewSize(mContext, currentUrl,width,height ,mImg);
                    }else{
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
                    }
                }
                mImg.setTag(R.id.tag_user, currentUrl);
            }else{
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            }

            // The time label is shown only when showDate is set and AppUtils returns a non-empty
            // string; an empty result hides it.
            if(digest.getShowDate()!=null){
                String time = AppUtils.getNewsTime(digest.getShowDate().getTime());
                if (time!=null&&!time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                }else{
                    mItemTime.setVisibility(View.GONE);
                }
            }
            if((digest.getTopicFlag()!=null)){
                int topicFlag = digest.getTopicFlag();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            String typeLogoUrl = digest.getTagImg();
            // In night mode every ".png" in the tag-logo URL becomes "_night.png", so "hot.png"
            // becomes "hot_night.png".
            if (isNight&&typeLogoUrl!=null) {
                typeLogoUrl =typeLogoUrl.replace(".png", "_night.png");
            }
            if(typeLogoUrl != null && !TextUtils.isEmpty(typeLogoUrl)){
                // Clears any logo left from a recycled row before the new one loads.
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                Integer control =digest.getCommentControl();
                // The comment badge appears only when commentControl is 1 and the count is neither
                // null nor 0; for example, control 1 with count 12 shows CountByCommentCount(12)
                // followed by the fixed suffix, while count 0 hides it. The no-logo branch below
                // applies the same rule.
                if ((control!=null)&&1==control) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer count =digest.getCommentCount();
                    if(count==null||count == 0){
                        mComment.setVisibility(View.GONE);
                    }else{
                        String countText= StringUtils.CountByCommentCount(count);
                        mComment.setText(countText+"评论互动");
                    }
                }else{
                    mComment.setVisibility(View.GONE);
                }
                GlideUtils.loadImageViewCache(mContext, typeLogoUrl,mTypeLogo);

                mTypeLogo.setTag(R.id.tag_user, typeLogoUrl);
                mTitle.requestLayout();
            }else{
                // With no tag logo, the view is hidden and its tag cleared so no stale URL stays
                // attached.
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                Integer control =digest.getCommentControl();
                if ((control!=null)&&1==control) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer count =digest.getCommentCount();
                    if(count==null||count == 0){
                        mComment.setVisibility(View.GONE);
                    }else{
                        String countText= StringUtils.CountByCommentCount(count);
                        mComment.setText(countText+"评论互动");
                    }
                }else{
                    mComment.setVisibility(View.GONE);
                }

            }

        }
    }
}
