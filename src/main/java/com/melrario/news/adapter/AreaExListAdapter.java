/*
 * Adapts a list of channel groups to a two-level expandable list in which each child row is a
 * channel that can be added or removed. Child rows read each channel's status and compare its area
 * code with the city and county codes saved in SPUtils to pick the icon, tip and colors. Taps on a
 * row report to the hosting ChannelActivity, update the status in the shared group list, and pass
 * the whole list back for a content refresh. Group rows show a right or down arrow, taken from a
 * position-keyed map that each header tap toggles after telling the activity.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelGroup;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.activity.ChannelActivity;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地市选择二级列表适配器
 */
public class AreaExListAdapter implements ExpandableListAdapter, View.OnClickListener{

	private Context mContext;
	private List<ChannelGroup> mGroupBeanList;
	private List<List<ChannelInfoVo>> mLists;

    /**
     * Read once from SPUtils in the constructor, so rows bound later keep this value even if the
     * setting changes.
     */
    public boolean isNight;

	/**
	 * Holds a key for each group position whose header was tapped an odd number of times, and a
	 * present key means a down arrow. Keys follow positions, so they stay the same if
	 * setContentList replaces the list.
	 */
	private Map<Integer,Boolean> map=new HashMap<Integer, Boolean>();

	/**
	 * The context must be a ChannelActivity, because every click handler casts it to that type.
	 */
	public AreaExListAdapter(Context context,List<ChannelGroup> groupBeanList) {
		mContext = context;
		mGroupBeanList = groupBeanList;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes the group exists and its channel list is non-null; either gap throws here.
		return mGroupBeanList.get(groupPosition).getChannelInfoVoList().size();
	}

