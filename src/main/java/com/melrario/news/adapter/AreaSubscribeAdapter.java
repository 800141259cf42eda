/*
 * Adapts a list of AreaInfo to single-text rows that show each area name, with at most one row
 * marked selected. Night-mode colors are read once at construction. setSelected and setAreaList
 * store their value and then call notifyDataSetChanged so the list binds its rows again.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.AreaInfo;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * 订阅界面展示列表适配器
 */
public class AreaSubscribeAdapter extends BaseAdapter{
	
	private final Context context;
	
	/**
	 * -1 matches no position, so no row shows as selected until setSelected is called.
	 */
	private int mPosition=-1;
	private TextView item_text;

	public List<AreaInfo> mAreaList;

    public boolean isNight;

	public AreaSubscribeAdapter(Context context, List<AreaInfo> list){
		this.context=context;
		mAreaList = list;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}

	@Override
	public int getCount() {
		return mAreaList == null ? 0 : mAreaList.size();
	}

	@Override
	public AreaInfo getItem(int position) {
		if (mAreaList == null || mAreaList.size() == 0){
			
			return null;
		}else{
			
			return mAreaList.get(position);
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 LayoutInflater inflater=LayoutInflater.from(context);
	     // A fresh row is inflated on every call, and the last bound TextView is left in
	     // item_text.
	     convertView = inflater.inflate(R.layout.item_channel, null);
	     item_text=(TextView) convertView.findViewById(R.id.text_item);

        if(isNight){
            item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_text_color_night));
            item_text.setBackgroundResource(R.drawable.subscribe_item_bg_night);
        }else{
            item_text.setBackgroundResource(R.drawable.subscribe_item_bg);
        }

		// getItem gives null only for an empty list, and then getCount is 0.
		AreaInfo areaInfo = getItem(position);
	     item_text.setText(areaInfo.getArea());

	     // The selection is held as a position; after setSelected(2), only the third row is drawn
	     // selected.
	     if(position == mPosition){
	    	
	    	item_text.setSelected(true);
	     }else{
	    	 
	    	 item_text.setSelected(false);
	     }
 		
	    return convertView;
	}

	public List<AreaInfo> getAreaList() {
		return mAreaList;
	}

	public void setAreaList(List<AreaInfo> areaList) {
		mAreaList = areaList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置选择
	 */
	public void setSelected(int position){
		this.mPosition = position;
		
		this.notifyDataSetChanged();
	}

	
}
