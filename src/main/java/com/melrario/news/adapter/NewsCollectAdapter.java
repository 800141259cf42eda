/*
 * Lists the user's saved news items. Each row shows a title, a video badge for content type 7 and
 * a thumbnail. appendList adds a batch at the bottom when isUp is true or at the top otherwise,
 * removeItems drops an item by content id, and each change ends with notifyDataSetChanged.
 * Thumbnails load through PicassoUtils, and URLs that loaded once are recorded in
 * AppContext.imageSmallCookie so they still show when image loading is turned off.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsCollectAdapter extends BaseAdapter {
	public List<NewsCollect> mList = new ArrayList<NewsCollect>();
	Context mContext;
	LayoutInflater mInflater;
	private int mPaddingLeft = 0;
	private int mPaddingTop = 0;
	public boolean isNight;

	public NewsCollectAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mPaddingLeft = DensityUtils.dp2px(mContext, 6);
		mPaddingTop = DensityUtils.dp2px(mContext, 3);
		isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}

	/**
	 * With isUp, the batch is appended only if mList lacks at least one of its items (judged by
	 * NewsCollect.equals), and then the whole batch is added, items already present included.
	 * Otherwise the caller's list is reversed in place and each item is put at index 0. For
	 * example, [A,B] onto [X] becomes [B,A], then [B,X], then [A,B,X], so the batch keeps its
	 * order at the top.
	 */
	public void appendList(List<NewsCollect> list, boolean isUp) {

		if (isUp) {
			if (!mList.containsAll(list) && list != null && list.size() > 0) {
				mList.addAll(list);
			}
		} else {
			Collections.reverse(list);
			for (NewsCollect newItem : list) {
				mList.add(0, newItem);
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void remove(int index) {
		mList.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Compares getContentId() with id as text and removes only the first match. The list is
	 * refreshed even when nothing matched.
	 */
	public void removeItems(Integer id) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getContentId().equals(id.toString())) {
				mList.remove(i);
				break;
			}
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_collect_news, null);
			holder = new ViewHolder(convertView);
			updateDayAndNight(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			updateDayAndNight(holder);
		}

		NewsCollect newsCollect = mList.get(position);
		holder.setTexts(position, newsCollect.getContentType(), newsCollect
				.getTitle(), newsCollect.getTitleImg());

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout mRootView;
		public RelativeLayout title_layout;
		public TextView itemTitle, itemOrigin, itemDate;
		public ImageView rightImage;
		public ImageView typeLogo;
		public View mask_collect_list;

		public ViewHolder(View view) {
			mRootView = (LinearLayout) view;
			rightImage = (ImageView) view.findViewById(R.id.right_image);
			title_layout = (RelativeLayout) view
					.findViewById(R.id.title_layout);
			itemTitle = (TextView) view.findViewById(R.id.item_title);
			itemOrigin = (TextView) view.findViewById(R.id.item_origin);
			itemDate = (TextView) view.findViewById(R.id.item_date);
			typeLogo = (ImageView) view.findViewById(R.id.type_logo);//视频标志
			mask_collect_list = view.findViewById(R.id.mask_collect_list);
			// Night mode is read once, when the holder is built, so a recycled row keeps the
			// placeholder style of the mode it was created in.
			boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
			if(isNight){
				rightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
				rightImage.setImageResource(R.drawable.bg_moment_small_night);
			}else{
				rightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
				rightImage.setImageResource(R.drawable.bg_moment_small);
			}
		}

		public void setTexts(int position, int type, String title, String imgUrl) {
			resizePadding(position);
			itemTitle.setText(title);
			itemOrigin.setVisibility(View.GONE);
			itemDate.setVisibility(View.GONE);

			// type为7,为视频显示视频标志
			if (7 == type) {
				typeLogo.setImageResource(R.drawable.video_logo1);
				typeLogo.setVisibility(View.VISIBLE);
			} else {
				typeLogo.setVisibility(View.GONE);
			}
			// With no URL, the row gets the placeholder and a cleared tag, and the method returns
			// before the tag is set at the end.
			if(imgUrl == null || TextUtils.isEmpty(imgUrl)){
				rightImage.setImageResource(AppUtils.getImageForbg_moment_small());
				rightImage.setTag(null);
				return;
			}
			Object myObj = rightImage.getTag();
			// The tag holds the URL last bound to this image, so rebinding the same URL skips
			// loading.
			if (myObj == null || (myObj != null && !((String) myObj).equals(imgUrl))) {
				AppContext.getInstance();
				String num = "";
				num = AppContext.imageSmallCookie.getString(imgUrl, "");
				// Loading is allowed by the image setting, or by an earlier success for this URL,
				// which onSuccess stores as a key in imageSmallCookie.
				if ((AppUtils.isShowImg(mContext) || !num.equals(""))) {
					PicassoUtils.loadImage(AppContext.getInstance(), rightImage,
							imgUrl, AppUtils.getImageForbg_moment_small(),
							AppUtils.getImageForbg_moment_small(), new Callback() {
								@Override
								public void onSuccess() {
									AppContext.getInstance();
									SharedPreferences.Editor edit = AppContext.imageSmallCookie
											.edit();
									edit.putString(imgUrl, imgUrl).commit();
								}

								@Override
								public void onError() {}
							});
				} else {
					rightImage.setImageResource(AppUtils.getImageForbg_moment_small());
				}
				
			} 
			// The tag is set even when only the placeholder was shown, so the same URL is not
			// tried again until a different URL has been bound to this view.
			rightImage.setTag(imgUrl);

		}

		private void resizePadding(int position) {
		}
	}

	public void updateDayAndNight(ViewHolder holder) {

	}
}
