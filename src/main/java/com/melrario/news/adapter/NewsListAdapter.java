/*
 * Supplies the rows of a news list from ContentDigestVo items. appendList filters each incoming
 * page, removes duplicates and merges it into mList, and getView picks one of several row layouts
 * per item and fills it through a ViewHolder subclass. Each holder's updateContent sets the title,
 * source or time, comment count, tag logo and images. An image is loaded only when image display
 * is on, or when its URL was recorded as loaded earlier in a shared preferences cookie. Video rows
 * share one VideoPlayer, which setPlayPosition and setLandscapeMode move between the row container
 * and the full-screen container by forcing a rebind.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.android.volley.toolbox.ImageLoader;
import com.melrario.news.AppContext;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.fragment.MainTabNewsFragment;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CenterAlignImageSpan;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from mList by position. Methods that change mList call notifyDataSetChanged afterwards
 * so the list view asks for its rows again.
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * Display order of the rows. The field is public, so code that changes it directly must call
     * notifyDataSetChanged itself, or getCount and getView will work from a stale count.
     */
    public List<ContentDigestVo> mList = new ArrayList<ContentDigestVo>();
    /**
     * Used to inflate layouts, resolve colors and drawables, and build video players. ViewHolder4
     * casts it to Activity, so an adapter with video rows must be built with an Activity context.
     */
    Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Paddings converted from 6dp and 3dp at construction. They are protected, so subclasses can
     * read them already converted to pixels.
     */
    protected int mPaddingLeft = 0;
    protected int mPaddingTop = 0;
    private static final String TAG = "NewsListAdapter";
    protected boolean mUseColumnImgFlag = true;
    /**
     * Index in mList of the row that currently hosts the video player, or -1 when nothing plays.
     * ViewHolder4 compares each bound position against it to decide whether to show the player or
     * the cover image.
     */
    private int mPlayPosition = -1;

    /**
     * True while the video plays full screen. When the playing row is rebound, ViewHolder4 reads
     * it to choose between the full-screen container and the row's own container.
     */
    private boolean mIsLandscapeMode = false;

    /**
     * Set by every ViewHolder4 constructor, so it always points at the video container of the most
     * recently built video row. The play click handler and the portrait rebind both add the player
     * to whatever this field holds at that moment.
     */
    RelativeLayout video_player_tx;
    /**
     * Full-screen player container supplied through setVideoView. It must be set before a
     * landscape rebind of the playing row, because that rebind reads its id.
     */
    public RelativeLayout video_player_tx_full;

    /**
     * Reads the night flag once, here. A later theme change only takes effect if a caller sets
     * isNight and then triggers a rebind.
     */
    public NewsListAdapter(Context pContext) {
        mContext = pContext;
        mInflater = LayoutInflater.from(mContext);
        mPaddingLeft = DensityUtils.dp2px(mContext, 6.0f);
        mPaddingTop = DensityUtils.dp2px(mContext, 3.0f);
        // The stored value is read with false as the default and then cast to boolean, so the key
        // must hold a boolean if it exists at all.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * Search keyword. setTitleText and appendText colour its first occurrence in each title; null
     * or empty turns the highlighting off.
     */
    private String mSearchKeyWords;

    public void setmSearchKeyWords(String pSearchKeyWords) {
        mSearchKeyWords = pSearchKeyWords;
    }

    /**
     * Returns at most the first n items. When mList has n or more items, the result is a subList
     * view backed by mList, not a copy, so a later structural change to mList makes that view
     * unusable. For example, with 5 items and n=3 you get the view over items 0 to 2; with n=8 you
     * get mList itself.
     */
    public List<ContentDigestVo> getHeadList(int n) {
        if (mList.size() >= n)
            return mList.subList(0, n);
        else
        return mList;
    }
    /**
     * Public night-mode flag. Each holder checks it on every bind to choose placeholder images,
     * colours and tag icon names.
     */
    public boolean isNight;

    /**
     * Merges one page of items into the list, either at the end (load more) or at the head
     * (refresh). A null or empty page returns at once without a redraw.
     */
    public void appendList(List<ContentDigestVo> pList, boolean pAtEnd) {
        if (pList == null || pList.size() <= 0)
            return;

        List<ContentDigestVo> tmpList = new ArrayList<>();
        for (ContentDigestVo item : pList) {
            // Only items whose content type is non-null and accepted by NewsDataUtils are kept.
            // Holders later call getContentType().intValue() without a null check, so this filter
            // keeps that call from failing for items added this way.
            if (item.getContentType() != null && NewsDataUtils.isValidContentType(item.getContentType()))
                tmpList.add(item);
        }



        /** 过滤重复的数据 */
        tmpList = StringUtils.removeDuplicate(tmpList);

        // Appending at the end. If every filtered item is already in the list, the method returns
        // without notifying. Otherwise the items already present are dropped from the batch, and
        // only new ones are appended. Both checks use the items' equals.
        if (pAtEnd) {

            if (mList.containsAll(tmpList))
                return;

            // Example: mList [A,B] with batch [B,C] leaves the batch as [C], so the list becomes
            // [A,B,C] with no repeated B.
            tmpList.removeAll(mList);
            mList.addAll(tmpList);
        }
        else { // add in head
            // The threshold counts the raw page before filtering. A page of 20 or more items, even
            // if some were filtered out, replaces the whole list with the filtered batch. A
            // smaller page is merged in at the top.
            if (pList.size() >= 20) {
                mList.clear();
                // Runs on the list just cleared, so it changes nothing; the batch becomes the
                // entire list.
                mList.removeAll(tmpList);
                mList.addAll(0, tmpList);
            }
            else {
                // Smaller head refresh: existing copies are removed first, so each item appears
                // once and moves to the top. Example: mList [A,B,C] with batch [B,D] gives [A,C]
                // and then [B,D,A,C].
                mList.removeAll(tmpList);
                mList.addAll(0,tmpList);
            }
        }

        // Reached only when the list actually changed through one of the merge paths above.
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving the list view with no rows.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 获得列表数据的大小
     *
     * @return
     */
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the raw ContentDigestVo at the index, so callers must cast it. An index outside
     * 0..size-1 throws, as List.get does.
     */
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Row ids are just positions, so an id names a different item after any insert or removal.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * views 非固定的，所有用类型数为4
     *
     * @return
     */
    @Override
    public int getViewTypeCount() {
        // Tells the list view how many view types to expect; getItemViewType returns only 0, 1 or
        // 2 for valid positions.
        return 4;
    }

    /**
     * Entry point called by the list view. A supplied convertView has its old holder restyled
     * first, but the protected getView then inflates a new layout in every branch and returns that
     * view instead.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes any convertView came from this adapter and carries a ViewHolder tag set by the
        // protected getView.
        if (convertView != null)
            updateDayAndNight((ViewHolder) convertView.getTag(), mList.get(position));
        return getView(convertView, mList.get(position), position);
    }

    /**
     * Chooses the layout and holder class from the item's type fields, stores the holder as the
     * view's tag, applies day or night styling, and finally binds the content.
     */
    protected View getView(View convertView, ContentDigestVo item, int position) {
        ViewHolder holder = null;
        // Topic items are those with specialType 2 and topicFlag 1. Within them, topicShowType
        // selects the topic-header layout (value 1 or unknown) or the normal per-showType layouts
        // (value 3).
        if (item.getSpecialType() == 2 && item.getTopicFlag() == 1) {
            // A topicShowType of 1 uses the type-5 layout, which puts a topic header above the
            // item row.
            if (item.getTopicShowType() != null && item.getTopicShowType().intValue() == 1) {
                convertView = mInflater.inflate(R.layout.item_news_type5, null);
                holder = new ViewHolder5(convertView);
                updateDayAndNight(holder, item);
                convertView.setTag(holder);

            } else if (item.getTopicShowType() != null && item.getTopicShowType().intValue() == 3) {
                // Topic items with topicShowType 3 use the same contentShowType switch as ordinary
                // items below: 1 small image, 2 large image, 3 picture row, 4 video, and anything
                // else falls back to the small-image layout.
                int showType = item.getContentShowType();
                switch (showType) {
                    case 1: {
                        convertView = mInflater.inflate(R.layout.item_news_type1, null);
                        holder = new ViewHolder1(convertView);
                        updateDayAndNight(holder, item);
                        convertView.setTag(holder);
                        break;
                    }
                    case 2: {
                        convertView = mInflater.inflate(R.layout.item_news_type3, null);
                        holder = new ViewHolder3(convertView);
                        updateDayAndNight(holder, item);
                        convertView.setTag(holder);
                        break;
                    }
                    case 3: {
                        // For the picture row, titlePicsType 2 and 3 choose the left and right
                        // layout variants. Value 1, null and any other value use the default
                        // layout, and all three variants are bound by ViewHolder2.
                        Integer titlePicsType = item.getTitlePicsType();
                        if (titlePicsType != null && titlePicsType == 1) {
                            convertView = mInflater.inflate(R.layout.item_news_type2, null);
                        } else if (titlePicsType != null && titlePicsType == 2) {
                            convertView = mInflater.inflate(R.layout.item_news_type2_left, null);
                        } else if (titlePicsType != null && titlePicsType == 3) {
                            convertView = mInflater.inflate(R.layout.item_news_type2_right, null);
                        } else {
                            convertView = mInflater.inflate(R.layout.item_news_type2, null);
                        }
                        holder = new ViewHolder2(convertView);
                        updateDayAndNight(holder, item);
                        convertView.setTag(holder);

                        break;
                    }
                    case 4: {
                        convertView = mInflater.inflate(R.layout.item_news_type4, null);
                        // The video holder also keeps the item it was built for, unlike the other
                        // holders.
                        holder = new ViewHolder4(convertView, item);
                        updateDayAndNight(holder, item);
                        convertView.setTag(holder);
                        break;
                    }
                    default:
                        convertView = mInflater.inflate(R.layout.item_news_type1, null);
                        holder = new ViewHolder1(convertView);
                        updateDayAndNight(holder, item);
                        convertView.setTag(holder);

                }

            } else {
                // Topic items with a null or other topicShowType fall back to the topic-header
                // layout as well.
                convertView = mInflater.inflate(R.layout.item_news_type5, null);
                holder = new ViewHolder5(convertView);
                updateDayAndNight(holder, item);
                convertView.setTag(holder);
            }
        } else {
            // Ordinary items choose their layout from contentShowType alone. getContentShowType is
            // unboxed into an int here, so it must not be null.
            int showType = item.getContentShowType();
            switch (showType) {
                case 1: {
                    convertView = mInflater.inflate(R.layout.item_news_type1, null);
                    holder = new ViewHolder1(convertView);
                    updateDayAndNight(holder, item);
                    convertView.setTag(holder);
                    break;
                }
                case 2: {
                    convertView = mInflater.inflate(R.layout.item_news_type3, null);
                    holder = new ViewHolder3(convertView);
                    updateDayAndNight(holder, item);
                    convertView.setTag(holder);
                    break;
                }
                case 3: {
                    Integer titlePicsType = item.getTitlePicsType();
                    if (titlePicsType != null && titlePicsType == 1) {
                        convertView = mInflater.inflate(R.layout.item_news_type2, null);
                    } else if (titlePicsType != null && titlePicsType == 2) {
                        convertView = mInflater.inflate(R.layout.item_news_type2_left, null);
                    } else if (titlePicsType != null && titlePicsType == 3) {
                        convertView = mInflater.inflate(R.layout.item_news_type2_right, null);
                    } else {
                        convertView = mInflater.inflate(R.layout.item_news_type2, null);
                    }
                    holder = new ViewHolder2(convertView);
                    updateDayAndNight(holder, item);
                    convertView.setTag(holder);

                    break;
                }
                case 4: {
                    convertView = mInflater.inflate(R.layout.item_news_type4, null);
                    holder = new ViewHolder4(convertView, item);
                    updateDayAndNight(holder, item);
                    convertView.setTag(holder);
                    break;
                }
                default:
                    convertView = mInflater.inflate(R.layout.item_news_type1, null);
                    holder = new ViewHolder1(convertView);
                    updateDayAndNight(holder, item);
                    convertView.setTag(holder);

            }
        }
        // Content is bound after the day or night styling. The type-5 holder sets its own night
        // colours inside updateContent, so this order lets its per-bind styling have the final
        // say.
        holder.updateContent(item, position);
        return convertView;
    }

    /*将位图缩放到指定宽高*/
    public Bitmap zoomDrawable(Bitmap bmp, int w, int h) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        L.i("move", "width:" + width + ";;w:" + w + ";;scaleWidth:" + scaleWidht);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Sets text colours, mask backgrounds and comment badge styles for the holder's row from the
     * night flag and from whether the item has been read. Holder types not matched below are left
     * unchanged.
     */
    public void updateDayAndNight(ViewHolder holder, ContentDigestVo item) {
        // Read state is keyed by the content id as a string in AppContext.newsRead. The type-5
        // click listener writes that key, so the title turns to the read colour on the next bind.
        boolean isRead = AppContext.newsRead.getBoolean(String.valueOf(item.getContentId()), false);
        // Small-image rows: a read title uses the isRead colour resource for the current mode, an
        // unread one uses a fixed grey (night) or near-black (day). The source text, mask and
        // comment badge follow the mode.
        if (holder instanceof ViewHolder1) {
            if (isNight) {
                if (isRead)
                    ((ViewHolder1) holder).mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                else
                    ((ViewHolder1) holder).mItemTitle.setTextColor(0xff898989);
                ((ViewHolder1) holder).mItemOrigin.setTextColor(ContextCompat.getColor(mContext, R.color.isTextNight));
                ((ViewHolder1) holder).news_type1_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                ((ViewHolder1) holder).mItemComment.setBackgroundResource(R.drawable.btn_comment_gray_m);
                ((ViewHolder1) holder).mItemComment.setTextColor(0xff7D7D7D);
            } else {
                // Day branch of the small-image row, mirroring the night branch with day colours
                // and the plain comment badge.
                if (isRead) {
                    ((ViewHolder1) holder).mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    ((ViewHolder1) holder).mItemTitle.setTextColor(0xff222222);
                }
                ((ViewHolder1) holder).mItemOrigin.setTextColor(ContextCompat.getColor(mContext, R.color.sub_small_font_color));
                ((ViewHolder1) holder).news_type1_mask.setBackgroundResource(R.color.mask_view_coclor);
                ((ViewHolder1) holder).mItemComment.setBackgroundResource(R.drawable.btn_comment);
                ((ViewHolder1) holder).mItemComment.setTextColor(0xff9E9E9E);

            }
        } else if (holder instanceof ViewHolder2) {
            // Picture-row holders colour the abstract rather than a title, and style the image
            // area background, three image masks and the dark comment badge.
            if (isNight) {
                ((ViewHolder2) holder).mImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                if (isRead) {
                    ((ViewHolder2) holder).mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    ((ViewHolder2) holder).mItemAbstract.setTextColor(0xff898989);
                }
                ((ViewHolder2) holder).news_type2_mask1.setBackgroundResource(R.color.mask_view_coclor_night);
                ((ViewHolder2) holder).news_type2_mask2.setBackgroundResource(R.color.mask_view_coclor_night);
                ((ViewHolder2) holder).news_type2_mask3.setBackgroundResource(R.color.mask_view_coclor_night);
                ((ViewHolder2) holder).mCommentView.setBackgroundResource(R.drawable.btn_comment_black_m);
                ((ViewHolder2) holder).mCommentView.setTextColor(0xff898989);
            } else {
                ((ViewHolder2) holder).mImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                if (isRead) {
                    ((ViewHolder2) holder).mItemAbstract.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    ((ViewHolder2) holder).mItemAbstract.setTextColor(0xff222222);
                }
                ((ViewHolder2) holder).news_type2_mask1.setBackgroundResource(R.color.mask_view_coclor);
                ((ViewHolder2) holder).news_type2_mask2.setBackgroundResource(R.color.mask_view_coclor);
                ((ViewHolder2) holder).news_type2_mask3.setBackgroundResource(R.color.mask_view_coclor);
                ((ViewHolder2) holder).mCommentView.setBackgroundResource(R.drawable.btn_comment_black);
                ((ViewHolder2) holder).mCommentView.setTextColor(0xffdddddd);

            }
        } else if (holder instanceof ViewHolder3) {
            // Large-image rows: the night branch gives the comment text the day read-colour
            // resource on the dark badge. The day branch uses a light grey text instead.
            if (isNight) {
                ((ViewHolder3) holder).largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                ((ViewHolder3) holder).mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    ((ViewHolder3) holder).mTitle.setTextColor(
                            ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    ((ViewHolder3) holder).mTitle.setTextColor(0xff898989);
                }
                ((ViewHolder3) holder).news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                ((ViewHolder3) holder).mComment.setBackgroundResource(R.drawable.btn_comment_black_m);

            } else {
                ((ViewHolder3) holder).largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                ((ViewHolder3) holder).mComment.setTextColor(0xffdddddd);
                if (isRead) {
                    ((ViewHolder3) holder).mTitle.setTextColor(
                            ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    ((ViewHolder3) holder).mTitle.setTextColor(0xff222222);
                }
                ((ViewHolder3) holder).news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                ((ViewHolder3) holder).mComment.setBackgroundResource(R.drawable.btn_comment_black);

            }
        } else if (holder instanceof ViewHolder4) {
            // Video rows also switch the more-arrow icon between its night and day drawables,
            // alongside the same colour rules as large-image rows.
            if (isNight) {
                ((ViewHolder4) holder).img_next.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more_night));
                ((ViewHolder4) holder).largeImageLayout.setBackgroundResource(R.drawable.bg_item_news_night);
                ((ViewHolder4) holder).mComment.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
                if (isRead) {
                    ((ViewHolder4) holder).mTitle.setTextColor(
                            ContextCompat.getColor(mContext, R.color.isReadNight));
                } else {
                    ((ViewHolder4) holder).mTitle.setTextColor(0xff898989);
                }
                ((ViewHolder4) holder).news_type3_mask.setBackgroundResource(R.color.mask_view_coclor_night);
                ((ViewHolder4) holder).mComment.setBackgroundResource(R.drawable.btn_comment_black_m);

            } else {
                ((ViewHolder4) holder).img_next.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_more));
                ((ViewHolder4) holder).largeImageLayout.setBackgroundResource(R.drawable.bg_item_news);
                ((ViewHolder4) holder).mComment.setTextColor(0xffdddddd);
                if (isRead) {
                    ((ViewHolder4) holder).mTitle.setTextColor(
                            ContextCompat.getColor(mContext, R.color.isReadDay));
                } else {
                    ((ViewHolder4) holder).mTitle.setTextColor(0xff222222);
                }
                ((ViewHolder4) holder).news_type3_mask.setBackgroundResource(R.color.mask_view_coclor);
                ((ViewHolder4) holder).mComment.setBackgroundResource(R.drawable.btn_comment_black);

            }
        } else if (holder instanceof ViewHolder5) {
            // Topic-header rows use two read flags: the item id for the row title and the id plus
            // the suffix "topic" for the header text. Each click listener in ViewHolder5 sets one
            // of them. Only day colours are applied here; night colours for this row are set in
            // its updateContent.
            boolean isTopicRead = AppContext.newsRead.getBoolean(item.getContentId() + "topic", false);
            if (isRead) {
                ((ViewHolder5) holder).mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                ((ViewHolder5) holder).mItemTitle.setTextColor(0xff222222);
            }
            if (isTopicRead) {
                ((ViewHolder5) holder).title_content.setTextColor(ContextCompat.getColor(mContext, R.color.isReadDay));
            } else {
                ((ViewHolder5) holder).title_content.setTextColor(0xff222222);
            }

        }
    }

    /**
     * Empty hook that every holder constructor calls with its root view and one inner layout. A
     * subclass can override it to adjust layouts once, when the holder is built.
     */
    public void updateUI(View parentView, View layoutView) {
    }

    /**
     * Base of all row holders. It is an inner class, so subclasses read the adapter's isNight,
     * mSearchKeyWords and mContext directly.
     */
    public abstract class ViewHolder {
        /**
         * Fills a freshly styled row from the item. The position is used by rows that depend on
         * it, such as the video row and the topic header's top line.
         */
        public abstract void updateContent(ContentDigestVo item, int position);

        /**
         * Sets the title, colouring the first occurrence of the search keyword. The title must be
         * non-null whenever a keyword is set, because indexOf is called on it.
         */
        public void setTitleText(TextView mItemAbstract, String title) {
            if (mSearchKeyWords != null && !TextUtils.isEmpty(mSearchKeyWords)) {
                // Matching is case-sensitive and only the first hit is coloured. Example: title
                // "Rain in Paris" with keyword "Paris" gives start 8 and end 13.
                int start = title.indexOf(mSearchKeyWords);
                if (-1 != start) {
                    int end = start + mSearchKeyWords.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    ForegroundColorSpan redSpan = null;
                    if (isNight) {
                        // Night mode uses a darker red than Color.RED so the highlight stays
                        // readable on a dark background.
                        redSpan = new ForegroundColorSpan(0xFF95292A);
                    } else {
                        redSpan = new ForegroundColorSpan(Color.RED);
                    }
                    // SPAN_EXCLUSIVE_INCLUSIVE makes the colour extend to text inserted right
                    // after the match; it has no effect on text set once like this.
                    builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mItemAbstract.setText(builder);
                } else {
                    mItemAbstract.setText(title);
                }
            } else {
                mItemAbstract.setText(title);
            }
        }

        /**
         * Shows textSpanned, usually an inline image span, and then appends the title after it,
         * with the keyword highlighted the same way as in setTitleText.
         */
        public void appendText(TextView mItemAbstract, String title, SpannableString textSpanned) {
            // Replaces any earlier content first, so repeated calls on one TextView do not pile up
            // icons.
            mItemAbstract.setText(textSpanned);

            if (mSearchKeyWords != null && !TextUtils.isEmpty(mSearchKeyWords)) {
                int start = title.indexOf(mSearchKeyWords);
                if (-1 != start) {
                    int end = start + mSearchKeyWords.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    ForegroundColorSpan redSpan = null;
                    if (isNight) {
                        redSpan = new ForegroundColorSpan(0xFF95292A);
                    } else {
                        redSpan = new ForegroundColorSpan(Color.RED);
                    }
                    builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The title is already dereferenced by indexOf above, so these null checks
                    // only guard the append calls.
                    if (title != null)
                        mItemAbstract.append(builder);
                } else {
                    if (title != null)
                        mItemAbstract.append(title);
                }
            } else {
                if (title != null)
                    mItemAbstract.append(title);
            }
        }
    }

    /** ViewHolder for type 1 */
    public class ViewHolder1 extends ViewHolder {
        /**
         * Holder for the small-image row: title, source or time, comment badge, right-hand
         * thumbnail, special tag logo and video logo.
         */
        public LinearLayout mRootView;

        public TextView mItemTitle;
        public ImageView mRightImage;
        public TextView mItemOrigin;
        public ImageView mSpecialTypeLogo;
        public ImageView mTypeLogo;
        TextView mItemTime;
        public ImageView mContentTypeLogo;
        public TextView mItemComment;
        /**
         * Volley image requests kept so that binding a new URL can cancel an earlier request still
         * writing into the same ImageView.
         */
        ImageLoader.ImageContainer mRightImageRequest;
        ImageLoader.ImageContainer mTagImageRequest;
        View titleLayout;
        public View news_type1_mask;

        /**
         * Looks up the child views once. The layout must contain every id looked up here, since
         * the title's typeface is set right after its lookup.
         */
        public ViewHolder1(View rootView) {
            mRootView = (LinearLayout) rootView;
            titleLayout = rootView.findViewById(R.id.title_layout);
            news_type1_mask = rootView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) rootView.findViewById(R.id.right_image);
            mItemTitle = (TextView) rootView.findViewById(R.id.item_title);
            // Typeface variant 2 from AppUtils is applied to every row title.
            mItemTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mTypeLogo = (ImageView) rootView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) rootView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) rootView.findViewById(R.id.item_origin);
            mItemTime = (TextView) rootView.findViewById(R.id.item_time);
            mItemComment = (TextView) rootView.findViewById(R.id.item_comment);
            updateUI(mRootView, titleLayout);
        }

        @Override
        public void updateContent(final ContentDigestVo item, int position) {
            setTitleText(mItemTitle, item.getTitle());
            // Items with specialType 1 show their channel name in place of the origin.
            if (1 == item.getSpecialType()) {
                mItemOrigin.setText(item.getChannelName());
            } else {
                mItemOrigin.setText(item.getOrigin());
            }

            // When there is no source text, the source view is hidden and the publish time is
            // shown instead. When showDate is null, the time view's visibility is left as it was.
            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {
                mItemOrigin.setVisibility(View.GONE);
                if (item.getShowDate() != null) {
                    String time = AppUtils.getNewsTime(item.getShowDate().getTime());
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
            // The comment badge shows only when commentControl is 1 and the count is a non-zero
            // number; in every other case it is hidden.
            Integer isShowComment = item.getCommentControl();
            Integer commentCount = item.getCommentCount();
            if (isShowComment != null && 1 == isShowComment) {
                if (commentCount == null || commentCount == 0) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    // The formatted count is followed by a fixed suffix. The exact format of the
                    // count comes from StringUtils.CountByCommentCount.
                    String time = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(time + "评论互动");
                }
            } else {
                mItemComment.setVisibility(View.GONE);
            }

            // The placeholder is set first for the current mode, so the row shows it until a load
            // replaces it.
            String imgUrl = item.getTitleImg();
            if (isNight) {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mRightImage.setImageResource(R.drawable.bg_moment_small_night);
            } else {
                mRightImage.setBackgroundResource(R.drawable.image_holder_vision_background);
                mRightImage.setImageResource(R.drawable.bg_moment_small);
            }
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                // The ImageView's tag holds the last URL bound. A matching tag skips the load and
                // leaves the earlier request or image in place.
                String tag = (String) mRightImage.getTag();
                String finalImgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
                if (tag == null || (tag != null && !tag.equals(finalImgUrl))) {
                    // With image display on, the image always loads and its URL is recorded in
                    // imageSmallCookie. With it off, only URLs recorded earlier are loaded, so
                    // images seen before keep showing.
                    if (AppUtils.isShowImg(mContext)) {
                        if (mRightImageRequest != null) {
                            mRightImageRequest.cancelRequest();
                        }
                        // The extension test takes the last three characters, so it expects URLs
                        // of at least three characters. Matches go through Glide with the
                        // small-logo placeholder; everything else goes through Volley.
                        if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))){
                            GlideUtils.loadImageViewLoding(mContext,finalImgUrl, mRightImage,AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                        }else {
                            Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                            Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                            // The same small-logo drawable serves as both loading and error image.
                            // The returned container is kept so the next bind can cancel it.
                            mRightImageRequest = RequestManager.loadImage(finalImgUrl,
                                    RequestManager.getImageListener(mRightImage, defaultDrawable, errorDrawable));

                        }
                        // Marks this URL as loaded, so it still shows after image display is
                        // turned off. commit writes to storage synchronously.
                        AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                    } else {
                        // Image display is off: the lookup uses an empty default, so only an
                        // earlier recorded URL triggers a load, and any other URL shows the small
                        // default image.
                        if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                            if (mRightImageRequest != null) {
                                mRightImageRequest.cancelRequest();
                            }
                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mRightImage,AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                            } else {
                                Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                mRightImageRequest = RequestManager.loadImage(finalImgUrl,
                                        RequestManager.getImageListener(mRightImage, defaultDrawable, errorDrawable));
                            }
                        } else {
                            mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());

                        }

                    }
                }
                // The tag is updated even when no load was started, so the next bind with this URL
                // skips the load.
                mRightImage.setTag(finalImgUrl);
            } else {
                // No thumbnail URL: a pending request is cancelled so it cannot paint an old
                // image, the tag is cleared, and the default image is shown.
                if (mRightImageRequest != null) {
                    mRightImageRequest.cancelRequest();
                }
                mRightImage.setTag(null);
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            }

            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                int flag = topicFlag.intValue();
                if (flag == 0) {

                } else {

                }
            }
            // In night mode the tag logo URL is rewritten to its night variant.
            String tagImg = item.getTagImg();
            if (isNight && tagImg != null) {
                // String.replace changes every occurrence. Example: "icons/hot.png" becomes
                // "icons/hot_night.png".
                tagImg = tagImg.replace(".png", "_night.png");
            }
            if (tagImg != null && !TextUtils.isEmpty(tagImg)) {
                mSpecialTypeLogo.setVisibility(View.VISIBLE);
                String tag = (String) mSpecialTypeLogo.getTag();
                // Only a changed tag URL cancels the old request and starts a new one; the result
                // is remembered in the tag below.
                if (tag == null || (tag != null && !tag.equals(tagImg))) {
                    if (mTagImageRequest != null) {
                        mTagImageRequest.cancelRequest();
                    }
                    // Null default and error drawables leave the logo unchanged while loading and
                    // when the load fails.
                    mTagImageRequest = RequestManager.loadImage(tagImg,
                            RequestManager.getImageListener(mSpecialTypeLogo, null, null));
                }
                mSpecialTypeLogo.setTag(tagImg);
            } else {
                // Clearing the image and the tag keeps this row from showing another item's logo.
                mSpecialTypeLogo.setImageResource(android.R.color.transparent);
                mSpecialTypeLogo.setTag(null);
                mSpecialTypeLogo.setVisibility(View.GONE);
            }
            // Content type 3 shows the video logo. getContentType must be non-null, which
            // appendList guarantees for the items it adds.
            if (3 == item.getContentType().intValue()) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }
        }
    }

    /** ViewHolder for type 2 */
    public class ViewHolder2 extends ViewHolder {
        /**
         * Holder for the picture row: abstract text, up to three thumbnails, their masks, comment
         * badge, time and topic logo.
         */
        public LinearLayout mRootView;

        public TextView mItemAbstract;

        public TextView mCommentView;
        public ImageView mTopicLogo;
        TextView mItemTime;

        public ImageView mItemImage0;
        public ImageView mItemImage1;
        public ImageView mItemImage2;

        public View news_type2_mask1;
        public View news_type2_mask2;
        public View news_type2_mask3;
        public View mImageLayout;

        public ImageLoader.ImageContainer mImage0Request;
        public ImageLoader.ImageContainer mImage1Request;
        public ImageLoader.ImageContainer mImage2Request;
        public ImageLoader.ImageContainer mTagImageRequest;

        /**
         * Both mImageLayout and the local imageLayoutView come from R.id.layout_image; the local
         * one is passed to the updateUI hook.
         */
        public ViewHolder2(View rootView) {
            mRootView = (LinearLayout) rootView;

            View imageLayoutView = rootView.findViewById(R.id.layout_image);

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
            updateUI(mRootView, imageLayoutView);
        }

        @Override
        public void updateContent(final ContentDigestVo item, int position) {
            setTitleText(mItemAbstract, item.getTitle());
            List<String> picList = item.getTitlePics();
            // With a null or empty picture list, none of the three image views is touched; they
            // keep what the fresh layout gives them.
            if (picList != null && picList.size() >= 1) {
                // All three earlier requests are cancelled before any new load, so stale results
                // cannot land in a slot that is about to show another picture.
                if (mImage0Request != null) {
                    mImage0Request.cancelRequest();
                }
                if (mImage1Request != null) {
                    mImage1Request.cancelRequest();
                }
                if (mImage2Request != null) {
                    mImage2Request.cancelRequest();
                }
                // The first picture follows the same rules as the small-image row, except that
                // there is no tag check, so it is requested on every bind.
                String finalImgUrl = picList.get(0);
               if (isNight) {
                   mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                   mItemImage0.setImageResource(R.drawable.bg_moment_small_night);
               } else {
                   mItemImage0.setBackgroundResource(R.drawable.image_holder_vision_background);
                   mItemImage0.setImageResource(R.drawable.bg_moment_small);
               }
                // An empty first URL shows the default small image rather than the placeholder.
                if (finalImgUrl != null && !finalImgUrl.equals("")) {
                    if (AppUtils.isShowImg(mContext)) {

                        if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                            GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mItemImage0, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                        } else {
                            Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                            Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                            mImage0Request = RequestManager.loadImage(finalImgUrl,
                                    RequestManager.getImageListener(mItemImage0, defaultDrawable, errorDrawable));
                        }
                        AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                    } else {
                        if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mItemImage0, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                            } else {
                                Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                mImage0Request = RequestManager.loadImage(finalImgUrl,
                                        RequestManager.getImageListener(mItemImage0, defaultDrawable, errorDrawable));
                            }
                        } else {
                            mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                        }
                    }
                } else {
                    mItemImage0.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                // The second slot is filled only when the list has two or more entries; otherwise
                // it shows the default small image.
                if (picList.size() >= 2) {
                    finalImgUrl = picList.get(1);
                    if (isNight) {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage1.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage1.setImageResource(R.drawable.bg_moment_small);
                    }
                    if (finalImgUrl != null && !finalImgUrl.equals("")) {
                        if (AppUtils.isShowImg(mContext)) {

                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mItemImage1, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                            } else {
                                Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                mImage1Request = RequestManager.loadImage(finalImgUrl,
                                        RequestManager.getImageListener(mItemImage1, defaultDrawable, errorDrawable));
                            }
                            AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                        } else {
                            if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                                if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                    GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mItemImage1, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                                } else {
                                    Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                            .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                    Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                            .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                    mImage1Request = RequestManager.loadImage(finalImgUrl,
                                            RequestManager.getImageListener(mItemImage1, defaultDrawable, errorDrawable));
                                }
                            } else {
                                mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                            }
                        }
                    } else {
                        mItemImage1.setImageResource( AppUtils.getImageForbg_moment_small());
                    }
                } else {
                    mItemImage1.setImageResource(AppUtils.getImageForbg_moment_small());
                }

                // Same handling for the third slot. Example: a list of two URLs fills slots 0 and
                // 1 and gives slot 2 the default image.
                if (picList.size() >= 3) {
                    finalImgUrl = picList.get(2);
                    if (isNight) {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small_night);
                    } else {
                        mItemImage2.setBackgroundResource(R.drawable.image_holder_vision_background);
                        mItemImage2.setImageResource(R.drawable.bg_moment_small);
                    }
                    if (finalImgUrl != null && !finalImgUrl.equals("")) {
                        if (AppUtils.isShowImg(mContext)) {


                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mItemImage2, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                            } else {
                                Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                mImage2Request = RequestManager.loadImage(finalImgUrl,
                                        RequestManager.getImageListener(mItemImage2, defaultDrawable, errorDrawable));
                            }
                            AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                        } else {
                            if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                                if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                    GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mItemImage2, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                                } else {
                                    Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                            .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                    Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                            .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                    mImage2Request = RequestManager.loadImage(finalImgUrl,
                                            RequestManager.getImageListener(mItemImage2, defaultDrawable, errorDrawable));
                                }
                            } else {
                                mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                            }
                        }
                    } else {
                        mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                    }
                } else {
                    mItemImage2.setImageResource(AppUtils.getImageForbg_moment_small());
                }
            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                int flag = topicFlag.intValue();
                if (flag == 0) {

                } else {

                }
            }
            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mItemAbstract
                    .getLayoutParams();
            // The topic logo is shown when tagImg is non-null, even if it is empty. Its image is
            // cleared first so the previous logo does not flash while the new one loads.
            if (item.getTagImg() != null) {
                mTopicLogo.setImageResource(android.R.color.transparent);
                mTopicLogo.setVisibility(View.VISIBLE);
                String tag = (String) mTopicLogo.getTag();
                String tagImg = item.getTagImg();
                if (isNight && tagImg != null) {
                    tagImg = tagImg.replace(".png", "_night.png");
                }
                if (mTagImageRequest != null) {
                    mTagImageRequest.cancelRequest();
                }
                // With image display off, the logo slot shows the small default image; there is no
                // fallback through the cookie here.
                if (AppUtils.isShowImg(mContext)) {
                    mTagImageRequest = RequestManager.loadImage(tagImg,
                            RequestManager.getImageListener(mTopicLogo, null, null));
                } else {
                    mTopicLogo.setImageResource(AppUtils.getImageForbg_moment_small());
                }
                // The time is set only on this branch, when a tag logo exists. A null date or an
                // empty formatted time hides or skips it as in the small-image row.
                if(item.getShowDate() != null){
                    String time = AppUtils.getNewsTime(item.getShowDate().getTime());
                    if(time != null && !time.isEmpty()){
                        mItemTime.setText(time);
                        mItemTime.setVisibility(View.VISIBLE);
                    }else{
                        mItemTime.setVisibility(View.GONE);
                    }
                }


                // The tag is written after the load has started. It is not read before loading in
                // this holder, so every bind reloads the logo.
                mTopicLogo.setTag(tagImg);
                Integer isShowComment = item.getCommentControl();
                Integer commentCount = item.getCommentCount();
                if (isShowComment != null && 1 == isShowComment) {
                    if (commentCount == null || commentCount == 0) {
                        mCommentView.setVisibility(View.GONE);
                    } else {
                        mCommentView.setVisibility(View.VISIBLE);
                        String time = StringUtils.CountByCommentCount(commentCount);
                        mCommentView.setText(time + "评论互动");
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }
            } else {
                // Without a tag logo the logo is hidden and its tag cleared. The comment badge
                // follows the same rules as on the other branch.
                mTopicLogo.setVisibility(View.GONE);
                mTopicLogo.setTag(null);
                Integer isShowComment = item.getCommentControl();
                Integer commentCount = item.getCommentCount();
                if (isShowComment != null && 1 == isShowComment) {
                    if (commentCount == null || commentCount == 0) {
                        mCommentView.setVisibility(View.GONE);
                    } else {
                        mCommentView.setVisibility(View.VISIBLE);
                        String time = StringUtils.CountByCommentCount(commentCount);
                        mCommentView.setText(time + "评论互动");
                    }
                } else {
                    mCommentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /** ViewHolder for type 3 */
    class ViewHolder3 extends ViewHolder {
        /**
         * Holder for the large-image row: one wide image sized from the original aspect ratio,
         * title, time, comment badge and tag logo.
         */
        public View mRootView;
        public View news_type3_mask;
        View largeImageLayout;
        public TextView mTitle;
        public TextView mComment;
        TextView mItemTime;
        public ImageView mTypeLogo;

        public ImageView mImg;

        ImageLoader.ImageContainer mLargeImgRequest;
        ImageLoader.ImageContainer mTagImageRequest;

        /**
         * Looks up the children once and passes the large image layout to the updateUI hook.
         */
        public ViewHolder3(View rootView) {
            mRootView = rootView;

            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image);

            updateUI(mRootView, largeImageLayout);
        }

        @Override
        public void updateContent(ContentDigestVo item, int position) {
            setTitleText(mTitle, item.getTitle());
            String imgUrl = item.getBigImgUrl();
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                // Replaces the mode placeholder set just above with the large-logo drawable from
                // AppUtils as soon as a URL exists.
                mImg.setImageDrawable(mContext.getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo()));
                // This holder keys its tag with R.id.tag_user instead of the plain tag, so it does
                // not mix with the plain tags used in other holders.
                String tag = (String) mImg.getTag(R.id.tag_user);
                String finalImgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
                // 按屏幕宽度和原图宽高比计算显示尺寸
                int imgWidth = DensityUtils.getScreenWidthPx(mContext) - DensityUtils.dp2px(mContext, 20.0f);
                Integer bigImgWidth = item.getBigImgWidth();
                Integer bigImgHeight = item.getBigImgHeight();
                int imgHeight;
                // Display width is the screen width minus 20dp, and the height keeps the original
                // ratio with integer maths. Example: a 1020px display width with an 800x600
                // original gives 600*1020/800 = 765. A missing or zero width gives height 0.
                if (bigImgWidth != null && bigImgHeight != null && bigImgWidth.intValue() != 0) {
                    imgHeight = bigImgHeight.intValue() * imgWidth / bigImgWidth.intValue();
                } else {
                    imgHeight = 0;
                }
                if (tag != null) {
                    tag.equals(finalImgUrl);
                }
                // Loads go through Glide at the computed size and ignore the earlier tag. The
                // cookie rule is the same as for thumbnails: load when images are on, or when the
                // URL was recorded before.
                if (AppUtils.isShowImg(mContext)) {
                    GlideUtils.loadImageViewSize(mContext, finalImgUrl, imgWidth, imgHeight, mImg);
                    AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                } else {
                    if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                        GlideUtils.loadImageViewSize(mContext, finalImgUrl, imgWidth, imgHeight, mImg);
                    } else {
                        mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
                    }
                }

                // Records the URL under the same tag key that was read above.
                mImg.setTag(R.id.tag_user, finalImgUrl);
            } else {
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            }
            // Time display follows the same rules as in the other holders and is set whether or
            // not a tag logo exists.
            if(item.getShowDate() != null){
                String time = AppUtils.getNewsTime(item.getShowDate().getTime());
                if(time != null && !time.isEmpty()){
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                }else{
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                int flag = topicFlag.intValue();
                if (flag == 0) {

                } else {

                }
            }
            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mTitle
                    .getLayoutParams();
            String tagImg = item.getTagImg();
            if (isNight && tagImg != null) {
                tagImg = tagImg.replace(".png", "_night.png");
            }
            // A non-empty tag logo is shown and loaded, and the comment badge follows
            // commentControl and count. The title is then laid out again, since the logo beside it
            // may change its width.
            if (tagImg != null && !TextUtils.isEmpty(tagImg)) {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                Integer isShowComment = item.getCommentControl();
                if (isShowComment != null && 1 == isShowComment) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mComment.setVisibility(View.GONE);
                    } else {
                        mComment.setVisibility(View.VISIBLE);
                        String time = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(time + "评论互动");
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }
                if (mTagImageRequest != null) {
                    mTagImageRequest.cancelRequest();
                }
                // Unlike the small-image row, the logo is requested on every bind, because there
                // is no tag comparison first.
                mTagImageRequest = RequestManager.loadImage(tagImg,
                        RequestManager.getImageListener(mTypeLogo, null, null));
                mTypeLogo.setTag(tagImg);
                mTitle.requestLayout();
            } else {
                // Without a tag logo the comment badge uses the same rules; only the logo is
                // hidden and its tag cleared.
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                Integer isShowComment = item.getCommentControl();
                if (isShowComment != null && 1 == isShowComment) {
                    mComment.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        mComment.setVisibility(View.GONE);
                    } else {
                        mComment.setVisibility(View.VISIBLE);
                        String time = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(time + "评论互动");
                    }
                } else {
                    mComment.setVisibility(View.GONE);
                }
            }

        }
    }

    /** ViewHolder for topic items with a large image */
    class ViewHolder7 extends ViewHolder {
        /**
         * Holder for a topic with a large image. It reuses the large-image layout ids and shows
         * the topic name as its title.
         */
        public View mRootView;
        public View news_type3_mask;
        View largeImageLayout;
        public TextView mTitle;
        public TextView mComment;
        TextView mItemTime;
        public ImageView mTypeLogo;

        public ImageView mImg;

        ImageLoader.ImageContainer mLargeImgRequest;
        ImageLoader.ImageContainer mTagImageRequest;

        /**
         * The layout must provide the same ids as the large-image row; the inner large image
         * layout goes to the updateUI hook.
         */
        public ViewHolder7(View rootView) {
            mRootView = rootView;

            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            news_type3_mask = mRootView.findViewById(R.id.news_type3_mask);
            mTitle = (TextView) mRootView.findViewById(R.id.item_abstract);
            mTitle.setTypeface(AppUtils.getTypeface(mContext, 2));
            mComment = (TextView) mRootView.findViewById(R.id.item_image_comment);
            mItemTime = (TextView) mRootView.findViewById(R.id.item_time);
            mTypeLogo = (ImageView) mRootView.findViewById(R.id.type_logo);
            mImg = (ImageView) mRootView.findViewById(R.id.item_image);

            updateUI(mRootView, largeImageLayout);
        }

        @Override
        public void updateContent(ContentDigestVo item, int position) {
            setTitleText(mTitle, item.getTopicName());
            String imgUrl = item.getBigImgUrl();
            // A topicShowType of 2 replaces the big image with the topic's own title image.
            if (item.getTopicShowType() != null && item.getTopicShowType().intValue() == 2) {
                imgUrl = item.getTopicTitleImg();
            }
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                String tag = (String) mImg.getTag();
                String finalImgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
                // A different or absent tag cancels the earlier large-image request. The gif test,
                // the Volley load and the cookie rules match the small thumbnail, but with the
                // large-logo drawable.
                if ((tag == null || (tag != null && !tag.equals(finalImgUrl)))) {

                    if (mLargeImgRequest != null) {
                        mLargeImgRequest.cancelRequest();
                    }
                    if (AppUtils.isShowImg(mContext)) {
                        if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                            GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mImg, AppUtils.getImageForbg_moment_large_logo(), AppUtils.getImageForbg_moment_large_logo());

                        } else {
                            Drawable defaultDrawable = AppContext.getInstance().getApplicationContext().getResources()
                                    .getDrawable(AppUtils.getImageForbg_moment_large_logo());
                            Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo());
                            mLargeImgRequest = RequestManager.loadImage(finalImgUrl,
                                    RequestManager.getImageListener(mImg, defaultDrawable, errorDrawable));
                        }
                        AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                    } else {

                        if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mImg, AppUtils.getImageForbg_moment_large_logo(), AppUtils.getImageForbg_moment_large_logo());

                            } else {
                                Drawable defaultDrawable = AppContext.getInstance().getApplicationContext().getResources()
                                        .getDrawable(AppUtils.getImageForbg_moment_large_logo());
                                Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_large_logo());
                                mLargeImgRequest = RequestManager.loadImage(finalImgUrl,
                                        RequestManager.getImageListener(mImg, defaultDrawable, errorDrawable));
                            }
                        } else {
                            mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());

                        }
                    }
                }

                // Stores the URL so a later bind with the same image skips the request.
                mImg.setTag(finalImgUrl);
            } else {
                // No image URL: a pending request is cancelled and the large default logo is
                // shown.
                if (mLargeImgRequest != null) {
                    mLargeImgRequest.cancelRequest();
                }
                mImg.setTag(null);
                mImg.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            }
            if(item.getShowDate() != null){
                String time = AppUtils.getNewsTime(item.getShowDate().getTime());
                if(time != null && !time.isEmpty()){
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                }else{
                    mItemTime.setVisibility(View.GONE);
                }
            }
            Integer topicFlag = item.getTopicFlag();
            if (topicFlag != null) {
                int flag = topicFlag.intValue();
                if (flag == 0) {

                } else {

                }
            }
            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mTitle
                    .getLayoutParams();
            String tagImg = item.getTagImg();
            if (isNight && tagImg != null) {
                tagImg = tagImg.replace(".png", "_night.png");
            }
            if (tagImg != null && !TextUtils.isEmpty(tagImg)) {
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                // Topic rows never show a comment count, whether or not a tag logo exists.
                mComment.setVisibility(View.GONE);
                if (mTagImageRequest != null) {
                    mTagImageRequest.cancelRequest();
                }
                mTagImageRequest = RequestManager.loadImage(tagImg,
                        RequestManager.getImageListener(mTypeLogo, null, null));
                mTypeLogo.setTag(tagImg);
                mTitle.requestLayout();
            } else {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                mComment.setVisibility(View.GONE);
            }

        }
    }

    /** ViewHolder for type 4 */
    public class ViewHolder4 extends ViewHolder implements VideoPlayer.OnPlayerListener {
        /**
         * Holder for the video row. It shows a cover image with a start button, and inside it the
         * shared VideoPlayer when this row's position matches mPlayPosition.
         */
        public View mRootView;
        public View news_type3_mask;
        View largeImageLayout;
        public TextView mTitle;
        public TextView mComment;
        TextView mItemTime;
        public ImageView mTypeLogo;

        public ImageView mImg;
        public LinearLayout item_image_comment_layout;

        ImageLoader.ImageContainer mLargeImgRequest;
        ImageLoader.ImageContainer mTagImageRequest;

        /**
         * Cover frame that takes the play click, and the start icon drawn over it.
         */
        FrameLayout item_video_image;
        ImageView video_player_start;
        /**
         * More-arrow icon, switched between its day and night drawables by updateDayAndNight.
         */
        ImageView img_next;
        /**
         * Item the holder was built with; updateContent uses its own item argument instead.
         */
        ContentDigestVo digest;
        /**
         * Activity that owns the window, used to toggle full screen and request orientation
         * changes.
         */
        Activity context;
        /**
         * Every branch ends in a cast to Activity, so a non-Activity context would throw here.
         */
        public ViewHolder4(View rootView, ContentDigestVo item) {
            this.digest = item;
            if (mContext instanceof NewsSearchActivity1) {
                context = (NewsSearchActivity1) mContext;
            } else if (mContext instanceof MainActivityWithFragment) {
                context = (MainActivityWithFragment) mContext;
            } else {
                context = (Activity) mContext;
            }
            mRootView = rootView;
            img_next = (ImageView) mRootView.findViewById(R.id.img_next);
            largeImageLayout = mRootView.findViewById(R.id.layout_large_image);
            //播放视频
            video_player_tx = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx);
            // The layout also sets the adapter-wide video_player_tx just above, so that field now
            // points at this row's container until another video row is built.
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
            updateUI(mRootView, largeImageLayout);
        }

        @Override
        public void updateContent(final ContentDigestVo item, final int position) {
            setTitleText(mTitle, item.getTitle());
            String imgUrl = item.getMediaImg();
            final String videourl = item.getMediaPath();
            final String mFileId = item.getTencentFileId();
            final String mAppId = item.getSubAppId();
            // In search mode no inline playback is offered: the start icon is hidden and any
            // player held by the application context is destroyed.
            if (isSearch){
                video_player_start.setVisibility(View.GONE);
                AppContext mAppContext = (AppContext) mContext.getApplicationContext();
                if (mAppContext.getPlayer() != null){
                    mAppContext.getPlayer().onPlayerDestroy();
                }
            }
            else {
                // The cover URL is normalised before it is captured for the player; it is
                // normalised again below before loading.
                if (imgUrl != null) imgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
                video_player_start.setVisibility(View.VISIBLE);
                final String ImgURL = imgUrl;
                // A click destroys any current player, builds a new one for this item, places it
                // in video_player_tx and starts playback. setPlayPosition then marks this row and
                // rebinds.
                item_video_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mVideoPlayer != null){
                            mVideoPlayer.onPlayerDestroy();
                            mVideoPlayer = null;
                        }
                        mVideoPlayer = new VideoPlayer(mContext);

                        mVideoPlayer.setVideoUrl(mAppId,mFileId, ImgURL, videourl, item.getVideoType());
                        // The player fills whatever container video_player_tx points at when the
                        // click happens, that is, the container of the video row built most
                        // recently.
                        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        // 注册回调函数
                        mVideoPlayer.setPlayerListener(ViewHolder4.this);
                        // The player listener is this holder, so finish and rotation events come
                        // back here.
                        mVideoPlayer.startPlay();
                        // The resulting rebind reaches the branch below for this position, which
                        // hides the cover and re-parents the player.
                        setPlayPosition(position);
                    }
                });
                // Rebinding registers the player's listener again with this holder, so events
                // reach the holder now showing the playing row.
                if (mVideoPlayer != null){
                    //重新注册回调函数
                    mVideoPlayer.setPlayerListener(this);
                }
                L.d("adapterPosition", "" + position);
                L.d("mPlayPosition", "" + mPlayPosition);


                // The playing row hides its cover. In landscape the player moves into the
                // full-screen container unless it is already there; in portrait it goes back into
                // video_player_tx. A player must exist for this branch, since its parent is read
                // at once.
                if (position == mPlayPosition) {///如果相同，就要判断横竖屏切换的时候，要如何出所在位置
                    RelativeLayout view = (RelativeLayout) mVideoPlayer.getParent();
                    item_video_image.setVisibility(View.GONE);
                    //判断要把播放器添加到那个布局
                    if(mIsLandscapeMode){//横屏时把播放器移到全屏布局
                        // removeAllViews empties the old parent before the add, since a view can
                        // have only one parent at a time.
                        if (view != null && view.getId() != video_player_tx_full.getId()) {
                            view.removeAllViews();
                            setFullVideo();
                            L.d("mVideoPlayer", "mVideo_player_view_full    adapter" + mPlayPosition);
                            video_player_tx_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        }

                    }else{
                        // Portrait always detaches and re-adds the player, and setSmallVideo
                        // restores the windowed UI and portrait orientation.
                        if (view != null){
                            view.removeAllViews();
                        }
                        setSmallVideo();
                        L.d("mVideoPlayer", "mVideo_player_view     adapter" + mPlayPosition);
                        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                    }
                } else {
                    // Binding any other video row while nothing plays also stops the player and
                    // empties both containers.
                    if (mPlayPosition == -1){
                        stopPlayVideo();
                    }
                    // Rows that are not playing show their cover and start button.
                    item_video_image.setVisibility(View.VISIBLE);
                }
            }
            if (isNight) {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                mImg.setImageResource(R.drawable.bg_moment_large_logo_night);
            } else {
                mImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                mImg.setImageResource(R.drawable.bg_moment_large_logo);
            }
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                // Video type 2 covers are fitted inside the view; every other type is stretched to
                // fill it.
                if (item.getVideoType() != null && item.getVideoType() == 2){
                    mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                else {
                    mImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                String tag = (String) mImg.getTag();
                String finalImgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);

                // The cover follows the same rules as large images: gif covers go to Glide, others
                // to Picasso with the big-moment drawable as placeholder and error image.
                if ((tag == null || (tag != null && !tag.equals(finalImgUrl)))) {
                    if (mLargeImgRequest != null) {
                        mLargeImgRequest.cancelRequest();
                    }

                    if (AppUtils.isShowImg(mContext)) {
                        if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                            GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());

                        } else {
                            PicassoUtils.loadImage(mContext, mImg, finalImgUrl,AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
                                @Override
                                public void onSuccess() {
                                    //记录已加载的图片地址
                                    AppContext.getInstance();
                                    // On a successful load the URL is also stored in
                                    // imageVideoCookie, and the background is cleared so the
                                    // placeholder background does not show around a loaded cover.
                                    SharedPreferences.Editor cookieEditor = AppContext.imageVideoCookie.edit();
                                    cookieEditor.putString(finalImgUrl, finalImgUrl).commit();
                                    mImg.setBackgroundColor(Color.TRANSPARENT);
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        }
                        // Written as soon as the load is requested, before Picasso reports
                        // success, so the URL counts as loaded for later offline binds even if
                        // this load fails.
                        AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                    } else {
                        // Image display off: only covers recorded in imageSmallCookie are loaded;
                        // otherwise the big default image is shown.
                        if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mImg, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big());

                            } else {
                                PicassoUtils.loadImage(mContext, mImg, finalImgUrl, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        //记录已加载的图片地址
                                        AppContext.getInstance();
                                        SharedPreferences.Editor cookieEditor = AppContext.imageVideoCookie.edit();
                                        cookieEditor.putString(finalImgUrl, finalImgUrl).commit();
                                        mImg.setBackgroundColor(Color.TRANSPARENT);
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                            }
                        } else {
                            mImg.setImageResource(AppUtils.getImageForbg_moment_big());
                        }
                    }
                }

                mImg.setTag(finalImgUrl);
            } else {
                mImg.setImageResource(AppUtils.getImageForbg_moment_big());
            }
            if(item.getShowDate() != null){
                String time = AppUtils.getNewsTime(item.getShowDate().getTime());
                if(time != null && !time.isEmpty()){
                    mItemTime.setText(time);
                    mItemTime.setVisibility(View.VISIBLE);
                }else{
                    mItemTime.setVisibility(View.GONE);
                }
            }

            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mTitle
                    .getLayoutParams();
            String tagImg = item.getTagImg();
            if (isNight && tagImg != null) {
                tagImg = tagImg.replace(".png", "_night.png");
            }
            // The comment container is shown only when commentControl is 1 and the count is
            // non-zero. This is checked on both branches; the tag logo branch also loads the logo
            // into mTypeLogo.
            if (tagImg != null && !TextUtils.isEmpty(tagImg)) {
                Integer isShowComment = item.getCommentControl();
                if (isShowComment != null && 1 == isShowComment) {
                    // Made visible first and hidden again for a zero or missing count, so the
                    // badge text is set only while it is shown.
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        item_image_comment_layout.setVisibility(View.GONE);
                    } else {
                        String time = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(time + "评论互动");
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }
                mTypeLogo.setImageResource(android.R.color.transparent);
                mTypeLogo.setVisibility(View.VISIBLE);
                if (mTagImageRequest != null) {
                    mTagImageRequest.cancelRequest();
                }
                mTagImageRequest = RequestManager.loadImage(tagImg,
                        RequestManager.getImageListener(mTypeLogo, null, null));
                mTypeLogo.setTag(tagImg);
            } else {
                mTypeLogo.setVisibility(View.GONE);
                mTypeLogo.setTag(null);
                Integer isShowComment = item.getCommentControl();
                if (isShowComment != null && 1 == isShowComment) {
                    item_image_comment_layout.setVisibility(View.VISIBLE);
                    Integer commentCount = item.getCommentCount();
                    if (commentCount == null || commentCount == 0) {
                        item_image_comment_layout.setVisibility(View.GONE);
                    } else {
                        String time = StringUtils.CountByCommentCount(commentCount);
                        mComment.setText(time + "评论互动");
                    }
                } else {
                    item_image_comment_layout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPlayerStart(boolean pIsSuccess) {

        }

        @Override
        public void onPlayerFinished(boolean playedToEnd) {
            if (mIsLandscapeMode){
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setLandscapeMode(false);
            }
            // These fragment calls undo the hiding done in setFullVideo.
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
            // setPlayPosition(-1) already stops the player and rebinds; the stopPlayVideo call
            // after it then finds no player and only empties the containers again.
            setPlayPosition(-1);
            stopPlayVideo();
        }

        @Override
        public void onPlayerRenderRotation(int pIntRotationAngle) {
            if (pIntRotationAngle == 1) {
                setFullVideo();
                setLandscapeMode(true);
            } else {
                setSmallVideo();
                setLandscapeMode(false);
            }
        }

        @Override
        public void onEndVideo() {
        }

        /**
         * Hides the fragment's overlays, puts the player and window into full-screen mode, and
         * requests landscape only for video type 1. A player and a parent fragment must exist.
         */
        public void setFullVideo() {
            parentFragment.setRedPacketImageStatu(false);
            parentFragment.setTitleHide();
            mVideoPlayer.setFullVideo();
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(mVideoPlayer.getVideoType() == 1){
                context.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        /**
         * Reverses setFullVideo and always requests portrait, whatever the video type.
         */
        public void setSmallVideo() {
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
            mVideoPlayer.setSmallVideo();
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            context.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//显示为竖的
        }
    }

    /** ViewHolder for type 5 */
    public class ViewHolder5 extends ViewHolder {
        /**
         * Holder for the topic-header row: a header line with the topic icon and name, the item
         * row below it, and separator lines styled here rather than in updateDayAndNight.
         */
        public LinearLayout mRootView;

        public View line_top;
        public View line_center_line;
        public View line_bottom;
        public View line_bottom_line1;
        public View line_bottom_line2;
        public View line_top_line1;
        public View line_top_line2;
        public LinearLayout top_line;
        public LinearLayout bottom_line;
        RelativeLayout title_layout_zt;

        public ImageView img_more;
        public TextView title_content;
        public View news_type1_mask;
        public TextView mItemTitle;
        public ImageView mRightImage;
        public TextView mItemOrigin;
        public ImageView mSpecialTypeLogo;
        public ImageView mTypeLogo;
        TextView mItemTime;
        public ImageView mContentTypeLogo;
        public TextView mItemComment;
        ImageLoader.ImageContainer mRightImageRequest;
        ImageLoader.ImageContainer mTagImageRequest;
        View titleLayout;

        /**
         * Looks up the header, separators and item views once; the item title layout goes to the
         * updateUI hook.
         */
        public ViewHolder5(View rootView) {
            mRootView = (LinearLayout) rootView;
            title_layout_zt = (RelativeLayout) rootView.findViewById(R.id.title_layout_zt);
            line_top = rootView.findViewById(R.id.line_top);
            line_bottom = rootView.findViewById(R.id.line_bottom);
            line_bottom_line1 = rootView.findViewById(R.id.line_bottom_line1);
            line_bottom_line2 = rootView.findViewById(R.id.line_bottom_line2);
            line_top_line1 = rootView.findViewById(R.id.line_top_line1);
            line_top_line2 = rootView.findViewById(R.id.line_top_line2);
            line_center_line = rootView.findViewById(R.id.line_center_line);
            top_line = (LinearLayout) rootView.findViewById(R.id.top_line);
            bottom_line = (LinearLayout) rootView.findViewById(R.id.bottom_line);
            img_more = (ImageView) rootView.findViewById(R.id.img_more);
            title_content = (TextView) rootView.findViewById(R.id.title_content);
            titleLayout = rootView.findViewById(R.id.title_layout);
            news_type1_mask = rootView.findViewById(R.id.news_type1_mask);
            mRightImage = (ImageView) rootView.findViewById(R.id.right_image);
            mItemTitle = (TextView) rootView.findViewById(R.id.item_title);
            mTypeLogo = (ImageView) rootView.findViewById(R.id.type_logo);
            mSpecialTypeLogo = (ImageView) rootView.findViewById(R.id.special_type_logo);
            mItemOrigin = (TextView) rootView.findViewById(R.id.item_origin);
            mItemTime = (TextView) rootView.findViewById(R.id.item_time);
            mItemComment = (TextView) rootView.findViewById(R.id.item_comment);
            updateUI(mRootView, titleLayout);
        }

        @Override
        public void updateContent(final ContentDigestVo item, int position) {
            // The first row in the list has no top separator above it.
            if (position == 0) {
                top_line.setVisibility(View.GONE);
            } else {
                top_line.setVisibility(View.VISIBLE);
            }
            // Source, time and comment rules are the same as in the small-image row.
            setTitleText(mItemTitle, item.getTitle());
            if (1 == item.getSpecialType()) {
                mItemOrigin.setText(item.getChannelName());
            } else {
                mItemOrigin.setText(item.getOrigin());
            }

            if (mItemOrigin.getText() == null || mItemOrigin.getText().length() == 0) {
                mItemOrigin.setVisibility(View.GONE);
                if (item.getShowDate() != null) {
                    String time = AppUtils.getNewsTime(item.getShowDate().getTime());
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
            Integer isShowComment = item.getCommentControl();
            Integer commentCount = item.getCommentCount();
            if (isShowComment != null && 1 == isShowComment) {
                if (commentCount == null || commentCount == 0) {
                    mItemComment.setVisibility(View.GONE);
                } else {
                    mItemComment.setVisibility(View.VISIBLE);
                    String time = StringUtils.CountByCommentCount(commentCount);
                    mItemComment.setText(time + "评论互动");
                }
            } else {
                mItemComment.setVisibility(View.GONE);
            }

            String imgUrl = item.getTitleImg();
            // Night and day colours for the header, thumbnail placeholder and separators are
            // applied here on every bind, because updateDayAndNight only sets this row's title
            // colours.
            if (isNight) {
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
            } else {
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
            // Thumbnail loading is the same as in the small-image row: tag comparison, the cookie
            // fallback and cancellation of the earlier request.
            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                String tag = (String) mRightImage.getTag();
                String finalImgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
                if (tag == null || (tag != null && !tag.equals(finalImgUrl))) {
                    if (AppUtils.isShowImg(mContext)) {
                        if (mRightImageRequest != null) {
                            mRightImageRequest.cancelRequest();
                        }
                        if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))){
                            GlideUtils.loadImageViewLoding(mContext,finalImgUrl, mRightImage,AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                        }else {
                            Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                            Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                    .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                            mRightImageRequest = RequestManager.loadImage(finalImgUrl,
                                    RequestManager.getImageListener(mRightImage, defaultDrawable, errorDrawable));

                        }
                        AppContext.getInstance().imageSmallCookie.edit().putString(finalImgUrl, finalImgUrl).commit();
                    } else {
                        if (!AppContext.getInstance().imageSmallCookie.getString(finalImgUrl, "").equals("")) {
                            if (mRightImageRequest != null) {
                                mRightImageRequest.cancelRequest();
                            }
                            if ("gif".equalsIgnoreCase(finalImgUrl.substring(finalImgUrl.length() - 3))) {
                                GlideUtils.loadImageViewLoding(mContext, finalImgUrl, mRightImage,AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());

                            } else {
                                Drawable defaultDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                Drawable errorDrawable = AppContext.getInstance().getApplicationContext()
                                        .getResources().getDrawable(AppUtils.getImageForbg_moment_small_logo());
                                mRightImageRequest = RequestManager.loadImage(finalImgUrl,
                                        RequestManager.getImageListener(mRightImage, defaultDrawable, errorDrawable));
                            }
                        } else {
                            mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());

                        }

                    }
                }
                mRightImage.setTag(finalImgUrl);
            } else {
                if (mRightImageRequest != null) {
                    mRightImageRequest.cancelRequest();
                }
                mRightImage.setTag(null);
                mRightImage.setImageResource(AppUtils.getImageForbg_moment_small());
            }
            // The special tag logo is always hidden in this row.
            mSpecialTypeLogo.setVisibility(View.GONE);



           // Both icon resources are cast to BitmapDrawable, so they must be bitmap drawables
           // rather than vector or shape drawables.
           Bitmap bitmap ;
            if(isNight){
                 bitmap = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.topic_night)).getBitmap();
            }else{
                bitmap = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.topic_logo)).getBitmap();
            }

            // Cleared first because appendText adds to existing text; the icon span then replaces
            // the content.
            title_content.setText("");
            if (bitmap != null) {
                // The icon size is chosen from the display width in pixels, with two cases that
                // also check the height. Example: width 1080 gives 256x128, width 720 with height
                // 1280 gives 128x64, width 720 with another height gives 256x128, width 480 gives
                // 128x64 and width 1440 gives 512x256.
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int w = wm.getDefaultDisplay().getWidth();
                int h = wm.getDefaultDisplay().getHeight();
                Bitmap bitmap1;
                if (w == 720 && h == 1280) {
                     bitmap1 = zoomDrawable(bitmap, 128, 64);

                }else if (w == 720 && h == 1208) {
                     bitmap1 = zoomDrawable(bitmap, 128, 64);
                } else if (w > 720 && w <= 1080) {
                     bitmap1 = zoomDrawable(bitmap, 256, 128);
                }else if (w > 480 && w <= 720) {
                    bitmap1 = zoomDrawable(bitmap, 256, 128);
                }else if (w <= 480){
                    bitmap1 = zoomDrawable(bitmap, 128, 64);
                } else {
                    bitmap1 = zoomDrawable(bitmap, 512, 256);
                }
                // The span draws the scaled icon in place of the four placeholder characters,
                // covering them exactly.
                CenterAlignImageSpan span = new CenterAlignImageSpan(bitmap1);
                SpannableString textSpanned = SpannableString.valueOf("icon");
                textSpanned.setSpan(span, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String topic_content = "";
                // A missing name or the literal string "null" shows no name, only the icon.
                if (item.getTopicName() == null || "null".equals(item.getTopicName())){
                    topic_content = "";
                }else{
                    topic_content = item.getTopicName();
                }
                Log.d("TopicName",topic_content);
                // Two spaces separate the icon from the name, and a search keyword in the name is
                // highlighted as in titles.
                appendText(title_content, "  " + topic_content, textSpanned);
            }

            if (3 == item.getContentType().intValue()) {
                mTypeLogo.setImageResource(R.drawable.video_logo1);
                mTypeLogo.setVisibility(View.VISIBLE);
            } else {
                mTypeLogo.setVisibility(View.GONE);
            }

            // A header click opens the topic and marks the id plus "topic" as read;
            // updateDayAndNight shows the header in the read colour on the next bind.
            title_layout_zt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentSelector.openActivity((Activity) mContext, item, 2);
                    AppContext.newsRead.edit().putBoolean(item.getContentId() + "topic", true).commit();
                }
            });

            // A click on the item row opens the item with the extra argument 1 and marks its plain
            // id as read.
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentSelector.openActivity((Activity) mContext, item, 2, 1);
                    AppContext.newsRead.edit().putBoolean(String.valueOf(item.getContentId()), true).commit();
                }
            });

        }
    }

    /**
     * Removes every item whose content id equals one of the given ids, then redraws. Nothing
     * happens, and no redraw occurs, when either list is null or empty.
     */
    public void cancel(List<Integer> ids) {
        if (mList != null && !mList.isEmpty() && ids != null && !ids.isEmpty()) {
            List<ContentDigestVo> removeList = new ArrayList<>();
            for (Integer id : ids) {
                for (ContentDigestVo item : mList) {
                    // Comparison uses equals between the item's id and the Integer from ids. Ids
                    // that match nothing add nothing, and an item collected twice is still removed
                    // once by removeAll.
                    if (item.getContentId().equals(id)) {
                        removeList.add(item);
                    }
                }
            }
            mList.removeAll(removeList);
            notifyDataSetChanged();
        }
    }

    /**
     * Maps contentShowType 1 to type 0, 2 to type 2 and 3 to type 1. Other values keep the initial
     * 0, and a position past the end returns -1.
     */
    public int getItemViewType(int position) {
        if (mList != null && position < mList.size()) {
            int type = 0;
            // getContentShowType is unboxed by the switch, so a null value would throw here.
            switch (mList.get(position).getContentShowType()) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 1;
                    break;

            }
            return type;
        }
        return -1;
    }

    /**
     * Stores which row hosts the player; -1 stops and detaches the player first. The rebind always
     * runs, so rows re-evaluate whether they show the player or the cover.
     */
    public void setPlayPosition(int position) {
        mPlayPosition = position;
        if (mPlayPosition == -1){
            stopPlayVideo();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row is playing.
     */
    public int getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * Stores the orientation state and rebinds, so the playing row moves the player to the
     * matching container.
     */
    public void setLandscapeMode(boolean isLandscapeMode) {
        mIsLandscapeMode = isLandscapeMode;
        notifyDataSetChanged();
    }

    /**
     * Returned boxed, so callers unboxing it always get a value; the underlying field is a
     * primitive.
     */
    public Boolean getLandscapeMode() {
        return mIsLandscapeMode;
    }

    /*获取放置全屏播放器的布局*/
    public void setVideoView(RelativeLayout video_player_tx_full) {
        // Container for full-screen playback. The playing row reads its id when rebound in
        // landscape, and stopPlayVideo empties it.
        this.video_player_tx_full = video_player_tx_full;
    }

    /**
     * Fragment whose title and overlay image are hidden during full screen and shown again
     * afterwards; set it before any video starts.
     */
    MainTabNewsFragment parentFragment;

    public void setParentFragment(MainTabNewsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Single player shared by all video rows; play clicks replace it, and stopPlayVideo destroys
     * it and resets it to null.
     */
    public VideoPlayer mVideoPlayer = null;
    /**
     * Set through SearchOrSecondPageAcrivityInto; true turns off inline playback in video rows.
     */
    public Boolean isSearch = false;
    /**
     * A null argument is ignored, so this method cannot clear the player; stopPlayVideo does that.
     */
    public void setVideoPlayer(VideoPlayer player) {
        if (player != null){
            mVideoPlayer = player;
        }

    }

    /**
     * Returns the current player, or null when none exists.
     */
    public  VideoPlayer getVideoPlayer(){
        if (mVideoPlayer != null){
            return mVideoPlayer;
        }
        else {
            return null;
        }
    }

    /**
     * Detaches the player from its container, destroys it and drops the reference, then empties
     * both containers so no stale player view remains. It is safe to call when no player exists.
     */
    public void stopPlayVideo(){
        if (mVideoPlayer != null){
            RelativeLayout view = (RelativeLayout) mVideoPlayer.getParent();
            if (view != null){
                view.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
        }

        // Container references are checked separately, since either may not have been set yet.
        if (video_player_tx != null){
            video_player_tx.removeAllViews();
        }
        if (video_player_tx_full != null){
            video_player_tx_full.removeAllViews();
        }

    }

    /**
     * Empties the container holding the player. The player must exist and be attached, because
     * both references are used without null checks.
     */
    public void removeVideoPlayerParent(){
           RelativeLayout view = (RelativeLayout) mVideoPlayer.getParent();
            view.removeAllViews();
    }

    /**
     * Pass true on search or secondary screens to turn off inline playback; video rows read the
     * flag on their next bind.
     */
    public void SearchOrSecondPageAcrivityInto(boolean is){
        isSearch = is;
    }

}
