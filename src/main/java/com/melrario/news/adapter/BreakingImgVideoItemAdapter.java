/*
 * Shows one picture or video thumbnail per grid cell inside a breaking-news row. The constructor
 * maps item type 1 to the small image layout, 3 to the big image layout and 2 to the video layout,
 * and reads the night-mode flag once from preferences. On each bind, convert builds a
 * ViewHolderData that finds the cell views, shows the play button only for videos, applies day or
 * night styling and then loads the thumbnail. Whether Glide fetches the image depends on the
 * show-images setting and on URLs already recorded in the shared imageSmallCookie preferences.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.bean.ImageVideoModel;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class BreakingImgVideoItemAdapter extends BaseMultiItemQuickAdapter<BreakingImgMultipleItem, BaseViewHolder> {
    public Context mContext;
    /**
     * Read from preferences only in the constructor, so this instance keeps the mode it was
     * created with unless this public field is assigned.
     */
    public boolean isNight;


    public BreakingImgVideoItemAdapter(Context mContext) {
        // Starts with no data; cells arrive later through setNewData.
        super(null);
        this.mContext = mContext;
        addItemType(1, R.layout.breaking_news_item_img);
        addItemType(3, R.layout.breaking_news_item_img_big);
        addItemType(2, R.layout.breaking_news_item_video);

        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BreakingImgMultipleItem item) {
        int itemViewType = helper.getItemViewType();
        // Types 1 and 3 differ only in their layout; only type 2 passes isVideo true, which
        // selects the video thumbnail URL and shows the play button.
        switch (itemViewType) {
            case 1:
                new ViewHolderData(helper, item.getImageVideoModel(), false);
                break;
            case 2:
                new ViewHolderData(helper, item.getImageVideoModel(), true);
                break;
            case 3:
                new ViewHolderData(helper, item.getImageVideoModel(), false);
                break;
        }
    }

    /**
     * Created anew on every bind and keeps no state between binds; the fields only hold view
     * lookups for the current cell.
     */
    public class ViewHolderData {
        ImageView breaking_image_item;
        ImageView play_btn;
        View mask_view;

        public ViewHolderData(BaseViewHolder helper, ImageVideoModel imageVideoModel, boolean isVideo) {
            breaking_image_item = helper.itemView.findViewById(R.id.breaking_image_item);
            mask_view = helper.itemView.findViewById(R.id.mask_view);
            play_btn = helper.itemView.findViewById(R.id.play_btn);
            helper.addOnClickListener(R.id.breaking_image_item);
            if (!isVideo) {
                play_btn.setVisibility(View.GONE);
            } else {
                play_btn.setVisibility(View.VISIBLE);
            }
            // Styling runs before the content load and touches only the play button icon and the
            // mask, never the thumbnail.
            UpdataDayORNight();
            UpdataContent(imageVideoModel, isVideo);
        }

        public void UpdataDayORNight() {
            if (isNight) {
                play_btn.setImageResource(R.drawable.video_play_breaking_night);
                mask_view.setVisibility(View.VISIBLE);
            } else {
                play_btn.setImageResource(R.drawable.video_play_breaking);
                mask_view.setVisibility(View.GONE);
            }
        }

        public void UpdataContent(ImageVideoModel imageVideoModel, boolean isVideo) {
            String image_url = "";
            if (isVideo) {
                image_url = imageVideoModel.getVideoImage();
            } else {
                image_url = imageVideoModel.getImageUrl();
            }
            // A null or empty URL shows the small placeholder and skips both Glide and the
            // imageSmallCookie store.
            if (image_url == null || TextUtils.isEmpty(image_url)) {
                breaking_image_item.setImageResource(AppUtils.getImageForbg_moment_small());
                return;
            }

            // The placeholder is set first so a reused cell does not keep the previous cell's
            // image while Glide loads.
            breaking_image_item.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small()));
            String s = ImageUrlUtils.getValidImageUrl(image_url);
            // When images are allowed, the normalized URL is loaded and stored as its own key with
            // a synchronous commit. When they are not allowed, only URLs stored earlier are
            // loaded: a URL shown before still appears, while a new one stays as the placeholder.
            if (AppUtils.isShowImg(mContext)) {
                GlideUtils.loadImageViewLoding(mContext, s, breaking_image_item, AppUtils.getImageForbg_moment_small(), AppUtils.getImageForbg_moment_small());
                AppContext.getInstance().imageSmallCookie.edit().putString(s, s).commit();
            } else {
                String imageCircle = AppContext.getInstance().imageSmallCookie.getString(s, "");
                if (imageCircle.equals("")) {
                    breaking_image_item.setImageResource(AppUtils.getImageForbg_moment_small());
                } else {
                    GlideUtils.loadImageViewLoding(mContext, s, breaking_image_item, AppUtils.getImageForbg_moment_small(), AppUtils.getImageForbg_moment_small());
                }
            }
        }
    }
}
