/*
 * Renders each breaking-news entry as a row with avatar, author, date, title, area, like count,
 * comment count and a nested grid of pictures or one video. On each bind, convert builds a
 * ViewHolderData that finds the views, registers child click ids, creates a fresh
 * BreakingImgVideoItemAdapter on a three-column grid and calls UpdataContent to fill everything
 * from the BreakingNewsVo and its ContentDigestVo. The isMyself mode from setIsMyself switches
 * between a feed layout and a layout driven by checkStatus. Tapping a grid cell opens
 * BreakingNewsVideoPlayActivity with the cell and the whole entry, and positionOf maps a news id
 * back to a row index.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BreakingNewsVideoPlayActivity;
import com.melrario.news.bean.ImageVideoModel;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

public class BreakingNewsRecycleViewAdapter extends BaseMultiItemQuickAdapter<BreakingnewsMultipleItem, BaseViewHolder> {
    public Context mContext;
    Activity mActivity;
    /**
     * 0, the default, selects the feed layout in UpdataContent; any other value selects the
     * checkStatus layout.
     */
    int isMyself;
    /**
     * Read once from preferences in the constructor.
     */
    public boolean isNight;


    public BreakingNewsRecycleViewAdapter(Context mContext, Activity mActivity) {
        // Data starts empty. Only item type 1 is registered, and convert handles only that type.
        super(null);
        this.mContext = mContext;
        this.mActivity = mActivity;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        addItemType(1, R.layout.breaking_news_item);
    }

    /**
     * Read during each bind, so rows already on screen keep their layout until they are bound
     * again.
     */
    public void setIsMyself(int isMyself) {
        this.isMyself = isMyself;
    }

    @Override
    protected void convert(final BaseViewHolder helper, BreakingnewsMultipleItem item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 1:
                new ViewHolderData(helper, item.getBreakingNewsVo());

                break;

        }
    }

    /**
     * Rebuilt on every bind, so the nested adapter and layout manager are new each time. Only view
     * tags carry over from an earlier bind of the same item view.
     */
    public class ViewHolderData {
        LinearLayout item_layout;
        TextView delete_item;
        MyTextView breaking_title;
        RecyclerView img_recycleview;
        BreakingImgVideoItemAdapter breakingImgVideoItemAdapter;
        GridLayoutManager manager;
        ImageView user_img;
        MyTextView user_name;
        ImageView user_ismyself;
        RelativeLayout comment_layout;
        MyTextView icon_link;
        TextView create_time;
        View line;
        MyTextView reading_count;
        MyTextView item_comment;
        ImageView area_img;
        MyTextView area_name;

        public ViewHolderData(BaseViewHolder helper, BreakingNewsVo breakingNewsVo) {
            // Taps on these ids go to whatever OnItemChildClickListener is set on this outer
            // adapter, not to the nested grid.
            helper.addOnClickListener(R.id.icon_link);
            helper.addOnClickListener(R.id.item_comment);
            helper.addOnClickListener(R.id.delete_item);
            helper.addOnClickListener(R.id.reading_count);
            item_layout = helper.itemView.findViewById(R.id.item_layout);
            comment_layout = helper.itemView.findViewById(R.id.comment_layout);
            delete_item = helper.itemView.findViewById(R.id.delete_item);
            line = helper.itemView.findViewById(R.id.line);
            user_img = helper.itemView.findViewById(R.id.user_img);
            user_name = helper.itemView.findViewById(R.id.user_name);
            user_ismyself = helper.itemView.findViewById(R.id.user_ismyself);
            breaking_title = helper.itemView.findViewById(R.id.breaking_title);
            icon_link = helper.itemView.findViewById(R.id.icon_link);
            img_recycleview = helper.itemView.findViewById(R.id.img_recycleview);
            area_name = helper.itemView.findViewById(R.id.area_name);
            area_img = helper.itemView.findViewById(R.id.area_img);
            reading_count = helper.itemView.findViewById(R.id.reading_count);
            item_comment = helper.itemView.findViewById(R.id.item_comment);
            create_time = helper.itemView.findViewById(R.id.create_time);
            // The nested adapter reads night mode itself in its own constructor.
            breakingImgVideoItemAdapter = new BreakingImgVideoItemAdapter(mContext);
            // Three columns is the default; UpdataContent replaces this manager with a two-column
            // one when there are exactly 2 or 4 pictures.
            manager = new GridLayoutManager(mContext, 3);
            img_recycleview.setLayoutManager(manager);
            breakingImgVideoItemAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            img_recycleview.setAdapter(breakingImgVideoItemAdapter);
            img_recycleview.setItemAnimator(new DefaultItemAnimator());
            UpdataContent(breakingNewsVo, helper);
        }

        public void UpdataContent(final BreakingNewsVo breakingNewsVo, BaseViewHolder helper) {
            // A null entry or a null digest returns before any view is updated.
            if (breakingNewsVo == null) return;
            final ContentDigestVo contentDigestVo = breakingNewsVo.getContentDigestVo();
            if (contentDigestVo == null) {
                return;
            }
            String showDate = breakingNewsVo.getShowDate();
            // A null or empty date leaves create_time's text as it was.
            if (showDate == null || showDate.equals("")) {

            } else {
                create_time.setText(showDate);
            }
            String headimg = breakingNewsVo.getUserImg();
            user_img.setImageResource(R.drawable.img_head);
            if (headimg == null || TextUtils.isEmpty(headimg)) {
                user_img.setImageResource(AppUtils.getHeadImage());
            } else {
                // The default head drawable is shown first so a reused row does not show an older
                // avatar while Glide loads.
                user_img.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getHeadImage()));
                String tag_user = (String) user_img.getTag(R.id.tag_user);
                String s = ImageUrlUtils.getValidImageUrl(headimg);
                if (tag_user != null && tag_user.equals(s)) {

                } else {

                }
                // Same rule as the grid cells: with images allowed, load the avatar and record its
                // URL in imageSmallCookie; otherwise load only a URL recorded earlier and show the
                // default head for any other.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, s, user_img, AppUtils.getHeadImage(), AppUtils.getHeadImage());
                    AppContext.getInstance().imageSmallCookie.edit().putString(s, s).commit();
                } else {
                    String imageCircle = AppContext.getInstance().imageSmallCookie.getString(s, "");
                    if (imageCircle.equals("")) {
                        user_img.setImageResource(AppUtils.getHeadImage());
                    } else {
                        GlideUtils.loadImageViewLoding(mContext, s, user_img, AppUtils.getHeadImage(), AppUtils.getHeadImage());
                    }
                }
                // Records the normalized avatar URL on the view under tag_user once the avatar is
                // handled.
                user_img.setTag(R.id.tag_user, s);
            }
            if(breakingNewsVo.getAuthor() !=null){
                user_name.setText(breakingNewsVo.getAuthor());
            }else {
                user_name.setText("");
            }

            // In the feed layout all interaction controls are shown, delete is hidden, and the
            // mine marker appears only for entries where isMyself() is true. The reading_count and
            // item_comment visibility set in either layout is replaced further down by the
            // like-count and comment checks.
            if (isMyself == 0) {
                icon_link.setVisibility(View.VISIBLE);
                reading_count.setVisibility(View.VISIBLE);
                item_comment.setVisibility(View.VISIBLE);
                comment_layout.setVisibility(View.VISIBLE);
                delete_item.setVisibility(View.GONE);
                if (breakingNewsVo.isMyself()) {
                    if (breakingNewsVo.isMyself()) {
                        user_ismyself.setBackgroundResource(R.drawable.icon_mine);
                        user_ismyself.setVisibility(View.VISIBLE);
                    } else {
                        user_ismyself.setVisibility(View.GONE);
                    }
                } else {
                    user_ismyself.setVisibility(View.GONE);
                }
            } else {
                // In the checkStatus layout the marker is always visible and its drawable depends
                // on checkStatus. Status 0 and 2 show delete and hide the comment area, link, like
                // and comment views, and 1 does the reverse. A null or other status leaves those
                // views as the last bind set them.
                user_ismyself.setVisibility(View.VISIBLE);
                if (breakingNewsVo.getCheckStatus() != null) {
                    if (breakingNewsVo.getCheckStatus() == 0) {
                        user_ismyself.setBackgroundResource(R.drawable.icon_deal_with);
                        delete_item.setVisibility(View.VISIBLE);
                        comment_layout.setVisibility(View.GONE);
                        icon_link.setVisibility(View.GONE);
                        reading_count.setVisibility(View.GONE);
                        item_comment.setVisibility(View.GONE);
                    } else if (breakingNewsVo.getCheckStatus() == 1) {
                        user_ismyself.setBackgroundResource(R.drawable.icon_used);
                        delete_item.setVisibility(View.GONE);
                        comment_layout.setVisibility(View.VISIBLE);
                        icon_link.setVisibility(View.VISIBLE);
                        reading_count.setVisibility(View.VISIBLE);
                        item_comment.setVisibility(View.VISIBLE);
                    } else if (breakingNewsVo.getCheckStatus() == 2) {
                        user_ismyself.setBackgroundResource(R.drawable.icon_rebut);
                        delete_item.setVisibility(View.VISIBLE);
                        comment_layout.setVisibility(View.GONE);
                        icon_link.setVisibility(View.GONE);
                        reading_count.setVisibility(View.GONE);
                        item_comment.setVisibility(View.GONE);
                    }
                }
            }
            if (contentDigestVo.getTitle() == null || contentDigestVo.getTitle().equals("")) {
                breaking_title.setVisibility(View.GONE);
            } else {
                breaking_title.setVisibility(View.VISIBLE);
                breaking_title.setText(contentDigestVo.getTitle());
            }

            // The tag holds the adapter position from this view's last bind; a different position
            // clears the nested data before it is refilled.
            Object tag = img_recycleview.getTag();
            if (tag != null && (int) tag != helper.getAdapterPosition()) {
                breakingImgVideoItemAdapter.setNewData(null);
            }

            List<BreakingImgMultipleItem> multipleItems = new ArrayList<>();
            String mediaPath = contentDigestVo.getMediaPath();
            String mediaFileId = contentDigestVo.getTencentFileId();
            String appId = contentDigestVo.getSubAppId();
            String mediaImg = contentDigestVo.getMediaImg();
            List<String> imageAll = contentDigestVo.getTitlePics();
            // Video takes priority over pictures. An entry counts as video when it has a media
            // path, or both a file id and a sub-app id. For example, a null path with a file id
            // and app id set gives one type-2 cell and ignores any title pictures.
            if ((mediaPath != null && !mediaPath.isEmpty()) || ((mediaFileId != null && !mediaFileId.isEmpty()) && (appId != null && !appId.isEmpty()))) {
                ImageVideoModel imageVideoModel = new ImageVideoModel();
                imageVideoModel.setVideoUrl(mediaPath);
                imageVideoModel.setVideoAppId(appId);
                imageVideoModel.setVideoFileId(mediaFileId);
                imageVideoModel.setVideoImage(mediaImg);
                imageVideoModel.setVideoType(contentDigestVo.getVideoType());
                multipleItems.add(new BreakingImgMultipleItem(imageVideoModel, 2));
            } else if (imageAll != null && imageAll.size() > 0) {
                // A single picture becomes one type-3 cell using the big image layout.
                if (imageAll.size() == 1) {
                    ImageVideoModel imageVideoModel = new ImageVideoModel();
                    imageVideoModel.setImageUrl(imageAll.get(0));
                    multipleItems.add(new BreakingImgMultipleItem(imageVideoModel, 3));
                } else if (imageAll.size() == 2 || imageAll.size() == 4) {
                    manager = new GridLayoutManager(mContext, 2);
                    img_recycleview.setLayoutManager(manager);
                    for (int i = 0; i < imageAll.size(); i++) {
                        ImageVideoModel imageVideoModel = new ImageVideoModel();
                        imageVideoModel.setImageUrl(imageAll.get(i));
                        multipleItems.add(new BreakingImgMultipleItem(imageVideoModel, 1));
                    }
                } else {
                    for (int i = 0; i < imageAll.size(); i++) {
                        ImageVideoModel imageVideoModel = new ImageVideoModel();
                        imageVideoModel.setImageUrl(imageAll.get(i));
                        multipleItems.add(new BreakingImgMultipleItem(imageVideoModel, 1));
                    }
                }
            }
            // With no media, the nested adapter stays empty and no cell click listener is
            // installed.
            if (multipleItems.size() > 0) {
                breakingImgVideoItemAdapter.setNewData(multipleItems);
                breakingImgVideoItemAdapter.notifyDataSetChanged();
                breakingImgVideoItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // position is the cell's index in the nested grid, and isVideo carries the
                        // item type (1, 2 or 3) rather than a boolean.
                        BreakingImgMultipleItem item = (BreakingImgMultipleItem) adapter.getItem(position);
                        ImageVideoModel imageVideoModel = item.getImageVideoModel();
                        int itemType = item.getItemType();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("breaking_news_video", imageVideoModel);
                        bundle.putSerializable("breaking_news_img", breakingNewsVo);
                        bundle.putInt("isVideo", itemType);
                        bundle.putInt("position", position);
                        IntentSelector.openActivity(mActivity, BreakingNewsVideoPlayActivity.class, bundle, 0, 4);
                    }
                });
            }
            // Saved after the grid is filled so the next bind of this view can compare positions.
            img_recycleview.setTag(helper.getAdapterPosition());
            if (breakingNewsVo.getBreakingNewsArea() == null || breakingNewsVo.getBreakingNewsArea().equals("")) {
                area_name.setVisibility(View.GONE);
                area_img.setVisibility(View.GONE);
            } else {
                area_name.setVisibility(View.VISIBLE);
                area_img.setVisibility(View.VISIBLE);
                area_name.setText(breakingNewsVo.getBreakingNewsArea());
            }
            // The like count shows only when it is non-null and non-zero. The liked icon and color
            // come from a preference keyed "praise" plus the content id; for content 42 the key is
            // "praise42".
            if (contentDigestVo.getStarCount() != null && contentDigestVo.getStarCount() != 0) {
                reading_count.setVisibility(View.VISIBLE);

                boolean isPraise = (boolean) SPUtils.get(AppContext.getInstance(), "praise" + contentDigestVo.getContentId(), false);
                if (isPraise) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like_pressed);
                    reading_count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    reading_count.setTextColor(0xffff331c);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_like);
                    reading_count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    reading_count.setTextColor(0xff777777);
                }
                reading_count.setText(contentDigestVo.getStarCount() + "");
            } else {
                reading_count.setVisibility(View.GONE);
            }
            Integer commentControl = contentDigestVo.getCommentControl();
            Integer commentCount = contentDigestVo.getCommentCount();
            // The comment count shows only when commentControl is 1 and the count is non-null and
            // non-zero. Its text is formatted by StringUtils.CountByCommentCount.
            if (commentControl == null || 1 != commentControl) {
                item_comment.setVisibility(View.GONE);
            } else {
                if (commentCount == null || commentCount.intValue() == 0) {
                    item_comment.setVisibility(View.GONE);
                } else {
                    item_comment.setVisibility(View.VISIBLE);
                    String s = StringUtils.CountByCommentCount(commentCount);
                    item_comment.setText(s);
                }
            }
        }
    }

    /**
     * @return the position of the row holding the breaking news with this id, or -1
     */
    public int positionOf(Integer breakingNewsId) {
        // Linear scan with equals, so ids compare by value even outside the Integer cache; the
        // first matching row wins.
        if (breakingNewsId == null) return -1;
        for (int i = 0; i < mData.size(); i++) {
            if (breakingNewsId.equals(mData.get(i).getBreakingNewsVo().getBreakingNewsId())) return i;
        }
        return -1;
    }
}
