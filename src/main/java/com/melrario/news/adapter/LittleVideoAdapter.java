/*
 * Binds short-video recommendation rows in a list adapter and handles the like, comment and share
 * actions on each row. On every bind, convert makes a new ViewHolderVideoData or
 * ViewHolderTitleData, which looks up the row's views and fills them from the item's
 * ContentDigestVo. Video rows attach listeners that read and write the adapter's shared state. A
 * row's like state starts from the list given to setAllLikeList and is then overridden by
 * mLikeChanges. Sharing goes through videoShare, which keeps the digest in mShareDigest and builds
 * the text for each platform in the ShareDialog callback, while heart-view pause and resume
 * requests go to the CallBack set by setOnCallBack.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.content.ContentUserLike;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnVideoCtrlListener;
import com.melrario.news.activity.NewsCommentListActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserLikeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserLikeRequest;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.FlyHeartView;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-type adapter that reads the row type from holder.getItemViewType; the constructor
 * registers a layout only for type 1.
 */
public class LittleVideoAdapter extends BaseMultiItemQuickAdapter<VideoRecommendMultipleItem, BaseViewHolder> {
    public Context mContext;
    public Activity mActivity;
    /**
     * Liked contents from the server. While this is null, every row starts unliked.
     */
    private List<ContentUserLike> mAllLikeList;//用户喜欢列表
    /**
     * Platform tag for the share being recorded. Each share case sets it, and it is reset to empty
     * after the upload call.
     */
    private String mShareType = null;
    /**
     * Digest from the latest videoShare call; the dialog callback reads its title and description
     * through this field rather than through the parameter.
     */
    private ContentDigestVo mShareDigest;//当前分享的ContentDigestVo
    public Bitmap mShare_Bitmap;
    private boolean mIsLandscapeMode = false;
    /**
     * Receives 0 when the heart view asks playback to resume and 1 when it asks playback to pause.
     */
    private CallBack mCallBack;
    private int mPlayPosition = -1;
    private VideoPlayer mVideo;
    /**
     * Keyed by content id, with true for liked and false for unliked. It is read on every bind
     * after mAllLikeList, so a toggle made in this adapter outlives recycling; without it, a row
     * scrolled back into view would show the server list's older state.
     */
    private final Map<Object, Boolean> mLikeChanges = new HashMap<>();//本地点赞变更


