/*
 * A vertical container that inflates its own layout and fills an inner row with one tappable item
 * per channel, each showing the channel name and an icon loaded from its URL. Items are built only
 * by addColumns, which clears earlier items and stores the listener. Each item carries its
 * ChannelInfoVo as a tag, and onClick reads that tag back to report which channel was tapped.
 * updateNightColor only recolours items that already exist, so it must run after addColumns.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * 子栏目带图片类型
 *
 */
public class SubColumnWithIconLayout extends LinearLayout implements
        View.OnClickListener {

    private final static String TAG = SubColumnWithIconLayout.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mSubColumns;

    private int mFixedChildCount = -1;
    private SubColumnClickListener mListener;

    /**
     * These three fields are overwritten by every newColumn call, so after addColumns they point
     * at the views of the last item built.
     */
    public TextView label;
    public View itemRoot;
    public View column_mask;
    public boolean isNight;

    public SubColumnWithIconLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SubColumnWithIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SubColumnWithIconLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void onClick(View view) {
        // Clicks on views without a ChannelInfoVo tag, or while no listener is set, are ignored.
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (tag instanceof ChannelInfoVo) {
            if (mListener != null) {
                mListener.onSubColumnClick((ChannelInfoVo) tag);
            }
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        initRootView();
    }

    private void initRootView() {
        // Attaching to this view makes the inflated children part of it; the layout must contain
        // subColumns, or findViewById returns null and addColumns fails.
        mInflater.inflate(R.layout.sub_column_with_icon_layout, this, true);
        mSubColumns = (LinearLayout) findViewById(R.id.subColumns);
    }

    public void addColumns(List<ChannelInfoVo> columns, SubColumnClickListener listener) {
        // A null or empty list leaves the current items and the current listener unchanged.
        if (columns == null || columns.isEmpty()) {
            L.e(TAG + " empty channel list");
            return;
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        mSubColumns.removeAllViews();
        this.mListener = listener;
        View column;
        int w = ScreenUtils.getScreenWidth(mContext);
        int width;
        // Up to four channels share the screen width, e.g. 1080 px with 3 channels gives 360 px
        // each; with more, each item is 4/18 of the width (240 px), so about four and a half fit
        // across.
        if (columns.size() <= 4) {
            width = w / columns.size();
        } else {
            width = (int) (w / 18.0F * 4);
        }
        for (ChannelInfoVo info : columns) {
            column = newColumn(info, width);
            // channels without a name yield no view
            if (column != null) {
                mSubColumns.addView(column);
            }
        }
        requestLayout();
    }

    private View newColumn(ChannelInfoVo vo, int width) {
        if (vo == null || vo.getChannelName() == null) {
            return null;
        }
        itemRoot = mInflater.inflate(R.layout.item_sub_column_with_icon, null, false);
        column_mask = itemRoot.findViewById(R.id.column_mask);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        itemRoot.setLayoutParams(itemLp);

        label = (TextView) itemRoot.findViewById(R.id.name);
        label.setText(vo.getChannelName());
        // 动态计算点击栏目的点击区域的宽度
        label.measure(0, 0);
        int measuredWidth = label.getMeasuredWidth();
        // If the slot cannot hold the text plus 10 dp on each side, the item switches to
        // wrap_content; this changes the params object already set on the item, e.g. at 3x density
        // a 200 px name in a 240 px slot needs 260 px and wraps.
        if (width < (measuredWidth + DensityUtils.dp2px(mContext, 10.0F) * 2)) {
            itemLp.width = LayoutParams.WRAP_CONTENT;
        }
        ImageView pic = (ImageView) itemRoot.findViewById(R.id.logo);
        String imgUrl = ImageUrlUtils.getValidImageUrl(vo.getIcoUrl());
        PicassoUtils.loadImage(mContext, pic, imgUrl,
                AppUtils.getImageForbg_moment_small(), AppUtils.getImageForbg_moment_small(), null);
        // The tag is what onClick hands to the listener.
        itemRoot.setTag(vo);
        itemRoot.setOnClickListener(this);
        return itemRoot;
    }

    public void updateNightColor(boolean isNight) {
        // Every child is expected to contain a name view; the parameter shadows the field and does
        // not update it.
        for (int i = 0; i < mSubColumns.getChildCount(); i++) {
            View item = mSubColumns.getChildAt(i);
            TextView name = (TextView) item.findViewById(R.id.name);
            if (isNight) {
                name.setTextColor(0xFF898989);
                item.setBackgroundResource(R.color.coclor_f8f8f8_night);
            } else {
                name.setTextColor(0xFF0C0C0C);
                item.setBackgroundResource(R.color.coclor_f8f8f8);
            }
        }
    }

}
