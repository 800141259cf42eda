/*
 * Feedback form that collects a nickname, phone number and message and submits them on a
 * background thread. onCreate reads the night-mode flag before initView, because the title bar
 * colours its OK button from it. initData then prefills the fields from the stored user and moves
 * focus to the first empty one. Pressing OK checks the saved login status, validates the fields
 * and starts a request; the request reports back through mHandler, and handleFeedback closes the
 * loading dialog and shows the outcome, closing the screen shortly after a success.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCreateFeedbackRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.ylwr.R;

/**
 * 描述:  用户反馈-意见投诉 页面
 */
public class FeedbackActivity extends BaseNewsActivity {
    public static final String KEY_VOICE_PARAMS = "voice_params";
    public static final String KEY_VOICE_AREA = "voice_area";

    public static final String TAG = "FeedbackActivity";

    private EditText mNickName;
    private EditText mPhone;
    private EditText mContent;

    private User mUser;
    private boolean isNight;
    private TextView mOK;
    private TextView nick_name_tip;
    private TextView phone_tip;
    private LinearLayout feedback_layout;
    private RelativeLayout phone_layout;
    private RelativeLayout nick_layout;
    private View feedback_line, feedback_line1;
    private View main_mask_view;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4178: //提交反馈的结果，不管成功或失败都要进入后面的处理
                    MelrarioCloudCreateFeedbackRequest userInfo = (MelrarioCloudCreateFeedbackRequest) msg.obj; //从消息队列中获取
                    handleFeedback(userInfo); //处理从消息队列中获取到的数据
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle onSavedInstanceStatus) {
        super.onCreate(onSavedInstanceStatus);
        setContentView(R.layout.activity_feedback);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        UIHelper.initWindowByDrawble(this);
        initView();
        main_mask_view = findViewById(R.id.main_mask_view);
        nick_layout= (RelativeLayout) findViewById(R.id.nick_layout);
        phone_layout= (RelativeLayout) findViewById(R.id.phone_layout);
        feedback_layout = (LinearLayout) findViewById(R.id.feedback_layout);
        feedback_line = findViewById(R.id.feedback_line);
        feedback_line1 = findViewById(R.id.feedback_line1);
        nick_name_tip = (TextView) findViewById(R.id.nick_name_tip);
        phone_tip = (TextView) findViewById(R.id.phone_tip);
        initData();
        // Runs last because it touches both the fields set up in initView and the views looked up
        // just above.
        updateDayAndNight();
    }
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if(isNight){
            nick_layout.setBackgroundResource(R.color.white_night);
            phone_layout.setBackgroundResource(R.color.white_night);
            feedback_layout.setBackgroundResource(R.color.white_night);
            feedback_line.setBackgroundResource(R.color.coclor_f0f0f0_night);
            feedback_line1.setBackgroundResource(R.color.separator_line_color_night);
            main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
            mContent.setHintTextColor(0xff5c5c5c);
            mNickName.setHintTextColor(0xff5c5c5c);
            mPhone.setHintTextColor(0xff5c5c5c);
            nick_name_tip.setTextColor(0xff898989);
            phone_tip.setTextColor(0xff898989);
        }else{
            main_mask_view.setBackgroundResource(R.drawable.bg_mask);
        }
    }

    /**
     * 描述:   初始化界面
     */
    @Override
    protected void initView() {
        initTitleBar();
        View titlebar_layout = findViewById(R.id.title_bar);
        if (titlebar_layout != null) {
            AppUtils.setViewHeight(titlebar_layout, this);
        }

        mNickName = (EditText) findViewById(R.id.nick_name);
        mPhone = (EditText) findViewById(R.id.phone);
        mContent = (EditText) findViewById(com.ms.banner.R.id.content);
    }

    //处理网络数据
    private void handleFeedback(MelrarioCloudCreateFeedbackRequest userInfo) {
        dismissLoadingDlg();
        // A failed operation and a false result show the same message; only a true result counts
        // as success.
        if (!userInfo.isOperationSuccess()) {
            T.showShort(this, "意见提交失败", 0);
            return;
        }
        if(userInfo.getResult()) {
            T.showShort(this, "意见已收到，谢谢反馈", 1);
            // The screen closes one second later, while the thank-you toast is showing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FeedbackActivity.this.finish();
                }
            }, 1000);
        } else {
            T.showShort(this, "意见提交失败", 0);
        }
    }

    /**
     * 描述:  初始化数据
     */
    @Override
    protected void initData() {
        // Tracks whether a field already took focus, so focus goes to the first empty field in the
        // order nickname, phone, message. For example, a stored user with a nickname but no phone
        // gets the nickname filled and focus on the phone field; if both are filled, the message
        // field gets focus.
        boolean requestedFocus = false;
        mUser = Config.getInstance().getUser(this);
        String nickName = "";
        String phone = "";
        if (mUser != null) {
            nickName = mUser.getNickName();
            phone = mUser.getPhone();
        }
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            mNickName.setText(nickName);
        } else {
            requestedFocus = true;
            mNickName.requestFocus();
            KeyBoardUtils.openKeybord(mPhone, this);
        }
        if (phone != null && !TextUtils.isEmpty(phone)) {
            mPhone.setText(phone);
        } else {
            if (!requestedFocus) {
                requestedFocus = true;
                mPhone.requestFocus();
                KeyBoardUtils.openKeybord(mPhone, this);
            }
        }
        if (!requestedFocus) {
            mContent.requestFocus();
            KeyBoardUtils.openKeybord(mContent, this);
        }
    }

    /**
     * 描述:   保存反馈
     */
    private void saveFeedback() {
        // Fields are checked in order and the method returns at the first failure with a toast, so
        // no request starts until all three pass.
        String nickName = mNickName.getText().toString();
        if (nickName == null || TextUtils.isEmpty(nickName)) {
            mNickName.requestFocus();
            T.showShort(this, "请输入昵称", 2);
            return;
        }
        String phone = mPhone.getText().toString();
        // The phone must also pass UserInfoUtils.isMobileNO; unlike the other two checks, this one
        // does not move focus.
        if (phone == null || TextUtils.isEmpty(phone) || !UserInfoUtils.isMobileNO(phone)) {
            T.show(this, "请输入正确的手机号码", 1000, 2);
            return;
        }
        String content = mContent.getText().toString();
        if (content == null || TextUtils.isEmpty(content)) {
            mContent.requestFocus();
            T.showShort(this, "请输入您的意见", 2);
            return;
        }
        showLoadingDlg("保存用户反馈");
        KeyBoardUtils.closeKeybord(this);
        // The stored user is read again here rather than reusing the one from initData, so the
        // current stored value decides whether the request is sent.
        mUser = Config.getInstance().getUser(this);
        if (mUser != null) {
            MelrarioCloudCreateFeedbackRequest requestCreateFeedback = new MelrarioCloudCreateFeedbackRequest(nickName,
                    AESHelper.encrypt(phone),content);
            requestCreateFeedback.setHandler(mHandler);
            // The request is given mHandler, whose case 4178 hands the finished request to
            // handleFeedback on the UI thread.
            new Thread(requestCreateFeedback).start();
        } else {
            T.showShort(this, getResources().getString(R.string.retry_tip1), 2);
        }
    }

    /**
     * 描述:    初始化标题栏
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Any exception while building the bar is printed rather than thrown, so the screen still
        // opens.
        try {
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);

            TextView title = (TextView) findViewById(com.ms.banner.R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setText("用户反馈");

            mOK = (TextView) findViewById(R.id.ok_img);
            if(isNight){
                mOK.setTextColor(0xff898989);
            }else{
                mOK.setTextColor(Color.WHITE);
            }
            mOK.setVisibility(View.VISIBLE);
            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users whose saved login status is false are sent to UserLoginActivity
                    // instead of submitting.
                    boolean status = (Boolean) SPUtils.get(AppContext.getInstance(),"login_status",false);
                    if(!status){
                        Bundle bundle = new Bundle();
                        IntentSelector.openActivity(FeedbackActivity.this, UserLoginActivity.class, bundle, 0,
                                2);
                        return;
                    }
                    saveFeedback();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is closed on every call to finish, including the delayed close after a
        // successful submission.
        KeyBoardUtils.closeKeybord(this);
    }
}
