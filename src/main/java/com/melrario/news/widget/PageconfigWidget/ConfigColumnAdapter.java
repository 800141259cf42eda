/*
 * Splits a flat list of config items into pager pages of mRow times mColumn cells. getCount rounds
 * the page count up. instantiateItem cuts out the page's slice and builds rows of equal-weight
 * cells, each with a title and an icon loaded through PicassoUtils, and pads short rows with blank
 * views. Each real cell carries its item as a tag, and a tap reaches onClick, which hands the item
 * to the listener. getItemPosition returning POSITION_NONE makes every page rebuild on
 * notifyDataSetChanged.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * Pages of the page-config grid: each page holds row x column items (title and icon), laid out
 * like the channel pages of SubColumnAdapter.
 */
public class ConfigColumnAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * The list is kept as passed in, so changes to it show after the next rebuild.
     */
    private List<AppConfigVo> mList;
    private Context mContext;
    private ConfigColumnClickListener mListener;
    private int mRow;
    private int mColumn;

    public ConfigColumnAdapter(Context context, List<AppConfigVo> data, ConfigColumnClickListener listener,
                               Integer row, Integer column) {
        this.mContext = context;
        this.mList = data;
        this.mListener = listener;
        // row and column are unboxed here, so a null for either throws NullPointerException.
        this.mRow = row;
        this.mColumn = column;
    }

    /**
     * Cells per page; the paging, the slicing and the empty check all use it.
     */
    private int perPage() {
        return mRow * mColumn;
    }

    @Override
    public int getCount() {
        // Gives no pages for a null or empty list, or when the row-column product is zero or
        // negative.
        if (mList == null || mList.isEmpty() || perPage() <= 0)
            return 0;
        // Rounds up: with 2x4 = 8 per page, 17 items give 3 pages.
        int size = mList.size();
        return size / perPage() + (size % perPage() > 0 ? 1 : 0);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.subcolumn_head_banner, container, false);
        // With 8 per page and 17 items, page 2 gets offset 16 and toIndex min(24, 17) = 17: one
        // item.
        int offset = position * perPage();
        int toIndex = Math.min(offset + perPage(), mList.size());
        // subList is a view backed by mList, not a copy.
        List<AppConfigVo> pageList = mList.subList(offset, toIndex);
        // Rounds up: one item with 4 columns still gives one row.
        int rows = pageList.size() / mColumn + (pageList.size() % mColumn > 0 ? 1 : 0);

        for (int i = 0; i < rows; i++) {
            LinearLayout subLayout = new LinearLayout(container.getContext());
            // Height 0 with weight 1 splits the page height equally among the rows.
            LinearLayout.LayoutParams subLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            subLayoutParam.weight = 1;
            subLayout.setLayoutParams(subLayoutParam);

            int start = i * mColumn;
            int end = Math.min(start + mColumn, pageList.size());
            for (int k = start; k < end; k++) {
                AppConfigVo item = pageList.get(k);
                LinearLayout v = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.item_sub_column, container, false);
                // Width 0 with weight 1 gives each cell an equal share of the row width.
                LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsHor.weight = 1;
                v.setLayoutParams(paramsHor);

                TextView tv = (TextView) v.findViewById(R.id.name);
                tv.setText(item.getTitle());
                ImageView imageView = (ImageView) v.findViewById(R.id.logo);
                String logoUrl = ImageUrlUtils.getValidImageUrl(item.getUrlCloud());
                // The same small image is used as placeholder and as error image.
                PicassoUtils.loadImage(mContext, imageView, logoUrl, AppUtils.getImageForbg_moment_small(), AppUtils.getImageForbg_moment_small(), null);
                // The tag is how onClick finds the item of the tapped cell.
                v.setTag(item);
                v.setOnClickListener(this);
                subLayout.addView(v);
            }
            // A short row is padded with empty cells so items keep the column width.
            for (int k = end - start; k < mColumn; k++) {
                View v = new View(mContext);
                LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsHor.weight = 1;
                v.setLayoutParams(paramsHor);
                subLayout.addView(v);
            }
            layout.addView(subLayout);
        }

        // The page must be added to the container and returned as itself, because isViewFromObject
        // compares by identity.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        AppConfigVo item = (AppConfigVo) view.getTag();
        // Only cells with an item tag carry this listener, so an empty tag is skipped.
        if (item == null)
            return;
        if (mListener != null) {
            mListener.onSubColumnClick(item);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no page is still valid, so all are destroyed and
        // rebuilt after a data change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
