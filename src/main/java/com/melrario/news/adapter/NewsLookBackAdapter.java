/*
 * Shows a timeline of past content digests. Each row has a thumbnail, a title coloured by read
 * state, a time of day, and either a "today" label or a month-day label. A year divider appears
 * when a row's year differs from the row above; otherwise a day divider appears when only the day
 * differs, so dividers follow whatever order mList has. Thumbnails load through Volley via
 * RequestManager, and each holder keeps its pending request so it can be cancelled on rebind.
 * appendList merges batches at either end, moving re-sent items rather than duplicating them.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.android.volley.toolbox.ImageLoader;
import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsLookBackAdapter  extends BaseAdapter  {

	private static final String TAG = "NewsLookBackAdapter";
	public Context mContext ;
    private LayoutInflater mInflater ;
    public List<ContentDigestVo> mList = new ArrayList<ContentDigestVo>();
    /**
     * Read once at construction and used by setContent to pick the placeholder, so a later mode
     * change only shows if this public field is set again.
     */
    public boolean isNight;
    private String mShareType = null ;

    
    public NewsLookBackAdapter(Context context){
    	mContext = context ;
        mInflater = LayoutInflater.from(mContext);	
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }
    
    @Override
    public int getCount() {
    	return mList == null ? 0 : mList.size();
    }

    @Override
    public ContentDigestVo getItem(int position) {
    	return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.look_back_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
        	holder = (ViewHolder) convertView.getTag();
        }
        //已读状态
        updateDayAndNight(holder,mList.get(position));
        holder.setContent(getItem(position),position);
        return convertView;
    }

    class ViewHolder {
    	
        public View mParent;// 父布局
        TextView lookback_item_day,lookback_item_time,item_year_top,item_year_bottom;
        ImageLoader.ImageContainer mImageRequest;// 封面
        ImageView lookback_item_image,img_point;
        MyTextView lookback_item_title;//标题
        LinearLayout item_bg_ll,item_layout;
        View view_line_bottom,line_year,item_year_line,item_day_line,line_day,lookback_item_image_mask;
        RelativeLayout  item_day_cut,item_year_cut;

		/**
		 * Both are filled from the row at position - 1 on each bind and used only within that
		 * bind.
		 */
		String dayPrevious;//上一个item的时间   -------几月几日
		String yearPrevious;//上一个item的年份   -------几年
    	
        public ViewHolder(View view) {
        	this.mParent=view;
        	lookback_item_day = (TextView)view.findViewById(R.id.lookback_item_day);
        	lookback_item_time = (TextView)view.findViewById(R.id.lookback_item_time);
        	lookback_item_image = (ImageView)view.findViewById(R.id.lookback_item_image);
        	img_point = (ImageView)view.findViewById(R.id.img_point);
        	lookback_item_title= (MyTextView) view.findViewById(R.id.lookback_item_title);
        	lookback_item_title.setTypeface(AppUtils.getTypeface(mContext, 2));
        	item_bg_ll = (LinearLayout) view.findViewById(R.id.item_bg_ll);//灰色区分
        	item_layout = (LinearLayout) view.findViewById(R.id.item_layout);//整个底部
			view_line_bottom = view.findViewById(R.id.view_line_bottom);//底部分割线
			
			line_year = view.findViewById(R.id.line_year);
			item_year_line = view.findViewById(R.id.item_year_line);
			item_day_line = view.findViewById(R.id.item_day_line);
			line_day = view.findViewById(R.id.line_day);
			lookback_item_image_mask = view.findViewById(R.id.lookback_item_image_mask);
			item_day_cut = (RelativeLayout) view.findViewById(R.id.item_day_cut);
			item_year_cut = (RelativeLayout) view.findViewById(R.id.item_year_cut);
			item_year_top = (TextView) view.findViewById(R.id.item_year_top);
			item_year_bottom = (TextView) view.findViewById(R.id.item_year_bottom);
        }
        @SuppressWarnings("deprecation")
        public void setContent(final ContentDigestVo mDigest, int position) {
        	// 封面
        	String url = mDigest.getTitleImg();
        	// The placeholder is reset first, so a recycled row never shows the previous row's
        	// picture while the new one loads or when none is loaded.
        	if(isNight){
				lookback_item_image.setBackgroundResource(R.drawable.image_holder_vision_background_night);
				lookback_item_image.setImageResource(R.drawable.bg_moment_small_night);
			}else{
				lookback_item_image.setBackgroundResource(R.drawable.image_holder_vision_background);
				lookback_item_image.setImageResource(R.drawable.bg_moment_small);
			}
        	String imgUrl ;
        	
						// Cancelling the request left over from this holder's previous row stops a
						// late response from putting the old image into this recycled view.
						if (mImageRequest != null)	{
						   mImageRequest.cancelRequest();
						   mImageRequest = null;
						}
    			if(url!=null&&!TextUtils.isEmpty(url)){
        				imgUrl = ImageUrlUtils.getValidImageUrl(url.trim()) ;
						
						AppContext.getInstance();
						String num = "";
						num = AppContext.imageSmallCookie.getString(imgUrl, "");
						// The image loads when the image setting allows it or when the URL has
						// already been requested once.
						if ((AppUtils.isShowImg(mContext) ||  !num.equals(""))) {
							mImageRequest = RequestManager.loadImage(imgUrl, RequestManager.getImageListener(lookback_item_image,
			        				AppContext.getInstance().getApplicationContext().getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()),  
			        				AppContext.getInstance().getApplicationContext().getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo())));
							// The URL is recorded in imageSmallCookie as soon as the request
							// starts, not on success. Later binds therefore load it even with the
							// image setting off, even if this load fails.
							AppContext.getInstance();
							SharedPreferences.Editor edit = AppContext.imageSmallCookie
									.edit();
							 edit.putString(imgUrl, imgUrl).commit();
						} else {
							lookback_item_image.setImageResource(AppUtils.getImageForbg_moment_small());
						}
        	}
        	
        	
        	
        	
        	Date date = mDigest.getRealSortDate();
        	boolean isToday = DateTimeUtils.isToday(date);
        	String years = DateTimeUtils.DataToStringYear(date);
        	String day = DateTimeUtils.DataToStringDay(date);// 日
        	// The first row has no row above it, so both dividers are hidden.
        	if(position == 0){
        		item_year_cut.setVisibility(View.GONE);
        		item_day_cut.setVisibility(View.GONE);
        	}else{
        		// The row is compared with the one above. If this row's year string is A and the
        		// one above is B, the year divider shows B on top and A below, and the day divider
        		// is hidden. With equal years, the day divider shows only when the day strings
        		// differ.
        		yearPrevious = DateTimeUtils.DataToStringYear(getItem(position -1).getRealSortDate());
        		dayPrevious = DateTimeUtils.DataToStringDay(getItem(position -1).getRealSortDate());
        		    if(!years.equals(yearPrevious)){//---不是同一年
        		    	item_day_cut.setVisibility(View.GONE);
						item_year_cut.setVisibility(View.VISIBLE);
						item_year_top.setText(yearPrevious);
						item_year_bottom.setText(years);
        		    }else{//----是同一年的
        		    	item_year_cut.setVisibility(View.GONE);
        				if(!day.equals(dayPrevious)){//---时间不等
        					item_day_cut.setVisibility(View.VISIBLE);
        				}else{//---是同一天发的
        					item_day_cut.setVisibility(View.GONE);
        				}
        		    }
        	}
        	
        	
        	String myDate = DateTimeUtils.DataToStringMonthDay(date); // 时间
        	String time = DateTimeUtils.DataToStringTime(date);// 具体时间
        	// Rows dated today get the fixed label in place of the month-day text; every row shows
        	// its time of day.
        	if(isToday){
    			lookback_item_day.setText("今天");
    		}else{
    			lookback_item_day.setText(myDate);
    		}
        	lookback_item_time.setText(time);//时间
        	lookback_item_title.setText(mDigest.getTitle());
        }
    }
    
    /**
     * 已读标题显示为已读颜色
     * @param holder
     * @param mDigest
     */
    public void updateDayAndNight(ViewHolder holder,ContentDigestVo mDigest){
        //是否已读
        if(AppContext.newsRead.getBoolean(String.valueOf(mDigest.getContentId()), false)){
        	// Read state comes from the newsRead preferences, keyed by the content id as a string.
        	// Read titles take the isReadDay colour and others a fixed literal colour; both cases
        	// set a colour, so a recycled row never keeps the old one.
        	holder.lookback_item_title.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
        }else{
        	holder.lookback_item_title.setTextColor(0xff0c0c0c);
        }
    }

    /**
     * The incoming list is replaced by the result of StringUtils.removeDuplicate before anything
     * else. With isUp, a batch whose items are all present returns without a refresh; otherwise
     * items already in mList are dropped and the rest appended. Without isUp, matching items are
     * first removed from mList and the whole batch goes to the front, so re-sent items move to the
     * top rather than appearing twice. Matching uses ContentDigestVo.equals.
     */
    public void appendList(List<ContentDigestVo> list, boolean isUp)   {
        
		list = StringUtils.removeDuplicate(list);
        if (isUp) { // 在底部或者顶部添加数据
            if(mList.containsAll(list)){
                return ;
            }
            if (!mList.containsAll(list) && list != null && list.size() > 0) {
            	list.removeAll(mList);
                mList.addAll(list);
            }
        } else {
        	mList.removeAll(list);
            mList.addAll(0, list);
        }
        notifyDataSetChanged();
    }

}
