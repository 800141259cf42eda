/*
 * Backs an AdapterView list of channel group names with one highlighted row. Each row is inflated
 * once and reused through a ViewHolder kept in the view's tag. getView picks the background and
 * text color from whether the position equals mSelectedPosition and from the night flag read in
 * the constructor. setSelectedPosition only stores the index without notifying, so the caller must
 * refresh the list for the highlight to move. getPositionByGroupId maps a group id to its index.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelGroup;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.List;

public class ChannelGroupAdapter extends BaseAdapter {

    private final Context context;
    public List<ChannelGroup> mGroupList;
    private TextView item_text;
    public boolean isNight;

    /**
     * Defaults to the first row and is not range-checked.
     */
    private int mSelectedPosition = 0;

    public ChannelGroupAdapter(Context context, List<ChannelGroup> groupList) {
        this.context = context;
        this.mGroupList = groupList;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public ChannelGroup getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be within range.
        if (mGroupList != null && mGroupList.size() != 0) {
            return mGroupList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first match wins; returns -1 for a null or empty list or when no group matches.
     */
    public int getPositionByGroupId(int groupId) {
        if (mGroupList != null && !mGroupList.isEmpty()) {
            for (int i = 0; i < mGroupList.size(); i++) {
                if( groupId == mGroupList.get(i).getGroupId()){
                    return i;
                }
            }
        }

        return -1;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_group, null);
            holder = new ViewHolder(convertView);
            // Both branches of the selection check below set the background again, so the final
            // background depends only on selection and night mode.
            if (isNight) {
                holder.mRootView.setBackgroundResource(R.drawable.subscribe_group_item_bg_night);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (isNight) {
                holder.mRootView.setBackgroundResource(R.drawable.subscribe_group_item_bg_night);
            }
        }

        // The selected row uses a single fixed text color, while the other rows use a
        // ColorStateList resource whose color can vary with the view's state.
        if (position == mSelectedPosition) {
            if (isNight) {
                holder.mRootView.setBackgroundResource(R.drawable.subscribe_group_item_selected_bg_night);
            } else {
                holder.mRootView.setBackgroundResource(R.drawable.subscribe_group_item_selected_bg);
            }
            int textColor = context.getResources().getColor(R.color.subscribe_selected_text_color);
            holder.mName.setTextColor(textColor);
        } else {
            if (isNight) {
                holder.mRootView.setBackgroundResource(R.drawable.subscribe_group_item_bg_night);
            } else {
                holder.mRootView.setBackgroundResource(R.drawable.subscribe_group_item_bg);
            }
            ColorStateList textColor = context.getResources().getColorStateList(R.color.subscribe_group_item_text_color);
            holder.mName.setTextColor(textColor);
        }
        holder.mName.setText(getItem(position).getGroupName());

        return convertView;
    }

    class ViewHolder {

        public View mRootView;
        public TextView mName;

        public ViewHolder(View view) {
            mRootView = view.findViewById(R.id.rl_subscribe);
            mName = (TextView) view.findViewById(R.id.text_item);
        }

    }

}
