/*
 * Binds a recommended-video list with two row types: type 1 rows show a video card (cover image,
 * title, duration, share buttons) and type 2 rows show a fixed section heading. convert picks a
 * holder class by view type, and that holder looks up the row's views and fills them from the
 * row's ContentDigestVo. Landscape mode and the play position are adapter-wide state that every
 * video row reads while binding, so setting either one redraws all rows. A share button opens a
 * ShareDialog; the platform chosen there decides the text and image passed to MomnetShare, and the
 * share is then reported by content id.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;

import java.io.File;

public class VideoRecommendAdapter extends BaseMultiItemQuickAdapter<VideoRecommendMultipleItem, BaseViewHolder> {

	public  Context mContext;
	private ContentDigestVo mShareDigest;
	private String mShareType = null;
    public Bitmap mShare_Bitmap;
    private boolean mIsLandscapeMode = false;
    /**
     * Starts at -1 so that, until setPlayPosition is called, no row at position 0 or above is
     * treated as the playing row.
     */
    private int mPlayPosition = -1;

	public VideoRecommendAdapter(Context context) {
		// Starts without a data list; rows are supplied later through the base adapter.
		super(null);
		this.mContext = context;
		// The type ids 1 and 2 must match the item types the VideoRecommendMultipleItem rows
		// report, because convert switches on the same two values.
		addItemType(1, R.layout.activity_video_recommend_recycleview_item);
		addItemType(2, R.layout.activity_video_recommend_recycleview_titie_item);
	}

	@Override
	protected void convert(final BaseViewHolder helper, VideoRecommendMultipleItem item) {
		switch (helper.getItemViewType()) {
			case 1: {
				// A new holder wraps the recycled views on every bind, so view lookups and
				// listener registration repeat each time a row is bound.
				ViewHolderVideoData holder = new ViewHolderVideoData(helper,item.getDigestVo());
				holder.UpdataContent(item.getDigestVo());
				break;
			}
			case 2:{
				ViewHolderTitleData holder = new ViewHolderTitleData(helper,item.getDigestVo());
				holder.UpdataContent(item.getDigestVo());
				break;
			}
			// Rows of any other type are left exactly as inflated.
			default:
				break;
		}

	}

    public void setLandscapeMode(boolean set) {
        mIsLandscapeMode = set;
        // Every video row reads mIsLandscapeMode during UpdataContent, so all rows are rebound to
        // apply the new padding and visibility.
        notifyDataSetChanged();
    }

    public Boolean getLandscapeMode() {
        return mIsLandscapeMode;
    }

    public void setPlayPosition(int position) {
	    mPlayPosition = position;
        // A full rebind is needed because the old and new play rows both change how they look.
        notifyDataSetChanged();
    }
	public void videoShare(final String serverPath, final ContentDigestVo digest) {
		ShareDialog dialog = new ShareDialog(mContext);
		// The digest is kept in a field, so the callback reads whichever digest was passed by the
		// latest videoShare call.
		mShareDigest = digest;
		dialog.setOnCallBack(new ShareDialog.CallBack() {
			@Override
			public void onCallBack(int paltType) {
				String shareImg = digest != null ? digest.getShareIco() : "";

				// Without a share URL the user sees a retry toast, and nothing is shared or
				// reported.
				if(digest == null || TextUtils.isEmpty(digest.getShareUrl())){
					T.show(AppContext.getInstance(), mContext.getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
					return;
				}
				String appName = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
				// The title falls back to the app name when it is empty.
				String transTitle = mShareDigest != null && !mShareDigest.getTitle().isEmpty() ? mShareDigest.getTitle() : appName;

				// This cached file path is passed to noImgShare as the picture when the digest has
				// no share icon.
				String momentLogo = mContext.getCacheDir() + File.separator + "moment_logo_v3.png";

				// Any other code shares nothing, and mShareType keeps its previous value for the
				// upload below.
				switch (paltType) {
					case ShareDialog.CMD_SHARE_TO_WECHAT:
						mShareType = "SHARE_WXF";
						// An empty or null description is replaced by the title, so the share
						// never carries a blank body.
						String transDesc = mShareDigest.getDescription();
						if(transDesc == null || transDesc.isEmpty()) {
							transDesc = transTitle;
						}
						// A digest with a share icon shares that remote image; otherwise the local
						// logo path is used.
						if (!TextUtils.isEmpty(digest.getShareIco())) {
							MomnetShare.showShare(Wechat.NAME, mContext, transTitle, transDesc,
									shareImg, digest.getShareUrl());
						} else {
							MomnetShare.noImgShare(Wechat.NAME, mContext, transTitle, transDesc,
									momentLogo, digest.getShareUrl());
						}
						break;
					case ShareDialog.CMD_SHARE_TO_FRIENDS:
						mShareType = "SHARE_WXP";
						transDesc = mShareDigest.getDescription();
						if(transDesc == null || transDesc.isEmpty()) {
							transDesc = transTitle;
						}
						if (!TextUtils.isEmpty(digest.getShareIco())) {
							MomnetShare.showShare(WechatMoments.NAME, mContext, transTitle, transDesc,
									shareImg, digest.getShareUrl());
						} else {
							MomnetShare.noImgShare(WechatMoments.NAME, mContext, transTitle, transDesc,
									momentLogo, digest.getShareUrl());
						}
						break;
					case ShareDialog.CMD_SHARE_TO_SINA:
						mShareType = "SHARE_WB";
						// Weibo gets a single bracketed line instead of a description. For
						// example, title "A" and serverPath "P" give "【AP】(分享自@" + app name +
						// "客户端)".
						String transText = "【" + mShareDigest.getTitle() + serverPath + "】(分享自@"
								+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "客户端)";
						// A non-empty description takes the title's place inside the brackets.
						if(mShareDigest != null && mShareDigest.getDescription() != null && !mShareDigest.getDescription().isEmpty()) {
							transText = "【" + mShareDigest.getDescription() + serverPath + "】(分享自@"
									+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "客户端)";
						}
						if (!TextUtils.isEmpty(digest.getShareIco())) {
							MomnetShare.showShare(SinaWeibo.NAME, mContext, transTitle, transText,
									shareImg, digest.getShareUrl());
						} else {
							MomnetShare.noImgShare(SinaWeibo.NAME, mContext, transTitle, transText,
									momentLogo, digest.getShareUrl());
						}
						break;
					case ShareDialog.CMD_SHARE_TO_QQ:
						mShareType = "SHARE_QQ";
						transDesc = mShareDigest.getDescription();
						if(transDesc == null || transDesc.isEmpty()) {
							transDesc = transTitle;
						}
						if (!TextUtils.isEmpty(digest.getShareIco())) {
							MomnetShare.showShare(QQ.NAME, mContext, transTitle, transDesc,
									shareImg, digest.getShareUrl());
						} else {
							MomnetShare.noImgShare(QQ.NAME, mContext, transTitle, transDesc,
									momentLogo, digest.getShareUrl());
						}
						break;
				}

				String contentId = null;
				// The share is reported only when the digest has a non-empty content id, tagged
				// with the platform code set above.
				if (digest.getContentId() != null && !TextUtils.isEmpty(digest.getContentId().toString())) {
					contentId = digest.getContentId().toString();
					MomnetShare.uploadShare(contentId, mShareType, "CONTENT");
					// After reporting, the type is cleared to an empty string before the next
					// share.
					mShareType = "";
				}
			}
		});
	}
	/**
	 * Returns the cached mShare_Bitmap only when it exists, has not been recycled and the digest
	 * has a share icon. In every other case the logo is decoded from resources again on each call.
	 */
	public Bitmap getBitmap(ContentDigestVo digest) {
		if (mShare_Bitmap != null && !mShare_Bitmap.isRecycled() && digest != null && !TextUtils.isEmpty(digest.getShareIco())) {
			return mShare_Bitmap;
		}
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_v6);
	}
	/**
	 * Holder for the type 2 heading row; it ignores the digest it is given.
	 */
	public class ViewHolderTitleData{
		public View mRootView;
		public TextView textView;

		public ViewHolderTitleData(final BaseViewHolder helper, ContentDigestVo digest) {
			mRootView = helper.itemView;
			textView = mRootView.findViewById(com.ms.banner.R.id.title);
		}
		public void UpdataContent(ContentDigestVo digest) {
			textView.setText(mContext.getResources().getString(R.string.recommendvideo));
		}
	}
	/****
	 * 视频 holder
	 */
	public class ViewHolderVideoData {
		public View mRootView;
		public View mImgLayout;
		public ImageView mImg;
		public ImageView mVideoPlay;
		public ImageView mVideoPlayVR;
		public ImageView mBtn_share;
		public View big_share_view;
		public TextView mTitle;
		public TextView mTime;
		public RelativeLayout mContentLayout;
		public View video_item_mask;
		public LinearLayout video_item_title_layout;
		/**
		 * getDimension returns pixels as a float, and the cast drops the fraction; this is the top
		 * padding used outside landscape mode.
		 */
		public int mPaddingTop = (int)mContext.getResources().getDimension(R.dimen.item_video_top_padding);
		BaseViewHolder mHolder;
		public ViewHolderVideoData(final BaseViewHolder helper, ContentDigestVo digest) {
			mHolder = helper;
			// Taps on the cover and the play icon are routed to the base adapter's child-click
			// listener instead of being handled here.
			mHolder.addOnClickListener(R.id.img);
			mHolder.addOnClickListener(R.id.video_play);
			mRootView = helper.itemView;
			video_item_mask = mRootView.findViewById(R.id.video_item_mask);
			video_item_title_layout = mRootView.findViewById(R.id.video_item_title_layout);
			mContentLayout = mRootView.findViewById(R.id.content_layout);
			mImgLayout = mRootView.findViewById(R.id.img_layout);
			mImg = mRootView.findViewById(R.id.img);
			mVideoPlay = mRootView.findViewById(R.id.video_play);
            mVideoPlayVR = mRootView.findViewById(R.id.video_play_vr);
			mTitle = mRootView.findViewById(com.ms.banner.R.id.title);
			mTitle.setTypeface(AppUtils.getTypeface(mContext,3));
			mTime = mRootView.findViewById(com.ms.banner.R.id.time);
			mBtn_share = mRootView.findViewById(R.id.btn_video_share);
            big_share_view = mRootView.findViewById(R.id.big_btn_video_share);
        }
		public void UpdataContent(ContentDigestVo digest) {
		    // Landscape rows have no top padding, so the video fills the row.
		    if (mIsLandscapeMode) {
                mRootView.setPadding(0, 0, 0, 0);
            } else {
                mRootView.setPadding(0, mPaddingTop, 0, 0);
            }

            // Only the row at the play position, and only in landscape, hides its title and
            // duration and gets a black background.
            if (mIsLandscapeMode && mPlayPosition == mHolder.getAdapterPosition()) {
                mTitle.setVisibility(View.GONE);
                mTime.setVisibility(View.GONE);
                mContentLayout.setBackgroundResource(R.color.black);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.VISIBLE);
            }

			mImgLayout.setVisibility(View.VISIBLE);
			String img = digest.getMediaImg();
			if (img == null || TextUtils.isEmpty(img)) {
				mImg.setImageResource(AppUtils.getImageForbg_moment_big());
			}else{
				// Video type 2 keeps the cover's proportions inside the view; any other or null
				// type stretches it to fill.
				if(digest.getVideoType() != null && digest.getVideoType() == 2)
					mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				else
					mImg.setScaleType(ImageView.ScaleType.FIT_XY);
				// A small logo placeholder is shown first, so a recycled row never briefly shows
				// the previous row's cover.
				mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
				String oldImg = (String) mImg.getTag(R.id.tag_user);
				String newImg = ImageUrlUtils.getValidImageUrl(img);

				if (oldImg != null && oldImg.equals(newImg)) {

				}

				// When images are enabled, the cover is loaded and its URL is recorded in
				// imageSmallCookie. When they are disabled, only URLs recorded earlier are loaded,
				// so covers already seen still appear; any other URL gets the default image.
				if (AppUtils.isShowImg(mContext)) {
					GlideUtils.loadImageViewLoding(mContext, newImg, mImg, AppUtils.getImageForbg_moment_big(),AppUtils.getImageForbg_moment_big());
					AppContext.getInstance();
					AppContext.imageSmallCookie.edit().putString(newImg,  newImg).commit();
				} else {
					AppContext.getInstance();
					if (!AppContext.imageSmallCookie.getString(newImg, "").equals("")) {
						GlideUtils.loadImageViewLoding(mContext, newImg, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());
					} else {
						mImg.setImageResource(AppUtils.getImageForbg_moment_big());
					}
				}
				// The tag records which URL this view was last bound to.
				mImg.setTag(R.id.tag_user, newImg);
			}

			// Content type 3 shows the play icon and sets the duration text.
			if (digest.getContentType() == 3) {
				mVideoPlay.setVisibility(View.VISIBLE);
				mTime.setText(digest.getDuration());
			}
			mTitle.setText(digest.getTitle());
			mBtn_share.setOnClickListener(new View.OnClickListener() {
				// The share URL is captured when the row is bound, so a click shares the digest
				// this row showed at that time.
				String serverPath = digest.getShareUrl();
				@Override
				public void onClick(View view) {
					videoShare(serverPath,digest);
				}
			});
			// The larger share area behaves the same as the share button.
			big_share_view.setOnClickListener(new View.OnClickListener() {
				String serverPath = digest.getShareUrl();
				@Override
				public void onClick(View view) {
					videoShare(serverPath,digest);
				}
			});
		}
	}
}
