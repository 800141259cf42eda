/*
 * Hosts one ConfigTabFragment for a single channel below a title bar that shows the channel name.
 * onCreate looks up the views, then initData reads channelId and channelName from the intent and
 * adds or recovers the fragment. Only after that does it set up the title bar, so the name is
 * already known when it is shown. The back key and the back button both close the activity.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrario.news.fragment.ConfigTabFragment;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

/**
 * 自定义栏目
 */
public class NewsCustomChannelActivity extends BaseFragmentActivity {

    private static final String TAG = "YSChannelActivity";
    private FrameLayout mChannelLayout;
    /**
     * 启动Activity需要是接收到的栏目名
     */
    private String mChannelName;
    private MyTextView mtitle;
    private RelativeLayout mBack;
    private String mH5Link;
    private String mDisplayType;
    private String mChannelId;
    private String mChannelType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        initView();
        initData(savedInstanceState);
    }

    protected void initView() {
        mChannelLayout = (FrameLayout) findViewById(R.id.channel_layout);
        mtitle = (MyTextView) findViewById(com.ms.banner.R.id.title);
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

    protected void initData(Bundle savedInstanceState) {
        mChannelId = getIntent().getStringExtra("channelId");
        mChannelName = getIntent().getStringExtra("channelName");

        // channelId arrives as a string and must parse as an integer; Integer.valueOf throws
        // NumberFormatException for null or non-numeric text.
        int channelId = Integer.valueOf(mChannelId);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the one tagged "tag", without its channel id, and adding it again would stack
        // a duplicate.
        if (savedInstanceState == null) {
            ConfigTabFragment fragment = new ConfigTabFragment(channelId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            String tag = "tag";
            transaction.add(R.id.channel_layout, fragment,tag);
            transaction.commit();
        } else {
            ConfigTabFragment fragment = (ConfigTabFragment) getSupportFragmentManager().findFragmentByTag("tag");
            // The restored fragment receives the channel id again through setChannelId.
            fragment.setChannelId(channelId);
        }
        // Called last because it reads mChannelName, which is set above.
        initTitleBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity directly and returns true, so the event goes no
        // further.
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
