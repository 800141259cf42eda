/*
 * Hosts one ConfigCustomFragment for a single channel, whose id, name and display type arrive as
 * intent extras, under a title bar that shows the channel name. onCreate calls initView before
 * initData because initData ends in initTitleBar, which uses the back button and title view that
 * initView looks up.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrario.news.bean.NewsChannel;
import com.melrario.news.fragment.ConfigCustomFragment;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

public class NewsChannelActivity  extends BaseFragmentActivity{

    private static final String TAG = "NewsChannelActivity";

    private String         mChannelId;
    private String         mChannelName;
    /* 栏目类型 */
    private String mChannelType;
    /* 显示类型 */
    private String mDisplayType;
    /* H5外部链接 */
    private String mH5Link;

    private FrameLayout     mChannelLayout;
    private RelativeLayout     mBack;
    private MyTextView mtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        UIHelper.initWindowByDrawble(this);

        initView();
        initData(savedInstanceState);
    }



    protected void initView() {
        View toolBar = findViewById(R.id.detail_title_bar_layout);
        if (toolBar != null) {
            AppUtils.setViewHeight(toolBar, this);
        }
        mChannelLayout = (FrameLayout) findViewById(R.id.channel_layout);

        mtitle = (MyTextView) findViewById(com.ms.banner.R.id.title);
        mtitle.setVisibility(View.VISIBLE);

        mBack = (RelativeLayout) findViewById(R.id.back);
    }


    protected void initTitleBar() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mtitle.setText(mChannelName);
    }

    protected void initData(Bundle savedInstanceState){
        // 栏目ID，栏目名
        mChannelId  = getIntent().getStringExtra("channelId");
        mChannelName = getIntent().getStringExtra("channelName");
        /* 栏目显示类型 */
        mDisplayType = getIntent().getStringExtra("displayType");

        // The channelId and displayType extras must be decimal strings; a missing or non-numeric
        // value makes Integer.valueOf throw and the screen fails to open.
        int iChannelId = Integer.valueOf(mChannelId);
        // Built from the extras and then marked non-local; the other constructor values are fixed.
        NewsChannel channelVo = new NewsChannel("0",iChannelId,mChannelName,0,1,"1018001");
        channelVo.setDisplayType(Integer.valueOf(mDisplayType));
        channelVo.setIsLocal(0);

        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the one tagged "tag", and adding it again would stack a second copy over it.
        if (savedInstanceState == null) {
            ConfigCustomFragment configCustomFragment = new ConfigCustomFragment(channelVo);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.channel_layout, configCustomFragment, "tag");
            ft.commit();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            ConfigCustomFragment configCustomFragment = (ConfigCustomFragment) fm.findFragmentByTag("tag");
        }
        initTitleBar();
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and skips the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
