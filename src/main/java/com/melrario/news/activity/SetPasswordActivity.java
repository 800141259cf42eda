/*
 * Lets a user choose a new password, and optionally a nickname, after an earlier phone step, then
 * sends the matching cloud request. The "news_detail" extra picks the mode: phone or
 * social-account registration, password update, or password reset. The finish button checks the
 * fields and starts a request on a new thread. Each request reports back through nHandler, whose
 * callbacks show toasts and chain further work; a successful registration immediately fires a
 * login. Leaving the screen, by back, the title-bar back button or a finished flow, goes through a
 * posted "register_over" event that this activity answers by finishing itself.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudForgetPassportPwRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdatePassportPwRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserPassportLoginRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserPassportRegisterRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

import de.greenrobot.event.EventBus;

/**
 * Holds the mode, the phone and SMS values from the launching intent, and every view reference;
 * initView must run before updateDayAndNight, because the night branch touches the delete icons
 * and edit fields that initView assigns.
 */
public class SetPasswordActivity extends BaseNewsActivity {

    private static final String TAG = "NoteRegisterActivity";

    /**
     * Never null: it stays the literal text "null" when no "news_detail" extra is given, so calls
     * like mType.equals(...) cannot throw, and that value matches no mode, so the finish button
     * then validates but sends nothing.
     */
    private String mType = "null";
    private String mPhone = "";
    private String mSms_Code = "";
    private String mSms_Token = "";

    /**
     * Mode values compared with mType; the three social ones differ only in which stored account
     * fields go into the register request.
     */
    public static final String PHONE_REGISTER = "phone_register";
    public static final String QQ_REGISTER = "qq_register";
    public static final String WX_REGISTER = "wx_register";
    public static final String WB_REGISTER = "wb_register";

    /**
     * RESET_PASSWORD uses the SMS code and token from the intent, while UPDATE_PASSWORD reads the
     * phone and token of the stored logged-in user instead.
     */
    public static final String RESET_PASSWORD = "reset_password";
    public static final String UPDATE_PASSWORD = "update_password";

    /**
     * Read once in onCreate, so a theme change while this screen is open is not picked up.
     */
    private boolean isNight;
    private LinearLayout activity_user_layout;
    private Button mBtn_over;
    private View main_line_1;
    private View main_line_2;
    private View main_kongbai_1;
    private View main_mask_view;
    private User mUser;
    private EditText mUserEdit;
    private EditText mUserEdit2;
    private EditText mUserEdit3;
    private EditText mUserEdit0;
    private ImageView password_icon0;


    private ImageView password_icon1;

    private ImageView password_icon2;


    private ImageView password_icon3;


    private ImageView mDelete;

    private ImageView mDelete2;

    private ImageView mDelete3;

    private ImageView mDelete0;

    private RelativeLayout user_edit_layout0;

    private RelativeLayout user_edit_layout3;
    private LinearLayout nick_layout;
    private RelativeLayout user_edit_layout;
    private TextView mTips;
    private TextView mTips2;

    private View user_line0;
    private View user_line1;
    private View user_line2;
    private View user_line3;
    private View title_bar;

