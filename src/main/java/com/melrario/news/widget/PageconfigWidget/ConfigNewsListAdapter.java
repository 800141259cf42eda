/*
 * Binds configured news entries to rows of the config_newslist_item1 layout, the only view type
 * this adapter registers. For each row, convert builds a ViewHolder1Data that looks up the row's
 * views. UpdataContent then applies the flags carried by the ConfigListMultipleItem, showing or
 * hiding the time, source, comment count and tag logo, and loads the thumbnail. Thumbnail URLs
 * that were loaded once are recorded in AppContext.imageSmallCookie, so they can still be shown
 * while image loading is turned off.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.ylwr.R;

/**
 *  资讯列表分页适配器.
 */
public class ConfigNewsListAdapter extends BaseMultiItemQuickAdapter<ConfigListMultipleItem, BaseViewHolder> {

    /**
     * When true, tag image URLs are switched to their "_night.png" form.
     */
    public boolean isNight = false;
    public Context mContext;

    public ConfigNewsListAdapter(Context context) {
        super(null);
        this.mContext = context;
        // The base adapter starts with no data, and 1 is the only item type, so convert handles
        // only that case.
        addItemType(1, R.layout.config_newslist_item1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigListMultipleItem item) {
            switch (helper.getItemViewType()) {
                case 1:
                    // A new helper is built on every bind and looks its views up again from the
                    // recycled itemView.
                    ViewHolder1Data holder1Data=new ViewHolder1Data(helper,item.getModel());
                    holder1Data.UpdataContent(item.getModel(),item.getPublishTimeFlag(),item.getRoundFlag(),item.getTagFlag(),item.getTotalFlag(),item.getSourceFlag());
                    break;
            }
    }


    /**
     * 默认资讯类型
     */
    public class ViewHolder1Data {

        View titleLayout;
        ImageView mRightImage;
        ImageView mTypeLogo;
        ImageView mSpecialTypeLogo;
        ImageView mContentTypeLogo;  //---资讯类型
        TextView mItemTitle;    //----标题
        TextView mItemOrigin;   //----来源
        TextView mItemTime;     //----时间
        TextView mItemComment;
        View news_type1_mask;

        /**
         * The item parameter is not read here; the fields are filled later by UpdataContent.
         */
        public ViewHolder1Data(BaseViewHolder holder, AppConfigVo item){
            titleLayout = holder.itemView.findViewById(R.id.title_layout);
            news_type1_mask = holder.itemView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) holder.itemView.findViewById(R.id.right_image);
            mItemTitle = (TextView) holder.itemView.findViewById(R.id.item_title);
            //设置标题字体
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext,2));
            mTypeLogo = (ImageView) holder.itemView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) holder.itemView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) holder.itemView.findViewById(R.id.item_origin);
            mItemTime = (TextView) holder.itemView.findViewById(R.id.item_time);
            mItemComment = (TextView) holder.itemView.findViewById(R.id.item_comment);

        }

        /**
         * Every field is set or hidden on each call, so a recycled row never keeps values from an
         * earlier item.
         */
        public void UpdataContent(AppConfigVo item,String publishTimeFlag,String roundFlag,String tagFlag,String totalFlag,String sourceFlag){
            //设置标题
            mItemTitle.setText(item.getTitle());

            //设置日期,是否显示发布时间
            if(publishTimeFlag.equals("1")){
                // The time is shown only when publishTimeFlag is "1" and the publish time is not
                // empty.
                if(item.getPublishTime()!=null){
                    String date = item.getPublishTime();
                    if (date == null || date.isEmpty()) {
                        mItemTime.setVisibility(View.GONE);
                    } else {
                        mItemTime.setText(date);
                        mItemTime.setVisibility(View.VISIBLE);
                    }
                }else{
                    mItemTime.setVisibility(View.GONE);
                }
            }else{
                mItemTime.setVisibility(View.GONE);
            }

            //资讯类型标识
            if(item.getNewsType()==3) {
                mTypeLogo.setVisibility(View.VISIBLE);
            }else{
                mTypeLogo.setVisibility(View.GONE);
            }
            //来源，是否显示来源
            if(sourceFlag.equals("1")) {
                mItemOrigin.setVisibility(View.VISIBLE);
                mItemOrigin.setText(item.getSource());
            }else{
                mItemOrigin.setVisibility(View.GONE);
            }

            //是否显示評論
            if(totalFlag.equals("1")) {
                Long count = item.getTotal();
                // A null or zero count hides the label; any other count is formatted by
                // StringUtils and followed by "评论互动".
                if (count==null || 0==count) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    String commentCount = StringUtils.CountByCommentCount(count);
                    mItemComment.setText(commentCount + "评论互动");
                }
            }else{
                mItemComment.setVisibility(View.GONE);
            }

            //加载图片，网络图片
            if(item.getUrlCloud()!=null&&!TextUtils.isEmpty(item.getUrlCloud())){
                String exsitImg = (String) mRightImage.getTag(R.id.tag_user);
                String url =  item.getUrlCloud();
                // The URL is normalised first, so the recorded key and the view tag both use the
                // same form.
                url= ImageUrlUtils.getValidImageUrl(url);
                //判断是否显示图片
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, url, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    AppContext.getInstance();
                    // commit() writes the URL to the imageSmallCookie preferences at once, marking
                    // it as already loaded.
                    AppContext.imageSmallCookie.edit().putString(url,url).commit();
                } else {
                    AppContext.getInstance();
                    // With images turned off, a URL found in that record is still loaded, and any
                    // other URL gets the static placeholder.
                    String bg=AppContext.imageSmallCookie.getString(url, "");
                    if(!bg.equals("")){
                        GlideUtils.loadImageViewLoding(mContext, url, mRightImage, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                    }else{
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
                    }
                }
                //保存控件上
                mRightImage.setTag(R.id.tag_user,url);
            }else {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            }

            //加载标签logo
            if(tagFlag.equals("1")){
                //如果有标签，显示标签
                String urlCloud = item.getTagImg();
                if(isNight && urlCloud != null) {
                    // String.replace swaps every ".png", so "tag.png" becomes "tag_night.png".
                    urlCloud = urlCloud.replace(".png", "_night.png");
                }
                if (urlCloud != null && !TextUtils.isEmpty(urlCloud)) {
                    mSpecialTypeLogo.setVisibility(View.VISIBLE);
                    String tag = (String) mSpecialTypeLogo.getTag(R.id.tag_user);
                    GlideUtils.loadImageViewCache(mContext, urlCloud, mSpecialTypeLogo);
                    mSpecialTypeLogo.setTag(R.id.tag_user, urlCloud);
                } else {
                    // Clearing the image and tag stops a recycled row from showing an earlier
                    // item's logo.
                    mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                    mSpecialTypeLogo.setTag(null);
                    mSpecialTypeLogo.setVisibility(View.GONE);
                }
            }else{
                //如果无标签或者不显示标签，不显示标签
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            }

        }

    }

}
