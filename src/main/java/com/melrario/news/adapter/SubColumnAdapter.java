/*
 * Adapter for second-level channels. Each cell shows an icon loaded with Picasso and a name broken
 * after four characters, or stays blank when the channel's display type is the invalid type.
 * getView rereads night mode from preferences on every call and reuses cells through a ViewHolder
 * tag. When a position-0 view already shows the first item, getView returns it untouched.
 * appendList appends or prepends. mColumnList is public, so callers can change it directly.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.common.Constant;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级栏目adapter
 * 
 */
public class SubColumnAdapter extends BaseAdapter{
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Callers that change this list directly must call notifyDataSetChanged themselves.
	 */
	public List<ChannelInfoVo> mColumnList = new ArrayList<ChannelInfoVo>();

	/* 是否是夜间模式 */
	public boolean isNight;
	
	/**
	 * 二级栏目adapter
	 * 
	 * @param context
	 */
	public SubColumnAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}
	
	/**
	 * With isRefreshMode, the list is appended only if not every item is already present. For
	 * example, with [A] held, adding [A,B] gives [A,A,B]. Otherwise the list is inserted at the
	 * front in its given order, without touching the caller's list.
	 */
	public void appendList(List<ChannelInfoVo> list, boolean isRefreshMode) {
		if (isRefreshMode) {
			if (!mColumnList.containsAll(list)) {
				if (list != null && list.size() > 0)
					mColumnList.addAll(list);
			}
		} else {
			mColumnList.addAll(0, list);
		}
		notifyDataSetChanged();
	}
	
	public void clear(){
		// The list field is public and can be set to null, which is why this method and getCount
		// both check it.
		if(null != mColumnList){
			mColumnList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null == mColumnList ? 0 : mColumnList.size();
	}

	@Override
	public ChannelInfoVo getItem(int position) {
		return mColumnList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int oldChildCount = parent.getChildCount();
		L.d("getView: position = "+position+", childCount = "+oldChildCount+",listCount = "+getCount());
		
		// 优化界面
		if (position != oldChildCount) {
			// If position is not the next child index and the recycled view for position 0 already
			// holds the same object as the first item (identity check), it is returned with no
			// rebind and no night restyle. For example, with 5 children attached, a repeat
			// getView(0) returns the cached cell. With 0 children, position 0 equals the child
			// count and binds normally.
			if (position == 0 && convertView != null
					&& ((ViewHolder) convertView.getTag()).mItem == getItem(0)) {
				return convertView;
			}
		}
	
		// Rereading night mode on every call lets a mode switch show up without a new adapter.
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sub_column1, null);
			viewHolder = new ViewHolder(convertView);

			// Night styling is applied both on creation and on reuse. Day backgrounds for the cell
			// come from setContent.
			if (isNight) {
				viewHolder.rl_subscribe.setBackgroundResource(R.drawable.bg_subcolumn_item_night);
				viewHolder.mParent.setBackgroundResource(R.drawable.bg_subcolumn_item_night);
				viewHolder.mTxt.setTextColor(0xff898989);
			}

			convertView.setTag(viewHolder);

		} else {
			viewHolder= (ViewHolder) convertView.getTag();
			if (isNight) {
				viewHolder.rl_subscribe.setBackgroundResource(R.drawable.bg_subcolumn_item_night);
				viewHolder.mParent.setBackgroundResource(R.drawable.bg_subcolumn_item_night);
				viewHolder.mTxt.setTextColor(0xff898989);
				viewHolder.sub_mask.setBackgroundResource(R.color.mask_view_coclor_night);
			}
		}
		
		viewHolder.setContent(getItem(position));
		return convertView;
	}

	class ViewHolder {
		public View mParent;
		public ImageView mImg;
		public TextView mTxt;
		public View sub_mask;
		public LinearLayout rl_subscribe;
		public ChannelInfoVo mItem;

		public ViewHolder(View convertView) {
			mParent = convertView;
			mTxt = (TextView) convertView.findViewById(R.id.text_item);
			mImg = (ImageView) convertView.findViewById(R.id.img_item);
			sub_mask = convertView.findViewById(R.id.sub_mask);
			rl_subscribe = (LinearLayout) convertView.findViewById(R.id.rl_subscribe);
		}

		public void setContent(ChannelInfoVo itemData) {
			mItem = itemData;
			// 不显示
			if (Constant.ChannelDisplayType.CHANNEL_DISPALY_TYPE_INVALID.toString().equals("" + itemData.getDisplayType())) {
				mImg.setVisibility(View.INVISIBLE);
				mTxt.setVisibility(View.INVISIBLE);
				sub_mask.setBackgroundResource(R.color.mask_view_coclor);
				if (isNight) {
					mParent.setBackgroundResource(R.drawable.bg_subcolumn_item_night);
				}else{
					mParent.setBackgroundResource(R.drawable.bg_subcolumn_item1);
				}
		
			} else {
				// 图标
				String icoUrl = itemData.getIcoUrl();
				// A null or empty icon URL shows the default subcolumn drawable without a network
				// load.
				if (null != icoUrl && !TextUtils.isEmpty(icoUrl)) {
					String imgUrl = icoUrl;
					imgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
					PicassoUtils.loadImage(mContext, mImg, imgUrl, R.drawable.bg_moment_subcolumn1, R.drawable.bg_moment_subcolumn1, null);
				} else {
					mImg.setImageResource(R.drawable.bg_moment_subcolumn1);
				}
				// 文字
				String mTxtName = itemData.getChannelName();
				
				if(mTxtName != null){
					mTxtName= mTxtName.trim();
					
					// A trimmed name longer than four characters gets a line break after the
					// fourth. For example, "ABCDEFG" becomes "ABCD\nEFG". Names of four or fewer
					// characters are unchanged, and a null name sets null text.
					if(mTxtName.length() > 4){
						String start4 = mTxtName.substring(0, 4);
						String last = mTxtName.substring(4, mTxtName.length());
						String temp = start4 + "\n" + last;
						mTxtName = temp;
					}
					
				}
				mTxt.setText(mTxtName);

				mImg.setVisibility(View.VISIBLE);
				mTxt.setVisibility(View.VISIBLE);

				if (isNight) {
					mParent.setBackgroundResource(R.drawable.bg_subcolumn_item_night);
					sub_mask.setBackgroundResource(R.color.mask_view_coclor_night);
				}else{
					mParent.setBackgroundResource(R.drawable.bg_subcolumn_item);
				}

			}

		}

	}
}
