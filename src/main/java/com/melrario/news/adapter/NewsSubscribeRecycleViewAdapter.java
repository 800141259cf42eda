/*
 * Binds a mixed news feed in a RecyclerView: four row layouts show article digests, and a fifth
 * row shows up to three suggested channels with subscribe buttons. convert picks a helper object
 * by the item's view type. Each helper looks up its views and applies day or night colours in its
 * constructor, then UpdataContent fills the title, images, timestamp, tag logo and comment count.
 * The night flag, the search keyword for title highlighting, the per-slot channel history and the
 * isChangeHot flag are adapter fields that every helper reads. changeHotSubscribe swaps in a new
 * channel list and records the old one, so the next bind of the channel row can animate from the
 * old entries to the new ones.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.common.Constant;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.galleryview.GalleryEntity;
import com.melrario.news.widget.galleryview.GalleryView;
import com.melrario.news.widget.galleryview.TitleView;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor maps item types 1 to 5 to layouts. Each NewsSubscribeMultipleItem carries a
 * ContentDigestVo for types 1 to 4 and a List of UserChannelVo for type 5, and convert casts to
 * match. A payload of the wrong kind fails with a ClassCastException at bind time, not when the
 * item is added.
 */
public class NewsSubscribeRecycleViewAdapter extends BaseMultiItemQuickAdapter<NewsSubscribeMultipleItem, BaseViewHolder> {

    /**
     * Every helper uses this for resources, typefaces and image loading. ViewHolder4Data also
     * casts it to Activity, so it must be an Activity instance.
     */
    public Context mContext;

    /**
     * The image area and subscribe button of each slot in the type 5 row receive this listener
     * when a ViewHolder5Data is built. Replacing it only reaches rows bound after the change.
     */
    private View.OnClickListener mClickListener;
    /**
     * setTitleText highlights this keyword in titles. While it is null or empty, titles are set as
     * plain text.
     */
    private String mSearchKeyWords;

    /**
     * Every helper reads this night flag when choosing colours, placeholders and night tag-image
     * names. Only setClickListener refreshes it, from the stored isNight preference, with false as
     * the default.
     */
    public boolean isNight;

    /**
     * changeHotSubscribe sets this flag, and ViewHolder5Data.UpdataContent clears it right after
     * starting the gallery animation. So the animation runs on the first bind of the channel row
     * after a change, not on later rebinds such as scrolling.
     */
    public Boolean isChangeHot = false;

    /**
     * Each history entry holds the last image URL and name shown in the first, second or third
     * channel slot. When an entry has a non-null title, setmGalleryList gives the gallery the old
     * entry first and the new one second. setClearOldHotSubscribe nulls all three.
     */
    private GalleryEntity entity1History = new GalleryEntity();
    private GalleryEntity entity2History = new GalleryEntity();
    private GalleryEntity entity3History = new GalleryEntity();

    /**
     * The adapter starts with no data; items are supplied later through the base adapter. View
     * type 2 uses the item_news_type3 layout and type 3 uses item_news_type2. This matches
     * convert, which binds type 2 with ViewHolder3Data and type 3 with ViewHolder2Data.
     */
    public NewsSubscribeRecycleViewAdapter(Context context, View.OnClickListener clickListener) {
        super(null);
        mContext = context;
        mClickListener = clickListener;

        //根据contentType类型的不同，显示不同的视图布局
        addItemType(1, R.layout.item_news_type1);
        addItemType(2, R.layout.item_news_type3);
        addItemType(3, R.layout.item_news_type2);
        addItemType(4, R.layout.item_news_type4);
        addItemType(5, R.layout.item_hot_subscribe);
    }

    /**
     * This replaces the listener and re-reads the night flag from preferences. Rows already on
     * screen keep their old listener and colours until they are bound again, because both are
     * applied at bind time.
     */
    public void setClickListener(View.OnClickListener clickListener)
    {
        mClickListener = clickListener;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
    }


