package com.melrario.news.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.support.utils.DensityUtils;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.ArrayList;

/**
 * Vertical list of a video's qualities (e.g. 标清, 高清, 超清) for the player. The selected one is
 * highlighted; tapping one selects it and closes the list.
 */
public class TCVodQualityView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_SELECTED = Color.rgb(0xff, 0x58, 0x4c);

    private ArrayList<TCVideoQulity> mVideoQualityList = new ArrayList<>();
    private int mSelectedPosition = -1;

    public TCVodQualityView(Context context) {
        this(context, null);
    }

    public TCVodQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
    }

    /**
     * Marks the entry at the position as selected; applies to the list shown now or set later.
     */
    public void setDefaultSelectedQuality(int position) {
        mSelectedPosition = position;
        updateSelection();
    }

    /**
     * Shows one row per quality, labelled with its title or, without one, its name.
     */
    public void setVideoQualityList(ArrayList<TCVideoQulity> list) {
        mVideoQualityList.clear();
        if (list != null) {
            mVideoQualityList.addAll(list);
        }
        removeAllViews();
        int padding = DensityUtils.dp2px(getContext(), 12);
        for (int i = 0; i < mVideoQualityList.size(); i++) {
            TCVideoQulity quality = mVideoQualityList.get(i);
            TextView item = new TextView(getContext());
            item.setText(quality.title != null ? quality.title : quality.name);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultSelectedQuality(position);
                    setVisibility(View.GONE);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
