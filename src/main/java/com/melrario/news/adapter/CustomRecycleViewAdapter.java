/*
 * Binds a mixed news feed into a RecyclerView. Each CustomNewsMultipleItem carries an item type
 * that picks a layout registered in the constructor and, in convert, one of the inner
 * ViewHolderNData helpers. On every bind a new helper is built: its constructor looks up views and
 * applies read-state or theme colors, then its UpdataContent fills in text, images, comment counts
 * and separator lines. The helpers share the adapter's isNight and mSearchKeyWords, the item list
 * mData for neighbor checks, and two AppContext SharedPreferences: newsRead for read flags and
 * imageSmallCookie for image URLs already loaded. The channel display type, fixed at construction,
 * decides both the type-5 layout and how ViewHolder6Data fills it.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;
import cn.melrario.redcloud.common.model.app.TopicAppExtVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CenterAlignImageSpan;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.widget.SubColumnCustomLayout;
import com.melrario.news.widget.SubColumnOnlyTextLayout;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecycleView的adapter
 */

public class CustomRecycleViewAdapter extends BaseMultiItemQuickAdapter<CustomNewsMultipleItem, BaseViewHolder> {

    /**
     * A RecyclerView reference that setRecommendRecycleView stores and getRecommendRecycleView
     * hands back. None of the binding code below reads it.
     */
    private RecyclerView recyclerView ;

    /**
     * When this is non-null and non-empty, setTitleText and appendText color the first
     * case-sensitive match of it inside a title. When it is null or empty, titles are set as plain
     * text.
     */
    private String mSearchKeyWords;
    /**
     * Read at bind time by every holder to choose night or day drawables, colors and highlight
     * spans. Views already on screen keep their old look until they are bound again.
     */
    public boolean isNight;
    /**
     * Cast to Activity for click navigation and in ViewHolder4Data, so the adapter must be created
     * with an Activity context or those casts throw ClassCastException.
     */
    public Context mContext;
    /**
     * Written only by setRecommendViewPos and returned, autoboxed, by getRecommendViewPos.
     */
    private int mPosition;
    /**
     * Horizontal offset of the recommendation strip, recomputed on every onScrolled callback. Its
     * value at the end of a user drag is copied into map under "scrollX".
     */
    public int mDx = 0;
    /**
     * Saved under "scrollPosition" alongside mDx when a drag ends. ViewHolder7Data later passes it
     * to scrollToPositionWithOffset as the adapter position to restore.
     */
    public int scrollPosition = 0;
    /**
     * Set true on SCROLL_STATE_DRAGGING and reset once the saved state is written at
     * SCROLL_STATE_IDLE. Scrolls that never enter the dragging state therefore never overwrite
     * map.
     */
    boolean scrollState = false;
    /**
     * Width of the first visible recommendation card plus a 10dp gap, in pixels. The mDx formula
     * uses it as the stride between cards.
     */
    int itemWidth = 0;
    /**
     * Saved scroll state for the recommendation strip, keyed "scrollPosition" and "scrollX". It is
     * an adapter field, so every ViewHolder7Data restores the same saved offset.
     */
    Map<String, Integer> map = new HashMap<>();

    private NewsChannel mChannel;
    private String mSubColumnOnlyTextLayoutId;
    private SubColumnClickListener mSubColumnClickListener;
    /**
     * Stays CHANNEL_DISPLAY_TYPE1 when the channel is null or its display type matches neither
     * enum value, so type 5 then uses the icon banner layout.
     */
    Constant.ChannelDisplayType displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;

    /**
     * Registers a layout for each item type. convert's switch must handle the same type numbers,
     * because a type with no case there is inflated but never filled. Several types share a layout
     * or a holder: 1 and 11 both use item_news_type1, and 3, 31 and 32 have different layouts but
     * all bind through ViewHolder2Data.
     */
    public CustomRecycleViewAdapter(Context context, NewsChannel channel,
                         SubColumnClickListener listener, String subColumnOnlyTextLayoutId) {
        // No initial list is passed in. Items reach mData later through the base adapter's data
        // methods.
        super(null);

        mContext = context;

        mChannel = channel;
        mSubColumnClickListener = listener;
        mSubColumnOnlyTextLayoutId = subColumnOnlyTextLayoutId;

        // The numbers are the values CustomNewsMultipleItem.getItemType returns. A layout must
        // contain every view id its holder looks up, or findViewById returns null and the holder
        // throws on first use.
        addItemType(1, R.layout.item_news_type1);
        addItemType(2, R.layout.item_news_type3);
        addItemType(3, R.layout.item_news_type2);
        addItemType(31, R.layout.item_news_type2_left);
        addItemType(32, R.layout.item_news_type2_right);
        addItemType(4, R.layout.item_news_type4);
        addItemType(0, R.layout.item_news_type5);
        addItemType(8, R.layout.recommend_newslist_recycleview);
        addItemType(11, R.layout.item_news_type1);
        addItemType(12, R.layout.item_news_type6);

        // Only an exact match on the channel's display type switches to TYPE2. Any other value
        // keeps the field's TYPE1 default.
        if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        } else if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {

            displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2;
        }