	@Override
	public long getCombinedChildId(long arg0, long arg1) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long arg0) {
		return 0;
	}

	@Override
	public ChannelGroup getGroup(int groupPosition) {
		// A null or empty list gives null, and any other out-of-range position still throws from
		// List.get.
		if (mGroupBeanList == null || mGroupBeanList.size() == 0){
			return null;
		}else{
			
			return mGroupBeanList.get(groupPosition);
		}
	}

	@Override
	public int getGroupCount() {
		return mGroupBeanList == null ? 0 : mGroupBeanList.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public void onGroupCollapsed(int arg0) {

	}

	@Override
	public void onGroupExpanded(int arg0) {
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			final ViewGroup parent) {
		
		View view;
		final ChildViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; a recycled row already carries
		// its ChildViewHolder in its tag.
		if(convertView == null){
			view = View.inflate(mContext, R.layout.item_area_child_list, null);
			viewHolder = new ChildViewHolder();
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ChildViewHolder)convertView.getTag();
		}
		
		viewHolder.mChild_City_Text = (TextView)view.findViewById(R.id.child_city_text);
		viewHolder.mChild_Tip = (TextView)view.findViewById(R.id.child_tip);
		viewHolder.mAdd_Text = (TextView)view.findViewById(R.id.add_text);
		viewHolder.mAdd_Flag = (ImageView)view.findViewById(R.id.add_flag);
		viewHolder.mChildLine = view.findViewById(R.id.child_line);
		// Night colors are set first, and the name color set here is overwritten below by the
		// status and area branches.
		if(isNight){
            viewHolder.mChild_City_Text.setTextColor(0xff898989);
            viewHolder.mChild_Tip.setTextColor(0xff777777);
            viewHolder.mChildLine.setBackgroundResource(R.color.separator_line_color_night);
        }
		  // Both codes default to "0" when none is saved, and then a channel counts as local only
		  // if its area code is also "0".
		  String cityCode = (String) SPUtils.get(AppContext.getInstance(),"area_citycode", "0");
          String countyCode = (String) SPUtils.get(AppContext.getInstance(),"area_countcode", "0");
          final ChannelInfoVo channelInfoVo = mGroupBeanList.get(groupPosition).getChannelInfoVoList().get(childPosition);
          viewHolder.mChild_City_Text.setText(channelInfoVo.getChannelName());
          
			// Status 1 shows the text button and the highlight name color. Any other value shows
			// the add icon with the plain name color.
			if(1 == channelInfoVo.getStuats()){
				viewHolder.mAdd_Flag.setVisibility(View.GONE);
				viewHolder.mAdd_Text.setVisibility(View.VISIBLE);
				if(isNight){
				    viewHolder.mChild_City_Text.setTextColor(0xff95292a);
                }else{
                    viewHolder.mChild_City_Text.setTextColor(0xffd72007);
                }
			}else{
				viewHolder.mAdd_Flag.setVisibility(View.VISIBLE);
				viewHolder.mAdd_Text.setVisibility(View.GONE);
                if(isNight){
                    viewHolder.mChild_City_Text.setTextColor(0xff898989);
                }else{
                    viewHolder.mChild_City_Text.setTextColor(0xff0c0c0c);
                }
			}
		
		// A channel that matches the saved city or county code gets the tip, a different
		// text-button background and the plain name color, which overrides the highlight. For
		// example, a status-1 channel whose areaCode equals cityCode shows the text button with a
		// plain name.
		String areaCode = channelInfoVo.getAreaCode();
		if(cityCode.equals(areaCode) || countyCode.equals(areaCode)){
			viewHolder.mChild_Tip.setVisibility(View.VISIBLE);
			viewHolder.mAdd_Text.setBackgroundResource(R.drawable.btn_delete_local_no);
            if(isNight){
                viewHolder.mChild_City_Text.setTextColor(0xff898989);
            }else{
                viewHolder.mChild_City_Text.setTextColor(0xff0c0c0c);
            }
		}else{
			viewHolder.mChild_Tip.setVisibility(View.GONE);
			viewHolder.mAdd_Text.setBackgroundResource(R.drawable.btn_delete_local_normal);
			
		}
		
		// The listener is set again on every bind, so it captures this row's positions and
		// channel. It sends "add", switches the row to the added look, sets status 1 on the
		// channel at these positions, then sends the whole list for a refresh.
		viewHolder.mAdd_Flag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChannelActivity activity = (ChannelActivity) mContext;
				activity.OnChildAddClickListener(channelInfoVo, "add");
				viewHolder.mAdd_Flag.setVisibility(View.GONE);
				viewHolder.mAdd_Text.setVisibility(View.VISIBLE);
                if(isNight){
                    viewHolder.mChild_City_Text.setTextColor(0xff95292a);
                }else{
                    viewHolder.mChild_City_Text.setTextColor(0xffd72007);
                }
				
				mGroupBeanList.get(groupPosition).getChannelInfoVoList().get(childPosition).setStuats(1);
				// 刷新内容列表
				activity.OnContentUpdateListener(mGroupBeanList);
			}
		});
		
		viewHolder.mAdd_Text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// For the local city or county channel, the tap only sends "tips" and returns, so
				// status and views stay unchanged.
				if(cityCode.equals(areaCode) || countyCode.equals(areaCode)){
					
					ChannelActivity activity = (ChannelActivity) mContext;
					activity.OnChildAddClickListener(channelInfoVo, "tips");
				
                    return;
				}
				
				
				// For other channels it sends "delete", restores the add icon and plain color, and
				// sets status 2, which the bind code treats as not added.
				ChannelActivity activity = (ChannelActivity) mContext;
				activity.OnChildAddClickListener(channelInfoVo, "delete");
				viewHolder.mAdd_Flag.setVisibility(View.VISIBLE);
				viewHolder.mAdd_Text.setVisibility(View.GONE);
                if(isNight){
                    viewHolder.mChild_City_Text.setTextColor(0xff898989);
                }else{
                    viewHolder.mChild_City_Text.setTextColor(0xff0c0c0c);
                }
				
				mGroupBeanList.get(groupPosition).getChannelInfoVoList().get(childPosition).setStuats(2);
				// 刷新内容列表
				activity.OnContentUpdateListener(mGroupBeanList);
			}
		});
		
			
		return view;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			final ViewGroup parent) {
		GroupViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new GroupViewHolder();
			convertView = View.inflate(mContext, R.layout.item_area_group_list, null);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GroupViewHolder)convertView.getTag();
		}
		
		viewHolder.mCheckBoxFlag = (ImageView)convertView.findViewById(R.id.area_open_flag);
		viewHolder.mCity_text = (TextView)convertView.findViewById(R.id.city_text);
		viewHolder.group_layout = (RelativeLayout)convertView.findViewById(R.id.group_layout);
		viewHolder.mList_line = (View)convertView.findViewById(R.id.list_line);
		viewHolder.mCity_text.setText(mGroupBeanList.get(groupPosition).getGroupName());
		
		if(isNight){
            viewHolder.mCity_text.setTextColor(0xff898989);
            viewHolder.mList_line.setBackgroundResource(R.color.separator_line_color_night);
        }
		
		// The map, not the isExpanded argument, picks the arrow, so the arrow follows only taps on
		// group_layout.
		if(map!= null && map.containsKey(groupPosition)){
			viewHolder.mCheckBoxFlag.setImageResource(R.drawable.icon_down_arrow);
		}else{
			viewHolder.mCheckBoxFlag.setImageResource(R.drawable.icon_right_arrow);
			
		}
		final GroupViewHolder holder = viewHolder;
		viewHolder.group_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ChannelActivity)mContext).OnFlagClickListener(groupPosition);
				if(map!= null && map.containsKey(groupPosition)){
					holder.mCheckBoxFlag.setImageResource(R.drawable.icon_right_arrow);
					map.remove(groupPosition);
				}else{
					map.put(groupPosition, true);
					holder.mCheckBoxFlag.setImageResource(R.drawable.icon_down_arrow);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public Object getChild(int childPosition, int groupPosition) {
		// The first argument indexes groups and the second indexes channels within that group.
		return mGroupBeanList.get(childPosition).getChannelInfoVoList().get(groupPosition);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	

	static class GroupViewHolder{
		private RelativeLayout group_layout;
		private ImageView mCheckBoxFlag;
		private TextView mCity_text;
		private View mList_line;
		
	}
	
	/**
	 * Holds the views of one child row; getChildView looks up every field again on each bind.
	 */
	static class ChildViewHolder{
		
		private TextView mChild_City_Text;
		private TextView mChild_Tip;
		private TextView mAdd_Text;
		private ImageView mAdd_Flag;
	    private View mChildLine;
		
		/**
		 * 更改二级列表的内容
		 */
		public void updateChildContent(ChannelInfoVo entry, ChannelActivity context){
			// Switches the row views to the added look: add icon hidden, text button shown.
			mAdd_Flag.setVisibility(View.GONE);
			mAdd_Text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the backing list without notifying anything, and keeps the map of tapped group
	 * positions as it is.
	 */
	public void setContentList(List<ChannelGroup> list) {
		mGroupBeanList = list;
	}

	

}
