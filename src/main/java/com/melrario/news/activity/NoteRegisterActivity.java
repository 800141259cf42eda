/*
 * Drives the SMS verification step for registration (phone or third-party types), changing the
 * account's mobile number, and resetting a password. The mode comes from the "news_detail" intent
 * extra and the number from the "phone" extra. As soon as the view is built, a code is requested
 * for that mode, and the user can request it again later. Every cloud request runs on its own
 * thread with nHandler attached; the result comes back as a message whose what value picks a
 * handle* method on the main thread. Those methods show toasts, store the SMS tokens that later
 * requests send, and reset the isClick gate. Closing is routed through the "register_over"
 * EventBus string rather than direct finish calls.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCheckPassportSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendModifyMobileSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendPassportSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendResetPasswordSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateUserPassportMobileRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudValidateResetPasswordSmsCodeRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.verification.CountDownTimerUtils;
import com.melrario.ylwr.R;

import de.greenrobot.event.EventBus;

public class NoteRegisterActivity extends BaseNewsActivity {
    private static final String TAG = "NoteRegisterActivity";
    /**
     * Values of the "news_detail" extra that select the flow; they are also written back into the
     * bundle passed to SetPasswordActivity.
     */
    public static final String WX_REGISTER = "wx_register";   //微信第三方注册
    public static final String QQ_REGISTER = "qq_register";   //qq第三方注册
    public static final String WB_REGISTER = "wb_register";   //微博第三方注册
    public static final String PHONE_REGISTER = "phone_register";   //手机注册
    public static final String UPDATE_PHONE = "update_phone";   //修改手机号
    public static final String RESET_PASSWORD = "reset_password";   //重置密码
    private Button mNote_next;
    private ImageView mDelete;
    private EditText mUserEdit;
    private TextView mTips;
    /**
     * mType starts as "" but initView overwrites it with the raw extra, which can be null;
     * comparisons are always written as CONSTANT.equals(mType), so a null type behaves like phone
     * registration.
     */
    private String mPhone, mType = "";
    private User mUser;
    private TextView mNote_get_button;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * The two tokens are captured from the send-code responses and later sent with the submit or
     * validate request; they stay null until the matching send callback reports result "1".
     * resetSmsCode keeps the plain typed code, while updateSmsCode holds it already encrypted.
     */
    private String updateSmsCode, updateSmsToken, resetSmsToken, resetSmsCode;
    private ImageView code_icon;
    private View main_mask_view;
    private boolean isNight;
    private LinearLayout activity_user_layout;
    private RelativeLayout user_edit_layout;
    private View user_line2;
    /**
     * Gate against repeated taps on the next button: cleared when a submit or verify request is
     * sent, and set again by the response handlers and by the resend-code click.
     */
    private boolean isClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_register);
        // Night mode is read once here from shared preferences, so toggling it elsewhere does not
        // restyle an open screen.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        UIHelper.initWindowByDrawble(this);
        main_mask_view = findViewById(R.id.main_mask_view);
        user_edit_layout = (RelativeLayout) findViewById(R.id.user_edit_layout);
        //夜间模式
        activity_user_layout = (LinearLayout) findViewById(R.id.activity_user_layout);
        user_line2 = findViewById(R.id.user_line2);
        code_icon = (ImageView) findViewById(R.id.code_icon);
        // initView must run before updateDayAndNight, because the night branch touches mDelete,
        // mTips, mNote_get_button and mNote_next, which are only assigned inside initView.
        initView();
        //初始化颜色
        updateDayAndNight();

    }

    /**
     * 根据日间/夜间模式设置界面颜色
     */
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Only the night branch sets colours beyond the mask; in day mode the remaining views keep
        // their layout defaults.
        if(isNight) {
            main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
            activity_user_layout.setBackgroundResource(R.color.news_detail_background_color_night);
            user_line2.setBackgroundResource(R.color.separator_line_color_night);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);
            mUserEdit.setHintTextColor(0XFF5C5C5C);
            mTips.setTextColor(0XFF5C5C5C);
            mNote_get_button.setTextColor(getResources().getColor(R.color.coclor_d72007_night));
            mNote_get_button.setBackgroundResource(R.drawable.btn_resend_red_m);
            mNote_next.setBackgroundResource(R.drawable.btn_inoperable_m);
            mNote_next.setTextColor(getResources().getColor(R.color.coclor_999999_night));
            code_icon.setBackgroundResource(R.drawable.icon_code_m);
        }else{
            main_mask_view.setBackgroundResource(R.drawable.bg_mask);
        }
    }

    @Override
    protected void initData() {

    }

    //发送短信验证码回调
    private void handleSendSmsCode(MelrarioCloudSendPassportSmsCodeRequest resp) {
        // Result of the plain passport send-code request. Success requires both isOperationSuccess
        // and a result of "1"; a failed operation shows the server's fail message when a fail code
        // exists, otherwise a generic network error.
        dismissLoadingDlg();
        if (resp.isOperationSuccess()) {
            if ("1".equals(resp.getResult())) {
                T.showShort(this, "发送成功", 1);
                // Masks the middle of the number, keeping the first 3 digits and everything from
                // index 7, for example "12345678901" becomes "123****8901". mPhone must have at
                // least 7 characters or substring throws.
                mTips.setText("已向手机号" + mPhone.substring(0, 3) + "****" + mPhone.substring(7) + "发送短信验证码");
                SpannableString spannable = new SpannableString(mTips.getText());
                // The prefix before the number is 5 characters and the masked number is 3+4+4 =
                // 11, so the span from 5 to 16 colours exactly the masked number.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.look_back_tittle_bg)), 5, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTips.setText(spannable);
            } else {
                T.showShort(AppContext.getInstance(), "发送失败，请重试", 2);
            }
        } else {
            if (resp.getFailCode() != null) {
                String failMessage = resp.getFailMessage();
                L.e(failMessage);
                T.showShort(AppContext.getInstance(), failMessage, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    //修改手机号的发送短信验证码回调
    private void handleUpdateSendSmsCode(MelrarioCloudSendModifyMobileSmsCodeRequest resp) {
        dismissLoadingDlg();
        // Same flow as handleSendSmsCode, but a successful send also stores the SMS token that the
        // later mobile-update submit must send.
        if (resp.isOperationSuccess()) {
            if ("1".equals(resp.getResult())) {
                T.showShort(this, "发送成功", 1);
                updateSmsToken = resp.getSmsToken();
                mTips.setText("已向手机号" + mPhone.substring(0, 3) + "****" + mPhone.substring(7) + "发送短信验证码");
                SpannableString spannable = new SpannableString(mTips.getText());
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.look_back_tittle_bg)), 5, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTips.setText(spannable);
            } else {
                T.showShort(AppContext.getInstance(), "发送失败，请重试", 2);
            }
        } else {
            if (resp.getFailCode() != null) {
                String failMessage = resp.getFailMessage();
                L.e(failMessage);
                T.showShort(AppContext.getInstance(), failMessage, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    //重置密码的发送短信验证码回调
    private void handleResetSendSmsCode(MelrarioCloudSendResetPasswordSmsCodeRequest resp) {
        dismissLoadingDlg();
        // Same flow again for the password-reset send, storing the token that is forwarded to
        // SetPasswordActivity after validation.
        if (resp.isOperationSuccess()) {
            if ("1".equals(resp.getResult())) {
                T.showShort(this, "发送成功", 1);
                resetSmsToken = resp.getSmsToken();
                mTips.setText("已向手机号" + mPhone.substring(0, 3) + "****" + mPhone.substring(7) + "发送短信验证码");
                SpannableString spannable = new SpannableString(mTips.getText());
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.look_back_tittle_bg)), 5, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTips.setText(spannable);
            } else {
                T.showShort(AppContext.getInstance(), "发送失败，请重试", 2);
            }
        } else {
            if (resp.getFailCode() != null) {
                String failMessage = resp.getFailMessage();
                L.e(failMessage);
                T.showShort(AppContext.getInstance(), failMessage, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    //修改手机号提交回调
    private void handleUpdatePhone(MelrarioCloudUpdateUserPassportMobileRequest resp) {
        dismissLoadingDlg();
        // The submit click cleared isClick; it is restored first so the user can retry whatever
        // the outcome.
        isClick = true;
        if (resp.isOperationSuccess()) {
            if ("1".equals(resp.getResult())) {
                T.showShort(this, "修改成功,请重新登录", 1);
                // On success the local session is torn down: subscribed columns are deleted, the
                // login flag is cleared, the token is set to "-1", and the stored user login info
                // is cleaned before the login screen opens.
                ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).deleteAllColumns();
                SPUtils.put(AppContext.getInstance(), "login_status", false);
                SPUtils.put(AppContext.getInstance(), "user_token", "-1");
                UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).cleanUserInfoLogin();
                IntentSelector.openActivity(this, UserLoginActivity.class, new Bundle(), 0, 2);
                // The "register_over" event is posted 200 ms later rather than immediately, so it
                // goes out after the login activity has been launched; receiving it makes this
                // activity finish.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post("register_over");
                    }
                }, 200L);
            } else {
                T.showShort(AppContext.getInstance(), "修改失败，请重试", 2);
            }
        } else {
            if (resp.getFailCode() != null) {
                String failMessage = resp.getFailMessage();
                L.e(failMessage);
                T.showShort(AppContext.getInstance(), failMessage, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    //重置密码验证短信验证码
    private void handleRestCheckSmsCode(MelrarioCloudValidateResetPasswordSmsCodeRequest resp) {
        dismissLoadingDlg();
        isClick = true;
        if (resp.isOperationSuccess()) {
            // resp.getResult() is called on the object, so this path expects a non-null result
            // whenever the operation succeeded. "-1" reports an expired code, "-2" a wrong code,
            // "0" a failed check, and any other value a generic retry message.
            if (resp.getResult().equals("1")) {
                T.showShort(this, "验证成功", 1);
                Bundle bundle = new Bundle();
                bundle.putString("news_detail", RESET_PASSWORD);
                bundle.putString("phone", mPhone);
                // The plain code and the token from the reset send-code response are handed to
                // SetPasswordActivity together with the phone, so the reset itself happens on that
                // screen.
                bundle.putString("sms_code", resetSmsCode);
                bundle.putString("sms_token", resetSmsToken);
                IntentSelector.openActivity(this, SetPasswordActivity.class, bundle, 0, 2);
            } else if (resp.getResult().equals("-1")) {
                T.showShort(this, "验证码失效", 2);
            } else if (resp.getResult().equals("-2")) {
                T.showShort(this, "验证码不正确", 2);
            } else if (resp.getResult().equals("0")) {
                T.showShort(this, "验证失败", 2);
            } else {
                T.showShort(AppContext.getInstance(), "验证失败，请重试", 2);
            }
        } else {
            if (resp.getFailCode() != null) {
                String failMessage = resp.getFailMessage();
                L.e(failMessage);
                T.showShort(AppContext.getInstance(), failMessage, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    private void handleCheckSmsCode(MelrarioCloudCheckPassportSmsCodeRequest resp) {
        // Result of checking a registration code. It uses the same result-code mapping as the
        // reset validation, but on success it opens SetPasswordActivity tagged with the
        // registration type.
        dismissLoadingDlg();
        isClick = true;
        if (resp.isOperationSuccess()) {
            if (resp.getResult().equals("1")) {
                T.showShort(this, "验证成功", 1);
                // The four success branches differ only in the "news_detail" value passed on; any
                // type other than QQ, WB or WX, including null or empty, is treated as
                // PHONE_REGISTER.
                if (QQ_REGISTER.equals(mType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", QQ_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, SetPasswordActivity.class, bundle, 0, 2);
                } else if (WB_REGISTER.equals(mType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", WB_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, SetPasswordActivity.class, bundle, 0, 2);
                } else if (WX_REGISTER.equals(mType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", WX_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, SetPasswordActivity.class, bundle, 0, 2);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", PHONE_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, SetPasswordActivity.class, bundle, 0, 2);
                }
            } else if (resp.getResult().equals("-1")) {
                T.showShort(this, "验证码失效", 2);
            } else if (resp.getResult().equals("-2")) {
                T.showShort(this, "验证码不正确", 2);
            } else if (resp.getResult().equals("0")) {
                T.showShort(this, "验证失败", 2);
            } else {
                T.showShort(AppContext.getInstance(), "验证失败，请重试", 2);
            }
        } else {
            if (resp.getFailCode() != null) {
                String failMessage = resp.getFailMessage();
                L.e(failMessage);
                T.showShort(AppContext.getInstance(), failMessage, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    @Override
    protected void initView() {
        // A missing type is only logged, not rejected; the screen continues with the default
        // registration path.
        mType = getIntent().getStringExtra("news_detail");
        if (mType == null || TextUtils.isEmpty(mType)) {
            L.e(TAG, "类型信息为空");
        }
        // mPhone stays null if no "phone" extra is given; the later encrypt and substring calls
        // all depend on it.
        if (getIntent().getStringExtra("phone") != null) {
            mPhone = getIntent().getStringExtra("phone");
        }
        mNote_get_button = (TextView) findViewById(R.id.note_get_button);
        // The timer is bound to the resend button with a 60000 ms total and a 1000 ms step, and it
        // is started on every send.
        mCountDownTimerUtils = new CountDownTimerUtils(mNote_get_button, 60000L, 1000L);
        mNote_get_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend picks the same request type as the automatic send at the end of initView;
                // the request holds the AES-encrypted number and posts its result to nHandler.
                if (UPDATE_PHONE.equals(mType)) {
                    MelrarioCloudSendModifyMobileSmsCodeRequest sendRequest = new MelrarioCloudSendModifyMobileSmsCodeRequest(AESHelper.encrypt(mPhone));
                    sendRequest.setHandler(nHandler);
                    new Thread(sendRequest).start();
                    mCountDownTimerUtils.start();
                    isClick = true;
                } else if (RESET_PASSWORD.equals(mType)) {
                    MelrarioCloudSendResetPasswordSmsCodeRequest sendRequest = new MelrarioCloudSendResetPasswordSmsCodeRequest(AESHelper.encrypt(mPhone));
                    sendRequest.setHandler(nHandler);
                    new Thread(sendRequest).start();
                    mCountDownTimerUtils.start();
                } else {
                    MelrarioCloudSendPassportSmsCodeRequest sendRequest = new MelrarioCloudSendPassportSmsCodeRequest(AESHelper.encrypt(mPhone));
                    sendRequest.setHandler(nHandler);
                    new Thread(sendRequest).start();
                    mCountDownTimerUtils.start();
                }
                isClick = true;
            }
        });
        mNote_next = (Button) findViewById(R.id.btn_note_next);
        mNote_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one submit or verify request is accepted until a response handler sets
                // isClick back to true.
                if (isClick) {
                    if (UPDATE_PHONE.equals(mType)) {
                        // For a mobile change, the typed code is encrypted and sent with the
                        // encrypted number, the stored token from the send step, and the saved
                        // user token ("-1" if none is stored).
                        updateSmsCode = AESHelper.encrypt(mUserEdit.getText().toString());
                        mUser = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
                        String userToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
                        showLoadingDlg("提交中");
                        MelrarioCloudUpdateUserPassportMobileRequest updatePhone = new MelrarioCloudUpdateUserPassportMobileRequest(AESHelper.encrypt(mPhone), updateSmsCode, updateSmsToken, userToken);
                        updatePhone.setHandler(nHandler);
                        new Thread(updatePhone).start();
                        isClick = false;
                    } else if (RESET_PASSWORD.equals(mType)) {
                        // The plain code is kept for SetPasswordActivity, while the request itself
                        // carries the encrypted code and number.
                        resetSmsCode = mUserEdit.getText().toString();
                        MelrarioCloudValidateResetPasswordSmsCodeRequest sendRequest = new MelrarioCloudValidateResetPasswordSmsCodeRequest(AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()));
                        sendRequest.setHandler(nHandler);
                        new Thread(sendRequest).start();
                    } else {
                        MelrarioCloudCheckPassportSmsCodeRequest sendRequest = new MelrarioCloudCheckPassportSmsCodeRequest(AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()));
                        sendRequest.setHandler(nHandler);
                        new Thread(sendRequest).start();
                    }
                    isClick = false;
                }
            }
        });
        // Setting a click listener makes a view clickable, so clickability is turned off
        // afterwards; the text watcher enables it once at least 4 characters are entered.
        mNote_next.setClickable(false);
        initTitleBar();
        mUserEdit = (EditText) findViewById(R.id.user_edit);
        if(isNight){
            mUserEdit.setTextColor(0XFF898989);
        }
        mTips = (TextView) findViewById(R.id.tips);
        // Focus and the keyboard open on the code field right away, since the code is already
        // being requested below.
        mUserEdit.requestFocus();
        KeyBoardUtils.openKeybord(mUserEdit, this);
        mUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while the field has text.
                if (s == null || s.length() <= 0) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
                // Four characters is the threshold that makes the next button clickable and
                // restyles it for the current day or night mode; dropping below 4 disables it
                // again.
                if (s.length() >= 4) {
                    if(isNight){
                        mNote_next.setClickable(true);
                        mNote_next.setBackgroundResource(R.drawable.btn_operable_bg_night);
                        mNote_next.setTextColor(getResources().getColor(R.color.white_night_detail));
                    }else{
                        mNote_next.setClickable(true);
                        mNote_next.setBackgroundResource(R.drawable.btn_operable_bg);
                        mNote_next.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    if(isNight){
                        mNote_next.setClickable(false);
                        mNote_next.setBackgroundResource(R.drawable.btn_inoperable_m);
                        mNote_next.setTextColor(getResources().getColor(R.color.coclor_999999_night));
                    }else{
                        mNote_next.setClickable(false);
                        mNote_next.setBackgroundResource(R.drawable.btn_inoperable);
                        mNote_next.setTextColor(getResources().getColor(R.color.coclor_999999));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // mDelete is assigned after the text watcher is registered; this still works because the
        // watcher only dereferences it when the text changes, which happens after initView
        // returns.
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setVisibility(View.GONE);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with length 0, which hides this icon and
                // disables the next button.
                mUserEdit.setText("");
            }
        });

        // Sends the first code as soon as the screen opens, choosing the request by mode just as
        // the resend button does, and starts the countdown.
        if (UPDATE_PHONE.equals(mType)) {
            MelrarioCloudSendModifyMobileSmsCodeRequest sendRequest = new MelrarioCloudSendModifyMobileSmsCodeRequest(AESHelper.encrypt(mPhone));
            sendRequest.setHandler(nHandler);
            new Thread(sendRequest).start();
            mCountDownTimerUtils.start();
        } else if (RESET_PASSWORD.equals(mType)) {
            MelrarioCloudSendResetPasswordSmsCodeRequest sendRequest = new MelrarioCloudSendResetPasswordSmsCodeRequest(AESHelper.encrypt(mPhone));
            sendRequest.setHandler(nHandler);
            new Thread(sendRequest).start();
            mCountDownTimerUtils.start();
        } else {
            MelrarioCloudSendPassportSmsCodeRequest sendRequest = new MelrarioCloudSendPassportSmsCodeRequest(AESHelper.encrypt(mPhone));
            sendRequest.setHandler(nHandler);
            new Thread(sendRequest).start();
            mCountDownTimerUtils.start();
        }
    }

    private void saveUserPhone() {
        // Closes the keyboard and reads the field text without keeping it.
        KeyBoardUtils.closeKeybord(mUserEdit, this);
        mUserEdit.getText().toString();
    }

    @Override
    protected void initTitleBar() {
        // Any failure while adjusting the shared title bar views is caught and printed, so a
        // layout without one of these ids does not stop the screen from opening.
        try {
            super.initTitleBar();
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow does not finish directly; it posts "register_over", which
                    // reaches onEventMainThread here and any other listener of that string.
                    EventBus.getDefault().post("register_over");
                }
            });
            TextView tittle = (TextView) findViewById(R.id.title);
            tittle.setVisibility(View.VISIBLE);
            tittle.setText("短信验证");
            TextView complete = (TextView) findViewById(R.id.ok_img);
            complete.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key closes the screen only through
        // the "register_over" event handled in onEventMainThread.
        EventBus.getDefault().post("register_over");
    }

    @Override
    public void finish() {
        // The keyboard is closed after super.finish, using the code field as its anchor.
        super.finish();
        KeyBoardUtils.closeKeybord(mUserEdit, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(String data) {
        // Only the exact string "register_over" finishes the activity; other strings and null are
        // ignored.
        if (data != null) {
            if (data.equals("register_over")) {
                finish();
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage and every handle*
     * method run on the main thread even though the requests run on worker threads.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what value is paired with the request class cast from msg.obj, so the code sent
            // by a request must match its case here; unmatched values are ignored.
            switch (msg.what) {
                case 4147:
                    MelrarioCloudSendPassportSmsCodeRequest sendPassportSmsCodeRequest = (MelrarioCloudSendPassportSmsCodeRequest) msg.obj;
                    handleSendSmsCode(sendPassportSmsCodeRequest);
                    break;
                case 4144:
                    MelrarioCloudSendModifyMobileSmsCodeRequest sendModifyMobileSmsCodeRequest = (MelrarioCloudSendModifyMobileSmsCodeRequest) msg.obj;
                    handleUpdateSendSmsCode(sendModifyMobileSmsCodeRequest);
                    break;
                case 4145:
                    MelrarioCloudUpdateUserPassportMobileRequest updateUserPassportMobileRequest = (MelrarioCloudUpdateUserPassportMobileRequest) msg.obj;
                    handleUpdatePhone(updateUserPassportMobileRequest);
                    break;
                case 4148:
                    MelrarioCloudCheckPassportSmsCodeRequest checkPassportSmsCodeRequest = (MelrarioCloudCheckPassportSmsCodeRequest) msg.obj;
                    handleCheckSmsCode(checkPassportSmsCodeRequest);
                    break;
                case 4150:
                    MelrarioCloudSendResetPasswordSmsCodeRequest sendResetPasswordSmsCodeRequest = (MelrarioCloudSendResetPasswordSmsCodeRequest) msg.obj;
                    handleResetSendSmsCode(sendResetPasswordSmsCodeRequest);
                    break;
                case 4151:
                    MelrarioCloudValidateResetPasswordSmsCodeRequest validateResetPasswordSmsCodeRequest = (MelrarioCloudValidateResetPasswordSmsCodeRequest) msg.obj;
                    handleRestCheckSmsCode(validateResetPasswordSmsCodeRequest);
                    break;
            }
        }

    };

}
