/*
 * Sets up a channel news detail screen on top of BaseColumnNewsActivity and applies day or night
 * colors to its background, mask and the two subscribe divider lines. onCreate looks up the view
 * fields before initView, initData and updateDayAndNight run, because updateDayAndNight recolors
 * those views.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

public class ColumnNewsDetailActivity extends BaseColumnNewsActivity {

    private static final String TAG = "ColumnNewsDetailActivity";

    private FrameLayout column_detail_layout;
    private View column_news_mask;
    private View column_detail_subscribe_top;
    private View column_detail_subscribe_bottom;

    private boolean isNight; // 是否是夜间模式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_news_details);
        UIHelper.initWindowByDrawble(this);

        // Read once in onCreate; updateDayAndNight uses this stored value rather than reading the
        // preference again.
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),
                "isNight", false);

        column_detail_layout = (FrameLayout) findViewById(R.id.column_detail_layout);
        column_news_mask = (View) findViewById(R.id.column_news_mask);
        column_detail_subscribe_top = (View) findViewById(R.id.column_detail_subscribe_top);
        column_detail_subscribe_bottom = (View) findViewById(R.id.column_detail_subscribe_bottom);

        initView();
        initData();
        updateDayAndNight();

    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        /** 夜间模式 init */
        if (isNight) {

            // Only the night branch colors the mask view; the day branch leaves its layout color
            // as is.
            column_detail_layout
                    .setBackgroundResource(R.color.coclor_f8f8f8_night);
            column_news_mask
                    .setBackgroundResource(R.color.mask_view_coclor_night);
            column_detail_subscribe_top.setBackgroundResource(R.color.coclor_6);
            column_detail_subscribe_bottom
                    .setBackgroundResource(R.color.coclor_6);

        } else {

            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8);
            column_detail_subscribe_top
                    .setBackgroundResource(R.color.subscribe_top_line_color);
            column_detail_subscribe_bottom
                    .setBackgroundResource(R.color.subscribe_top_line_color);

        }
    }

}