        // Type 5 is registered here rather than with the others because its layout depends on
        // displayType. ViewHolder6Data switches on the same field to find matching view ids, so
        // the two switches must stay in step.
        switch(displayType) {
            case  CHANNEL_DISPLAY_TYPE1: {
                addItemType(5, R.layout.subcolumn_with_icon_banner);
            } break;
            case  CHANNEL_DISPLAY_TYPE2: {
                addItemType(5, R.layout.subcolumn_only_text_banner);
            } break;
            default :

                break;
        }

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CustomNewsMultipleItem item) {

        switch (viewHolder.getItemViewType()) {
            case 1: {
                ViewHolder1Data holder1 = new ViewHolder1Data(viewHolder,(ContentDigestVo)item.getDigestVo());
                    holder1.UpdataContent((ContentDigestVo)item.getDigestVo());

            } break;
            case 11: {
                ViewHolder1Data holder1 = new ViewHolder1Data(viewHolder,(ContentDigestVo)item.getDigestVo());
                holder1.UpdataContent((ContentDigestVo)item.getDigestVo());
            } break;
            case 2: {
                ViewHolder3Data holder3 = new ViewHolder3Data(viewHolder,(ContentDigestVo)item.getDigestVo());
                holder3.UpdataContent((ContentDigestVo)item.getDigestVo());
            } break;
            // Types 31 and 32 fall through to 3, so all three fill the same three-image view set
            // and differ only in the layout inflated.
            case 31:
            case 32:
            case 3: {
                ViewHolder2Data holder2 = new ViewHolder2Data(viewHolder ,(ContentDigestVo)item.getDigestVo());
                holder2.UpdataContent((ContentDigestVo)item.getDigestVo());
            }break;
            case 4: {
                ViewHolder4Data holder4 = new ViewHolder4Data(viewHolder,(ContentDigestVo)item.getDigestVo());
                holder4.UpdataContent((ContentDigestVo)item.getDigestVo());
            }break;

            // The BaseViewHolder is passed on because ViewHolder5Data decides separator visibility
            // from the row's layout position and its neighbors in mData.
            case 0: {
                ViewHolder5Data holder5 = new ViewHolder5Data(viewHolder,(ContentDigestVo)item.getDigestVo());
                holder5.UpdataContent((ContentDigestVo)item.getDigestVo(),viewHolder);
            } break;
            case 8: {
                ViewHolder7Data holder7 = new ViewHolder7Data(viewHolder,item.getRecommendNewsVo());
                holder7.UpdataContent(item.getRecommendNewsVo(), viewHolder);
            }break;
            case 12: {
                ViewHolder8Data holder8 = new ViewHolder8Data(viewHolder,(ContentDigestVo)item.getDigestVo());
                holder8.UpdataContent((ContentDigestVo)item.getDigestVo());
            } break;
            // The cast is unchecked, so a type-5 item that does not hold a list of ChannelInfoVo
            // fails later when the list's elements are used, not at this line.
            case 5: {
                ViewHolder6Data holder6 = new ViewHolder6Data(viewHolder,(List<ChannelInfoVo>) item.getDigestVo());
                holder6.UpdataContent((List<ChannelInfoVo>) item.getDigestVo(),viewHolder);
            } break;
            default:
        }
    }

    /**
     * Colors only the first occurrence of mSearchKeyWords. For example, title "city news today"
     * with keywords "news" gives start 5 and end 9, so characters 5 to 8 get the span. With
     * keywords set, title must be non-null because indexOf is called on it. With no keywords, or
     * no match, the title is set as plain text.
     */
    public void setTitleText(TextView textView, String title){
        if(mSearchKeyWords == null || TextUtils.isEmpty(mSearchKeyWords)){
            textView.setText(title);
        }else{
            int start = title.indexOf(mSearchKeyWords);
            if(-1 != start){
                int end = start+mSearchKeyWords.length();
                SpannableStringBuilder spanr = new SpannableStringBuilder(title);
                // The highlight color follows isNight, so a keyword match is colored for the
                // current theme.
                if(isNight){
                    // SPAN_EXCLUSIVE_INCLUSIVE would extend the color over text inserted right
                    // after the match. The builder is not edited afterwards, so only the matched
                    // range is colored.
                    spanr.setSpan(new ForegroundColorSpan(0xff95292a),
                            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }else{
                    spanr.setSpan(new ForegroundColorSpan(0xffff0000),
                            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                textView.setText(spanr);
            }else{
                textView.setText(title);
            }
        }
    }

    /**
     * The setter is private, and nothing in the code here calls it.
     */
    private void setRecommendRecycleView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    private void setRecommendViewPos(int pos){
        this.mPosition = pos;
    }
    public RecyclerView getRecommendRecycleView(){
        return recyclerView;
    }

    /**
     * Returns mPosition boxed as Integer. It defaults to 0 until setRecommendViewPos runs.
     */
    public Integer getRecommendViewPos(){
        return mPosition;
    }


    /*专题数据*/
    public class ViewHolder8Data {

        /**
         * Rebuilt on every bind. The constructor replaces the layout manager and the inner adapter
         * on the recycled RecyclerView, so nothing from the previous row's list survives.
         */
        LinearLayout mRootView;
        RecyclerView recycleView ;
        NewsRecycleViewItemAdapter adapter ;
        ImageView TopImage ;
        RelativeLayout back_img ;
        TextView more_view ;
        LinearLayout more_view_layout ;
        CardView cardView ;
        LinearLayoutManager linearLayoutManager ;
        public ViewHolder8Data(BaseViewHolder baseViewHolder, final ContentDigestVo digestVo8 ){

            // RecyclerView.setLayoutManager replaces the manager set on the previous bind. The
            // inner list scrolls vertically inside the topic card.
            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mRootView = (LinearLayout) baseViewHolder.itemView;


            recycleView  = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            recycleView.setLayoutManager(linearLayoutManager);
            // A fresh NewsRecycleViewItemAdapter per bind. The list stays empty if UpdataContent
            // finds no topic contents.
            adapter = new NewsRecycleViewItemAdapter(mContext);
            recycleView.setAdapter(adapter);


            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The inner adapter holds the NewsMultipleItem objects built by
                    // NewsDataUtils.setNewsMulitpleItemData, so this cast matches what
                    // UpdataContent feeds it.
                    NewsMultipleItem item = (NewsMultipleItem) adapter.getItem(position);
                    ContentDigestVo digestVo = item.getDigestVo();
                    if (digestVo != null) {
                        // Marks the story read under its contentId string, the same key the
                        // holders' UpdataDayORNight methods check. commit writes synchronously, so
                        // the flag is stored before the list refreshes.
                        AppContext.newsRead.edit().putBoolean(String.valueOf(digestVo.getContentId()), true).commit();
                        // Here adapter is the listener's parameter, the inner list's adapter.
                        // Refreshing it rebinds the rows so the read color shows before the detail
                        // screen opens.
                        adapter.notifyDataSetChanged();
                        IntentSelector.openActivity((Activity)mContext,digestVo,2);
                    }

                }
            });

            TopImage = (ImageView) mRootView.findViewById(R.id.img_top);
            back_img = (RelativeLayout) mRootView.findViewById(R.id.back_img);
            cardView = (CardView) mRootView.findViewById(R.id.cardView);
            more_view = (TextView) mRootView.findViewById(R.id.more_view);
            more_view_layout = (LinearLayout) mRootView.findViewById(R.id.more_view_layout);
            // The "more" row opens the topic itself, using digestVo8 captured from the constructor
            // argument (hence final). The inner row click instead opens the tapped story.
            more_view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentSelector.openActivity((Activity)mContext,digestVo8,2);
                }
            });
        }
        /**
         * Does nothing when the digest has no TopicAppExtVo. The inner list gets data only when
         * getContentList is non-empty. The banner image and background color are applied only when
         * both getTopUrl and getBackgroundUrl are non-empty; otherwise TopImage and back_img keep
         * whatever the recycled view showed before.
         */
        public void UpdataContent(ContentDigestVo digestVo8){
            TopicAppExtVo topicAppExtVo = digestVo8.getTopicAppExtVo();
            if(topicAppExtVo!=null){

                List<ContentDigestVo> contentDigestVoList = topicAppExtVo.getContentList();
                List<NewsMultipleItem> newsMultipleItemList = null;
                if (contentDigestVoList != null && contentDigestVoList.size() > 0) {
                    newsMultipleItemList = NewsDataUtils.setNewsMulitpleItemData(contentDigestVoList);
                }

                if (newsMultipleItemList != null && newsMultipleItemList.size() > 0) {
                    adapter.setNewData(newsMultipleItemList);
                    adapter.notifyDataSetChanged();
                }

                String url =  topicAppExtVo.getTopUrl();
                String bgColor = topicAppExtVo.getBackgroundUrl();
                // Both values must be non-null and non-empty. A missing background color alone is
                // enough to skip the banner image too.
                if(!(url==null) && !url.equals("") && !(bgColor==null) && !bgColor.equals("")) {
                    GlideUtils.loadImageViewLoding(mContext, url, TopImage,
                            AppUtils.getImageForbg_moment_banner(),AppUtils.getImageForbg_moment_banner());
                    // Color.parseColor throws IllegalArgumentException for strings it cannot
                    // parse. The catch swaps in a fixed fallback color so a bad value from the
                    // server does not crash the bind.
                    try{
                        back_img.setBackgroundColor(Color.parseColor(bgColor));
                    }catch (Exception e){
                        back_img.setBackgroundColor(Color.parseColor("#eeeeee"));

                    }
                }
            }


        }
    }


    /*推荐阅读数据*/
    public class ViewHolder7Data {

        /**
         * Horizontal recommendation strip (item type 8). Each bind installs a new inner adapter
         * and one scroll listener. The strip restores the offset saved in the shared map, then
         * applies theme colors.
         */
        FrameLayout mRootView;
        RecyclerView recommendRecycleView;
        RecommendNewsListAdapter adapter ;
        TextView recommend_title;
        ImageView recommend_verticalbar;
        LinearLayout top_line ;
        LinearLayout bottom_line ;
        LinearLayout recommend_layout ;
        View line_top ;
        View line_bottom ;
        View line_bottom_line1 ;
        View line_bottom_line2 ;
        View line_top_line1 ;
        View line_top_line2 ;
        LinearLayoutManager linearLayoutManager;
        public ViewHolder7Data(BaseViewHolder baseViewHolder, RecommendNewsVo recommendNewsVo ) {

            // HORIZONTAL orientation lays the recommendation cards out in a row. A new manager
            // each bind replaces the old one.
            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mRootView = (FrameLayout) baseViewHolder.itemView;


            recommendRecycleView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);

            recommendRecycleView.setLayoutManager(linearLayoutManager);

            adapter = new RecommendNewsListAdapter(mContext);
            recommendRecycleView.setAdapter(adapter);



            // Uses child-click, not item-click, so only views that RecommendNewsListAdapter
            // registers as clickable children trigger it. A tap opens the recommended story and
            // records the analytics event "news_recommend_column" with MobclickAgent.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RecommendNewsListMultipleItem item = (RecommendNewsListMultipleItem) adapter.getItem(position);
                    RecommendNewsDetailVo digestVo = item.getDigestVo();
                    if (digestVo != null) {
                        IntentSelector.recommendOpenActivity((Activity)mContext,digestVo,2);
                        MobclickAgent.onEvent(mContext,"news_recommend_column");
                    }

                }
            });

            // The RecyclerView is recycled along with its row. Without clearing, every bind would
            // add one more listener, and each would rewrite mDx, scrollState and map on every
            // scroll.
            recommendRecycleView.clearOnScrollListeners();
            recommendRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Marks that the user began dragging, so the coming idle state saves a
                    // position. Flings that follow the drag still end in one idle state.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        scrollState = true;
                    }
                    // Saves state once per completed drag. map is cleared first so scrollPosition
                    // and scrollX always come from the same gesture.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (scrollState) {
                            map.clear();
                            map.put("scrollPosition",scrollPosition);
                            map.put("scrollX",mDx);
                            scrollState = false;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Recomputes mDx from the first visible card on every scroll frame, so the
                    // value saved at idle reflects where the strip stopped.
                    if (linearLayoutManager != null) {
                    /*
                    *查找当前第一个可见的Item
                    */
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        View firstView = linearLayoutManager.findViewByPosition(firstPosition);
                        if (firstView != null) {
                            // Example: a card 300px wide, with 10dp at density 3 giving 30px,
                            // makes itemWidth 330. Every card is assumed to be this wide.
                            itemWidth = firstView.getWidth() + DensityUtils.dp2px(mContext, 10);
                            int ditetance = firstView.getRight();
                            // 从列表起点算起的横向滚动距离
                            mDx = firstPosition * itemWidth - ditetance + itemWidth;
                            L.d("dx:", mDx + "");
                        }
                    }
                }
            });



            // Runs on every bind. Any strip bound after a saved drag jumps to the same position
            // and offset. Before any drag, both keys are missing and the strip starts at its
            // beginning.
            Integer pos = map.get("scrollPosition");
            Integer dx = map.get("scrollX");
            if (pos != null && dx != null) {
                // The negative offset places item pos dx pixels before the strip's start edge.
                // With pos 0 and dx 790, item 0 starts 790px off to the left.
                linearLayoutManager.scrollToPositionWithOffset(pos, -dx);
            }
            recommend_layout = (LinearLayout) mRootView.findViewById(R.id.recommend_layout);
            line_top = (View) mRootView.findViewById(R.id.line_top);
            line_bottom = (View) mRootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = (View) mRootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = (View) mRootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = (View) mRootView.findViewById(R.id.line_top_line1);
            line_top_line2 = (View) mRootView.findViewById(R.id.line_top_line2);
            top_line = (LinearLayout) mRootView.findViewById(R.id.top_line);
            bottom_line = (LinearLayout) mRootView.findViewById(R.id.bottom_line);
            recommend_title = (TextView) mRootView.findViewById(R.id.recommend_title);
            recommend_verticalbar = (ImageView) mRootView.findViewById(R.id.recommend_verticalbar);


            // Applies theme colors immediately after the views are found, because UpdataContent
            // only handles separators and data.
            UpdataDayORNight(recommendNewsVo);
        }

        /**
         * Each branch sets every themed view, so a recycled row switching themes is fully
         * repainted. The recommendNewsVo argument plays no part in the colors.
         */
        public void UpdataDayORNight(RecommendNewsVo recommendNewsVo){

            if(isNight){
                recommend_layout.setBackgroundResource(R.drawable.bg_item_news_night);
                recommend_title.setTextColor(mContext.getResources().getColor(R.color.color_title_night));

                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));

                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));



                recommend_verticalbar.setBackgroundResource(R.drawable.bg_recommend_newslist_verticalbar_night);
            }else{
                recommend_layout.setBackgroundResource(R.drawable.bg_item_news);
                recommend_title.setTextColor(mContext.getResources().getColor(R.color.color_title));

                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));

                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));

                recommend_verticalbar.setBackgroundResource(R.drawable.bg_recommend_newslist_verticalbar);
            }
        }


        /**
         * Treats layout position p as data index p-1, so the previous item is mData[p-2] and the
         * next is mData[p]. Example: at p = 4 it checks mData[2] and mData[3]... more precisely
         * mData[2] as previous and mData[4] as next, and reads the next item only when 5 <=
         * mData.size(). At p = 1 the top line is hidden. After that, a type-0 or type-5 item
         * before hides the top line, and a type-0 item after hides the bottom line.
         */
        public void UpdataContent(RecommendNewsVo recommendNewsVo, BaseViewHolder holder ) {

            if (holder.getLayoutPosition() == 1) {
                top_line.setVisibility(View.GONE);
                bottom_line.setVisibility(View.VISIBLE);
            } else {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                // When p is 0 the outer else still shows both lines, but this block is skipped, so
                // no neighbor lookup runs.
                if (holder.getLayoutPosition() > 1) {
                    final  int prePosition = holder.getLayoutPosition()-1 ;
                    CustomNewsMultipleItem preitem = mData.get(prePosition-1);
                    if(preitem.getItemType() == 0){//前面为专题
                        top_line.setVisibility(View.GONE);
                    }
                    if(preitem.getItemType() == 5){//前面为频道栏目
                        top_line.setVisibility(View.GONE);
                    }
                    final  int nextPosition = holder.getLayoutPosition()+1 ;
                    // Bound check: nextPosition-1 must be a valid index. For the last data item,
                    // the next index equals mData.size() and no lookup happens.
                    if(nextPosition<=mData.size()){
                        CustomNewsMultipleItem nextitem = mData.get(nextPosition-1);
                        if(nextitem.getItemType() == 0){//后面为专题
                            bottom_line.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Title and strip are updated only when the detail list is non-empty. Otherwise the
            // new adapter stays empty and recommend_title keeps the recycled row's text.
            List<RecommendNewsDetailVo> recommendNewsDetailVoList = recommendNewsVo.getRecommendNewsDetailList();
            if (recommendNewsDetailVoList != null && recommendNewsDetailVoList.size() > 0) {
                recommend_title.setText(recommendNewsVo.getTitle());

                // Converts each RecommendNewsDetailVo into the multi-item wrapper
                // RecommendNewsListAdapter expects. The click listener above casts back to
                // RecommendNewsListMultipleItem.
                List<RecommendNewsListMultipleItem> recommendNewsListMultipleItems = NewsDataUtils.setRecommendNewsListMultipleItemData(recommendNewsDetailVoList);
                adapter.setNewData(recommendNewsListMultipleItems);
                adapter.notifyDataSetChanged();

            }
        }
    }


    /**
     * Channel banner (item type 5). Binding happens in the constructor: depending on displayType
     * it finds either the icon layout or the text-only layout and hands it the channel list and
     * mSubColumnClickListener.
     */
    public class ViewHolder6Data {


        private SubColumnOnlyTextLayout subColumnOnlyTextLayout;
        private SubColumnCustomLayout subColumnWithIconLayout;
        private ImageView subcolumn_only_text_seperator_line;
        private ImageView subcolumn_with_icon_seperator_line;

        public ViewHolder6Data(BaseViewHolder baseViewHolder, List<ChannelInfoVo> list ) {
            View mRootView = baseViewHolder.itemView;
            switch(displayType) {
                case  CHANNEL_DISPLAY_TYPE1: {
                    subColumnWithIconLayout = (SubColumnCustomLayout)mRootView.findViewById(R.id.subColumnWithIcon);
                    subcolumn_with_icon_seperator_line = (ImageView)mRootView.findViewById(R.id.subcolumn_with_icon_seperator_line);
                    // addColumns runs on every bind of a recycled banner. requestLayout then asks
                    // for a new measure so the banner fits whatever addColumns produced.
                    subColumnWithIconLayout.addColumns(list, mSubColumnClickListener);
                    mRootView.requestLayout();
                } break;

                case  CHANNEL_DISPLAY_TYPE2: {
                    subColumnOnlyTextLayout = (SubColumnOnlyTextLayout)mRootView.findViewById(R.id.subColumnOnlyText);
                    subcolumn_only_text_seperator_line = (ImageView)mRootView.findViewById(R.id.subcolumn_only_text_seperator_line);
                    // The text-only layout also receives mSubColumnOnlyTextLayoutId from the
                    // adapter's constructor. The icon layout takes no such id.
                    subColumnOnlyTextLayout.addColumns(mSubColumnOnlyTextLayoutId, list, mSubColumnClickListener);
                    mRootView.requestLayout();
                } break;
                default :
                    break;
        }


        }

        public void UpdataContent(List<ChannelInfoVo> list ,  BaseViewHolder holder ){}
    }

    public class ViewHolder5Data {

        /**
         * Topic entry row (item type 0): a topic header line with an icon and name above a story
         * row with a right-hand image. Separators depend on neighboring items.
         */
        LinearLayout mRootView;
        RelativeLayout title_layout_zt ;
        View titleLayout;
        View news_type1_mask;
        ImageView mRightImage;
        TextView mItemTitle;
        ImageView mTypeLogo;
        ImageView mContentTypeLogo;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        TextView mItemTime;
        TextView mItemComment;
        View line_top ;
        View line_bottom ;

        View line_bottom_line1 ;
        View line_bottom_line2 ;
        View line_top_line1 ;
        View line_top_line2 ;
        View line_center_line ;
        LinearLayout top_line ;
        LinearLayout bottom_line ;
        TextView title_content;

        ImageView img_more ;

        public ViewHolder5Data(BaseViewHolder baseViewHolder, final ContentDigestVo digestVo5) {

            // Registers these two views as child-click targets of the base adapter. Taps on them
            // reach the adapter's OnItemChildClickListener rather than a listener set here.
            baseViewHolder.addOnClickListener(R.id.title_layout_zt);
            baseViewHolder.addOnClickListener(R.id.title_layout);

            mRootView = (LinearLayout) baseViewHolder.itemView;
            title_layout_zt = (RelativeLayout) mRootView.findViewById(R.id.title_layout_zt);

            line_top = (View) mRootView.findViewById(R.id.line_top);
            line_bottom = (View) mRootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = (View) mRootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = (View) mRootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = (View) mRootView.findViewById(R.id.line_top_line1);
            line_top_line2 = (View) mRootView.findViewById(R.id.line_top_line2);
            line_center_line = (View) mRootView.findViewById(R.id.line_center_line);
            top_line = (LinearLayout) mRootView.findViewById(R.id.top_line);
            bottom_line = (LinearLayout) mRootView.findViewById(R.id.bottom_line);

            img_more =(ImageView) mRootView.findViewById(R.id.img_more);
            title_content =(TextView) mRootView.findViewById(R.id.title_content);
            // Typeface variant 2 from AppUtils.getTypeface, the same one used for item titles in
            // every holder.
            title_content.setTypeface(AppUtils.getTypeface(mContext,2));

            titleLayout = mRootView.findViewById(R.id.title_layout);
            news_type1_mask = mRootView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) mRootView.findViewById(R.id.right_image);

            mItemTitle = (TextView) mRootView.findViewById(R.id.item_title);
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext,2));
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) mRootView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) mRootView.findViewById(R.id.item_origin);
            // Looked up through baseViewHolder.itemView, the same view as mRootView.
            mItemTime = (TextView) baseViewHolder.itemView.findViewById(R.id.item_time);
            mItemComment = (TextView) mRootView.findViewById(R.id.item_comment);

            UpdataDayORNight(digestVo5);
        }

        /**
         * Reads two separate read flags. The story title uses key contentId and the topic header
         * uses contentId + "topic". For contentId 42 the keys are "42" and "42topic", so opening
         * the story does not mark the topic read or the reverse.
         */
        public void UpdataDayORNight(ContentDigestVo digestVo1){

            if (AppContext.newsRead.getBoolean(String.valueOf(digestVo1.getContentId()), false)) {

                mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mItemTitle.setTextColor(0xff222222);

            }
            boolean isRead = AppContext.newsRead.getBoolean(digestVo1.getContentId()+"topic", false);
            if (isRead) {
                title_content.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                title_content.setTextColor(0xff222222);
            }
        }

        /**
         * Hides the top separator for the first row. For rows past position 1, it hides the top
         * separator when the previous data item, mData[p-2], is also a topic entry, so two stacked
         * topic rows share one divider. The same p-1 index offset as in ViewHolder7Data applies.
         */
        public void UpdataContent(final ContentDigestVo digestVo1 , BaseViewHolder holder ){
            if (holder.getLayoutPosition() == 0) {
                top_line.setVisibility(View.GONE);
            } else {
                top_line.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                if (holder.getLayoutPosition() > 1) {
                    final  int prePosition = holder.getLayoutPosition()-1 ;
                    CustomNewsMultipleItem preitem = mData.get(prePosition-1);
                    if(preitem.getItemType() == 0){
                        top_line.setVisibility(View.GONE);
                    }
                }
            }




            setTitleText(mItemTitle, digestVo1.getTitle());
            // Special type 1 shows the channel name in the origin slot. Any other value shows the
            // story's origin.
            if(1 == digestVo1.getSpecialType()){
                mItemOrigin.setText(digestVo1.getChannelName());
            }else{
                mItemOrigin.setText(digestVo1.getOrigin());
            }
            // Origin and time never show together. When origin text is empty, the time takes its
            // place if showDate formats to a non-empty string. If showDate is null, mItemTime
            // keeps its previous visibility.
            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {
                mItemOrigin.setVisibility(View.GONE);
                if (digestVo1.getShowDate() != null) {
                    String time = AppUtils.getNewsTime(digestVo1.getShowDate().getTime());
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
            // The comment line shows only when commentControl is 1 and the count is non-null and
            // non-zero. The text is CountByCommentCount's result with a fixed suffix.
            Integer commentFlag = digestVo1.getCommentControl();
            Integer commentCount = digestVo1.getCommentCount();
            if (commentFlag != null && 1 == commentFlag) {
                if ((commentCount != null && commentCount != 0)) {
                    mItemComment.setVisibility(View.VISIBLE);
                    String comment = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(comment+"评论互动");
                }else {
                    mItemComment.setVisibility(View.GONE);
                }
            } else {
                mItemComment.setVisibility(View.GONE);
            }
            String imgUrl = digestVo1.getTitleImg();

            // Sets the theme's icons, backgrounds and separator colors. The image set on
            // mRightImage here is replaced by the loading step below; only its background stays.
            if(isNight){
                img_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more_night));
                title_layout_zt.setBackgroundResource(R.drawable.bg_item_news_night);
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);

                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg_night));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));

                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));
                line_center_line.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color_night));


            }else{
                img_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more));
                title_layout_zt.setBackgroundResource(R.drawable.bg_item_news);
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);

                line_top.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.hot_subscribe_bg));
                line_bottom_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_bottom_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));

                line_top_line1.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_top_line2.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));
                line_center_line.setBackgroundColor(mContext.getResources().getColor(R.color.separator_line_color));

            }

            // Image policy shared by the holders: show a placeholder, normalize the URL with
            // getValidImageUrl, then load it with Glide when AppUtils.isShowImg allows and record
            // the URL in imageSmallCookie. When images are off, a URL recorded earlier is still
            // loaded, while an unseen one gets the static placeholder. The view's tag_user tag
            // then records the URL last bound.
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                mRightImage.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                String preViewUrl = (String) mRightImage.getTag(R.id.tag_user);
                String tagUrlS = ImageUrlUtils.getValidImageUrl(imgUrl);
                if (preViewUrl != null && preViewUrl.equals(tagUrlS)) {
                }

                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewLoding(mContext, tagUrlS, mRightImage,AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                    AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(tagUrlS,tagUrlS ).commit();
                }else{
                    AppContext.getInstance();
                    // A stored entry is the URL itself, so any non-empty string means the image
                    // was shown before. The default "" means it was not.
                    if(!AppContext.imageSmallCookie.getString(tagUrlS,"").equals("")){

                        GlideUtils.loadImageViewLoding(mContext, tagUrlS, mRightImage,AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                    }else{
                        mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
                    }
                }
                mRightImage.setTag(R.id.tag_user, tagUrlS);
            } else {
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            }
            // This holder never shows the special-type logo. The topic icon goes into
            // title_content instead.
            mSpecialTypeLogo.setVisibility(View.GONE);

            Bitmap bitmap=null;
            if(isNight) {
                // The cast requires topic_night and topic_logo to be bitmap drawables. Any other
                // drawable kind throws ClassCastException here.
                bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.topic_night)).getBitmap();}
            else {
                bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.topic_logo)).getBitmap();
            }
            // Cleared first because appendText sets the icon span and then appends. The row's text
            // is rebuilt from nothing on each bind.
            title_content.setText("");
            SpannableString spannableString = null;
            CenterAlignImageSpan imageSpan = null;
            if (bitmap != null) {
                // Picks the icon size from screen pixels, checking branches in order. 720x1280 and
                // 720x1208 give 128x64. Widths 721 to 1080 give 256x128. Other widths 481 to 720
                // also give 256x128. Widths up to 480 give 128x64. Anything wider than 1080 gives
                // 512x256. So 1440 wide gets 512x256, while 720x1600 gets 256x128.
                WindowManager wm = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int higth = wm.getDefaultDisplay().getHeight();
                if (width == 720 && higth == 1280){
                    bitmap = zoomDrawable(bitmap, 128, 64);}
                else if (width == 720 && higth == 1208){
                    bitmap = zoomDrawable(bitmap, 128, 64);}
                else if (width > 720 && width <= 1080){
                    bitmap = zoomDrawable(bitmap, 256, 128);}
                else if (width > 480 && width <= 720){
                    bitmap = zoomDrawable(bitmap, 256, 128);}
                else if (width <= 480){
                    bitmap = zoomDrawable(bitmap, 128, 64);}
                else{
                    bitmap = zoomDrawable(bitmap, 512, 256);}
                imageSpan = new CenterAlignImageSpan(bitmap);

                // The four characters of "icon" are only a carrier. The span covers 0 to 4, so the
                // image replaces all of them, and the span's end must equal the string's length.
                spannableString = new SpannableString("icon");
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String topicName = "";
                // A null name and the literal text "null" are both treated as missing, leaving
                // only the icon.
                if(digestVo1.getTopicName()!=null && !"null".equals(digestVo1.getTopicName())){
                    topicName = digestVo1.getTopicName();
                }
                Log.d("TopicName", topicName);
                // Two spaces separate the icon from the name. appendText also highlights a search
                // keyword inside the name.
                appendText(title_content, "  " + topicName,spannableString);

            }

            // Content type 3 shows the video badge. Comparing with the int literal unboxes type,
            // so getContentType must not return null here.
            Integer type = digestVo1.getContentType();
            if (3 == type) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }
        }
    }


    public class ViewHolder4Data {

        /**
         * Video or large-media row (item type 4). The title and image are child-click targets, and
         * a "_night" variant of the tag image is used at night.
         */
        View mRootView;
        View largeImageLayout;
        View news_type3_mask;
        FrameLayout item_video_image ;
        TextView mTitle;      //标题
        TextView mComment;        //有多少评论
        TextView mItemTime;   //时间
        LinearLayout item_image_comment_layout ;
        ImageView mImg;   // 图片
        ImageView mTypeLogo;  // 图标
        ImageView video_player_start ;
        ImageView img_next ;
        Activity context ;

        public ViewHolder4Data(BaseViewHolder baseViewHolder, final ContentDigestVo digestVo1) {
            baseViewHolder.addOnClickListener(R.id.item_abstract_title);
            baseViewHolder.addOnClickListener(R.id.item_video_image);

            // All three branches store mContext as an Activity. A non-Activity context fails the
            // cast in the last branch with ClassCastException during binding.
            if(mContext instanceof NewsSearchActivity1){
                context = (NewsSearchActivity1)mContext;
            }else if(mContext instanceof MainActivityWithFragment){
                context = (MainActivityWithFragment)mContext;

            }else{
                context = (Activity)mContext;

            }

            mRootView = baseViewHolder.itemView;
            img_next = (ImageView) mRootView.findViewById(R.id.img_next);

            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type4_mask);
            item_video_image = (FrameLayout) mRootView.findViewById(R.id.item_video_image);
            video_player_start = (ImageView) mRootView.findViewById(R.id.video_player_start);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            item_image_comment_layout = (LinearLayout) mRootView.findViewById(R.id.item_image_comment_layout);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image_video);
            UpdataDayORNight(digestVo1);
        }
        /**
         * Only the title color depends on read state, keyed by the contentId string that the topic
         * list's click handler writes.
         */
        public void UpdataDayORNight(ContentDigestVo digestVo1){

            if (AppContext.newsRead.getBoolean(String.valueOf(digestVo1.getContentId()), false)) {

                mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mTitle.setTextColor(0xff222222);

            }
        }

        /**
         * Fills title, media image, time, tag logo and comment count. The comment logic is the
         * same whether or not a tag image exists; only the logo's visibility and loading differ
         * between the branches.
         */
        public void UpdataContent(final ContentDigestVo digestVo1){

            setTitleText(mTitle, digestVo1.getTitle());

            String imgUrl = digestVo1.getMediaImg();
            String videoPath = digestVo1.getMediaPath();
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                // A videoType of 2 keeps the media image's aspect ratio inside the frame. All
                // other values, including null, stretch it to fill. The scale type is set before
                // loading so the placeholder follows it too.
                if (digestVo1.getVideoType() != null && digestVo1.getVideoType() == 2) {
                    mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }else{
                    mImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                String preViewUrl = (String) mImg.getTag(R.id.tag_user);
                String tagUrlS = ImageUrlUtils.getValidImageUrl(imgUrl);
                if (preViewUrl != null && preViewUrl.equals(tagUrlS)) {

                }
                if (AppUtils.isShowImg(mContext)) {

                    GlideUtils.loadImageViewLoding(mContext, tagUrlS, mImg, AppUtils.getImageForbg_moment_big(),AppUtils.getImageForbg_moment_big());
                    AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(tagUrlS,tagUrlS ).commit();
                }else{
                    AppContext.getInstance();
                    if(!AppContext.imageSmallCookie.getString(tagUrlS,"").equals("")){
                        GlideUtils.loadImageViewLoding(mContext, tagUrlS, mImg, AppUtils.getImageForbg_moment_big(),AppUtils.getImageForbg_moment_big());
                    }else{
                        mImg.setImageResource( AppUtils.getImageForbg_moment_big());
                    }
                }
                mImg.setTag(R.id.tag_user, tagUrlS);

            } else {
                mImg.setImageResource( AppUtils.getImageForbg_moment_big());
            }




            // With no showDate, mItemTime keeps the visibility left by its previous bind.
            if (digestVo1.getShowDate() != null) {

                String time = AppUtils.getNewsTime(digestVo1.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();

            String tagS = digestVo1.getTagImg();
            if (isNight) {
                if (tagS != null) {
                    // String.replace swaps every ".png" in the URL, so "a/tag.png" becomes
                    // "a/tag_night.png". A URL without ".png" stays the same.
                    tagS = tagS.replace(".png", "_night.png");
                }
            }

            if (tagS != null && !TextUtils.isEmpty(tagS)) {


                Integer commentFlag = digestVo1.getCommentControl();
                if (commentFlag != null && 1 == commentFlag) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = digestVo1.getCommentCount();
                    if ((commentCount != null && commentCount != 0)) {

                        String comment = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(comment+"评论互动");
                    }else{
                        item_image_comment_layout.setVisibility(View.GONE);
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }
                // Cleared to transparent before loading so the recycled row's old tag logo does
                // not flash while Glide fetches the new one.
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                String preViewUrl = (String) mTypeLogo.getTag(R.id.tag_user);
                if (preViewUrl != null && preViewUrl.equals(tagS)) {
                }
                GlideUtils.loadImageViewCache(mContext, tagS, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, tagS);

            } else {
                mTypeLogo.setVisibility(View.GONE);
                // With no tag image the logo is hidden, and the view's default tag is reset.
                mTypeLogo.setTag(null);
                Integer commentFlag = digestVo1.getCommentControl();
                if (commentFlag != null && 1 == commentFlag) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = digestVo1.getCommentCount();
                    if ((commentCount != null && commentCount != 0)) {

                        String comment = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(comment+"评论互动");
                    }else{
                        item_image_comment_layout.setVisibility(View.GONE);
                    }

                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }
            }

        }
    }

    public class ViewHolder3Data {

        /**
         * Large single-image row (item type 2). The image's height is scaled to the screen-wide
         * width from the digest's stated image size.
         */
        View mRootView;
        View largeImageLayout;
        View news_type3_mask;
        TextView mTitle;      //标题
        TextView mComment;        //有多少评论
        TextView mItemTime;   //时间
        ImageView mImg;   // 图片
        ImageView mTypeLogo;  // 图标

        public ViewHolder3Data(BaseViewHolder baseViewHolder, final ContentDigestVo digestVo1) {

            mRootView = baseViewHolder.itemView;
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));

            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image);
            UpdataDayORNight(digestVo1);
        }

        public void UpdataDayORNight(ContentDigestVo digestVo1){

            if (AppContext.newsRead.getBoolean(String.valueOf(digestVo1.getContentId()), false)) {

                mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mTitle.setTextColor(0xff222222);

            }
        }

        /**
         * Fills title, big image, time, tag logo and comment line, following the same image policy
         * and tag handling as the other holders.
         */
        public void UpdataContent(final ContentDigestVo digestVo1){


            setTitleText(mTitle, digestVo1.getTitle());

            String imgUrl = digestVo1.getBigImgUrl();

            // Theme placeholder and background. When a URL is present the image is replaced just
            // below; the background stays.
            if(isNight){

                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            }else{
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {

                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));
                String preViewUrl = (String) mImg.getTag(R.id.tag_user);
                String tagUrlS = ImageUrlUtils.getValidImageUrl(imgUrl);
                // Target width is screen width minus 20dp. Example: 1080px screen at density 3
                // gives w = 1080 - 60 = 1020. A stated 800x450 image gives h = 450*1020/800 = 573,
                // an integer division of 573.75. hi*w is computed in int before dividing.
                int w = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20);
                Integer wi = digestVo1.getBigImgWidth();
                Integer hi = digestVo1.getBigImgHeight();
                int h = 0;
                // With width or height missing, or width 0, h stays 0 and is passed to
                // loadImageViewSize as is.
                if (null != wi && null != hi && wi != 0) {
                    h = hi * w / wi;
                }
                if (preViewUrl != null && preViewUrl.equals(tagUrlS)) {
                }
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, tagUrlS, w, h, mImg);
                    AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(tagUrlS,tagUrlS ).commit();
                }else{
                    AppContext.getInstance();
                    if(!AppContext.imageSmallCookie.getString(tagUrlS,"").equals("")){
                        GlideUtils.loadImageViewSize(mContext, tagUrlS, w, h, mImg);
                    }else{
                        mImg.setImageResource( AppUtils.getImageForbg_moment_large_logo());
                    }
                }
                mImg.setTag(R.id.tag_user, tagUrlS);
            } else {
                mImg.setImageResource( AppUtils.getImageForbg_moment_large_logo());
            }


            if (digestVo1.getShowDate() != null) {

                String time = AppUtils.getNewsTime(digestVo1.getShowDate().getTime());
                if (time != null && !time.isEmpty()) {
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                } else {
                    mItemTime.setVisibility(View.GONE);
                }
            }

            Integer topicFlag = null;
            if (digestVo1.getTopicFlag() != null) {
                topicFlag = digestVo1.getTopicFlag();
            }


            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();


            String tagS = digestVo1.getTagImg();
            if (isNight) {
                if (tagS != null) {
                    tagS = tagS.replace(".png", "_night.png");
                }
            }

            // The same comment rules as the no-tag branch below. This branch also shows the tag
            // logo and remeasures the title, whose layout sits next to the logo.
            if (tagS != null && !TextUtils.isEmpty(tagS)) {

                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                Integer commentFlag = digestVo1.getCommentControl();
                if (commentFlag != null && 1 == commentFlag) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = digestVo1.getCommentCount();
                    if ((commentCount != null && commentCount != 0)) {
                        String comment = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(comment+"评论互动");
                    }else{
                        mComment.setVisibility(View.GONE);
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }


                String preViewUrl = (String) mTypeLogo.getTag(R.id.tag_user);
                if (preViewUrl != null && preViewUrl.equals(tagS)) {
                }
                GlideUtils.loadImageViewCache(mContext, tagS, mTypeLogo);
                mTypeLogo.setTag(R.id.tag_user, tagS);
                // Requested after the logo becomes visible so the title lays out again around it.
                mTitle.requestLayout();

            } else {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                Integer commentFlag = digestVo1.getCommentControl();
                if (commentFlag != null && 1 == commentFlag) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = digestVo1.getCommentCount();
                    if ((commentCount != null && commentCount != 0)) {
                        String comment = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(comment+"评论互动");
                    }else{
                        mComment.setVisibility(View.GONE);
                    }

                } else {
                    mComment.setVisibility(View.GONE);
                }

            }

        }
    }


    public class ViewHolder2Data {

        /**
         * Three-image row (item types 3, 31 and 32). Each slot is filled only when titlePics has
         * an entry for it.
         */
        LinearLayout mRootView;
        View mImageLayout;
        View news_type2_mask1;
        View news_type2_mask2;
        View news_type2_mask3;
        TextView mItemAbstract;      //标题
        TextView mCommentView;        //有多少评论
        TextView mItemTime;   //时间
        ImageView mItemImage0;   // 左边的图片
        ImageView mItemImage1;   // 中间的图片
        ImageView mItemImage2;   // 右边的图片
        ImageView mTopicLogo;  // 标签是什么话题、视频、专题或其他

        public ViewHolder2Data(BaseViewHolder baseViewHolder, final ContentDigestVo digestVo){

            mRootView = (LinearLayout) baseViewHolder.itemView;
            mItemAbstract = (TextView) mRootView.findViewById(R.id.item_abstract);
            mItemAbstract.setTypeface(AppUtils.getTypeface(mContext,2));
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

        public void UpdataDayORNight(ContentDigestVo digestVo){

            if (AppContext.newsRead.getBoolean(String.valueOf(digestVo.getContentId()), false)) {

                mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mItemAbstract.setTextColor(0xff222222);

            }
        }

        public void UpdataContent(final ContentDigestVo digestVo){
            // Fills title, up to three thumbnails, time, topic logo and comment line. The
            // thumbnail URLs are used as given, without the getValidImageUrl step the other
            // holders apply.
            setTitleText(mItemAbstract, digestVo.getTitle());

            List<String> imgUrlList = digestVo.getTitlePics();

            // With a null or empty list, all three slots get the static placeholder. With two
            // URLs, slots 0 and 1 load and slot 2 gets the placeholder.
            if (imgUrlList != null && imgUrlList.size() >= 1) {

                // Placeholders go in first, then each slot is filled or replaced below.
                mItemImage0.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage1.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                mItemImage2.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                List<String> preUrl = (List<String>) mImageLayout.getTag(R.id.tag_user);
                if (preUrl != null && preUrl.containsAll(imgUrlList)) {
                }

                String url0 = imgUrlList.get(0);

                if(isNight) {
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small_night);
                }else{
                    mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background);
                    mItemImage0.setImageResource(R.drawable.bg_moment_small);
                }


                // Slot 0 follows the shared image policy: load and record the URL when isShowImg
                // allows, load only if recorded when it does not, and use the static placeholder
                // for null or empty URLs.
                if (url0 != null && !url0.equals("")) {

                    if (AppUtils.isShowImg(mContext)) {

                        GlideUtils.loadImageViewLoding(mContext, url0, mItemImage0, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                        AppContext.getInstance();
                        AppContext.imageSmallCookie.edit().putString(url0,url0 ).commit();
                    }else{
                        AppContext.getInstance();
                        if(!AppContext.imageSmallCookie.getString(url0,"").equals("")){
                            GlideUtils.loadImageViewLoding(mContext, url0, mItemImage0, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                        }else{
                            mItemImage0.setImageResource( AppUtils.getImageForbg_moment_small());
                        }
                    }
                }else{
                    mItemImage0.setImageResource( AppUtils.getImageForbg_moment_small());

                }

                // The second slot is filled only when at least two URLs exist. Otherwise it gets
                // the plain placeholder, not the themed one.
                if (imgUrlList.size() >= 2) {
                    String url1 = imgUrlList.get(1);
                    if(isNight) {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small_night);
                    }else{
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small);
                    }

                    if (url1 != null && !url1.equals("")) {
                        if (AppUtils.isShowImg(mContext)) {

                            GlideUtils.loadImageViewLoding(mContext, url1, mItemImage1, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                            AppContext.getInstance();
                            AppContext.imageSmallCookie.edit().putString(url1,url1 ).commit();

                        }else{
                            AppContext.getInstance();
                            if(!AppContext.imageSmallCookie.getString(url1,"").equals("")){

                                GlideUtils.loadImageViewLoding(mContext, url1, mItemImage1, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                            }else{
                                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                            }
                        }
                    }else{
                        mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                    }

                }else{
                    mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                // The third slot uses the same rules, requiring at least three URLs.
                if (imgUrlList.size() >= 3) {
                    String url2 = imgUrlList.get(2);
                    if(isNight) {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small_night);
                    }else{
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small);
                    }

                    if (url2 != null && !url2.equals("")) {
                        if (AppUtils.isShowImg(mContext)) {
                            GlideUtils.loadImageViewLoding(mContext, url2, mItemImage2, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                            AppContext.getInstance();
                            AppContext.imageSmallCookie.edit().putString(url2,url2 ).commit();
                        }else{
                            AppContext.getInstance();
                            if(!AppContext.imageSmallCookie.getString(url2,"").equals("")){

                                GlideUtils.loadImageViewLoding(mContext, url2, mItemImage2, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                            }else{
                                mItemImage2.setImageResource( AppUtils.getImageForbg_moment_small());
                            }
                        }
                    }else{
                        mItemImage2.setImageResource( AppUtils.getImageForbg_moment_small());
                    }

                }else{
                    mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                // The whole URL list is stored on the image container's tag, not on each image.
                mImageLayout.setTag(R.id.tag_user, imgUrlList);
            } else {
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

            Integer topicFlag = null;
            if (digestVo.getTopicFlag() != null) {
                topicFlag = digestVo.getTopicFlag();
            }


            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mItemAbstract.getLayoutParams();


            // Unlike the other holders, this checks only for non-null, so an empty tag string
            // still shows the logo view. When images are off, the logo gets the small placeholder
            // rather than a cached load.
            if (digestVo.getTagImg() != null) {

                mTopicLogo.setImageResource(android.R.color.transparent);
                mTopicLogo.setVisibility(View.VISIBLE);

                String preViewUrl = (String) mTopicLogo.getTag(R.id.tag_user);
                String tagS = digestVo.getTagImg();
                if (isNight) {
                    if (tagS != null) {
                        tagS = tagS.replace(".png", "_night.png");
                    }
                }
                if (AppUtils.isShowImg(mContext)) {

                    if (preViewUrl != null && preViewUrl.equals(tagS)) {
                    }
                    GlideUtils.loadImageViewCache(mContext, tagS, mTopicLogo);
                }else{
                    mTopicLogo.setImageResource( AppUtils.getImageForbg_moment_small());
                }
                mTopicLogo.setTag(R.id.tag_user, tagS);

                // The comment rules match the no-tag branch: shown only for commentControl 1 with
                // a non-zero count.
                Integer commentFlag = digestVo.getCommentControl();
                if (commentFlag != null && 1 == commentFlag) {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer commentCount = digestVo.getCommentCount();
                    if ((commentCount != null && commentCount != 0)) {
                        String comment = StringUtils.CountByCommentCount(commentCount);
                        mCommentView.setText(comment+"评论互动");
                    }else{
                        mCommentView.setVisibility(View.GONE);
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }

            } else {
                mTopicLogo.setVisibility(View.GONE);
                mTopicLogo.setTag(null);
                Integer commentFlag = digestVo.getCommentControl();
                if (commentFlag != null && 1 == commentFlag) {
                    mCommentView.setVisibility(View.VISIBLE);
                    Integer commentCount = digestVo.getCommentCount();
                    if ((commentCount != null && commentCount != 0)) {
                        String comment = StringUtils.CountByCommentCount(commentCount);
                        mCommentView.setText(comment+"评论互动");
                    }else{
                        mCommentView.setVisibility(View.GONE);
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }
            }
        }
    }


    public class ViewHolder1Data {

        /**
         * Small right-image row (item types 1 and 11). The tag image goes to mSpecialTypeLogo and
         * the video badge to mTypeLogo.
         */
        View titleLayout;
        View news_type1_mask;
        ImageView mRightImage;
        TextView mItemTitle;
        ImageView mTypeLogo;
        ImageView mContentTypeLogo;
        ImageView mSpecialTypeLogo;
        TextView mItemOrigin;
        TextView mItemTime;
        TextView mItemComment;



        /**
         * Every view is looked up from baseViewHolder.itemView. Views are not registered as child
         * clicks here.
         */
        public ViewHolder1Data(BaseViewHolder baseViewHolder, final ContentDigestVo digestVo){
            titleLayout = baseViewHolder.itemView.findViewById(R.id.title_layout);
            news_type1_mask = baseViewHolder.itemView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) baseViewHolder.itemView.findViewById(R.id.right_image);
            mItemTitle = (TextView) baseViewHolder.itemView.findViewById(R.id.item_title);
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext,2));
            mTypeLogo = (ImageView) baseViewHolder.itemView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) baseViewHolder.itemView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) baseViewHolder.itemView.findViewById(R.id.item_origin);
            mItemTime = (TextView) baseViewHolder.itemView.findViewById(R.id.item_time);
            mItemComment = (TextView) baseViewHolder.itemView.findViewById(R.id.item_comment);
            UpdataDayORNight(digestVo);
        }

        public void UpdataDayORNight(ContentDigestVo digestVo){

            if (AppContext.newsRead.getBoolean(String.valueOf(digestVo.getContentId()), false)) {

                mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                mItemTitle.setTextColor(0xff222222);

            }
        }

        /**
         * Fills title, origin or time, comment line, right image, tag logo and video badge. The
         * first three follow the same rules as ViewHolder5Data.
         */
        public void UpdataContent(final ContentDigestVo digestVo){

            setTitleText(mItemTitle, digestVo.getTitle());
            // Special type 1 replaces the origin with the channel name. The result decides below
            // whether the origin or the time is shown.
            if(1 == digestVo.getSpecialType()){
                mItemOrigin.setText(digestVo.getChannelName());
            }else{
                mItemOrigin.setText(digestVo.getOrigin());
            }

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
            Integer commentFlag = digestVo.getCommentControl();
            Integer commentCount = digestVo.getCommentCount();
            if (commentFlag != null && 1 == commentFlag) {

                if ((commentCount != null && commentCount != 0)) {
                    mItemComment.setVisibility(View.VISIBLE);
                    String comment = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(comment+"评论互动");
                }else{
                    mItemComment.setVisibility(View.GONE);
                }
            } else {
                mItemComment.setVisibility(View.GONE);
            }
            String imgUrl = digestVo.getTitleImg();
            if(isNight){

                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);
            }else{
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);
            }
            // The shared image policy: placeholder, normalized URL, Glide load when allowed or
            // when recorded earlier, and the URL saved on the view's tag_user tag.
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {

                mRightImage.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo()));
                String preViewUrl = (String) mRightImage.getTag(R.id.tag_user);
                String tagUrlS = ImageUrlUtils.getValidImageUrl(imgUrl);
                if (preViewUrl != null && preViewUrl.equals(tagUrlS)) {
                }

                if (AppUtils.isShowImg(mContext)) {

                    GlideUtils.loadImageViewLoding(mContext, tagUrlS, mRightImage, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                    AppContext.getInstance();
                    AppContext.imageSmallCookie.edit().putString(tagUrlS,tagUrlS ).commit();
                }else{
                    AppContext.getInstance();
                    if(!AppContext.imageSmallCookie.getString(tagUrlS,"").equals("")){

                        GlideUtils.loadImageViewLoding(mContext, tagUrlS, mRightImage, AppUtils.getImageForbg_moment_small_logo(),AppUtils.getImageForbg_moment_small_logo());
                    }else{
                        mRightImage.setImageResource( AppUtils.getImageForbg_moment_small());
                    }
                }
                mRightImage.setTag(R.id.tag_user, tagUrlS);
            } else {
                mRightImage.setImageResource( AppUtils.getImageForbg_moment_small());
            }

            Integer isLiveFlag = null;
            if (digestVo.getTopicFlag() != null) {
                isLiveFlag = digestVo.getTopicFlag();
            }

            String tagS = digestVo.getTagImg();
            if (isNight) {
                if (tagS != null) {
                    tagS = tagS.replace(".png", "_night.png");
                }
            }
            // The night variant is chosen before this check. A tag image shows the special-type
            // logo. Without one, the logo is cleared to transparent, its default tag reset and the
            // view hidden, so the recycled row shows no old logo.
            if (tagS != null && !TextUtils.isEmpty(tagS)) {

                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String preViewUrl = (String) mSpecialTypeLogo.getTag(R.id.tag_user);

                if (preViewUrl != null && preViewUrl.equals(tagS)) {
                }

                GlideUtils.loadImageViewCache(mContext, tagS, mSpecialTypeLogo);
                mSpecialTypeLogo.setTag(R.id.tag_user, tagS);
            } else {
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            }

            Integer type = digestVo.getContentType();
            // Content type 3 shows the video badge. type is unboxed by the comparison, so a null
            // content type fails here.
            if (3 == type) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }    }
    }

    /**
     * Scales the bitmap to exactly w by h, ignoring its aspect ratio. A 64x32 source with w 128
     * and h 64 gets scale 2.0 on both axes. createBitmap with filtering returns a new bitmap and
     * leaves the source as it was. The log line records the width scale.
     */
    public Bitmap zoomDrawable(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        L.i("move", "width:" + width + ";;w:" + w + ";;scaleWidth:" + scaleWidht);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newbmp;
    }

    /**
     * First replaces the text view's content with spannableString (the icon), then appends str.
     * With no keywords a null str is skipped. With keywords set, str is searched before any null
     * check, so it must be non-null. Example: str "  City Week" with keywords "City" gives start 2
     * and end 6, and only that range is colored.
     */
    public void appendText(TextView tv, String str,SpannableString spannableString) {
        tv.setText(spannableString);
        if(mSearchKeyWords == null || TextUtils.isEmpty(mSearchKeyWords)){
            if(str!=null){
                tv.append(str);
            }
        }else{
            int start = str.indexOf(mSearchKeyWords);
            if(-1 != start){
                int end = start+mSearchKeyWords.length();
                SpannableStringBuilder spanr = new SpannableStringBuilder(str);
                // Same theme-dependent highlight color as setTitleText, so search matches look
                // alike in titles and topic names.
                if(isNight){
                    spanr.setSpan(new ForegroundColorSpan(0xff95292a),
                            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }else{
                    spanr.setSpan(new ForegroundColorSpan(0xffff0000),
                            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if(str!=null){
                    tv.append(spanr);
                }
            }else{
                if(str!=null){
                    tv.append(str);
                }
            }
        }
    }
}
