/*
 * Shows the app's about screen. onCreate binds its views, then initView sets up the title bar, the
 * version label and two buttons, then updateDayAndNight restyles the screen when the stored night
 * flag is set. Both buttons open GuideActivity, but only bt_goto_guide also closes this screen.
 * updateDayAndNight depends on buttons that initView assigns, so the calls must stay in that
 * order.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

public class AboutActivity extends BaseNewsActivity implements View.OnClickListener{
    public static String TAG = "AboutActivity";

    private Button bt_Guide;

    private Button bt_goto_guide;
    private Button welcom;

    private View title_bar;
    private boolean isNight;
    private View main_mask_view;
    private LinearLayout about_layout_linear;
    private LinearLayout activity_about_layout;
    private TextView tx_1;
    private TextView tx_2;
    private TextView tx_3;
    private TextView tx_4;
    private ImageView ic_quotation01;
    private ImageView ic_quotation02;
    private ImageView iv_pic01;
    private ImageView iv_pic02;
    private ImageView iv_pic03;
    private TextView function;
    private TextView Copyright_tv;
    private ImageView about_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        UIHelper.initWindowByDrawble(this);

        // Read only once, here, so a later change to the stored flag shows only after the activity
        // is created again.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        main_mask_view = findViewById(R.id.main_mask_view);
        about_layout_linear=findViewById(R.id.about_layout_linear);
        activity_about_layout=findViewById(R.id.activity_about_layout);
        tx_1=findViewById(R.id.tx_1);
        tx_2=findViewById(R.id.tx_2);
        tx_3=findViewById(R.id.tx_3);
        tx_4=findViewById(R.id.tx_4);
        ic_quotation01=findViewById(R.id.ic_quotation01);
        ic_quotation02=findViewById(R.id.ic_quotation02);
        iv_pic01=findViewById(R.id.iv_pic01);
        iv_pic02=findViewById(R.id.iv_pic02);
        iv_pic03=findViewById(R.id.iv_pic03);
        function=findViewById(R.id.function);
        Copyright_tv=findViewById(R.id.Copyright_tv);
        bt_goto_guide=findViewById(R.id.bt_goto_guide);
        about_logo=findViewById(R.id.about_logo);



        // Must run before updateDayAndNight: its night branch uses welcom and bt_Guide, which are
        // assigned only in initView, so swapping the calls would throw a NullPointerException in
        // night mode.
        initView();

        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Only night mode recolors text and icons; day mode just swaps the mask and keeps the
        // layout's own styling.
        if (isNight){
            main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
            about_layout_linear.setBackgroundResource(R.color.coclor_f8f8f8_night);
            activity_about_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            tx_1.setTextColor(0xff898989);
            tx_2.setTextColor(0xff898989);
            tx_3.setTextColor(0xff898989);
            tx_4.setTextColor(0xff898989);
            function.setTextColor(0xff898989);
            ic_quotation01.setImageResource(R.drawable.icon_quotation01_night);
            ic_quotation02.setImageResource(R.drawable.icon_quotation02_night);
            iv_pic01.setImageResource(R.drawable.icon_function01_night);
            iv_pic02.setImageResource(R.drawable.icon_function02_night);
            iv_pic03.setImageResource(R.drawable.icon_function03_night);
            Copyright_tv.setTextColor(0xff5c5c5c);
            bt_goto_guide.setTextColor(0xff898989);
            about_logo.setImageResource(R.drawable.icon_about_app_night);
            welcom.setBackgroundResource(R.drawable.bg_about_button_night);
            // bt_Guide is the same view as bt_goto_guide, so that button gets both the night text
            // color and this background.
            bt_Guide.setBackgroundResource(R.drawable.bg_about_button_night);

        }else {
            main_mask_view.setBackgroundResource(R.drawable.bg_mask);
        }
    }

    @Override
    protected void initView() {
        initTitleBar();
        title_bar =findViewById(R.id.title_bar);
        // The height is adjusted only when the layout has a title_bar.
        if (title_bar != null)
            AppUtils.setViewHeight(title_bar, this);
        // Same id as bt_goto_guide from onCreate, so both fields refer to one button.
        bt_Guide = (Button) findViewById(R.id.bt_goto_guide);
        bt_Guide.setOnClickListener(this);
        // 版本号
        ((TextView) findViewById(R.id.version)).setText("V" + AppUtils.getVersionName(this));
        // 欢迎界面
        welcom = (Button) findViewById(R.id.welcom);
        welcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish() call here, unlike the click handler in onClick.
                IntentSelector.openActivity(AboutActivity.this, GuideActivity.class, null, 0, 2);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // If any of these views is missing, the NullPointerException is caught and printed, and
        // every later step is skipped. For example, with no share view the title text is never
        // set.
        try {
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            // The title id comes from the com.ms.banner R class, not the app's own R.
            TextView tv = (TextView) findViewById(com.ms.banner.R.id.title);
            tv.setVisibility(View.VISIBLE);
            tv.setText("关于我们");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only bt_goto_guide is handled here; clicks from other views do nothing.
        switch (view.getId()){
            case R.id.bt_goto_guide:
                startActivity(new Intent(AboutActivity.this, GuideActivity.class));
                // Closes the about screen, so going back from the guide does not return here.
                finish();
                break;
        }
    }
}
