/*
 * Shows a list of ContentInfo items as recommendation rows in a ListView. getView inflates
 * item_news_recommend only when no recycled view is given, keeps its subviews in a ViewHolder
 * stored as the view's tag, then calls updateDayAndNight to reset fixed colours and
 * ViewHolder.setContent to fill in title, origin, type logo and image. The list is held by
 * reference, not copied, so changes the caller makes to it appear on the next getCount and getView
 * calls.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.ContentInfo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

import java.util.List;

public class NewsRecommendAdapter extends BaseAdapter {


    private static final String TAG = "NewsRecommendAdapter";
    private LayoutInflater mInflater;
    public Context mContext;
    public List<ContentInfo> recommendList;
    private String mShareType=null;

    public boolean isNight;
    public NewsRecommendAdapter(Context mContext, List<ContentInfo> recommendList) {
        this.mContext = mContext;
        this.recommendList = recommendList;
        mInflater = LayoutInflater.from(this.mContext);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return recommendList == null ? 0 : recommendList.size();
    }


    @Override
    public ContentInfo getItem(int i) {
        return recommendList == null ? null : recommendList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids change whenever items are inserted or removed
        // ahead of a row.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder myViewHolder = null;
        // A row view is inflated and its subviews looked up only once; recycled views bring their
        // ViewHolder back through the tag, so findViewById is not repeated on scroll.
        if (convertView == null) {
            // Inflating with a null parent means the layout params declared on the layout's root
            // element are not applied.
            convertView = mInflater.inflate(R.layout.item_news_recommend, null);
            myViewHolder = new ViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (ViewHolder) convertView.getTag();
        }
        updateDayAndNight(myViewHolder,recommendList.get(position));
        myViewHolder.setContent(getItem(position), position);
        return convertView;
    }

    /**
     * Applies the same fixed opaque text colours and backgrounds for every item, whatever info
     * holds, so a recycled row never keeps styling from an earlier item.
     */
    public void updateDayAndNight(ViewHolder holder, ContentInfo info){
        holder.recommend.setTextColor(0xff0c0c0c);
        holder.item_origin.setTextColor(0xffb7b7b7);
        holder.item_comment.setTextColor(0xffb7b7b7);
        holder.recommend_item.setBackgroundResource(R.drawable.bg_news_recommend);
        holder.right_image.setBackgroundResource(R.drawable.image_holder_vision_background);
     }


    class ViewHolder {
        RelativeLayout recommend_item;
        ImageView right_image;
        ImageView type_logo;
        ImageView recommend_type_logo;
        MyTextView recommend;
        MyTextView item_origin;
        MyTextView item_comment;
        LinearLayout item_recommend_layout;

        public ViewHolder(View itemView) {
            item_recommend_layout = (LinearLayout) itemView.findViewById(R.id.item_recommend_layout);
            recommend_item = (RelativeLayout) itemView.findViewById(R.id.recommend_item);
            right_image = (ImageView) itemView.findViewById(R.id.right_image);
            type_logo = (ImageView) itemView.findViewById(R.id.type_logo);
            recommend_type_logo = (ImageView) itemView.findViewById(R.id.recommend_type_logo);
            recommend = (MyTextView) itemView.findViewById(R.id.recommend);
            recommend.setTypeface(AppUtils.getTypeface(mContext,2));

            item_origin = (MyTextView) itemView.findViewById(R.id.item_origin);

            item_comment = (MyTextView) itemView.findViewById(R.id.item_comment);
        }

        /**
         * Resets the image to placeholders before anything else, so a recycled row does not show
         * the previous item's picture while the new one loads or when no load is started.
         */
        public void setContent(ContentInfo item, final int position) {
            Integer types = 0;
            Integer commentCount = 0;
            right_image.setBackgroundResource(R.drawable.image_holder_vision_background);
            right_image.setImageResource(R.drawable.bg_moment_small);
            String origin = item.getOrigin();
            // A null or empty origin hides the origin label entirely rather than showing blank
            // space.
            if (origin == null || origin.isEmpty()) {
                item_origin.setVisibility(View.GONE);
            } else {
                item_origin.setText(origin);
                item_origin.setVisibility(View.VISIBLE);
            }
            types = item.getTypeId();
            // The null check comes first because comparing a null Integer with 3 would unbox it
            // and throw; only typeId 3 shows type_logo.
            if (types != null && types == 3) {
                type_logo.setVisibility(View.VISIBLE);
            } else {
                type_logo.setVisibility(View.GONE);
            }
            // The comment count label is hidden for every item, and commentCount is never filled.
            item_comment.setVisibility(View.GONE);
            String imag_surl = item.getTitleImg();
            // When AppUtils.isShowImg allows images, Glide loads titleImg with the small logo
            // drawable as both loading and error image; otherwise only that logo drawable is
            // shown.
            if(AppUtils.isShowImg(mContext)){
                GlideUtils.loadImageViewLoding(mContext, imag_surl, right_image,AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
            }else {
                right_image.setImageResource(AppUtils.getImageForbg_moment_small_logo());
            }

            recommend.setText(item.getTitle());
            recommend_item.setVisibility(View.VISIBLE);
        }


    }
}
