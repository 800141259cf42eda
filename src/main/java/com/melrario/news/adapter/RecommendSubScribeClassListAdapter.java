/*
 * Lists subscription categories as rows, and highlights the selected row with a visible bar and
 * accent colors. getView reuses rows through a ViewHolder tag. setContent styles each row by
 * comparing its position with mSelectedId, and setSelected moves the highlight and redraws.
 * appendList replaces the whole list. Unless forceToRefresh is set, it also rewrites the stored
 * category table through ColumnSubscribeClassManager to match. Night mode is read from preferences
 * once, in the constructor.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.sys.Dictionary;

import com.melrario.news.AppContext;
import com.melrario.news.database.ColumnSubscribeClassManager;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐订阅—分类列表适配器
 * 
 */
public class RecommendSubScribeClassListAdapter extends BaseAdapter {
	private static final String TAG = "RecommendSubScribeClassListAdapter";

	private Context mContext;
	private List<Dictionary> mClassList = new ArrayList<Dictionary>();
	/**
	 * Position 0 is highlighted until setSelected is called.
	 */
	private int mSelectedId = 0;
	private boolean isNight;

	public RecommendSubScribeClassListAdapter(Context mContext) {
		this.mContext = mContext;
		isNight = (Boolean) SPUtils.get(mContext, "isNight", false);
	}

	@Override
	public int getCount() {
		// appendList can store a null list when forceToRefresh is true, so the count falls back to
		// 0.
		return mClassList != null ? mClassList.size() : 0;
	}

	@Override
	public Dictionary getItem(int position) {
		return mClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list changes.
		return position;
	}

	public class ViewHolder {
		public View vLine;
		public TextView tvClassName;

		public ViewHolder(View convertView) {
			vLine = (View) convertView.findViewById(R.id.class_selected);
			tvClassName = (TextView) convertView.findViewById(R.id.class_name);
		}

		/**
		 * Unselected rows do not hide the bar. They give it the same color as the text background,
		 * so it blends in. For example, after setSelected(2), row 2 gets the accent bar and rows
		 * 0, 1 and 3 get the plain color.
		 */
		public void setContent(int position) {
			tvClassName.setText(mClassList.get(position).getDicValue());
			if (mSelectedId == position) {

				if (isNight) {
					vLine.setVisibility(View.VISIBLE);
					vLine.setBackgroundResource(R.color.red_night);
					tvClassName.setBackgroundResource(R.color.listview_background_night);
					tvClassName.setTextColor(mContext.getResources().getColor(R.color.red_night));
				} else {
					vLine.setVisibility(View.VISIBLE);
					vLine.setBackgroundResource(R.color.red);
					tvClassName.setTextColor(mContext.getResources().getColor(R.color.news_channel_selected_color));
					tvClassName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}
			} else {
				if (isNight) {
					vLine.setBackgroundResource(R.color.hot_subscribe_bg_night);
					tvClassName.setBackgroundResource(R.color.hot_subscribe_bg_night);
					tvClassName.setTextColor(mContext.getResources().getColor(R.color.subscribed_color_night));
				} else {
					vLine.setBackgroundResource(R.color.news_digest_background_color);
					tvClassName.setTextColor(mContext.getResources().getColor(R.color.news_channel_normal_color));
					tvClassName.setBackgroundColor(mContext.getResources().getColor(R.color.news_digest_background_color));
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_recommend_subscribe_class_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setContent(position);
		return convertView;
	}

	/**
	 * notifyDataSetChanged is needed because the highlight is only applied in setContent during
	 * getView.
	 */
	public void setSelected(int position) {
		mSelectedId = position;
		notifyDataSetChanged();
	}

	public void appendList(List<Dictionary> list, boolean forceToRefresh) {
		if (!forceToRefresh) {
			// The stored table is emptied and then refilled item by item, so it holds exactly the
			// given list. An empty list leaves the table empty.
			ColumnSubscribeClassManager csm = ColumnSubscribeClassManager.getInstance(AppContext.getInstance().getDatabaseHelper());
			csm.deleteTable();
			for (int i = 0; i < list.size(); i++) {
				csm.insertSubscribeColumns(list.get(i));
			}
		}
		// The reference is stored, not a copy, so later changes to the caller's list show up here.
		this.mClassList = list;
		notifyDataSetChanged();

	}

	public void clearList() {
		// The list is cleared in place, and after appendList that is the caller's own list object.
		mClassList.clear();

	}
}
