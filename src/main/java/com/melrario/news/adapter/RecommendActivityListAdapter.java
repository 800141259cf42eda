/*
 * Shows recommended activities as image-and-title cards in a RecyclerView through
 * BaseMultiItemQuickAdapter, with item type 1 mapped to item_recommend_activity. For every bind,
 * convert creates a ViewHolderData that registers the card as a child click target, looks up its
 * views and sets the title typeface; UpdataContent then writes the title and picks the image.
 * While image loading is off, a URL that was loaded earlier, while it was on, is found in
 * imageRecommendCookie and still loaded, and any other URL gets a static placeholder.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

/**
 * 推荐活动列表中的item的adapter，以图文样式展示
 *
 */
public class RecommendActivityListAdapter extends BaseMultiItemQuickAdapter<RecommendNewsListMultipleItem, BaseViewHolder>{

    public boolean isNight;
    public RecommendActivityListAdapter(Context context) {
        // Passing null starts the adapter with no items; they are supplied later through the
        // library's data methods.
        super(null);

        // This class declares no mContext, so the assignment fills the inherited field that
        // ViewHolderData and its image calls use.
        mContext=context;

        addItemType(1, R.layout.item_recommend_activity);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

    }


    @Override
    protected void convert(BaseViewHolder helper, RecommendNewsListMultipleItem item) {
            new ViewHolderData(helper,item.getDigestVo()).UpdataContent(item.getDigestVo(), helper);
    }

    public class ViewHolderData {

        ImageView recommend_img_item;
        View recommend_mask_img_item;
        MyTextView recommend_text_item;
        RelativeLayout recommend_item_layout;
        RelativeLayout mRootView;

        public ViewHolderData(BaseViewHolder helper, RecommendNewsDetailVo content) {

            // Registering the child click lets the host's item child click listener receive taps
            // on this view.
            helper.addOnClickListener(R.id.recommend_item_layout);
            mRootView=(RelativeLayout) helper.itemView;

            recommend_img_item = (ImageView) mRootView.findViewById(R.id.recommend_img_item);
            recommend_mask_img_item = mRootView.findViewById(R.id.recommend_mask_img_item);
            recommend_text_item = (MyTextView) mRootView.findViewById(R.id.recommend_text_item);
            recommend_text_item.setTypeface(AppUtils.getTypeface(mContext,2));
            recommend_item_layout = (RelativeLayout) mRootView.findViewById(R.id.item_layout);
            UpdataDayORNight();
        }

        public void UpdataContent(RecommendNewsDetailVo content, BaseViewHolder helper) {

            if (content != null) {
                if (content != null) {
                    String title = content.getTitle();
                    recommend_text_item.setText(title);

                    // The placeholder is set first so a recycled card never shows the previous
                    // item's image while the new one loads.
                    recommend_img_item.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));

                    String backSurl = (String) recommend_img_item.getTag(R.id.tag_user);
                    String new_surl = content.getTitleImg();
                    if(backSurl!=null){
                        backSurl.equals(new_surl);
                    }
                    // A null or empty title image skips loading and the caching step, and shows
                    // the small moment background instead.
                    if(new_surl!=null&&!TextUtils.isEmpty(new_surl)){
                        String loadUrl= ImageUrlUtils.getValidImageUrl(new_surl);
                        if(AppUtils.isShowImg(mContext)){
                            GlideUtils.loadImageViewLoding(mContext, loadUrl, recommend_img_item,AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                            // remember loaded URLs so they can still be shown when image loading is off
                            AppContext.getInstance().imageRecommendCookie.edit().putString(loadUrl, loadUrl).commit();
                        }else {
                            // The URL itself is the key; the empty default means this URL was
                            // never loaded while images were on, so the static placeholder is used
                            // instead.
                            String oldUrl= AppContext.getInstance().imageRecommendCookie.getString(loadUrl, "");
                            if (oldUrl.equals("")) {
                                recommend_img_item.setImageResource(AppUtils.getImageForbg_moment_small());
                            }else {
                                GlideUtils.loadImageViewLoding(mContext, loadUrl, recommend_img_item,AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                            }
                        }
                        // The resolved URL is stored as a tag on the image view only when a URL is
                        // present, so cards without one keep the tag from their last bind.
                        recommend_img_item.setTag(R.id.tag_user,loadUrl);
                    }else{
                        recommend_img_item.setImageResource(AppUtils.getImageForbg_moment_small());
                    }
                }
            }
        }

        public void UpdataDayORNight() {
        }
    }
}
