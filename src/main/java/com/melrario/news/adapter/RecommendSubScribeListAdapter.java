/*
 * Shows recommended subscription channels as rows with an image, a name, a description and a
 * subscribe button. The button's label and style follow each channel's status. getView reuses rows
 * through a ViewHolder, applies day or night colors with updateDayAndNight, then fills in the
 * content. One click listener, passed to the constructor, is attached to both the large click area
 * and the button. appendList appends or prepends a page. updateChannelStatus flips one channel's
 * status and mirrors the change into the subscribed-columns table through ColumnSubscribeManager.
 * Images load through Volley's ImageLoader, and each row keeps its request so it can be cancelled.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.android.volley.toolbox.ImageLoader;
import com.melrario.news.AppContext;
import com.melrario.news.common.Constant;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订阅栏目适配器
 * 
 */

public class RecommendSubScribeListAdapter extends BaseAdapter {

	private static final String TAG = "RecommendSubScribeListAdapter";
	private Context mContext;
	/* 点击监听 */
	private View.OnClickListener mClickListener;

	private List<UserChannelVo> mSubScribeList = new ArrayList<UserChannelVo>();

	private boolean isNight;

	/**
	 * Night mode is read from preferences once, here, so a mode change needs a new adapter.
	 */
	public RecommendSubScribeListAdapter(Context mContext, View.OnClickListener mClickListener) {
		this.mContext = mContext;
		this.mClickListener = mClickListener;
		isNight = (Boolean) SPUtils.get(mContext, "isNight", false);
	}

	@Override
	public int getCount() {
		return mSubScribeList.size();
	}

	@Override
	public UserChannelVo getItem(int position) {
		return mSubScribeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		mSubScribeList.clear();
		notifyDataSetChanged();
	}

	public class ViewHolder {

		public TextView subscribe_title;
		public TextView subscribe_title_desc;

		public ImageView subscribe_item_img;
		public MyTextView subscribe;

		public View bigClilkView;
		public RelativeLayout msubscribelist_item;

		/**
		 * This holds the Volley request for this row. It is cancelled before a different URL loads
		 * or when the row gets no image, so a late response for a recycled row's old item cannot
		 * replace the new picture.
		 */
		private ImageLoader.ImageContainer mRightImageRequest;
		private View comment_mask;

		public ViewHolder(View convertView) {
			msubscribelist_item = (RelativeLayout) convertView.findViewById(R.id.msubscribelist_item);
			subscribe_item_img = (ImageView) convertView.findViewById(R.id.subscribe_item_img);
			subscribe_title = (TextView) convertView.findViewById(R.id.subscribe_title);
			subscribe_title_desc = (TextView) convertView.findViewById(R.id.subscribe_title_desc);
			subscribe = (MyTextView) convertView.findViewById(R.id.subscribe);
			bigClilkView = (View) convertView.findViewById(R.id.big_subscribe);
			comment_mask = (View) convertView.findViewById(R.id.comment_mask);

			// The listener is attached once per inflated view and receives only the clicked view,
			// so the caller must work out which item was clicked from the view itself.
			bigClilkView.setOnClickListener(mClickListener);
			subscribe.setOnClickListener(mClickListener);

		}

		public void setContent(int position) {
			final UserChannelVo subInfo = mSubScribeList.get(position);
			String dataImgUrl = subInfo.getChannelImg();
			if (dataImgUrl != null && !TextUtils.isEmpty(dataImgUrl)) {
				// The tag holds the URL from this row's last bind. When it matches, the load is
				// skipped, so a redraw through notifyDataSetChanged does not reload the same
				// image.
				String imgUrl = (String) subscribe_item_img.getTag();// 初始化的图片url
				dataImgUrl = ImageUrlUtils.getValidImageUrl(dataImgUrl);
				if (imgUrl == null || (imgUrl != null && !imgUrl.equals(dataImgUrl))) {
					if (mRightImageRequest != null)
						mRightImageRequest.cancelRequest();
					// This local shadows the field and uses the application context for the
					// placeholder drawables; isShowImg still gets the adapter's context.
					Context mContext = AppContext.getInstance().getApplicationContext();
					boolean isReadModel = AppUtils.isShowImg(RecommendSubScribeListAdapter.this.mContext);
					String cookie = "";
					AppContext.getInstance();
					cookie = AppContext.imageSmallCookie.getString(dataImgUrl, "");
					// The image loads when images are on, or when this URL was loaded before and
					// recorded in imageSmallCookie. The URL is then recorded so it still loads
					// after images are turned off. Otherwise the logo placeholder is shown.
					if (isReadModel || !cookie.equals("")) {
						mRightImageRequest = RequestManager.loadImage(dataImgUrl, RequestManager.getImageListener(subscribe_item_img, mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()), mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo())));
						AppContext.getInstance();
						AppContext.imageSmallCookie.edit().putString(dataImgUrl, dataImgUrl).commit();
					} else {
						subscribe_item_img.setImageResource(AppUtils.getImageForbg_moment_small_logo());
					}
				}
				subscribe_item_img.setTag(dataImgUrl);
			} else {
				// Cancelling the request and clearing the tag means a row reused for an item with
				// no image cannot receive a previous image or skip its next load.
				if (mRightImageRequest != null)
					mRightImageRequest.cancelRequest();
				subscribe_item_img.setTag(null);
				subscribe_item_img.setImageResource(AppUtils.getImageForbg_moment_small());
			}

