/*
 * Feeds a ListView whose rows are TopicCategory headers or ContentDigestVo news items, held
 * together in the public mList. Headers are inflated from one of two layouts, chosen by whether
 * mMBID is at least 1. The nested ViewHolderCategory records which layout it belongs to, so a
 * recycled view is reused only for the same layout. News rows go to the NewsListAdapter base
 * getView. The view-type count is fixed at four, and night mode, read from shared preferences on
 * each getView, drives header colours, the title colour and the background image.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.TopicCategory;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicDetailAdapter extends NewsListAdapter {

    /**
     * Entries that are not TopicCategory must be ContentDigestVo, because getView and
     * getItemViewType cast them without checking.
     */
    public List<Object> mList = new ArrayList<>();

    public TopicDetailAdapter(Context context) {
        super(context);
        SearchOrSecondPageAcrivityInto(true);
        mPaddingLeft = DensityUtils.dp2px(context, 6);
        mPaddingTop = DensityUtils.dp2px(context, 6);
    }

    /**
     * 拼接list
     *
     * @param list
     * @param isDown 上拉刷新or下拉
     */
    public void appendDataList(List<Object> list, boolean isDown) {
        // A batch is skipped if it is null, empty, or already wholly contained in mList. Otherwise
        // it is appended whole at the end.
        if (isDown) {
            if (list != null && list.size() > 0 && !mList.containsAll(list))
                mList.addAll(list);
        } else {
            // Reverse, then insert at index 0, so the batch lands on top in its own order: [x, y]
            // ends as [x, y, ...]. The caller's list is left reversed.
            Collections.reverse(list);
            for (Object iter : list) {
                mList.add(0, iter);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 清空
     */
    @Override
    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every call, so a night-mode switch applies to rows bound afterwards.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        Object objItem = mList.get(position);
        if (objItem == null)
            return null;
        if (objItem instanceof com.melrario.news.bean.TopicCategory) {
            ViewHolderCategory vh;
            // mMBID is boxed, so null is treated like values below 1 and selects the plain layout.
            // The flag is stored in the holder for the reuse check below.
            boolean isMb1 = ((TopicCategory) objItem).mMBID != null && ((TopicCategory) objItem).mMBID >= 1;
            if (null == convertView) {
                if (((TopicCategory) objItem).mMBID != null && ((TopicCategory) objItem).mMBID >= 1) {
                    convertView = mInflater.inflate(R.layout.item_topic_category_mb1, null);
                } else {
                    convertView = mInflater.inflate(R.layout.item_topic_category, null);
                }
                vh = new ViewHolderCategory(convertView);
                vh.mIsMb1 = isMb1;
                updateDayAndNight(vh);
                convertView.setTag(vh);
            } else {
                // A recycled view is reused only when it already holds a category holder of the
                // same layout. Otherwise a fresh one is inflated.
                if (!(convertView.getTag() instanceof ViewHolderCategory) || ((ViewHolderCategory) convertView.getTag()).mIsMb1 != isMb1) {
                    if (((TopicCategory) objItem).mMBID != null && ((TopicCategory) objItem).mMBID >= 1) {
                        convertView = mInflater.inflate(R.layout.item_topic_category_mb1, null);
                    } else {
                        convertView = mInflater.inflate(R.layout.item_topic_category, null);
                    }
                    vh = new ViewHolderCategory(convertView);
                    vh.mIsMb1 = isMb1;
                    updateDayAndNight(vh);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderCategory) convertView.getTag();
                    updateDayAndNight(vh);
                }
            }
            TopicCategory main = (TopicCategory) objItem;
            vh.setContent(position, main, (ListView) parent);
        } else {
            // News rows are built by the base class from the ContentDigestVo, and that view is
            // returned directly.
            return super.getView(convertView, (ContentDigestVo) mList.get(position), position);
        }
        return convertView;
    }

    /**
     * Only night mode changes anything here. In day mode the layout's own colours stand.
     */
    public void updateDayAndNight(ViewHolderCategory category){
        if(isNight){
            category.mRootView.setBackgroundResource(R.color.coclor_e8e8e8_night);
            category.category_item_layout.setBackgroundResource(R.color.coclor_e8e8e8_night);
            category.mName.setTextColor(0xff898989);
            category.mMore.setTextColor(0xff898989);
            category.mSeparatorLine1.setBackgroundResource(R.color.separator_line_color_night);
            category.mSeparatorLine2.setBackgroundResource(R.color.separator_line_color_night);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end yields -1 instead of throwing.
        if(mList == null || position >= mList.size()) {
            return -1;
        }
        Object objItem = mList.get(position);
        // Headers take type 0. News show types map 1 and 4 to 1, 3 to 2, and 2 to 3. Any other
        // show type also lands on 0 and shares the header type.
        if (objItem instanceof com.melrario.news.bean.TopicCategory) {
            return 0;
        }
        switch (((ContentDigestVo) objItem).getContentShowType()) {
            case 1:
            case 4:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover every non-negative value getItemViewType returns, 0 through 3.
        return 4;
    }

    public class ViewHolderCategory {

        public RelativeLayout mRootView, mRootView1;
        public TextView mName;
        public TextView mDescription;
        public ImageView mNext;
        public TextView mMore;
        public ImageView category_img;
        public LinearLayout category_item_layout;
        /**
         * Set by getView right after construction. It tells which of the two header layouts this
         * holder was built for.
         */
        public boolean mIsMb1;

        public View mSeparatorLine1;
        public View mSeparatorLine2;

        public ViewHolderCategory(View item) {
            this.mRootView = (RelativeLayout) item.findViewById(R.id.item_topic_category);
            this.mRootView1 = (RelativeLayout) item.findViewById(R.id.item_topic_category1);
            this.category_item_layout = (LinearLayout) item.findViewById(R.id.category_item_layout);
            this.category_img = (ImageView) item.findViewById(R.id.category_img);

            this.mName = (TextView) item.findViewById(R.id.name);
            // mContext is the adapter's field, reachable because the holder is an inner class. The
            // name is drawn bold with the typeface from AppUtils.
            mName.setTypeface(AppUtils.getTypeface(mContext, Typeface.BOLD));
            this.mDescription = (TextView) item.findViewById(R.id.category);
            this.mMore = (TextView) item.findViewById(R.id.more);

            mSeparatorLine1 = item.findViewById(R.id.separator_line_1);
            mSeparatorLine2 = item.findViewById(R.id.separator_line_2);
        }

        public void setContent(int position, final TopicCategory category, ListView parent) {

            // The cast requires the header root to sit in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Template headers get a 1 px bottom gap, since setMargins takes pixels. Plain headers
            // get mPaddingTop, which is 6 dp.
            if (category.mMBID != null && category.mMBID >= 1) {
                lp.setMargins(0, 0, 0, 1);
            } else {
                lp.setMargins(0, 0, 0, mPaddingTop);
            }

            // Positions 0 to 3 hide the upper separator. From position 4 on it is shown.
            if (position <= 3)
                mSeparatorLine1.setVisibility(View.GONE);
            else
                mSeparatorLine1.setVisibility(View.VISIBLE);

            mRootView.requestLayout();

            // Trimming writes back into the TopicCategory, so the model changes. Title and
            // description must be non-null.
            category.mTitle = category.mTitle.trim();
            mName.setText(category.mTitle);

            // Title colour is set only when a day colour exists. In night mode mTitleColorNight is
            // parsed instead when present, and Color.parseColor throws on a malformed string.
            if (category.mTitleColor != null && !TextUtils.isEmpty(category.mTitleColor)) {
                if (isNight) {
                    if (!TextUtils.isEmpty(category.mTitleColorNight)) {
                        int color = Color.parseColor(category.mTitleColorNight);
                        mName.setTextColor(color);
                    }
                } else {
                    int color = Color.parseColor(category.mTitleColor);
                    mName.setTextColor(color);
                }
            }

            // A background image is loaded only when a day URL is set. In night mode mBgUrlNight
            // is loaded in its place.
            if (category.mBgUrl != null && !TextUtils.isEmpty(category.mBgUrl)) {
                if (isNight) {
                    GlideUtils.loadImageView(mContext, category.mBgUrlNight, category_img);
                } else {
                    GlideUtils.loadImageView(mContext, category.mBgUrl, category_img);
                }
            }

            category.mDescription = category.mDescription.trim();
            mDescription.setText(category.mDescription);

            // Here the more label follows a boolean on the category rather than an item count.
            if (category.mMore)
                mMore.setVisibility(View.VISIBLE);
            else
                mMore.setVisibility(View.GONE);
        }
    }
}
