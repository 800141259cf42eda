/*
 * Feeds a ListView whose rows are either SubColumnDetailActivity.Category headers, drawn by the
 * nested ViewHolderCategory, or ContentDigestVo news items, which are handed to the
 * NewsListAdapter base view builder. The public mList holds both kinds in display order, and
 * appendDataList and clear change it and then notify the list. The view-type count is fixed at
 * construction. When it reaches TYPE_SUM, the numbering reserves type 0 for headers and shifts
 * news types up by one. Night mode is read from shared preferences on every getView call and
 * applied to header holders.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.activity.SubColumnDetailActivity;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubColumnDetailAdapter extends NewsListAdapter {

	/**
	 * Entries that are not Category must be ContentDigestVo, since getView and getItemViewType
	 * cast them without checking.
	 */
	public List<Object> mList = new ArrayList<>();
    /**
     * At this view-type count or above, headers get their own type and resizePadding drops the
     * per-row top gap.
     */
    public static final int TYPE_SUM = 4;
    private int mViewTypeCount = 3;

    public SubColumnDetailAdapter(Context context, int viewTypeCount) {
        super(context);
        SearchOrSecondPageAcrivityInto(true);
        // Both paddings are 6 dp converted to pixels, so at a density of 2 they are 12 px.
        mPaddingLeft = DensityUtils.dp2px(mContext, 6);
        mPaddingTop = DensityUtils.dp2px(mContext, 6);
        this.mViewTypeCount = viewTypeCount;
    }

	/**
	 * 拼接list
	 *
	 * @param list
	 * @param isDown 上拉刷新or下拉
	 */
	public void appendDataList(List<Object> list, boolean isDown) {
		// When isDown, a batch is skipped if it is null, empty, or already wholly contained in
		// mList. A batch with any new element is appended whole.
		if (isDown) {
            if (list != null && list.size() > 0 && !mList.containsAll(list))
                mList.addAll(list);
		} else {
			// Reversing and then inserting each item at index 0 keeps the batch in its own order
			// at the top. For [x, y], it is reversed to [y, x], y goes to index 0, then x goes
			// before it, giving [x, y, ...]. The caller's list is left reversed.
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
        // Read on every call, so a night-mode switch shows on rows bound after it without
        // rebuilding the adapter.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        Object objItem = mList.get(position);
        if (objItem == null)
            return null;
        if (objItem instanceof SubColumnDetailActivity.Category) {
            ViewHolderCategory vh;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.item_topic_category, null);
                vh = new ViewHolderCategory(convertView);
                updateDayAndNight(vh);
                convertView.setTag(vh);
            } else {
                // A recycled news row carries a different tag and cannot host a header, so a
                // header layout is inflated instead.
                if (!(convertView.getTag() instanceof ViewHolderCategory)) {
                    convertView = mInflater.inflate(R.layout.item_topic_category, null);
                    vh = new ViewHolderCategory(convertView);
                    updateDayAndNight(vh);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderCategory) convertView.getTag();
                    updateDayAndNight(vh);
                }
            }
            SubColumnDetailActivity.Category main = (SubColumnDetailActivity.Category) objItem;
            vh.setContent(position, main, (ListView) parent);
        } else {
            return getView(convertView, (ContentDigestVo) mList.get(position), position);
        }
        return convertView;
	}

    public void updateDayAndNight(ViewHolderCategory category){
        if(isNight){
            category.mRootView.setBackgroundResource(R.color.coclor_e8e8e8_night);
            category.mRootView1.setBackgroundResource(R.color.coclor_e8e8e8_night);
            category.category_item_layout.setBackgroundResource(R.color.coclor_e8e8e8_night);
            category.mName.setTextColor(0xff898989);
            category.mMore.setTextColor(0xff898989);
            category.mSeparatorLine1.setBackgroundResource(R.color.separator_line_color_night);
            category.mSeparatorLine2.setBackgroundResource(R.color.separator_line_color_night);
        }
    }

    /**
     * With TYPE_SUM or more types, every row gets side and bottom padding only. Otherwise each row
     * gets top padding, and only the last row also gets bottom padding. With three rows, only
     * position 2 is padded at both ends.
     */
    public void resizePadding(View view, int position) {
        if(getViewTypeCount() >= TYPE_SUM) {
            view.setPadding(mPaddingLeft, 0, mPaddingLeft, mPaddingTop);
        } else {
            if (position == mList.size() - 1) {
                view.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
            } else {
                view.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, 0);
            }
        }
        view.requestLayout();
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
	public int getItemViewType(int position) {
        // With four or more types, i shifts news types past the header slot: show type 3 gives 1 +
        // 1 = 2. With fewer types, a Category entry reaches the cast below and throws, so headers
        // need TYPE_SUM or more types.
        int i = 0;
        if(mViewTypeCount >= TYPE_SUM){
            i = 1;
            if (mList.get(position) instanceof SubColumnDetailActivity.Category) {
                return 0;
            }
        }
        switch (((ContentDigestVo) mList.get(position)).getContentShowType()) {
            case 1:
            case 4:
                return 0 + i;
            case 3:
                return 1 + i;
            case 2:
                return 2 + i;
            default:
                return 0;
        }
	}

    @Override
	public long getItemId(int position) {
		return position;
    }

    public class ViewHolderCategory {

        public RelativeLayout mRootView, mRootView1;
        public TextView mName;
        public TextView mDescription;
        public ImageView mNext;
        public TextView mMore;
        public LinearLayout category_item_layout;

        public View mSeparatorLine1;
        public View mSeparatorLine2;

        public ViewHolderCategory(View item) {
            this.mRootView = (RelativeLayout) item.findViewById(R.id.item_topic_category);
            this.mRootView1 = (RelativeLayout) item.findViewById(R.id.item_topic_category1);
            this.category_item_layout = (LinearLayout) item.findViewById(R.id.category_item_layout);

            this.mName = (TextView) item.findViewById(R.id.name);
            this.mDescription = (TextView) item.findViewById(R.id.category);
            this.mMore = (TextView) item.findViewById(R.id.more);

            mSeparatorLine1 = item.findViewById(R.id.separator_line_1);
            mSeparatorLine2 = item.findViewById(R.id.separator_line_2);
        }

        public void setContent(int position, final SubColumnDetailActivity.Category category, ListView parent) {

            // The cast requires the header root to sit in a LinearLayout. The bottom margin spaces
            // the header from the next row.
            LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) mRootView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.setMargins(0, 0, 0, mPaddingTop);

            mRootView.requestLayout();

            // Trimming writes back into the Category, so the model itself changes. Title and
            // description must be non-null.
            category.mTitle = category.mTitle.trim();
            mName.setText(category.mTitle);

            category.mDescription = category.mDescription.trim();
            mDescription.setText(category.mDescription);

            // The more label shows only for five or more items.
            if (category.mCount >= 5)
                mMore.setVisibility(View.VISIBLE);
            else
                mMore.setVisibility(View.GONE);
        }
    }
}