			subscribe_title.setText(subInfo.getChannelName());
			subscribe_title_desc.setText(subInfo.getChannelDesc());
			// The status is a string, and it counts as subscribed only when it equals the text of
			// Constant.STATUS_OK.
			if (Constant.STATUS_OK.toString().equals(subInfo.getStatus())) {
				subscribe.setText("已订阅");
				subscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
				subscribe.setTextColor(mContext.getResources().getColor(R.color.coclor_bbbbbb));
			} else {
				subscribe.setText("订阅");
				subscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
				subscribe.setTextColor(mContext.getResources().getColor(R.color.unsubscribed_color));
			}
		}

	}

	/**
	 * The colors follow isNight as it was read in the constructor, and getView calls this on every
	 * bind.
	 */
	public void updateDayAndNight(ViewHolder convertView) {
		if (isNight) {

			convertView.subscribe_title.setTextColor(mContext.getResources().getColor(R.color.hot_subscribe_text_night));
			convertView.subscribe_title_desc.setTextColor(mContext.getResources().getColor(R.color.isReadNight));
			convertView.msubscribelist_item.setBackgroundResource(R.color.news_detail_background_color_night);

			// 图片的蒙层
			convertView.comment_mask.setBackgroundResource(R.color.mask_view_coclor_night);
		} else {
			convertView.subscribe_title.setTextColor(mContext.getResources().getColor(R.color.hot_subscribe_text));
			convertView.subscribe_title_desc.setTextColor(mContext.getResources().getColor(R.color.isReadDay));
			convertView.msubscribelist_item.setBackgroundResource(R.color.white);
			// 图片的蒙层
			convertView.comment_mask.setBackgroundResource(R.color.mask_view_coclor);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_recommend_subscribe_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colors are applied before content, so each bind restyles recycled rows too.
		updateDayAndNight(holder);
		holder.setContent(position);

		return convertView;
	}

	/**
	 * With forceToRefresh, the list is appended at the end unless every item is already present
	 * (equals comparison). For example, with [A,B] held, adding [B,C] gives [A,B,B,C], and adding
	 * [A] adds nothing. Otherwise the caller's list is reversed in place and each item is inserted
	 * at index 0, which keeps its original order at the top. For example, [X,Y] becomes [X,Y,...],
	 * and the caller's list is left as [Y,X].
	 */
	public void appendList(List<UserChannelVo> list, boolean forceToRefresh) {
		if (forceToRefresh) {
			if (!mSubScribeList.containsAll(list)) {
				if (list != null && list.size() > 0)
					mSubScribeList.addAll(list);
			}
		} else {
			Collections.reverse(list);
			for (UserChannelVo sub : list) {
				mSubScribeList.add(0, sub);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The scan stops at the first item whose channel id matches. Status 1 marks it subscribed and
	 * inserts it into the table; any other value marks it unsubscribed and deletes it by id. If
	 * nothing matches, nothing changes and nothing is redrawn.
	 */
	public void updateChannelStatus(int columnId, int status) {
		UserChannelVo subInfo = null;
		for (int i = 0; i < getCount(); i++) {
			subInfo = getItem(i);
			// The null check is needed because comparing with the int would unbox a null Integer
			// and throw.
			if (subInfo.getChannelId() != null && subInfo.getChannelId() == columnId) {
				if (status == 1) {
					subInfo.setStatus(Integer.valueOf(Constant.STATUS_OK).toString());
					ColumnSubscribeManager csm = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper());
					csm.insertSubscribeColumns(subInfo);

				} else {
					subInfo.setStatus(Integer.valueOf(Constant.STATUS_NO).toString());
					ColumnSubscribeManager csm = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper());
					csm.deleteSubscribeColumns(subInfo.getChannelId().toString());
				}
				notifyDataSetChanged();
				return;
			}
		}
	}
}
