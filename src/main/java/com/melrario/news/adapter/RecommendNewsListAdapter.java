/*
 * Binds recommended-news items to rows that show a title and a thumbnail, colored for day or night
 * mode. For each row, convert builds a ViewHolderData, which looks up the row's views and applies
 * the day or night colors in its constructor, then fills in the content. The night flag is read
 * from preferences once, when the adapter is created. A thumbnail loads through Glide when
 * AppUtils.isShowImg is true. With images off, it still loads if its URL was recorded earlier in
 * AppContext.imageRecommendCookie.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

/**
 * 推荐新闻列表adapter
 * */
public class RecommendNewsListAdapter extends
		BaseMultiItemQuickAdapter<RecommendNewsListMultipleItem, BaseViewHolder> {

	/**
	 * UpdataDayORNight reads this on every bind, so a caller can change the mode by setting this
	 * field instead of building a new adapter.
	 */
	public boolean isNight;

	/**
	 * 
	 * 推荐新闻列表adapter
	 * 
	 * */
	public RecommendNewsListAdapter(Context mContext)
	{
		// The adapter starts with no items; they are supplied later through the base adapter.
		super(null);
		// mContext is the base class's field; ViewHolderData uses it for resources, the typeface
		// and image loading.
		this.mContext = mContext;
		// Only item type 1 has a layout registered, so every item must report type 1.
		addItemType(1, R.layout.item_recommend_newslist );
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}

	@Override
	protected void convert(BaseViewHolder helper, RecommendNewsListMultipleItem item) {
		// A fresh ViewHolderData is built on every bind, so the view lookups, typeface and colors
		// are redone each time, not cached per row.
		new ViewHolderData(helper, item.getDigestVo()).UpdataContent(item.getDigestVo(), helper);
	}
	

	public class ViewHolderData {
		RelativeLayout mRootView;
		ImageView recommend_img_item;
		View recommend_mask_img_item;
		MyTextView recommend_text_item;
		RelativeLayout recommend_item_layout;

		public ViewHolderData(BaseViewHolder baseViewHolder, RecommendNewsDetailVo itemData) {
			// Clicks on this child id go to the base adapter's item-child click listener. The
			// background, by contrast, is applied to the view found under R.id.item_layout.
			baseViewHolder.addOnClickListener(R.id.recommend_item_layout);
			mRootView = (RelativeLayout) baseViewHolder.itemView;
			recommend_img_item = (ImageView) mRootView.findViewById(R.id.recommend_img_item);
			recommend_mask_img_item = mRootView.findViewById(R.id.recommend_mask_img_item);
			recommend_text_item = (MyTextView) mRootView.findViewById(R.id.recommend_text_item);
			recommend_text_item.setTypeface(AppUtils.getTypeface(mContext, 2));
			recommend_item_layout = (RelativeLayout) mRootView.findViewById(R.id.item_layout);
			UpdataDayORNight();
		}

		/**
		 * The colors follow the isNight field at the moment of the call, and the constructor calls
		 * this on every bind.
		 */
		public void UpdataDayORNight() {
			if (isNight) {
				recommend_mask_img_item.setBackgroundResource(R.color.mask_view_coclor_night);
				recommend_item_layout.setBackgroundResource(R.drawable.item_recommend_newslist_bg_night);
				recommend_text_item.setTextColor(mContext.getResources().getColor(R.color.color_title_night));
			} else {
				recommend_mask_img_item.setBackgroundResource(R.color.mask_view_coclor);
				recommend_item_layout.setBackgroundResource(R.drawable.item_recommend_newslist_bg);
				recommend_text_item.setTextColor(mContext.getResources().getColor(R.color.color_title));
			}
		}

		public void UpdataContent(RecommendNewsDetailVo itemData, BaseViewHolder baseViewHolder) {
			if (itemData != null) {
				String recommend_item_title = itemData.getTitle();
				recommend_text_item.setText(recommend_item_title);
				// The logo placeholder is set first, so a recycled row never keeps the previous
				// item's picture while the new one loads or when none loads.
				recommend_img_item.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
				String imgUrl = (String) recommend_img_item.getTag(R.id.tag_user);// 初始化的图片url
				String dataImgUrl = itemData.getTitleImg();// 将要加载的图片url
				if (imgUrl != null) {
					imgUrl.equals(dataImgUrl);
				}
				// A null or empty titleImg falls through to the plain small default image.
				if (dataImgUrl != null && !TextUtils.isEmpty(dataImgUrl)) {
					dataImgUrl = ImageUrlUtils.getValidImageUrl(dataImgUrl);
					boolean isReadModel = AppUtils.isShowImg(mContext);
					/** 加载图片开始 **/
					if (isReadModel) {
						GlideUtils.loadImageViewLoding(mContext, dataImgUrl, recommend_img_item, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
						AppContext.getInstance();
						// The URL is stored as both key and value. Later, with images turned off,
						// the empty-string check finds it and the picture still loads. commit
						// writes it synchronously.
						AppContext.imageRecommendCookie.edit().putString(dataImgUrl, dataImgUrl).commit();
					} else {
						AppContext.getInstance();
						String cookie = AppContext.imageRecommendCookie.getString(dataImgUrl, "");
						// An empty result means this URL was never loaded while images were on, so
						// only the plain default is shown.
						if (cookie.equals("")) {
							recommend_img_item.setImageResource(AppUtils.getImageForbg_moment_small());
						} else {
							GlideUtils.loadImageViewLoding(mContext, dataImgUrl, recommend_img_item, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
						}
					}
					/** 加载图片结束 **/
					recommend_img_item.setTag(R.id.tag_user, dataImgUrl);
				} else {
					recommend_img_item.setImageResource(AppUtils.getImageForbg_moment_small());
				}
			}
		}
	}
}