    /**
     * The base adapter calls this for each bind. A fresh helper object is built every time: its
     * constructor finds the views and applies day or night colours, then UpdataContent fills the
     * data. Nothing survives between binds except view tags and the adapter's own fields. A view
     * type outside 1 to 5 binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewsSubscribeMultipleItem item) {

        switch (helper.getItemViewType()) {
            case 1:
                new ViewHolder1Data(helper, (ContentDigestVo) item.getDigestVo()).UpdataContent((ContentDigestVo) item.getDigestVo());
                break;
            case 2:
                new ViewHolder3Data(helper, (ContentDigestVo) item.getDigestVo()).UpdataContent((ContentDigestVo) item.getDigestVo());
                break;
            case 3:
                new ViewHolder2Data(helper, (ContentDigestVo) item.getDigestVo()).UpdataContent((ContentDigestVo) item.getDigestVo());
                break;
            case 4:
                new ViewHolder4Data(helper, (ContentDigestVo) item.getDigestVo()).UpdataContent((ContentDigestVo) item.getDigestVo());
                break;
            case 5:
                // The cast to List<UserChannelVo> is unchecked. A list holding other element types
                // fails only when an element is read, inside the try block of UpdataContent.
                new ViewHolder5Data(helper, (List<UserChannelVo>) item.getDigestVo()).UpdataContent((List<UserChannelVo>) item.getDigestVo(), helper);
                break;
        }

    }

    /**
     * 置顶订阅更新
     */
    public void changeHotSubscribe(List<UserChannelVo> data) {
        // Only the first item whose payload is a List is replaced. If no such item exists, the
        // call changes nothing and isChangeHot keeps its value. The channels being replaced are
        // recorded first so the gallery can slide from them to the new ones.
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).getDigestVo() instanceof List) {
                setOldHotSubscribe((List<UserChannelVo>) getItem(i).getDigestVo());
                // The flag is raised before the rebind so the next ViewHolder5Data.UpdataContent
                // plays the slide animation exactly once.
                isChangeHot = true;
                // Removing and then inserting at the same index keeps the channel row in its
                // position. The method returns after this first replacement, so one call updates
                // at most one channel row.
                getData().remove(i);
                NewsSubscribeMultipleItem newsMultipleItem = new NewsSubscribeMultipleItem(data);
                getData().add(i, newsMultipleItem);
                notifyDataSetChanged();
                return;
            }
        }
    }


    /**
     * 清除置顶订阅历史
     */
    public void setClearOldHotSubscribe() {
        // Only the titles decide anything downstream, since setmGalleryList checks just the title
        // for null. After this call each slot's gallery gets the current channel twice instead of
        // an old-to-new pair, until changeHotSubscribe records history again.
        entity1History.imgUrl = null;
        entity1History.title = null;
        entity2History.imgUrl = null;
        entity2History.title = null;
        entity3History.imgUrl = null;
        entity3History.title = null;
    }

    /**
     * 置顶订阅历史
     */
    private void setOldHotSubscribe(List<UserChannelVo> data) {
        // At most the first three channels are recorded, one per slot. With two channels, count is
        // 2, so slots one and two are overwritten and slot three keeps whatever it held before.
        int count = data.size() < 3 ? data.size() : 3;

        for (int i = 0; i < count; i++) {
            switch (i) {
                case 0:
                    // The URL is stored in the normalised form from ImageUrlUtils, the same form
                    // setmGalleryList builds for new entries, so old and new entries are loaded
                    // alike.
                    entity1History.imgUrl = ImageUrlUtils.getValidImageUrl(data.get(i).getChannelImg());
                    entity1History.title = data.get(i).getChannelName();
                    break;
                case 1:
                    entity2History.imgUrl = ImageUrlUtils.getValidImageUrl(data.get(i).getChannelImg());
                    entity2History.title = data.get(i).getChannelName();
                    break;
                case 2:
                    entity3History.imgUrl = ImageUrlUtils.getValidImageUrl(data.get(i).getChannelImg());
                    entity3History.title = data.get(i).getChannelName();
                    break;
            }
        }
    }



    /**
     * 设置标题的显示，高亮搜索关键词
     */
    public void setTitleText(TextView titleText, String text) {
        // With no keyword the text is shown as given. Otherwise only the first occurrence is
        // coloured, matched case-sensitively by String.indexOf. For text "city news" and keyword
        // "news", start is 5 and end is 5 + 4 = 9. When a keyword is set, text must be non-null
        // because indexOf is called on it.
        if (mSearchKeyWords == null || TextUtils.isEmpty(mSearchKeyWords)) {
            titleText.setText(text);
            return;
        }
        int start = text.indexOf(mSearchKeyWords);
        if (-1 != start) {
            int end = start + mSearchKeyWords.length();
            SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);
            // The highlight colour follows the night flag: a fixed darker colour at night,
            // Color.RED by day. SPAN_EXCLUSIVE_INCLUSIVE would also colour text inserted at the
            // span's end, but the span is placed on a finished string here.
            if (isNight) {
                spBuilder.setSpan(new ForegroundColorSpan(0xFF952A2A), start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            titleText.setText(spBuilder);
        } else {
            titleText.setText(text);
        }
    }

    /**
     * 更新指定频道的订阅状态为已订阅
     */
    public void updateChannelStatus(int channelId) {
        // The scan looks for items whose payload is a channel list. A null or empty list ends the
        // whole search at once, even if later items also hold lists. A list without the id lets
        // the scan continue to later items. If the id is never found, nothing changes and no
        // rebind is requested.
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).getDigestVo() instanceof List) {
                List<UserChannelVo> channelList = (List<UserChannelVo>) getItem(i).getDigestVo();
                if (channelList == null || channelList.isEmpty()) {
                    return;
                }
                for (int j = 0; j < channelList.size(); j++) {
                    UserChannelVo userChannelVo = channelList.get(j);
                    // Channels without an id are passed over. Only the first matching channel is
                    // marked.
                    if (userChannelVo.getChannelId() != null && userChannelVo.getChannelId().intValue() == channelId) {
                        // The status is stored as the decimal string of Constant.STATUS_OK, the
                        // same form updateUserChannel compares against. The rebind therefore
                        // redraws that channel's button in the subscribed style.
                        userChannelVo.setStatus(Integer.valueOf(Constant.STATUS_OK).toString());
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }


    /**
     * 类型5布局加载
     */
    public class ViewHolder5Data {

        /**
         * The channel row's views are a header with a change button and heading text, four divider
         * lines, and three slots. Each slot has a gallery container, an image area, a TitleView, a
         * subscribe button and a mask.
         */
        private MyTextView mChangeSubscribe;
        private TextView mSwitchSubscribe1;
        private TitleView mDescr1;
        private RelativeLayout mImg1;
        private View sub_item_mask1;
        private TextView mSwitchSubscribe2;
        private TitleView mDescr2;
        private RelativeLayout mImg2;
        private View sub_item_mask2;
        private TextView mSwitchSubscribe3;
        private TitleView mDescr3;
        private RelativeLayout mImg3;
        private View sub_item_mask3;
        private LinearLayout item_hot;
        private LinearLayout item_hot_linearLayout;
        private LinearLayout hot_layout;
        private LinearLayout item_hot_gallery1;
        private LinearLayout item_hot_gallery2;
        private LinearLayout item_hot_gallery3;
        private View item1;
        private View item2;
        private View item3;
        private MyTextView hot_text;
        private View hot_top_line1;
        private View hot_top_line2;
        private View hot_bottom_line1;
        private View hot_bottom_line2;


        /**
         * The constructor looks up the header, dividers and the three slot views. Each of item1 to
         * item3 must be a GalleryView, since each is cast when added to mGalleryList. mGalleryList
         * already exists here, even though it is declared further down, because field initialisers
         * run before the constructor body. The data argument is not used in the constructor.
         */
        public ViewHolder5Data(BaseViewHolder helper, List<UserChannelVo> data) {

            item_hot = (LinearLayout) helper.itemView.findViewById(R.id.item_hot);
            item_hot_linearLayout = (LinearLayout) helper.itemView.findViewById(R.id.item_hot_linearLayout);
            mChangeSubscribe = (MyTextView) helper.itemView.findViewById(R.id.change_subscribe);
            // This registers change_subscribe as a child-click target of the base adapter. Taps on
            // it go to the adapter's item-child click listener, not to mClickListener.
            helper.addOnClickListener(R.id.change_subscribe);
            hot_layout = (LinearLayout) helper.itemView.findViewById(R.id.item_hot_layout);
            hot_text = (MyTextView) helper.itemView.findViewById(R.id.hot_text);
            hot_top_line1 = helper.itemView.findViewById(R.id.hot_top_line1);
            hot_top_line2 = helper.itemView.findViewById(R.id.hot_top_line2);
            hot_bottom_line1 = helper.itemView.findViewById(R.id.hot_bottom_line1);
            hot_bottom_line2 = helper.itemView.findViewById(R.id.hot_bottom_line2);

            item1 = helper.itemView.findViewById(R.id.item1);
            item_hot_gallery1 = (LinearLayout) item1.findViewById(R.id.item_hot_gallery);
            mImg1 = (RelativeLayout) item1.findViewById(R.id.image_layout_gallery);
            // Each slot's image area and subscribe button share mClickListener, so the listener
            // has to tell them apart by the clicked view.
            mImg1.setOnClickListener(mClickListener);
            mDescr1 = (TitleView) item1.findViewById(R.id.descr);
            mSwitchSubscribe1 = (TextView) item1.findViewById(R.id.switch_subscribe);
            mSwitchSubscribe1.setOnClickListener(mClickListener);
            sub_item_mask1 = item1.findViewById(R.id.sub_item_mask);

            item2 = helper.itemView.findViewById(R.id.item2);
            item_hot_gallery2 = (LinearLayout) item2.findViewById(R.id.item_hot_gallery);
            mImg2 = (RelativeLayout) item2.findViewById(R.id.image_layout_gallery);
            mImg2.setOnClickListener(mClickListener);
            mDescr2 = (TitleView) item2.findViewById(R.id.descr);
            mSwitchSubscribe2 = (TextView) item2.findViewById(R.id.switch_subscribe);
            mSwitchSubscribe2.setOnClickListener(mClickListener);
            sub_item_mask2 = item2.findViewById(R.id.sub_item_mask);

            item3 = helper.itemView.findViewById(R.id.item3);
            item_hot_gallery3 = (LinearLayout) item3.findViewById(R.id.item_hot_gallery);
            mImg3 = (RelativeLayout) item3.findViewById(R.id.image_layout_gallery);
            mImg3.setOnClickListener(mClickListener);
            mDescr3 = (TitleView) item3.findViewById(R.id.descr);
            mSwitchSubscribe3 = (TextView) item3.findViewById(R.id.switch_subscribe);
            mSwitchSubscribe3.setOnClickListener(mClickListener);
            sub_item_mask3 = item3.findViewById(R.id.sub_item_mask);

            // The order of insertion fixes the slot index. setmGalleryList and startSmooth use
            // mGalleryList.get(i) for the channel at list index i.
            mGalleryList.add((GalleryView) item1);
            mGalleryList.add((GalleryView) item2);
            mGalleryList.add((GalleryView) item3);

        }

        /**
         * Applies one fixed set of day resources to every part of the channel row. It reads
         * neither isNight nor the data argument.
         */
        public void UpdataDayORNight(List<UserChannelVo> data) {
            item_hot_linearLayout.setBackgroundResource(R.color.item_hot_background_color);
            item_hot_gallery1.setBackgroundResource(R.color.item_hot_background_color);
            item_hot_gallery2.setBackgroundResource(R.color.item_hot_background_color);
            item_hot_gallery3.setBackgroundResource(R.color.item_hot_background_color);

            item_hot.setBackgroundResource(R.color.hot_subscribe_bg);
            mChangeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
            mChangeSubscribe.setTextColor(mContext.getResources().getColor(R.color.unsubscribed_color));

            item1.setBackgroundResource(R.color.item_hot_background_color);
            item2.setBackgroundResource(R.color.item_hot_background_color);
            item3.setBackgroundResource(R.color.item_hot_background_color);

            mImg1.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImg2.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImg3.setBackgroundResource(R.drawable.image_holder_vision_background);


            sub_item_mask1.setBackgroundResource(R.color.mask_view_coclor);
            sub_item_mask2.setBackgroundResource(R.color.mask_view_coclor);
            sub_item_mask3.setBackgroundResource(R.color.mask_view_coclor);

            hot_layout.setBackgroundResource(R.color.item_hot_background_color);
            hot_text.setTextColor(mContext.getResources().getColor(R.color.hot_subscribe_text));
            hot_top_line1.setBackgroundResource(R.color.coclor_dddddd);
            hot_top_line2.setBackgroundResource(R.color.coclor_dddddd);
            hot_bottom_line1.setBackgroundResource(R.color.coclor_dddddd);
            hot_bottom_line2.setBackgroundResource(R.color.coclor_dddddd);

        }

        List<GalleryView> mGalleryList = new ArrayList<>();
        /**
         * Feeds the galleries first, then styles up to three subscribe buttons from each channel's
         * status. It plays the slide animation only when changeHotSubscribe has set isChangeHot.
         * Any exception is caught and printed, so the list does not crash, but every step after
         * the failure is skipped. For example, a null data list throws inside setmGalleryList, and
         * no button is styled.
         */
        public void UpdataContent(List<UserChannelVo> data, BaseViewHolder helper) {
            try {

                setmGalleryList(data);

                // Channels beyond the third are ignored. With fewer than three, the remaining
                // slots' buttons are not touched by this loop.
                int count = data.size() < 3 ? data.size() : 3;

                for (int i = 0; i < count; i++) {
                    TextView textView = null;
                    UserChannelVo userChannelVo = data.get(i);

                    switch (i) {
                        case 0:
                            textView = mSwitchSubscribe1;
                            break;
                        case 1:
                            textView = mSwitchSubscribe2;
                            break;
                        case 2:
                            textView = mSwitchSubscribe3;
                            break;
                    }
                    updateUserChannel(userChannelVo, textView);
                }

                // Clearing the flag right after starting the animation means later rebinds show
                // the galleries without animating.
                if(isChangeHot)
                {
                    startSmooth();
                    isChangeHot = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Posts one delayed call per gallery. With three galleries the delays are 0, 100 and 200
         * ms, so the slots slide one after another. Each new Handler binds to the calling thread's
         * Looper, which during binding is the main thread.
         */
        public void startSmooth() {
            for (int i = 0; i < mGalleryList.size(); i++) {
                final int index = i;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGalleryList.get(index).startSmooth();
                    }
                }, 100 * i);
            }
        }


        /**
         * Builds a two-entry list for each slot and hands it to that slot's gallery. If the slot
         * has history, the list is the old entry then the new one, and the history is then
         * overwritten with the new channel so the next change starts from it. Without history,
         * both entries are the new channel. Example: history title A and new channel B give the
         * gallery A then B, and the slot's history becomes B.
         */
        public void setmGalleryList(List<UserChannelVo> itemList) {

            List<GalleryEntity> mGalleryEntities = new ArrayList<>();
            // Slots are filled for the first min(size, 3) channels. mGalleryList must hold at
            // least that many galleries, and the constructor supplies three.
            int count = itemList.size() < 3 ? itemList.size() : 3;

            for (int i = 0; i < count; i++) {
                mGalleryEntities.clear();

                GalleryEntity entity2 = new GalleryEntity();
                UserChannelVo userChannelVo = itemList.get(i);

                // Each new entry gets the normalised image URL and the channel name, the same
                // fields that setOldHotSubscribe records.
                entity2.imgUrl = ImageUrlUtils.getValidImageUrl(userChannelVo.getChannelImg());
                entity2.title = userChannelVo.getChannelName();

                switch (i) {
                    case 0:
                        if (entity1History.title != null) {
                            mGalleryEntities.add(0, entity1History);
                            mGalleryEntities.add(1, entity2);
                            mGalleryList.get(i).addGalleryData(mGalleryEntities);
                            entity1History.imgUrl = ImageUrlUtils.getValidImageUrl(userChannelVo.getChannelImg());
                            entity1History.title = userChannelVo.getChannelName();
                        } else {
                            mGalleryEntities.add(0, entity2);
                            mGalleryEntities.add(1, entity2);
                            mGalleryList.get(i).addGalleryData(mGalleryEntities);
                        }
                        break;
                    case 1:
                        if (entity2History.title != null) {
                            mGalleryEntities.add(0, entity2History);
                            mGalleryEntities.add(1, entity2);
                            mGalleryList.get(i).addGalleryData(mGalleryEntities);
                            entity2History.imgUrl = ImageUrlUtils.getValidImageUrl(userChannelVo.getChannelImg());
                            entity2History.title = userChannelVo.getChannelName();
                        } else {
                            mGalleryEntities.add(0, entity2);
                            mGalleryEntities.add(1, entity2);
                            mGalleryList.get(i).addGalleryData(mGalleryEntities);
                        }
                        break;
                    case 2:
                        if (entity3History.title != null) {
                            mGalleryEntities.add(0, entity3History);
                            mGalleryEntities.add(1, entity2);
                            mGalleryList.get(i).addGalleryData(mGalleryEntities);
                            entity3History.imgUrl = ImageUrlUtils.getValidImageUrl(userChannelVo.getChannelImg());
                            entity3History.title = userChannelVo.getChannelName();
                        } else {
                            mGalleryEntities.add(0, entity2);
                            mGalleryEntities.add(1, entity2);
                            mGalleryList.get(i).addGalleryData(mGalleryEntities);
                        }
                        break;
                }

            }
        }

        /**
         * Returns without changes when either the channel or the button is null. A null status
         * gets the not-subscribed style, because equals on the STATUS_OK string returns false for
         * null.
         */
        private void updateUserChannel(UserChannelVo userChannelVo, TextView mSwitchSubscribe) {

            if (userChannelVo == null || mSwitchSubscribe == null) {
                return;
            }

            // The stored status is a string and is compared with the decimal string of
            // Constant.STATUS_OK. Any other value, such as an unknown code, gives the plain
            // subscribe text, background and colour.
            if (Integer.valueOf(Constant.STATUS_OK).toString().equals(userChannelVo.getStatus())) {
                mSwitchSubscribe.setText("已订阅");
                mSwitchSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
                mSwitchSubscribe.setTextColor(mContext.getResources().getColor(R.color.coclor_bbbbbb));
            } else {
                mSwitchSubscribe.setText("订阅");
                mSwitchSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                mSwitchSubscribe.setTextColor(mContext.getResources().getColor(R.color.unsubscribed_color));
            }
        }

    }

    /**
     * 类型4布局
     */
    public class ViewHolder4Data {

        TextView mTitle;
        TextView mComment;
        TextView mItemTime;
        ImageView mImg;
        ImageView mTypeLogo;
        View mRootView;
        LinearLayout item_image_comment_layout;

        /**大图布局*/
        View largeImageLayout;
        /**蒙板*/
        View news_type3_mask;
        /**视频布局*/
        FrameLayout item_video_image;

        ImageView video_player_start;

        /**箭头图标*/
        ImageView img_next;

        /**
         * The Activity resolved in the constructor for this bind.
         */
        Activity context;

        /**
         * Every branch of the context check casts mContext to an Activity type, so a context that
         * is not an Activity throws ClassCastException here. The constructor then looks up the
         * large-image row's views, hides the play button, sets the title font, and applies day or
         * night colours before UpdataContent runs.
         */
        public ViewHolder4Data(BaseViewHolder helper, ContentDigestVo digestVo) {
            if(mContext instanceof NewsSearchActivity1){
                context = (NewsSearchActivity1) mContext;
            } else if(mContext instanceof MainActivityWithFragment){
                context = (MainActivityWithFragment) mContext;
            }  else{
                context = (Activity)mContext;
            }
            mRootView = helper.itemView;
            img_next = (ImageView) mRootView.findViewById(R.id.img_next);
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type4_mask);
            item_video_image = (FrameLayout) mRootView.findViewById(R.id.item_video_image);

            video_player_start = (ImageView) mRootView.findViewById(R.id.video_player_start);
            // The play overlay is hidden on every bind, whatever the item's video type.
            video_player_start.setVisibility(View.GONE);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            item_image_comment_layout = (LinearLayout) mRootView.findViewById(R.id.item_image_comment_layout);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image_video);
            UpdataDayORNight(digestVo);
        }

        /**
         * Read state comes from AppContext.newsRead, keyed by the content id as a string, and is
         * false when absent. Night and day each choose the arrow icon, row background, mask colour
         * and comment badge. The title colour depends on both the mode and the read state, giving
         * four possible colours.
         */
        public void UpdataDayORNight(ContentDigestVo contentDigestVo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(contentDigestVo.getContentId()), false);
            if (isNight) {
                img_next.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more_night));
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mTitle.setTextColor(0XFF898989);
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mComment.setBackgroundResource(R.drawable.btn_comment_black_m);
            } else {
                img_next.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more));
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                mComment.setTextColor(0XFFDDDDDD);
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mTitle.setTextColor(0XFF222222);
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                mComment.setBackgroundResource(R.drawable.btn_comment_black);
            }
        }

        /**
         * Fills the title with keyword highlighting, then the media image, the timestamp, and
         * finally the tag logo together with the comment count.
         */
        public void UpdataContent(ContentDigestVo digestVo) {
            setTitleText(mTitle, digestVo.getTitle());
            String imgPath = digestVo.getMediaImg();
            String picPath = digestVo.getMediaPath();

            //长图背景替换
            if (isNight) {
                // The placeholder for the current mode is set first, so a recycled view stops
                // showing the previous item's image before anything new is loaded.
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }

            // With no media image URL, the big default from AppUtils replaces the placeholder.
            // Nothing is loaded and the view's tag is left as the previous bind set it.
            if (imgPath == null || TextUtils.isEmpty(imgPath)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_big());

            } else {

                // Video type 2 fits the whole image inside the view with CENTER_INSIDE. Any other
                // value, including null, stretches it with FIT_XY. The scale type is set on every
                // bind because recycled views keep the last one.
                if(digestVo.getVideoType()!= null && digestVo.getVideoType() == 2){
                    mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }else{
                    mImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_big()));
                String imageSrc = (String) mImg.getTag(R.id.tag_user);

                String imgUrl = ImageUrlUtils.getValidImageUrl(imgPath);

                if (imageSrc != null) {
                    if (imageSrc.equals(imgUrl)) {
                    } else {
                    }
                } else {
                }

                // When images are enabled, the URL is loaded and recorded in imageSmallCookie.
                // When images are disabled, only URLs recorded earlier are loaded; new ones show
                // the big default. commit writes the preference synchronously on the binding
                // thread.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, imgUrl, mImg,
                            AppUtils.getImageForbg_moment_big(),
                            AppUtils.getImageForbg_moment_big());
                    AppContext.getInstance().imageSmallCookie.edit().putString(imgUrl, imgUrl).commit();

                } else {

                    String imageUrl2 = AppContext.getInstance().imageSmallCookie.getString(imgUrl, "");

                    if (imageUrl2.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_big());

                    } else {
                        GlideUtils.loadImageViewLoding(mContext, imgUrl, mImg,
                                AppUtils.getImageForbg_moment_big(),
                                AppUtils.getImageForbg_moment_big());
                    }
                }

                // The normalised URL is kept on the view under tag_user, in both the load and
                // no-load cases.
                mImg.setTag(R.id.tag_user, imgUrl);

            }


            //设置时间戳
            if (digestVo.getShowDate() != null) {
                // A null show date skips this block and leaves the time view's text and visibility
                // as the previous bind set them. An empty formatted time hides the view.
                String time = AppUtils.getNewsTime(digestVo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }

            //标题图片显示
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();

            // At night every ".png" in the tag image URL is replaced with "_night.png", so
            // "tags/hot.png" becomes "tags/hot_night.png".
            String src = digestVo.getTagImg();

            if (isNight && (src != null)) {
                src = src.replace(".png","_night.png");
            }

            // Without a tag image, the logo is hidden and its tag cleared. In both branches the
            // comment row shows only when comment control is 1 and the count is non-zero. The
            // count is formatted by StringUtils and followed by a fixed label; otherwise the whole
            // row is hidden.
            if (src == null || TextUtils.isEmpty(src)) {

                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);

                Integer typeflag = digestVo.getCommentControl();

                //设置评论文字
                if (typeflag != null && 1 == typeflag.intValue()) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer count = digestVo.getCommentCount();
                    if (count != null && count.intValue() != 0) {
                        String num = StringUtils.CountByCommentCount(count.intValue());
                        mComment.setText(num + "评论互动");
                    } else {
                        item_image_comment_layout.setVisibility(View.GONE);
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }
            } else {
                Integer typeflag = digestVo.getCommentControl();

                //设置评论文字
                if (typeflag != null && 1 == typeflag.intValue()) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer count = digestVo.getCommentCount();
                    if (count != null && count.intValue() != 0) {
                        String num = StringUtils.CountByCommentCount(count.intValue());
                        mComment.setText(num + "评论互动");
                    } else {
                        item_image_comment_layout.setVisibility(View.GONE);
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }

                // The logo is blanked before loading so a recycled row does not keep the previous
                // item's logo while the new one arrives.
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);

                String imageSrc = (String) mTypeLogo.getTag(R.id.tag_user);
                if (imageSrc != null) {
                    if (imageSrc.equals(src)) {

                    }
                }
                //加载缓存
                GlideUtils.loadImageViewCache(mContext, src, mTypeLogo);

                mTypeLogo.setTag(R.id.tag_user, src);
            }
        }

    }

    /**
     * 类型3布局
     */
    public class ViewHolder3Data {

        View largeImageLayout;
        View news_type3_mask;
        TextView mTitle;
        TextView mComment;
        TextView mItemTime;
        ImageView mImg;
        ImageView mTypeLogo;
        View mRootView;

        /**
         * Same view lookup as the type 4 row, without the arrow and video parts. Colours are
         * applied before UpdataContent runs, so the title colour is already set when setTitleText
         * adds any highlight.
         */
        public ViewHolder3Data(BaseViewHolder helper, ContentDigestVo digestVo) {
            mRootView = helper.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image);
            UpdataDayORNight(digestVo);
        }

        /**
         * Same rules as the type 4 row: read state comes from AppContext.newsRead by content id.
         * The mode picks the row background, mask and comment badge, and mode plus read state pick
         * the title colour.
         */
        public void UpdataDayORNight(ContentDigestVo contentDigestVo) {

            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(contentDigestVo.getContentId()), false);

            if (isNight) {
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mTitle.setTextColor(0XFF898989);
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                mComment.setBackgroundResource(R.drawable.btn_comment_black_m);

            } else {
                largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                mComment.setTextColor(0XFFDDDDDD);
                if (isRead) {
                    mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mTitle.setTextColor(0XFF222222);
                }
                news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                mComment.setBackgroundResource(R.drawable.btn_comment_black);
            }
        }

        /**
         * Differs from the type 4 row in three ways: it uses the big image URL, it sizes the image
         * request from the screen width, and it toggles the comment badge itself instead of a
         * surrounding layout.
         */
        public void UpdataContent(ContentDigestVo digestVo) {
            setTitleText(mTitle, digestVo.getTitle());
            String imgPath = digestVo.getBigImgUrl();
            //长图背景替换
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);

            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);

            }

            // With no big image URL, the large default logo replaces the placeholder and the
            // view's tag is left unchanged.
            if (imgPath == null || TextUtils.isEmpty(imgPath)) {
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            } else {

                // The large default logo is shown while the sized load runs, replacing the mode
                // placeholder set just above.
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));
                String imageSrc = (String) mImg.getTag(R.id.tag_user);
                String imgUrl = ImageUrlUtils.getValidImageUrl(imgPath);

                // The target width is the screen width in pixels minus 20 dp converted to pixels,
                // the space the image is given in the row.
                int mWidth = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20.0F);
                int globalImgHw = 0;

                Integer width = digestVo.getBigImgWidth();
                Integer height = digestVo.getBigImgHeight();
                if (width != null && height != null && width.intValue() != 0) {
                    // The height keeps the source aspect ratio, using integer division. On a 1080
                    // px screen at density 3, mWidth is 1080 − 60 = 1020, and an 800×450 image
                    // gives 450 × 1020 / 800 = 573. Missing sizes or a zero width leave the height
                    // at 0.
                    globalImgHw = height.intValue() * mWidth / width.intValue();
                }
                if (imageSrc != null) {
                    if (imageSrc.equals(imgUrl)) {
                    } else {

                    }
                } else {

                }


                // The show-images rule is the same as in the other rows: load and record the URL
                // when images are enabled; otherwise load only URLs recorded before. The request
                // size is mWidth by globalImgHw, and the height may be 0 when the source size is
                // unknown.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, imgUrl, mWidth, globalImgHw, mImg);
                    AppContext.getInstance().imageSmallCookie.edit().putString(imgUrl, imgUrl).commit();

                } else {

                    String imageUrl2 = AppContext.getInstance().imageSmallCookie.getString(imgUrl, "");

                    if (imageUrl2.equals("")) {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());

                    } else {
                        GlideUtils.loadImageViewSize(mContext, imgUrl, mWidth, globalImgHw, mImg);
                    }
                }

                mImg.setTag(R.id.tag_user, imgUrl);

            }


            //设置时间戳
            if (digestVo.getShowDate() != null) {
                String time = AppUtils.getNewsTime(digestVo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }

            if (digestVo.getTopicFlag() != null) {
                int topicFlag = digestVo.getTopicFlag().intValue();
            }

            //标题图片显示
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();

            String src = digestVo.getTagImg();

            if (isNight && (src != null)) {
                src = src.replace(".png","_night.png");
            }

            // Without a tag image, the logo is hidden and untagged. The comment badge follows the
            // same rule in both branches: visible only for comment control 1 with a non-zero
            // count.
            if (src == null || TextUtils.isEmpty(src)) {

                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);

                Integer typeflag = digestVo.getCommentControl();

                //设置评论文字
                if (typeflag != null && 1 == typeflag.intValue()) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer count = digestVo.getCommentCount();
                    if (count != null && count.intValue() != 0) {
                        String num = StringUtils.CountByCommentCount(count.intValue());
                        mComment.setText(num + "评论互动");
                    } else {
                        mComment.setVisibility(View.GONE);
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }

            } else {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);

                Integer typeflag = digestVo.getCommentControl();

                //设置评论文字
                if (typeflag != null && 1 == typeflag.intValue()) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer count = digestVo.getCommentCount();
                    if (count != null && count.intValue() != 0) {
                        String num = StringUtils.CountByCommentCount(count.intValue());
                        mComment.setText(num + "评论互动");
                    } else {
                        mComment.setVisibility(View.GONE);
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }

                String imageSrc = (String) mTypeLogo.getTag(R.id.tag_user);
                if (imageSrc != null) {
                    if (imageSrc.equals(src)) {

                    }
                }
                //加载Icon
                GlideUtils.loadImageViewCache(mContext, src, mTypeLogo);

                mTypeLogo.setTag(R.id.tag_user, src);

                // Requests a new layout pass now that the logo is visible, so the title row is
                // measured again with the logo present.
                mTitle.requestLayout();

            }
        }

    }

    /**
     * 类型2布局
     */
    public class ViewHolder2Data {
        LinearLayout mRootView;
        TextView mItemAbstract;
        View news_type2_mask1;
        View news_type2_mask2;
        View news_type2_mask3;
        ImageView mTopicLogo;
        TextView mCommentView;
        TextView mItemTime;
        ImageView mItemImage0;
        ImageView mItemImage1;
        ImageView mItemImage2;

        View mImageLayout;

        public ViewHolder2Data(BaseViewHolder helper, ContentDigestVo digestVo) {
            // The item view itself must be a LinearLayout, since it is cast here before any
            // lookup.
            mRootView = (LinearLayout) helper.itemView;
            mItemAbstract = (TextView) mRootView.findViewById(R.id.item_abstract);
            mItemAbstract.setTypeface(AppUtils.getTypeface(mContext, 2));

            news_type2_mask1 = mRootView.findViewById(R.id.news_type2_mask1);
            news_type2_mask2 = mRootView.findViewById(R.id.news_type2_mask2);
            news_type2_mask3 = mRootView.findViewById(R.id.news_type2_mask3);

            mTopicLogo = (ImageView) mRootView.findViewById(R.id.topic_logo);
            mCommentView = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);

            mImageLayout = mRootView.findViewById(R.id.layout_image);

            mItemImage0 = (ImageView) mRootView.findViewById(R.id.item_image_0);
            mItemImage1 = (ImageView) mRootView.findViewById(R.id.item_image_1);
            mItemImage2 = (ImageView) mRootView.findViewById(R.id.item_image_2);
            UpdataDayORNight(digestVo);
        }

        /**
         * Same read-state rule as the other rows. Night or day then sets the image strip
         * background, all three image masks, and the comment badge background and text colour.
         */
        public void UpdataDayORNight(ContentDigestVo contentDigestVo) {

            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(contentDigestVo.getContentId()), false);

            if (isNight) {
                mImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                if (isRead) {
                    mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    mItemAbstract.setTextColor(0XFF898989);
                }
                news_type2_mask1.setBackgroundResource(R.color.mask_view_coclor_night);
                news_type2_mask2.setBackgroundResource(R.color.mask_view_coclor_night);
                news_type2_mask3.setBackgroundResource(R.color.mask_view_coclor_night);
                mCommentView.setBackgroundResource(R.drawable.btn_comment_black_m);
                mCommentView.setTextColor(0xFF898989);

            } else {
                mImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                if (isRead) {
                    mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    mItemAbstract.setTextColor(0XFF222222);
                }
                news_type2_mask1.setBackgroundResource(R.color.mask_view_coclor);
                news_type2_mask2.setBackgroundResource(R.color.mask_view_coclor);
                news_type2_mask3.setBackgroundResource(R.color.mask_view_coclor);
                mCommentView.setBackgroundResource(R.drawable.btn_comment_black);
                mCommentView.setTextColor(0XFFDDDDDD);

            }
        }

        /**
         * Shows up to three thumbnails from titlePics, then the time, then the topic logo and the
         * comment count.
         */
        public void UpdataContent(ContentDigestVo digestVo) {
            setTitleText(mItemAbstract, digestVo.getTitle());

            List<String> imgUrls = digestVo.getTitlePics();

            if (imgUrls != null && imgUrls.size() >= 1) {
                // When at least one URL exists, all three views first get the small logo. Images
                // from a recycled row are replaced before each present index is loaded. Any index
                // missing from the list later gets the small default.
                mItemImage0.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage1.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage2.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));

                List<String> imageSrc = (List<String>) mImageLayout.getTag(R.id.tag_user);
                if (imageSrc != null) {
                    if (imageSrc.containsAll(imgUrls)) {

                    }
                }
                String imageUrl = imgUrls.get(0);

                if (isNight) {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small_night);
                } else {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small);
                }

                //判断图片路径为空
                if (imageUrl == null || imageUrl.equals("")) {
                    mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());

                } else {

                    // An empty URL at this index shows the small default. Otherwise the URL is
                    // loaded and recorded when images are enabled; when they are disabled, it
                    // loads only if recorded earlier and falls back to the small default.
                    if (AppUtils.isShowImg(mContext)) {
                        GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage0,
                                AppUtils.getImageForbg_moment_small_logo(),
                                AppUtils.getImageForbg_moment_small_logo());
                        AppContext.getInstance().imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();

                    } else {
                        String imageUrl2 = AppContext.getInstance().imageSmallCookie.getString(imageUrl, "");
                        if (imageUrl2.equals("")) {
                            mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());

                        } else {
                            GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage0,
                                    AppUtils.getImageForbg_moment_small_logo(),
                                    AppUtils.getImageForbg_moment_small_logo());
                        }
                    }
                }

                // The second thumbnail follows the same steps as the first. For a list of two
                // URLs, slots one and two are loaded and slot three gets the small default.
                if (imgUrls.size() >= 2) {
                    imageUrl = imgUrls.get(1);

                    if (isNight) {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small);
                    }

                    //判断图片路径为空
                    if (imageUrl == null || imageUrl.equals("")) {
                        mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());

                    } else {

                        if (AppUtils.isShowImg(mContext)) {

                            GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage1,
                                    AppUtils.getImageForbg_moment_small_logo(),
                                    AppUtils.getImageForbg_moment_small_logo());
                            AppContext.getInstance().imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();

                        } else {

                            String imageUrl2 = AppContext.getInstance().imageSmallCookie.getString(imageUrl, "");

                            if (imageUrl2.equals("")) {
                                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());

                            } else {
                                GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage1,
                                        AppUtils.getImageForbg_moment_small_logo(),
                                        AppUtils.getImageForbg_moment_small_logo());
                            }
                        }
                    }

                } else {
                    mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                // The third thumbnail is handled the same way. URLs beyond the third are ignored.
                if (imgUrls.size() >= 3) {
                    imageUrl = imgUrls.get(2);

                    if (isNight) {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small);
                    }

                    //判断图片路径为空
                    if (imageUrl == null || imageUrl.equals("")) {
                        mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());

                    } else {

                        if (AppUtils.isShowImg(mContext)) {

                            GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage2,
                                    AppUtils.getImageForbg_moment_small_logo(),
                                    AppUtils.getImageForbg_moment_small_logo());
                            AppContext.getInstance().imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();

                        } else {

                            String imageUrl2 = AppContext.getInstance().imageSmallCookie.getString(imageUrl, "");

                            if (imageUrl2.equals("")) {
                                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());

                            } else {
                                GlideUtils.loadImageViewLoding(mContext, imageUrl, mItemImage2,
                                        AppUtils.getImageForbg_moment_small_logo(),
                                        AppUtils.getImageForbg_moment_small_logo());
                            }
                        }
                    }

                } else {
                    mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                // The whole URL list is kept on the image strip under tag_user.
                mImageLayout.setTag(R.id.tag_user, imgUrls);

            } else {
                // With a null or empty list, all three slots show the small default and the
                // strip's tag is left as it was.
                mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
            }


            if (digestVo.getShowDate() != null) {
                String time = AppUtils.getNewsTime(digestVo.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }

            if (digestVo.getTopicFlag() != null) {
                int topicFlag = digestVo.getTopicFlag().intValue();
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mItemAbstract.getLayoutParams();

            // The topic logo is shown whenever the tag image is non-null, and blanked first so a
            // recycled logo is not visible while loading.
            if (digestVo.getTagImg() != null) {

                mTopicLogo.setImageResource(android.R.color.transparent);
                mTopicLogo.setVisibility(View.VISIBLE);

                String topicImgUrl =digestVo.getTagImg();

                if (isNight && (topicImgUrl != null)) {
                    topicImgUrl = topicImgUrl.replace(".png","_night.png");
                }

                // When images are disabled, the logo shows the small default instead of a cached
                // image. The night-mode URL is still stored in the tag.
                if (AppUtils.isShowImg(mContext)) {
                    String imageSrc = (String) mTopicLogo.getTag(R.id.tag_user);
                    if (imageSrc != null) {
                        if (imageSrc.equals(topicImgUrl)) {

                        }
                    }
                    //加载缓存
                    GlideUtils.loadImageViewCache(mContext, topicImgUrl, mTopicLogo);

                } else {
                    mTopicLogo.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                mTopicLogo.setTag(R.id.tag_user, topicImgUrl);

                //设置评论文字
                Integer typeflag = digestVo.getCommentControl();

                // The comment badge shows only when comment control is 1 and the count is
                // non-zero. The else branch below applies the same rule after hiding the logo.
                if (typeflag != null && 1 == typeflag.intValue()) {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer count = digestVo.getCommentCount();
                    if (count != null && count.intValue() != 0) {
                        String num = StringUtils.CountByCommentCount(count.intValue());
                        mCommentView.setText(num + "评论互动");
                    } else {
                        mCommentView.setVisibility(View.GONE);
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }

            } else {
                // With no tag image, the topic logo is hidden and its tag cleared.
                mTopicLogo.setVisibility(View.GONE);
                mTopicLogo.setTag(null);

                //设置评论文字
                Integer typeflag = digestVo.getCommentControl();
                if (typeflag != null && 1 == typeflag.intValue()) {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer count = digestVo.getCommentCount();
                    if (count != null && count.intValue() != 0) {
                        String num = StringUtils.CountByCommentCount(count.intValue());
                        mCommentView.setText(num + "评论互动");
                    } else {
                        mCommentView.setVisibility(View.GONE);
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * 类型1布局
     */
    public class ViewHolder1Data {

        View titleLayout;
        View news_type1_mask;
        ImageView mRightImage;
        TextView mItemTitle;
        ImageView mTypeLogo;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        TextView mItemTime;
        TextView mItemComment;
        ImageView mContentTypeLogo;

        /**
         * Looks up the title row views, sets the title font and applies the title colour before
         * UpdataContent fills the data.
         */
        public ViewHolder1Data(BaseViewHolder helper, ContentDigestVo digestVo) {
            titleLayout = helper.itemView.findViewById(R.id.title_layout);
            news_type1_mask = helper.itemView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) helper.itemView.findViewById(R.id.right_image);
            mItemTitle = (TextView) helper.itemView.findViewById(R.id.item_title);
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext, 2));

            mTypeLogo = (ImageView) helper.itemView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView)helper.itemView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) helper.itemView.findViewById(R.id.item_origin);
            mItemTime = (TextView) helper.itemView.findViewById(R.id.item_time);
            mItemComment = (TextView) helper.itemView.findViewById(R.id.item_comment);
            UpdataDayORNight(digestVo);
        }

        /**
         * The read flag comes from AppContext.newsRead by content id. isNight is not consulted, so
         * only the read state chooses the title colour.
         */
        public void UpdataDayORNight(ContentDigestVo digestVo) {
            boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(digestVo.getContentId()), false);
            if (isRead) {
                mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mItemTitle.setTextColor(0XFF222222);
            }
        }

        public void UpdataContent(ContentDigestVo digestVo) {

            setTitleText(mItemTitle, digestVo.getTitle());

            // Special type 1 shows the channel name as the source line. Any other value shows the
            // origin.
            if (digestVo.getSpecialType() == 1) {
                mItemOrigin.setText(digestVo.getChannelName());
            } else {
                mItemOrigin.setText(digestVo.getOrigin());
            }

            // Source and time share one spot. A non-empty source hides the time. An empty source
            // hides itself and shows the time, but only when a show date exists and formats to a
            // non-empty string.
            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {
                mItemOrigin.setVisibility(View.GONE);

                if (digestVo.getShowDate() != null) {
                    String time = AppUtils.getNewsTime(digestVo.getShowDate().getTime());
                    if (time != null && !time.isEmpty()) {
                        mItemTime.setText(time);
                        mItemTime.setVisibility(View.VISIBLE);
                    } else {
                        mItemTime.setVisibility(View.GONE);
                    }
                }
            } else {
                mItemOrigin.setVisibility(View.VISIBLE);
                mItemTime.setVisibility(View.GONE);
            }
            Integer commentControl = digestVo.getCommentControl();
            Integer commentCount = digestVo.getCommentCount();

            // The comment label shows only when comment control is 1 and the count is non-zero.
            // Its text is the formatted count followed by a fixed label.
            if (commentControl != null && 1 == commentControl.intValue()) {

                if (commentCount != null && commentCount.intValue() != 0) {
                    mItemComment.setVisibility(View.VISIBLE);
                    String num = StringUtils.CountByCommentCount(commentCount.intValue());
                    mItemComment.setText(num + "评论互动");
                } else {
                    mItemComment.setVisibility(View.GONE);
                }

            } else {
                mItemComment.setVisibility(View.GONE);

            }
            String url = digestVo.getTitleImg();

            // The placeholder and background for the current mode come first. A missing title
            // image then gets the small default; otherwise the small logo shows while the image
            // loads.
            if (isNight) {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);
            } else {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);
            }

            if (url == null || TextUtils.isEmpty(url)) {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            } else {
                mRightImage.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));

                String imageSrc = (String) mRightImage.getTag(R.id.tag_user);

                String imageUrl = ImageUrlUtils.getValidImageUrl(url);

                if (imageSrc != null) {
                    if (imageSrc.equals(imageUrl)) {
                    } else {
                    }
                } else {
                }

                // Same show-images rule as the other rows, keyed by the normalised URL. URLs
                // recorded while images were enabled still load when they are disabled.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, imageUrl, mRightImage,
                            AppUtils.getImageForbg_moment_small_logo(),
                            AppUtils.getImageForbg_moment_small_logo());
                    AppContext.getInstance().imageSmallCookie.edit().putString(imageUrl, imageUrl).commit();

                } else {

                    String imageUrl2 = AppContext.getInstance().imageSmallCookie.getString(imageUrl, "");

                    if (imageUrl2.equals("")) {
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());

                    } else {
                        GlideUtils.loadImageViewLoding(mContext, imageUrl, mRightImage,
                                AppUtils.getImageForbg_moment_small_logo(),
                                AppUtils.getImageForbg_moment_small_logo());
                    }
                }

                mRightImage.setTag(R.id.tag_user, imageUrl);

            }

            if (digestVo.getTopicFlag() != null) {
                int topicFlag = digestVo.getTopicFlag().intValue();
            }

            // This tag image feeds the special type logo. At night it switches to the "_night.png"
            // file name, as in the other rows.
            String src = digestVo.getTagImg();

            if (isNight && (src != null)) {
                src = src.replace(".png","_night.png");
            }

            // Without a tag image the logo is blanked, untagged and hidden, so a recycled row
            // shows no logo.
            if (src == null || TextUtils.isEmpty(src)) {
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            } else {
                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String imageSrc = (String) mTypeLogo.getTag(R.id.tag_user);

                if (imageSrc != null) {
                    if (imageSrc.equals(src)) {

                    }
                }

                //加载缓存
                GlideUtils.loadImageViewCache(mContext, src, mSpecialTypeLogo);

                mSpecialTypeLogo.setTag(R.id.tag_user, src);

            }

            //视频类型显示视频图标
            int contentType = digestVo.getContentType();
            // Content type 3 shows the video icon in mTypeLogo. Any other type hides it.
            if (3 == contentType) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);

            }

        }
    }
}
