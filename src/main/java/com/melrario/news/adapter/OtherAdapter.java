/*
 * Shows NewsChannel names as channel tiles, inflating a new item_channel view on every getView
 * call with no recycling. The night flag, read once from SPUtils at construction, picks the tile
 * text colour and background. Removing a channel takes two steps: setRemove marks a position,
 * which is then drawn with blank text, and remove deletes that index from the list and clears the
 * mark. When isVisible is false, the last tile is also drawn blank.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.LinkedList;
import java.util.List;

public class OtherAdapter extends BaseAdapter {
	private TextView item_text;

	public boolean isNight;
	public List<NewsChannel> channelList;
	boolean isVisible = true;
	private final Context context;
	public int remove_position = -1;

	public OtherAdapter(Context context, List<NewsChannel> otherChannelList) {
		this.context = context;
		// A null list is replaced by an empty LinkedList so that addItem can append without a null
		// check.
		if(otherChannelList==null){
			channelList = new LinkedList<NewsChannel>();
		}else{
			channelList=otherChannelList;
		}
		isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public NewsChannel getItem(int position) {
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new view and ignores convertView, so item_text always points at
		// the view built last.
		View view = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
		item_text = (TextView) view.findViewById(R.id.text_item);

		if(isNight){
			item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_text_color_night));

		item_text.setBackgroundResource(R.drawable.subscribe_item_bg_night);
		}else {

			item_text.setBackgroundResource(R.drawable.subscribe_item_bg);
		}


		NewsChannel channel = (NewsChannel) getItem(position);
		item_text.setText(channel.getName());
		// Names longer than four characters use 12 sp text and shorter ones 16 sp; for example, a
		// five-character name gets 12 sp.
		if(channel.getName().length()>4){
			item_text.setTextSize(12);
		}else {
			item_text.setTextSize(16);
		}
		// With isVisible false the last tile keeps its background but shows no text.
		if (!isVisible && (position == -1 + channelList.size())) {
			item_text.setText("");
		}
		// The position marked by setRemove keeps its slot but shows no text until remove is
		// called.
		if(remove_position == position){
			item_text.setText("");
		}
		return view;
	}

	public List<NewsChannel> getChannnelLst() {
		return channelList;
	}

	public void addItem(NewsChannel channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	

	/**
	 * setRemove must have set a valid index first, because List.remove(int) throws when
	 * remove_position is still -1.
	 */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/**
	 * The new list is not checked for null and no change notification is sent, so the caller must
	 * call notifyDataSetChanged itself; a null list then counts as empty in getCount.
	 */
	public void setListDate(List<NewsChannel> list) {
		channelList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