    /**
     * Binds the layout and the views used for theming, then runs initView, which reads the extras,
     * before updateDayAndNight, which needs the delete icons and edit fields that initView looks
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Defaults to false when the "isNight" preference has never been written, giving the day
        // look.
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        UIHelper.initWindowByDrawble(SetPasswordActivity.this);

        user_edit_layout0 = (RelativeLayout) findViewById(R.id.user_edit_layout0);
        user_edit_layout3 = (RelativeLayout) findViewById(R.id.user_edit_layout3);
        main_mask_view = findViewById(R.id.main_mask_view);
        user_edit_layout = (RelativeLayout) findViewById(R.id.user_edit_layout);

        activity_user_layout = (LinearLayout) findViewById(R.id.activity_user_layout);
        nick_layout = (LinearLayout) findViewById(R.id.nick_layout);
        user_line0 = (View) findViewById(R.id.user_line0);
        user_line1 = (View) findViewById(R.id.user_line1);
        user_line2 = (View) findViewById(R.id.user_line2);
        user_line3 = (View) findViewById(R.id.user_line3);
        main_line_1 = (View) findViewById(R.id.main_line_1);
        main_line_2 = (View) findViewById(R.id.main_line_2);
        main_kongbai_1 = (View) findViewById(R.id.main_kongbai_1);
        password_icon0 = (ImageView) findViewById(R.id.password_icon0);
        password_icon1 = (ImageView) findViewById(R.id.password_icon1);
        password_icon2 = (ImageView) findViewById(R.id.password_icon2);
        password_icon3 = (ImageView) findViewById(R.id.password_icon3);
        initView();
        updateDayAndNight();
    }

    /**
     * Applies the night palette to every themed view; in day mode only the mask background is set
     * and everything else keeps the colours from the layout.
     */
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {

            main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
            activity_user_layout.setBackgroundResource(R.color.news_detail_background_color_night);
            user_line0.setBackgroundResource(R.color.separator_line_color_night);
            user_line1.setBackgroundResource(R.color.separator_line_color_night);
            user_line2.setBackgroundResource(R.color.separator_line_color_night);
            user_line3.setBackgroundResource(R.color.separator_line_color_night);
            main_line_1.setBackgroundResource(R.color.separator_line_color_night);
            main_line_2.setBackgroundResource(R.color.separator_line_color_night);
            main_kongbai_1.setBackgroundResource(R.color.coclor_f8f8f8_night_detail);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);
            mDelete2.setImageResource(R.drawable.btn_delete_night_normal);
            mDelete3.setImageResource(R.drawable.btn_delete_night_normal);
            mDelete0.setImageResource(R.drawable.btn_delete_night_normal);
            mUserEdit.setHintTextColor(0xff5c5c5c);
            mUserEdit2.setHintTextColor(0xff5c5c5c);
            mUserEdit3.setHintTextColor(0xff5c5c5c);
            mUserEdit0.setHintTextColor(0xff5c5c5c);
            mTips.setTextColor(0xff5c5c5c);
            mTips2.setTextColor(0xff5c5c5c);
            // Starts the finish button in its greyed night style; the confirmation-field watcher
            // in initView switches it to the active style once six characters are entered.
            mBtn_over.setBackgroundResource(R.drawable.btn_inoperable_m);
            mBtn_over.setTextColor(getResources().getColor(R.color.coclor_999999_night));
            password_icon0.setBackgroundResource(R.drawable.icon_password_m);
            password_icon1.setBackgroundResource(R.drawable.icon_password_m);
            password_icon2.setBackgroundResource(R.drawable.icon_password_m);
            password_icon3.setBackgroundResource(R.drawable.icon_name_m);

        } else {

            // Day mode relies on the layout's own colours for the remaining views, so only the
            // mask needs its day drawable here.
            main_mask_view.setBackgroundResource(R.drawable.bg_mask);


        }
    }

    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity; request threads hand their results to it, and
     * the handle* methods therefore run on that thread and may touch views.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case casts msg.obj to the request class that the case expects, so a code and
            // its request type have to stay paired or the cast throws ClassCastException.
            switch (msg.what) {
                //用户登录
                case 4133:
                    MelrarioCloudUserPassportLoginRequest loginRequest = (MelrarioCloudUserPassportLoginRequest) msg.obj;
                    handleUserLogin(loginRequest);
                    break;
                //注册
                case 4162:
                    MelrarioCloudUserPassportRegisterRequest registerReq = (MelrarioCloudUserPassportRegisterRequest) msg.obj;
                    handleResetPasswordSmsCode(registerReq);
                    break;
                //修改密码
                case 4153:
                    MelrarioCloudUpdatePassportPwRequest updatepwReq = (MelrarioCloudUpdatePassportPwRequest) msg.obj;
                    handleUpdatePassword(updatepwReq);
                    break;
                //重置密码
                case 4152:
                    MelrarioCloudForgetPassportPwRequest forgetReq = (MelrarioCloudForgetPassportPwRequest) msg.obj;
                    handleRestPassword(forgetReq);
                    break;
            }
        }
    };

    /**
     * Handles the result of the register request, despite its name; on success it logs in at once
     * with the same phone and password, so handleUserLogin is the next step of a registration.
     */
    private void handleResetPasswordSmsCode(MelrarioCloudUserPassportRegisterRequest request) {
        dismissLoadingDlg();
        // The loading dialog is dismissed first, before any outcome is handled; on success a new
        // "正在登录" dialog replaces it, which handleUserLogin later dismisses.
        if (request.isOperationSuccess()) {
            // 注册成功,直接登录

            MelrarioCloudUserPassportLoginRequest loginRequest = new MelrarioCloudUserPassportLoginRequest(AESHelper.encrypt(mPhone),
                    AESHelper.encrypt(mUserEdit.getText().toString()), null, null, null, null, null, null, null, null);
            // The login result returns through the same nHandler and lands in the user-login case.
            loginRequest.setHandler(nHandler);
            new Thread(loginRequest).start();

            showLoadingDlg("正在登录");
        } else {
            // A null fail code is treated as a network failure with no server message, so a
            // generic retry toast is shown instead.
            if (request.getFailCode() != null) {
                String message = request.getFailMessage();
                L.e("api_error:" + message);
                T.showShort(AppContext.getInstance(), message, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }

        }

    }

    /**
     * On success it stores the returned user and token, waits one second so the success toast can
     * be seen, then marks the user logged in and moves on; on failure it shows the server message,
     * or a generic network text when that message is null.
     */
    private void handleUserLogin(MelrarioCloudUserPassportLoginRequest request) {
        if (request.isOperationSuccess()) {
            //数据库保存或修改SDK返回的用户信息
            UserInfoVo userInfoVo = (UserInfoVo) request.getResult();
            UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateUserInfo(userInfoVo);
            //保存用户token
            String user_token = userInfoVo.getToken();
            SPUtils.put(AppContext.getInstance(), "user_token", user_token);
            T.show(this, "登录成功", Toast.LENGTH_LONG, 1);
            // mHandler is not declared in this class; the 1000 ms delay means the loading dialog
            // and this screen stay up for one second after the toast.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDlg();
                    SPUtils.put(AppContext.getInstance(), "login_status", true);
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail","nick_name_edit");
                    // The "nick_name_edit" value under "news_detail" is what UserInfoActivity
                    // receives, so the user lands on its nickname editing after registering.
                    IntentSelector.openActivity(SetPasswordActivity.this, UserInfoActivity.class, bundle, 0, 2);
                    // "register_over" makes onEventMainThread finish this screen; "login_over" is
                    // posted for other listeners.
                    EventBus.getDefault().post("register_over");
                    EventBus.getDefault().post("login_over");
                }
            }, 1000);
        } else {
            String message = request.getFailMessage();
            if (message != null) {
                L.e(message);
                T.showShort(AppContext.getInstance(), message, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
            dismissLoadingDlg();
        }
    }

    /**
     * Success of the call is split by the result string: "1" means changed, "-1" means the old
     * password was wrong, and anything else is a generic failure.
     */
    private void handleUpdatePassword(MelrarioCloudUpdatePassportPwRequest request) {
        if (request.isOperationSuccess()) {
            // 修改密碼成功,值为1时，修改成功
            if ("1".equals(request.getResult())) {
                T.show(this, "修改成功,请重新登录", Toast.LENGTH_LONG, 1);

                // After a change the session is torn down here: subscribed columns are deleted,
                // login_status goes false, user_token is set to the "-1" value that the update
                // branch of the click handler also uses as its default, and the stored login info
                // is cleared before the login screen opens.
                ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).deleteAllColumns();
                //清除登陆信息user_token
                SPUtils.put(AppContext.getInstance(), "login_status", false);
                SPUtils.put(AppContext.getInstance(), "user_token", "-1");
                //退出登录用户信息
                UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).cleanUserInfoLogin();
                Bundle bundle = new Bundle();
                IntentSelector.openActivity(this, UserLoginActivity.class, bundle, 0, 2);
                // Finishes this screen through onEventMainThread once the login screen has been
                // started.
                EventBus.getDefault().post("register_over");
            }else if("-1".equals(request.getResult())){
                // 值为-1时，原密码错误
                T.show(this, "原密码错误，请重新输入", Toast.LENGTH_LONG, 2);
            } else {
                T.show(this, "修改失败，请重试", Toast.LENGTH_LONG, 2);

            }


        } else {
            if (request.getFailCode() != null) {
                String message = request.getFailMessage();
                L.e(message);
                T.showShort(AppContext.getInstance(), message, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
            dismissLoadingDlg();
        }
    }

    /**
     * Handles the forgot-password request; only the result "1" counts as success, and then the
     * screen is closed via "register_over" so the user can log in with the new password.
     */
    private void handleRestPassword(MelrarioCloudForgetPassportPwRequest request) {
        if (request.isOperationSuccess()) {
            // 值为1时，重置成功
            if ("1".equals(request.getResult())) {
                T.show(this, "密码重置成功，请重新登录", Toast.LENGTH_LONG, 1);
                EventBus.getDefault().post("register_over");
            } else {
                T.show(this, "设置失败，请重试", Toast.LENGTH_LONG, 2);

            }


        } else {
            if (request.getFailCode() != null) {
                String message = request.getFailMessage();
                L.e(message);
                T.showShort(AppContext.getInstance(), message, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
            dismissLoadingDlg();
        }
    }


    /**
     * Must run before anything that reads mType, since it fills mType, mPhone, mSms_Code and
     * mSms_Token from the intent, and initTitleBar picks the title from mType.
     */
    @Override
    protected void initView() {
        title_bar = (View) findViewById(R.id.title_bar);
        if (title_bar != null)
            AppUtils.setViewHeight(title_bar, this);
        // Each extra is copied only when present, so a missing one leaves the field's default, the
        // text "null" for mType and an empty string for the others.
        if (getIntent().getStringExtra("news_detail") != null) {
            mType = getIntent().getStringExtra("news_detail");
        }
        if (getIntent().getStringExtra("phone") != null) {
            mPhone = getIntent().getStringExtra("phone");
        }
        if (getIntent().getStringExtra("sms_code") != null) {
            mSms_Code = getIntent().getStringExtra("sms_code");
        }
        if (getIntent().getStringExtra("sms_token") != null) {
            mSms_Token = getIntent().getStringExtra("sms_token");
        }
        // Called after the extras are read, because the title text depends on mType.
        initTitleBar();
        mUserEdit = (EditText) findViewById(R.id.user_edit);
        mUserEdit2 = (EditText) findViewById(R.id.user_edit2);
        mUserEdit3 = (EditText) findViewById(R.id.user_edit3);
        mUserEdit0 = (EditText) findViewById(R.id.user_edit0);
        if(isNight){
            mUserEdit.setTextColor(0xff898989);
            mUserEdit2.setTextColor(0xff898989);
            mUserEdit3.setTextColor(0xff898989);
            mUserEdit0.setTextColor(0xff898989);
        }
        mTips = (TextView) findViewById(R.id.tips);
        mTips2 = (TextView) findViewById(R.id.tips2);
        mBtn_over = (Button) findViewById(R.id.btn_over);

        // Validates in a fixed order, password length, then the two new fields matching, then
        // update-only checks, and only then sends the request for the current mode; the mode
        // checks are separate ifs, but only one can match because mType holds a single value.
        mBtn_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted in characters, so "12345" (5) is rejected and "123456" (6)
                // passes; the message text says more than six but six is accepted.
                if (mUserEdit.getText().toString().length() < 6) {
                    T.show(SetPasswordActivity.this, "请至少输入6位以上的密码", Toast.LENGTH_LONG, 2);
                } else if (!mUserEdit.getText().toString().equals(mUserEdit2.getText().toString())) {
                    T.show(SetPasswordActivity.this, "两次密码输入不一致，请重新输入", Toast.LENGTH_LONG, 2);
                } else {
                    // Only the update mode needs the old password: it must also be at least six
                    // characters and must differ from the new one, and either failure returns
                    // before any request is built.
                    if (mType.equals(UPDATE_PASSWORD)) {
                        if (mUserEdit0.getText().toString().length() < 6) {
                            T.show(SetPasswordActivity.this, "请正确输入您的密码", Toast.LENGTH_LONG, 2);
                            return;
                        }
                        if (mUserEdit.getText().toString().equals(mUserEdit0.getText().toString())) {
                            T.show(SetPasswordActivity.this, "新密码不能与原密码一致", Toast.LENGTH_LONG, 2);
                            return;
                        }

                    }
                    // Register arguments by position: the encrypted phone fills the first two, the
                    // encrypted password the third, then three social ids, the nickname and an
                    // image; this mode sets only the nickname.
                    if (PHONE_REGISTER.equals(mType)) {

                        // A one-character nickname is rejected; two to fifteen characters are sent
                        // as the nickname. An empty name, or one longer than fifteen (say 16
                        // characters), falls to the else branch and registers with no nickname.
                        if (mUserEdit3 != null && mUserEdit3.getText().toString().length() == 1) {
                            T.showShort(SetPasswordActivity.this, "请输入2位或以上昵称", 2);
                            return;
                        } else if (mUserEdit3 != null && !TextUtils.isEmpty(mUserEdit3.getText().toString()) && (mUserEdit3.getText().toString().length() >= 2 && mUserEdit3.getText().toString().length() <= 15)) {
                            MelrarioCloudUserPassportRegisterRequest request = new MelrarioCloudUserPassportRegisterRequest(AESHelper.encrypt(mPhone),
                                    AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()), null, null, null, null, mUserEdit3.getText().toString(), null);
                            request.setHandler(nHandler);
                            new Thread(request).start();
                        } else {
                            MelrarioCloudUserPassportRegisterRequest request = new MelrarioCloudUserPassportRegisterRequest(AESHelper.encrypt(mPhone),
                                    AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()), null, null, null, null, null, null);
                            request.setHandler(nHandler);
                            new Thread(request).start();

                        }
                    }

                    // Social values come from preferences, with a single space as the default when
                    // a key was never stored; QQ_REGISTER fills the fourth and fifth arguments.
                    if (QQ_REGISTER.equals(mType)) {
                        String openid = (String) SPUtils.get(SetPasswordActivity.this, "qq_openid", " ");
                        String uid = (String) SPUtils.get(SetPasswordActivity.this, "qq_uid", " ");
                        String nick = (String) SPUtils.get(SetPasswordActivity.this, "qq_nick", " ");
                        String img = (String) SPUtils.get(SetPasswordActivity.this, "qq_img", " ");
                        MelrarioCloudUserPassportRegisterRequest request = new MelrarioCloudUserPassportRegisterRequest(AESHelper.encrypt(mPhone),
                                AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()), openid, uid, null, null, nick, img);
                        request.setHandler(nHandler);
                        new Thread(request).start();
                    }
                    // WB_REGISTER puts its id in the seventh argument, leaving the other id
                    // positions null.
                    if (WB_REGISTER.equals(mType)) {
                        String id = (String) SPUtils.get(SetPasswordActivity.this, "wb_id", " ");
                        String name = (String) SPUtils.get(SetPasswordActivity.this, "wb_name", " ");
                        String img = (String) SPUtils.get(SetPasswordActivity.this, "wb_img", " ");
                        MelrarioCloudUserPassportRegisterRequest request = new MelrarioCloudUserPassportRegisterRequest(AESHelper.encrypt(mPhone),
                                AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()), null, null, null, id, name, img);
                        request.setHandler(nHandler);
                        new Thread(request).start();
                    }
                    // WX_REGISTER puts its uid in the sixth argument.
                    if (WX_REGISTER.equals(mType)) {
                        String uid = (String) SPUtils.get(SetPasswordActivity.this, "wx_uid", " ");
                        String nick = (String) SPUtils.get(SetPasswordActivity.this, "wx_nick", " ");
                        String img = (String) SPUtils.get(SetPasswordActivity.this, "wx_img", " ");
                        MelrarioCloudUserPassportRegisterRequest request = new MelrarioCloudUserPassportRegisterRequest(AESHelper.encrypt(mPhone),
                                AESHelper.encrypt(mPhone), AESHelper.encrypt(mUserEdit.getText().toString()), null, null, uid, null, nick, img);
                        request.setHandler(nHandler);
                        new Thread(request).start();
                    }
                    // The phone comes from the stored user rather than the intent, so this mode
                    // needs a saved user; the token defaults to "-1" and is the only value here
                    // that is sent without AESHelper.encrypt.
                    if (UPDATE_PASSWORD.equals(mType)) {
                        UserManager userManager = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
                        User user = userManager.getUserInfo();
                        String token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
                        MelrarioCloudUpdatePassportPwRequest request = new MelrarioCloudUpdatePassportPwRequest(AESHelper.encrypt(user.getPhone()),
                                token, AESHelper.encrypt(mUserEdit0.getText().toString()), AESHelper.encrypt(mUserEdit.getText().toString()));
                        request.setHandler(nHandler);
                        new Thread(request).start();

                    }
                    // Uses the SMS code and token from the earlier verification step; the code is
                    // encrypted, but the token is sent as received.
                    if (RESET_PASSWORD.equals(mType)) {
                        MelrarioCloudForgetPassportPwRequest request = new MelrarioCloudForgetPassportPwRequest(AESHelper.encrypt(mPhone),
                                AESHelper.encrypt(mSms_Code), mSms_Token, AESHelper.encrypt(mUserEdit.getText().toString()));
                        request.setHandler(nHandler);
                        new Thread(request).start();

                    }
                }
            }
        });
        // Focus ends on the first new-password field, since it asks last; in update mode the
        // old-password field asks later still and takes the focus.
        mUserEdit2.requestFocus();
        mUserEdit.requestFocus();


        // The old-password row, its separator and the "完成" label appear only in update mode; the
        // nickname row appears only for phone registration.
        if (UPDATE_PASSWORD.equals(mType)) {
            user_edit_layout0.setVisibility(View.VISIBLE);
            user_line0.setVisibility(View.VISIBLE);
            mUserEdit0.requestFocus();
            mBtn_over.setText("完成");
        } else {
            user_edit_layout0.setVisibility(View.GONE);
            user_line0.setVisibility(View.GONE);
        }
        if (PHONE_REGISTER.equals(mType)) {
            nick_layout.setVisibility(View.VISIBLE);
        } else {
            nick_layout.setVisibility(View.GONE);
        }
        if (RESET_PASSWORD.equals(mType)) {
            mBtn_over.setText("完成");
        }
        // The keyboard is opened for the first password field, even in update mode where the
        // old-password field holds focus.
        KeyBoardUtils.openKeybord(mUserEdit, this);
        // The watchers here refer to the delete icons by field, so it is fine that those icons are
        // looked up only later in this method; they are assigned before any user typing can fire a
        // watcher.
        mUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mUserEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    mDelete3.setVisibility(View.VISIBLE);
                } else {
                    mDelete3.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The confirmation field also drives how the finish button looks, but clicks are never
        // blocked; the click handler still runs every check.
        mUserEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    mDelete2.setVisibility(View.VISIBLE);
                } else {
                    mDelete2.setVisibility(View.GONE);
                }
                // Six or more characters count, as in the click check: "abcdef" gives the active
                // style and "abcde" the greyed one, each in its day or night variant.
                if (s != null && s.length() > 5) {

                    if (isNight) {
                        mBtn_over.setBackgroundResource(R.drawable.btn_operable_bg_night);
                        mBtn_over.setTextColor(getResources().getColor(R.color.white_night_detail));
                    } else {
                        mBtn_over.setBackgroundResource(R.drawable.btn_operable_bg);
                        mBtn_over.setTextColor(getResources().getColor(R.color.white));
                    }

                } else {

                    if (isNight) {
                        mBtn_over.setBackgroundResource(R.drawable.btn_inoperable_m);
                        mBtn_over.setTextColor(getResources().getColor(R.color.coclor_999999_night));
                    } else {
                        mBtn_over.setBackgroundResource(R.drawable.btn_inoperable);
                        mBtn_over.setTextColor(getResources().getColor(R.color.coclor_999999));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mUserEdit0.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    mDelete0.setVisibility(View.VISIBLE);
                } else {
                    mDelete0.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These must be assigned before updateDayAndNight runs, which sets their night drawables;
        // onCreate calls that only after initView returns.
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete2 = (ImageView) findViewById(R.id.delete2);
        mDelete3 = (ImageView) findViewById(R.id.delete3);
        mDelete0 = (ImageView) findViewById(R.id.delete0);

        //未输入内容时不显示删除按钮
        mDelete.setVisibility(View.GONE);
        // Every delete icon starts hidden, and each watcher shows it only while its field has
        // text.
        mDelete2.setVisibility(View.GONE);
        mDelete3.setVisibility(View.GONE);
        mDelete0.setVisibility(View.GONE);

        // Clearing a field fires that field's watcher, which hides the same delete icon again.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserEdit.setText("");
            }
        });

        mDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserEdit2.setText("");
            }
        });

        mDelete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserEdit3.setText("");
            }
        });
        mDelete0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserEdit0.setText("");
            }
        });
    }

    /**
     * Closes the keyboard for the first password field and reads its text.
     */
    private void saveUserPhone() {
        KeyBoardUtils.closeKeybord(mUserEdit, this);
        String phone = mUserEdit.getText().toString();

    }


    /**
     * Wrapped in try/catch, so a missing title-bar view is logged and the rest of setup continues;
     * the title is picked from mType, so this needs the extras to be read first.
     */
    @Override
    protected void initTitleBar() {
        try {
            super.initTitleBar();
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The title-bar back button does not finish directly; it posts
                    // "register_over", which onEventMainThread turns into finish().
                    EventBus.getDefault().post("register_over");
                }
            });
            // The title view is looked up with an id from another library's R class.
            TextView mTitle = (TextView) findViewById(com.ms.banner.R.id.title);
            mTitle.setVisibility(View.VISIBLE);
            // Update mode gets "修改密码", phone registration "密码与昵称", and every other mode, including
            // the default, "设置密码".
            if (UPDATE_PASSWORD.equals(mType)) {
                mTitle.setText("修改密码");
            } else if (PHONE_REGISTER.equals(mType)) {
                mTitle.setText("密码与昵称");
            } else {
                mTitle.setText("设置密码");
            }
            TextView mTextOverImg = (TextView) findViewById(R.id.ok_img);
            mTextOverImg.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Overrides the default back behaviour without calling super, so leaving depends on the posted
     * "register_over" event reaching onEventMainThread.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post("register_over");
    }

    /**
     * The keyboard is closed after super.finish(), for each path that ends this screen.
     */
    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.closeKeybord(mUserEdit, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any string event other than "register_over", such as "login_over", is ignored, and a null
     * message is skipped.
     */
    @Override
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if (msg.equals("register_over")) {
                finish();
            }
        }
    }
}