    /**
     * The callback may stay null; the heart-view listener checks for that before each call.
     */
    public void setOnCallBack(LittleVideoAdapter.CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


    /**
     * Stores the reference only; rows already on screen keep their state until they are bound
     * again.
     */
    public void setAllLikeList(List<ContentUserLike> list) {
        mAllLikeList = list;
    }

    public interface CallBack {
        void onCallBack(int action);
    }

    /**
     * Passes null data to the base class so the list starts empty. Rows of type 1 inflate
     * little_video__item.
     */
    public LittleVideoAdapter(Context context, Activity activity, VideoPlayer mVideo) {
        super(null);
        mContext = context;
        mActivity = activity;
        this.mVideo = mVideo;
        addItemType(1, R.layout.little_video__item);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoRecommendMultipleItem item) {
        // A new wrapper is created on each bind, so isPraise and status start false every time and
        // are recomputed in UpdataContent.
        switch (holder.getItemViewType()) {
            case 1:
                new ViewHolderVideoData(holder, item.getDigestVo()).UpdataContent(item.getDigestVo());
                break;
            case 2:
                new ViewHolderTitleData(holder, item.getDigestVo()).UpdataContent(item.getDigestVo());
                break;
        }
    }


    /**
     * Wraps one bound video row. Its isPraise flag is the row's current like state, and the heart
     * gesture, the heart button and the bind logic all share it.
     */
    public class ViewHolderVideoData {
        public View mRootView;
        public int mPaddingTop;
        public RelativeLayout mContentLayout;
        public View mImgLayout;
        public FlyHeartView flyHeartView;
        public View video_item_mask;
        public RelativeLayout video_item_title_layout;
        public ImageView mImg;
        public ImageView mVideoPlay, mVideoPlayVR;
        public TextView mTitle, tag_text;
        public TextView mTime;
        public TextView text_heart;
        public TextView text_discuss;
        public TextView text_share;
        public ImageView mBtn_video_heart;
        public ImageView btn_video_discuss;
        public ImageView mBtn_share;
        BaseViewHolder mHolder;
        boolean isPraise = false;
        boolean status = false;

        public ViewHolderVideoData(BaseViewHolder holder, ContentDigestVo digest) {

            // getDimension returns a float, and the cast truncates it toward zero.
            mPaddingTop = (int) mContext.getResources().getDimension(R.dimen.item_video_top_padding);
            mHolder = holder;
            mRootView = holder.itemView;

            flyHeartView = mRootView.findViewById(R.id.heart_view);
            video_item_mask = mRootView.findViewById(R.id.video_item_mask);
            video_item_title_layout = mRootView.findViewById(R.id.video_item_title_layout);
            mContentLayout = (RelativeLayout) mRootView.findViewById(R.id.content_layout);
            mImgLayout = mRootView.findViewById(R.id.img_layout);
            mBtn_video_heart = (ImageView) mRootView.findViewById(R.id.btn_video_heart);
            btn_video_discuss = (ImageView) mRootView.findViewById(R.id.btn_video_discuss);
            mImg = (ImageView) mRootView.findViewById(R.id.img);
            mVideoPlay = (ImageView) mRootView.findViewById(R.id.video_play);
            mVideoPlayVR = (ImageView) mRootView.findViewById(R.id.video_play_vr);

            mTitle = (TextView) mRootView.findViewById(R.id.title);
            tag_text = (TextView) mRootView.findViewById(R.id.tag_text);
            mTime = (TextView) mRootView.findViewById(R.id.time);
            text_heart = (TextView) mRootView.findViewById(R.id.text_heart);
            text_discuss = (TextView) mRootView.findViewById(R.id.text_discuss);
            text_share = (TextView) mRootView.findViewById(R.id.text_share);
            mBtn_share = (ImageView) mRootView.findViewById(R.id.btn_video_share);
        }

        /**
         * Fills the row from digest. The order matters: the heart is reset to unliked, then set
         * from mAllLikeList, then overridden by mLikeChanges, and the listeners attached here
         * close over this digest.
         */
        public void UpdataContent(ContentDigestVo digest) {
            //点赞数
            if (digest.getStarCount() != null) {
                text_heart.setText(StringUtils.CountByCommentCount(digest.getStarCount()));
                text_heart.setVisibility(View.VISIBLE);
                mBtn_video_heart.setVisibility(View.VISIBLE);
            } else {
                text_heart.setVisibility(View.GONE);
                mBtn_video_heart.setVisibility(View.GONE);
            }

            //评论数
            Integer commentControl = digest.getCommentControl();
            // Comments show only when commentControl is exactly 1 and a count exists. A null
            // control hides them, just as any other value does.
            if (digest.getCommentCount() != null && commentControl != null && 1 == commentControl) {
                //评论可用
                text_discuss.setText(StringUtils.CountByCommentCount(digest.getCommentCount()));
                text_discuss.setVisibility(View.VISIBLE);
                btn_video_discuss.setVisibility(View.VISIBLE);
            } else {//评论不可用
                text_discuss.setVisibility(View.GONE);
                btn_video_discuss.setVisibility(View.GONE);
            }


            mImgLayout.setVisibility(View.VISIBLE);
            // getContentType must be non-null here because intValue unboxes it. Only type 3 hides
            // the play icon and shows the duration.
            if (digest.getContentType().intValue() == 3) {
                mVideoPlay.setVisibility(View.GONE);
                mTime.setText(digest.getDuration());
            }

            mTitle.setText(digest.getTitle());

            // INVISIBLE keeps the tag's space in the layout, unlike the GONE used for the
            // counters.
            if (digest.getSubject() == null || digest.getSubject().isEmpty()) {
                tag_text.setVisibility(View.INVISIBLE);
            } else {
                tag_text.setText(digest.getSubject());
                tag_text.setVisibility(View.VISIBLE);
            }

            mBtn_share.setOnClickListener(new View.OnClickListener() {
                // The share URL is captured when the row is bound, not when the button is tapped.
                String serverPath = digest.getShareUrl();

                @Override
                public void onClick(View v) {
                    videoShare(serverPath, digest);
                }
            });

            //设置喜欢动画
            status = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
            flyHeartView.setOnVideoCtrlListener(new OnVideoCtrlListener() {
                @Override
                public void onVideoResume() {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(0);
                    }
                }

                @Override
                public void onVideoPaush() {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(1);
                    }
                }

                @Override
                public void onVideoHeart() {
                    if (!isPraise) {
                        if (status) {
                            isPraise = true;
                            mBtn_video_heart.setBackgroundResource(R.drawable.icon_heart_video_press);
                            // The request runs on its own thread and its result is not checked.
                            // The icon, the counter and the stored flag change at once.
                            MelrarioCloudInsertUserLikeRequest request = new MelrarioCloudInsertUserLikeRequest(digest.getContentId(), digest.getChannelId());
                            Thread thread = new Thread(request);
                            thread.start();
                            // The flag is stored under "praise" plus the content id; for example,
                            // content 57 uses the key praise57.
                            SPUtils.put(AppContext.getInstance(), "praise" + digest.getContentId(), true);
                            mLikeChanges.put(digest.getContentId(), true);
                            if (digest.getStarCount() != null) {
                                // Shows the server count plus one; for example, a star count of 41
                                // passes 42 to CountByCommentCount, because the server count does
                                // not include this like.
                                text_heart.setText((StringUtils.CountByCommentCount(digest.getStarCount() + 1)));
                            }
                        }
                    }
                }
            });

            // Reset first because recycled row views may still show another content's liked icon.
            mBtn_video_heart.setBackgroundResource(R.drawable.icon_heart_video);
            if (mAllLikeList != null) {
                // The like list is ignored while logged out, so every row then shows unliked.
                if (status) {
                    for (ContentUserLike f : mAllLikeList) {
                        if (f != null && f.getContentId() != null) {
                            if (f.getContentId().equals(digest.getContentId())) {
                                mBtn_video_heart.setBackgroundResource(R.drawable.icon_heart_video_press);
                                isPraise = true;
                                break;
                            }
                        } else {
                            // The scan stops at the first null entry or entry without a content
                            // id, so entries after it are never matched.
                            break;
                        }
                    }
                }
            }

            Boolean likeChange = mLikeChanges.get(digest.getContentId());
            // A local change overrides the server list either way; for example, content that is in
            // mAllLikeList but was unliked here shows the plain icon and the unincremented count.
            if (status && likeChange != null) {
                isPraise = likeChange;
                mBtn_video_heart.setBackgroundResource(likeChange ? R.drawable.icon_heart_video_press : R.drawable.icon_heart_video);
                if (likeChange && digest.getStarCount() != null) {
                    text_heart.setText(StringUtils.CountByCommentCount(digest.getStarCount() + 1));
                }
            }

            // Toggles the like when logged in. When logged out, both branches open
            // UserLoginActivity instead and leave the like state unchanged.
            mBtn_video_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPraise) {
                        if (status) {
                            isPraise = false;
                            mBtn_video_heart.setBackgroundResource(R.drawable.icon_heart_video);
                            MelrarioCloudDeleteUserLikeRequest request = new MelrarioCloudDeleteUserLikeRequest(digest.getContentId());
                            Thread thread = new Thread(request);
                            thread.start();
                            SPUtils.put(AppContext.getInstance(), "praise" + digest.getContentId(), false);
                            mLikeChanges.put(digest.getContentId(), false);
                            if (digest.getStarCount() != null) {
                                // Unliking shows the plain server count, which removes the plus
                                // one added on like.
                                text_heart.setText(StringUtils.CountByCommentCount(digest.getStarCount()));
                            }
                        } else {
                            // The login screen is opened with the value phone_edit under the
                            // news_detail key.
                            Bundle bundle = new Bundle();
                            bundle.putString("news_detail", "phone_edit");
                            IntentSelector.openActivity(mActivity, UserLoginActivity.class, bundle, 0, 2);
                        }
                    } else {
                        if (status) {
                            isPraise = true;
                            mBtn_video_heart.setBackgroundResource(R.drawable.icon_heart_video_press);
                            MelrarioCloudInsertUserLikeRequest request = new MelrarioCloudInsertUserLikeRequest(digest.getContentId(), digest.getChannelId());
                            Thread thread = new Thread(request);
                            thread.start();
                            SPUtils.put(AppContext.getInstance(), "praise" + digest.getContentId(), true);
                            mLikeChanges.put(digest.getContentId(), true);
                            if (digest.getStarCount() != null) {
                                text_heart.setText(StringUtils.CountByCommentCount(digest.getStarCount() + 1));
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("news_detail", "phone_edit");
                            IntentSelector.openActivity(mActivity, UserLoginActivity.class, bundle, 0, 2);
                        }
                    }
                }
            });

            btn_video_discuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    // Only the content id is set, so the comment list screen gets a detail object
                    // that holds nothing else.
                    ContentDetailVo contentDetailVo = new ContentDetailVo();
                    contentDetailVo.setContentId(digest.getContentId());
                    b.putSerializable("news_detail", contentDetailVo);

                    IntentSelector.openActivity(mActivity, NewsCommentListActivity.class, b, 0, 2);
                }
            });

        }
    }

    /**
     * Wraps a type 2 row, whose title always shows the recommendvideo string whatever the digest
     * holds.
     */
    public class ViewHolderTitleData {
        public View mRootView;
        public TextView textView;

        public ViewHolderTitleData(BaseViewHolder holder, ContentDigestVo digest) {
            mRootView = holder.itemView;
            textView = (TextView) mRootView.findViewById(R.id.title);
        }

        public void UpdataContent(ContentDigestVo digest) {
            textView.setText(mContext.getResources().getString(R.string.recommendvideo));
        }
    }

    /**
     * Returns the flag boxed as a Boolean.
     */
    public Boolean getLandscapeMode() {
        return mIsLandscapeMode;
    }

    /**
     * notifyDataSetChanged makes every visible row bind again.
     */
    public void setLandscapeMode(boolean mode) {
        mIsLandscapeMode = mode;
        notifyDataSetChanged();
    }


    public void setPlayPosition(int position) {
        mPlayPosition = position;
    }


    /**
     * Sets up a ShareDialog for digest, which reports the chosen platform as an action code.
     * serverPath goes into the Weibo text only; the link passed to each platform is
     * digest.getShareUrl().
     */
    public void videoShare(String serverPath, ContentDigestVo digest) {
        ShareDialog shareDialog = new ShareDialog(mContext);
        mShareDigest = digest;
        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            public void onCallBack(int action) {
                // The share icon URL defaults to empty when no digest is given.
                String shareIco = "";
                if (digest != null) {
                    shareIco = digest.getShareIco();
                }
                // A null or empty share URL shows a retry toast and returns before any platform
                // code or share upload runs.
                if (digest == null || digest.getShareUrl() == null || digest.getShareUrl().isEmpty()) {
                    T.show(AppContext.getInstance(), mContext.getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }
                String name = AppContext.getInstance().getResources().getString(R.string.app_name);
                // The title falls back to the app name when the digest title is empty.
                String title = name;
                if (mShareDigest != null && !mShareDigest.getTitle().isEmpty()) {
                    title = mShareDigest.getTitle();
                }

                // A file in the cache directory that is handed to noImgShare when the digest has
                // no share icon.
                String pathString = mContext.getCacheDir() + File.separator + "moment_logo_v3.png";

                // Any other code shares nothing.
                switch (action) {
                    case ShareDialog.CMD_SHARE_TO_SINA: {
                        mShareType = "SHARE_WB";
                        // Weibo text wraps the title and the URL in brackets. It switches to the
                        // description when that is non-null and non-empty.
                        String desc = "【" + mShareDigest.getTitle() + serverPath + "】(分享自@" +
                                AppContext.getInstance().getResources()
                                        .getString(R.string.app_name) + "客户端)";
                        if (mShareDigest != null && !TextUtils.isEmpty(mShareDigest.getDescription())) {
                            desc = "【" + mShareDigest.getDescription() + serverPath + "】(分享自@" + AppContext.getInstance().getResources()
                                    .getString(R.string.app_name) + "客户端)";
                        }
                        // A non-empty share icon selects showShare with that icon; otherwise
                        // noImgShare uses the local cache file.
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(SinaWeibo.NAME, mContext, title, desc, shareIco, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(SinaWeibo.NAME, mContext, title, desc, pathString, digest.getShareUrl());
                        }

                    }
                    break;

                    // WeChat, Moments and QQ share the description, or the title when the
                    // description is null or empty.
                    case ShareDialog.CMD_SHARE_TO_WECHAT: {
                        mShareType = "SHARE_WXF";
                        String desc = mShareDigest.getDescription();
                        if (desc == null || desc.isEmpty()) {
                            desc = title;
                        }
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(Wechat.NAME, mContext, title, desc, shareIco, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(Wechat.NAME, mContext, title, desc, pathString, digest.getShareUrl());
                        }
                    }
                    break;

                    case ShareDialog.CMD_SHARE_TO_FRIENDS: {
                        mShareType = "SHARE_WXP";
                        String desc = mShareDigest.getDescription();
                        if (desc == null || desc.isEmpty()) {
                            desc = title;
                        }
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(WechatMoments.NAME, mContext, title, desc, shareIco, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, mContext, title, desc, pathString, digest.getShareUrl());
                        }
                    }
                    break;
                    case ShareDialog.CMD_SHARE_TO_QQ: {
                        mShareType = "SHARE_QQ";
                        String desc = mShareDigest.getDescription();
                        if (desc == null || desc.isEmpty()) {
                            desc = title;
                        }
                        if (!TextUtils.isEmpty(digest.getShareIco())) {
                            MomnetShare.showShare(QQ.NAME, mContext, title, desc, shareIco, digest.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, mContext, title, desc, pathString, digest.getShareUrl());
                        }

                    }
                    break;
                    default:
                        break;
                }
                // Runs for any action once the content id is non-null with non-empty text. After
                // an unknown action code, mShareType still holds its earlier value: null before
                // the first share, empty after one.
                if (digest != null && digest.getContentId() != null && !TextUtils.isEmpty(digest.getContentId().toString())) {
                    MomnetShare.uploadShare(digest.getContentId().toString(), mShareType, "CONTENT");
                    mShareType = "";
                }
            }
        });

    }


    /**
     * Returns mShare_Bitmap only when it is set, not recycled and the digest has a share icon. In
     * every other case, including a null digest, logo_v6 is decoded again from resources on each
     * call.
     */
    public Bitmap getBitmap(ContentDigestVo digest) {
        Bitmap bit = null;
        if (mShare_Bitmap == null || mShare_Bitmap.isRecycled() || digest == null ||
                TextUtils.isEmpty(digest.getShareIco())) {
            bit = BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.logo_v6);
        } else {
            bit = mShare_Bitmap;
        }
        return bit;
    }
}
