/*
 * Backs a grid of channels that the user reorders and deletes, redrawing each row from a shared
 * list plus a few flags. exchange, deleteItem and setRemove only change state and call
 * notifyDataSetChanged. getView then reads holdPosition, remove_position and isVisible to decide
 * which row to draw blank. An item leaves the list only in a later call to remove(), after
 * deleteItem or setRemove has picked its index. isListChanged becomes true after any add, delete,
 * move or removal and is never reset here, so callers can ask afterwards whether the channel order
 * changed.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 拖动适配器
 */
public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * Read once in the constructor; because the field is public it can also be set directly, and
     * the next redraw uses the new value.
     */
    public boolean isNight; // 是否为夜间模式
    public boolean isShowDel;

    private final Context context;

    /** 是否可见 */
    boolean isVisible = true;
    /** 要删除的position */
    public int remove_position = -1;

    /** 频道列表 */
    public List<NewsChannel> channelList;
    /**
     * Like item_text, this is overwritten on every getView call, so after a redraw both point at
     * the last row built.
     */
    private ImageView channel_btn_del;
    // 是否显示拖动中的项
    private boolean isItemShow = false;

    /** 控制的postion */
    private int holdPosition;
    // 是否改变
    private boolean isChanged = false;

    // 是否我的频道排序变化
    private boolean isListChanged = false;

    /** TextView 频道内容 */
    private TextView item_text;

    public DragAdapter(Context context, List<NewsChannel> channelList) {
        this.context = context;
        this.channelList = channelList;
        // 是否为夜间模式
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // 是否显示删除按钮
        isShowDel = false;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public NewsChannel getItem(int position) {
        // An empty or null list gives null instead of an exception. A position out of range on a
        // non-empty list still throws from List.get.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and does not reuse convertView. It then applies the theme,
     * the delete-button visibility and the blanking rules below.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
        item_text = (TextView) view.findViewById(R.id.text_item);
        channel_btn_del = (ImageView) view.findViewById(R.id.channel_btn_del);

        //是否为夜间模式
        if (isNight) {
            item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_text_color_night));
            item_text.setBackgroundResource(R.drawable.subscribe_item_bg_my_night);
        } else {
            item_text.setBackgroundResource(R.drawable.subscribe_item_bg_my);
        }

        //是否显示删除按钮
        if (isShowDel) {
            channel_btn_del.setVisibility(View.VISIBLE);
        } else {
            channel_btn_del.setVisibility(View.INVISIBLE);
        }

        NewsChannel channel = getItem(position);
        item_text.setText(channel.getName());
        // Names longer than four characters get the smaller size: a five-character name is drawn
        // at 12 and a four-character one at 16.
        if (channel.getName().length() > 4) {
            item_text.setTextSize(12);
        } else {
            item_text.setTextSize(16);
        }

        // Right after exchange or deleteItem, the row at holdPosition is drawn blank and selected
        // while the dragged copy is hidden. Clearing isChanged here means only the first redraw of
        // that row is blanked.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }

        // While isVisible is false the last row is left empty, which keeps a slot for an item
        // still moving into this list.
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if (remove_position == position) {
            item_text.setText("");
        }
        return view;
    }

    /**
     * 添加频道列表
     */
    public void addItem(NewsChannel channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 根据id删除频道
     */
    public void deleteItem(int id) {
        // The scan does not stop at a match, so with duplicate ids the last matching index wins.
        // If no id matches, nothing changes.
        int position = -1;
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getId() == id) {
                position = i;
            }
        }
        if (position != -1) {
            // Only marks the index; the item stays in channelList until remove() is called.
            setRemove(position);
            isChanged = true;
            isListChanged = true;
            notifyDataSetChanged();
        }
    }

    /** 拖动变更频道排序 */
    public void exchange(int startPosition, int endPosition) {
        // Moves one item by inserting a copy first and then deleting the original, whose index
        // shifts after the insert. With [A,B,C,D,E], exchange(1,3) inserts B at 4, giving
        // [A,B,C,D,B,E], then removes index 1, leaving [A,C,D,B,E]. exchange(3,1) inserts D at 1,
        // giving [A,D,B,C,D,E], then removes index 4, leaving [A,D,B,C,E].
        MobclickAgent.onEvent(context,"sorting_column");
        holdPosition = endPosition;
        NewsChannel startItem = getItem(startPosition);
        Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
        if (startPosition < endPosition) {
            channelList.add(endPosition + 1, startItem);
            channelList.remove(startPosition);
        } else {
            channelList.add(endPosition, startItem);
            channelList.remove(startPosition + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**  获取频道列表 */
    public List<NewsChannel> getChannnelLst() {
        // Returns the adapter's live list, so changes made through it show on the next redraw.
        return channelList;
    }

    /**  设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /** 是否显示删除按钮 */
    public void setShowDel(boolean isShowDel){
        this.isShowDel = isShowDel;
        notifyDataSetChanged();
    }

    /**  删除频道列表 */
    public void remove() {
        // The analytics event and the change flag are recorded even when no index is pending.
        // Resetting remove_position to -1 stops any row from staying blank.
        MobclickAgent.onEvent(context,"delete_column");
        if (-1 != remove_position) {
            channelList.remove(remove_position);
            remove_position = -1;
        }
        // 我的频道变化
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 设置频道列表 */
    public void setListDate(List<NewsChannel> list) {
        // Only replaces the reference; nothing is redrawn until notifyDataSetChanged is called.
        channelList = list;
    }

    /** 获取频道是否可见 */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 获取频道列表是否有改变
     */
    public boolean isListChanged() {
        return isListChanged;
    }

    /**
     * Like setShowDropItem, this does not trigger a redraw by itself.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

}
