/*
 * Feeds a list of channels the user can subscribe to. Each row shows a channel's name, description
 * and image, plus a button whose text and style follow the channel's status string. appendDataList
 * adds batches and skips channels whose id is already listed. updateChannelStatus changes one
 * channel's status, saves or deletes it through ColumnSubscribeManager, and redraws the list. One
 * click listener serves three views in every row, and thumbnails load through PicassoUtils, with
 * URLs that loaded once kept in AppContext.imageSmallCookie.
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
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.common.Constant;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeAdapter  extends BaseAdapter {
	private static final String TAG = "MySubscribeAdapter";
    private List<UserChannelVo> mList = new ArrayList<UserChannelVo>();
    Context mContext ;
    LayoutInflater mInflater;
    private View.OnClickListener mClickListener;
    /**
     * Set from the "isNight" preference at construction and read again at the start of every
     * getView, so updateDayAndNight always sees the current value.
     */
    public boolean isNight;
    public MySubscribeAdapter(Context context ,View.OnClickListener listener)   {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mClickListener = listener ;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * Only rows inflated after this call get the new listener, because each ViewHolder copies
     * mClickListener onto its views when it is built.
     */
    public void setClickListener(View.OnClickListener listener){
        mClickListener = listener ; 
    }
    /**
     * Removes from the caller's own list, in place, every channel whose id matches one already
     * held; two null ids count as a match. It then appends the rest at the end when isUp is true,
     * or inserts them at the front otherwise. Incoming entries are checked only against mList, not
     * against each other. Null or empty input changes nothing and triggers no refresh.
     */
    public void appendDataList(List<UserChannelVo> list, boolean isUp)   {
        if (list != null && list.size() > 0) {
            for (int m = 0; m < list.size(); m++) {
            	UserChannelVo vo = list.get(m) ;
                for(int c = 0 ; c < mList.size();c++){
                    UserChannelVo compareVo = mList.get(c);
                    if(vo.getChannelId() == null ? compareVo.getChannelId() == null
                            : vo.getChannelId().equals(compareVo.getChannelId())){
                        // Stepping m back makes the next pass read the element that slid into slot
                        // m. For example, removing index 1 of [A,B,C] moves C to index 1, and
                        // without m-- C would never be checked.
                        list.remove(m);
                        m -- ;
                        break;
                    }
                }
            }
            if (isUp){
                mList.addAll(list);
            } else{
                mList.addAll(0, list);
            }
            notifyDataSetChanged();
        }
    }
    
    public void clear()   {
        mList.clear();
        notifyDataSetChanged();
    }
    
    public void remove(int index)   {
        mList.remove(index);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() { return mList.size();}

    @Override
    public UserChannelVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read again here so that a mode switch reaches rows that are recycled rather than newly
        // inflated.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_subscribe, null);
            holder = new ViewHolder(convertView);
            updateDayAndNight(holder);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is styled again for the current flag before its content is replaced.
            updateDayAndNight(holder);
        }
        holder.setContent(getItem(position));
        return convertView;
    }

    /**
     * Caches a row's views and attaches the same listener to the subscribe button, the big
     * subscribe area and the whole item, so one handler receives clicks from all three.
     */
    public class ViewHolder {
        public TextView mTitle ;
        public TextView mDescription;
        public ImageView mImg ;
        public TextView mSubscribe ;
        public View my_sud_line;
        public  View item_mask_sub;
        public View bigClickView ;
        public View my_item ;
        public LinearLayout item_my_subscribe;
        public ViewHolder(View view) {
        	item_my_subscribe = (LinearLayout)view.findViewById(R.id.item_my_subscribe);
        	mImg = (ImageView)view.findViewById(R.id.img);
        	mDescription = (TextView)view.findViewById(R.id.descr);
        	mTitle = (TextView)view.findViewById(com.ms.banner.R.id.title);
            my_sud_line = view.findViewById(R.id.my_sud_line);
            mSubscribe = (TextView)view.findViewById(R.id.subscribe);
            mSubscribe.setOnClickListener(mClickListener);
            bigClickView = view.findViewById(R.id.big_subscribe);
            bigClickView.setOnClickListener(mClickListener);
            my_item=view.findViewById(R.id.my_subscribe_itemclik);
            item_mask_sub = my_item.findViewById(R.id.item_mask_sub);
            my_item.setOnClickListener(mClickListener);
        }
        public void setContent(final UserChannelVo vo) {
        	mTitle.setText(vo.getChannelName());
        	mDescription.setText(vo.getChannelDesc());
            String imgUrl = vo.getChannelImg() ;
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                final String url = ImageUrlUtils.getValidImageUrl(imgUrl.trim());
                // The ImageView tag holds the URL last requested for this view, so a recycled row
                // already showing this URL is not loaded again.
                String myObj = (String)mImg.getTag() ;
                if (myObj == null || (myObj != null && !myObj.equals(url))){
                    String num = "";
                    AppContext.getInstance();
                    num = AppContext.imageSmallCookie.getString(url, "");
                    // The image is fetched when AppUtils.isShowImg allows it, or when onSuccess
                    // has already stored this URL in imageSmallCookie. This is why images that
                    // loaded once still appear when that setting is off.
                    if (AppUtils.isShowImg(mContext) || !num.equals("")) {
                        PicassoUtils.loadImage(mContext, mImg, url,
                                AppUtils.getImageForbg_moment_small(),
                                AppUtils.getImageForbg_moment_small(), new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        L.e("MySubscribeAdapterload image succeed, image url: " + url);
                                        AppContext.getInstance();
                                        SharedPreferences.Editor edit = AppContext.imageSmallCookie.edit();
                                        edit.putString(url, url).commit();
                                    }
                                    @Override
                                    public void onError() {
                                        L.e("MySubscribeAdapterload image failed, image url: " + url);
                                    }
                                });
                        // The tag is set only when a load was started, so a row that got the
                        // placeholder tries again the next time it is bound.
                        mImg.setTag(url);
                    } else {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_small());
                    }
                }

            } else {
                // With no image URL the placeholder is shown and the tag cleared, so the next real
                // URL always passes the tag check.
                mImg.setImageResource(AppUtils.getImageForbg_moment_small());
                mImg.setTag(null);
            }

            // The status is compared as text with STATUS_OK converted to a string. Any other
            // value, null included, shows the row as not subscribed.
            if (Integer.valueOf(Constant.STATUS_OK).toString().equals(vo.getStatus())) {
                mSubscribe.setText("取消订阅");
                mSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
                mSubscribe.setTextColor(mContext.getResources().getColor(R.color.coclor_bbbbbb));
            } else {
                mSubscribe.setText("订阅");
                mSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                mSubscribe.setTextColor(mContext.getResources().getColor(R.color.unsubscribed_color));
            }
        }
    }

    /**
     * 修改栏目订阅状态 
     * @param id 栏目id
     * @param status 1 : 已订阅  0 ： 取消订阅
     */
    public void updateChannelStatus(int id,int status){
        // Stops at the first row whose channel id equals id. A status of 1 marks it subscribed and
        // inserts it through ColumnSubscribeManager; any other value marks it unsubscribed and
        // deletes it by id. If no row matches, there is no database change and no refresh.
        for(int m = 0 ; m < getCount();m++){
        	UserChannelVo vo =getItem(m);
            // The null check must come first, because comparing the Integer id with an int unboxes
            // it.
            if(vo.getChannelId() != null && vo.getChannelId() == id){ 
                if (status == 1){
                    vo.setStatus(Integer.valueOf(Constant.STATUS_OK).toString());
                    ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(vo);
                }
                else {
                    vo.setStatus(Integer.valueOf(Constant.STATUS_NO).toString());
                    ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).deleteSubscribeColumns(vo.getChannelId().toString());
                }
                notifyDataSetChanged();
                break ;
            }
        }
    }

    /**
     * 夜间模式
     * @param holder
     */
    public void updateDayAndNight(MySubscribeAdapter.ViewHolder holder){
        // Only the night branch sets anything. With the flag off, the row keeps whatever styling
        // its views already carry.
        if(isNight) {
            holder.my_item.setBackgroundResource(R.drawable.sub_bg_selector_night);
            holder.mTitle.setTextColor(0xff898989);
            holder.item_my_subscribe.setBackgroundResource(R.color.coclor_f8f8f8_night);
            holder.mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            holder.my_sud_line.setBackgroundResource(R.color.coclor_fdfdfd_night);
            holder.item_mask_sub.setBackgroundResource(R.color.mask_view_coclor_night);

        }
    }
}
