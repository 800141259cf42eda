/*
 * Signs a user in with a phone number and password or through QQ, WeChat or Weibo authorization,
 * then stores the returned user record and token. Each third-party flow first fetches the platform
 * profile in a PlatformActionListener and copies token, id, name and icon into fields, and then
 * builds a login request from them. QQ also needs a unionid lookup over HTTP, whose answer comes
 * back through mHandler. Results of all requests reach handleUserLogin on the main thread, which
 * reads loginType, the field recording which third-party flow is pending, to decide how to handle
 * a 20003 failure. Night styling is applied after all views are bound.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.UserInfoVo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melrario.news.AppContext;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserPassportLoginRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.ylwr.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen offering phone/password login and QQ, WeChat and Weibo login through ShareSDK.
 * Every path ends in a MelrarioCloudUserPassportLoginRequest run on its own thread, whose result
 * comes back through nHandler.
 */
public class UserLoginActivity extends BaseNewsActivity implements View.OnClickListener {
    private ImageView qq_login;
    private ImageView weixin_login;
    private ImageView weibo_login;
    private TextView get_password;
    private TextView register_user;
    private EditText user_name;
    private EditText user_password;
    public String mAppid = "YOUR_QQ_APP_ID";

    private static String TAG = "weibo";
    /**
     * Credentials and profile values copied in by the listeners' onComplete methods. The
     * startQQLogin, startWXLogin and startWBLogin methods send them, and the 20003 branch of
     * handleUserLogin saves them for registration.
     */
    private String qq_token;
    private String qq_openid;
    private String wb_token;
    private String wb_id;
    private String wb_img;
    private String wb_name;
    private String wx_openid;
    private String wx_token;
    private String wx_img;
    private String wx_nick;
    private String qq_nick;
    private String qq_img;
    private String qq_uid;
    private String wx_uid;
    private String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private ImageView phone_img;
    private ImageView password_icon;
    private LinearLayout login_layout;
    private View login_line1;
    private View login_line2;
    private View login_line3;
    private View login_line4;
    private View login_line5;
    private RelativeLayout find_title_bg;
    private ImageView title_back_img;
    private TextView find_title_bg_tv;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage and the
     * startQQLogin it calls run there even when the message comes from GetThread. Only what 2
     * acts; cases 0 and 1 do nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {// text
                    break;
                }
                case 1: {// image
                    Bitmap bitmap = (Bitmap) msg.obj;
                    break;
                }
                case 2: {// unionid
                    String res = msg.getData().get("res").toString();
                    try {
                        // The text must be a JSON object with a unionid field. Otherwise the
                        // exception is only printed and no QQ login request starts.
                        JSONObject jo = new JSONObject(res);
                        String unionid = jo.getString("unionid");
                        // qq_uid must be set before startQQLogin, which passes it to the request
                        // beside qq_openid and qq_token.
                        qq_uid = unionid;
                        startQQLogin();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }


    };
    /**
     * Values stored in loginType. The string "null" used as a reset value matches none of them.
     */
    public static String QQ_LOGIN = "qq_login";
    public static String WB_LOGIN = "wb_login";
    public static String WX_LOGIN = "wx_login";
    /**
     * Names the third-party login in progress. WXLogin sets it before authorization, while
     * startQQLogin and startWBLogin set it just before the request. handleUserLogin reads it on a
     * 20003 failure and resets it after every result.
     */
    private String loginType;
    private PlatformActionListener qq_platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Only the user-info action continues. Token, openid, nickname and icon come from the
            // platform's local record, then GetThread fetches the unionid, because startQQLogin
            // needs qq_uid as well.
            if (i == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                qq_token = db.getToken();
                String gender = db.getUserGender();//性别
                qq_img = db.getUserIcon();//头像地址
                qq_openid = db.getUserId();
                qq_nick = db.getUserName();//获得用户昵称
                new GetThread().start();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            throwable.printStackTrace();
        }

        // A cancelled authorization closes the loading dialog that onClick opened.
        @Override
        public void onCancel(Platform platform, int i) {
            T.show(AppContext.getInstance(), "授权取消", Toast.LENGTH_SHORT, 2);
            dismissLoadingDlg();
        }
    };
    private PlatformActionListener wx_platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (i == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                wx_token = db.getToken();
                String gender = db.getUserGender();//性别
                wx_img = db.getUserIcon();//头像地址
                wx_openid = db.getUserId();
                wx_nick = db.getUserName();//获得微信用户昵称
                // The unionid is read from the raw response map, not from PlatformDb. A missing
                // key leaves wx_uid null.
                wx_uid = (String) hashMap.get("unionid");


                // WXLogin set loginType to WX_LOGIN before showUser, so a login started there
                // passes this check. Once handleUserLogin has reset the field, a late callback
                // starts no request.
                if (WX_LOGIN.equals(loginType)){
                    startWXLogin();
                }


            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            T.show(AppContext.getInstance(), "授权取消", Toast.LENGTH_SHORT, 2);
            dismissLoadingDlg();
        }
    };
    private PlatformActionListener wb_platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (i == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                wb_token = db.getToken();
                String gender = db.getUserGender();//性别
                wb_img = db.getUserIcon();//用户头像
                wb_id = db.getUserId();
                wb_name = db.getUserName();//获取微博用户名
                // Weibo needs no extra lookup: the request starts at once, and startWBLogin sets
                // loginType itself.
                startWBLogin();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            T.show(AppContext.getInstance(), "授权取消", Toast.LENGTH_SHORT, 2);
            dismissLoadingDlg();

        }
    };



    private TextView mNewLoginButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even though it holds two text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        UIHelper.initWindowByDrawble(this, true);

        Intent intent = getIntent();
        if (intent != null) {
            String token_error = intent.getStringExtra("token_error");
            // A token_error extra is shown as a long toast. A null value or one of at most one
            // character is ignored.
            if (token_error != null && token_error.length() > 1) {
                T.show(AppContext.getInstance(), token_error, Toast.LENGTH_LONG, 2);
            }
        }
        // These views must be bound here, before initView attaches click listeners to them and
        // updateDayAndNight restyles them. Either call would fail on null fields if it ran
        // earlier.
        qq_login = (ImageView) findViewById(R.id.qq_login);
        weixin_login = (ImageView) findViewById(R.id.weixin_login);
        weibo_login = (ImageView) findViewById(R.id.weibo_login);
        phone_img = (ImageView) findViewById(R.id.phone_img);
        password_icon = (ImageView) findViewById(R.id.password_icon);


        get_password = (TextView) findViewById(R.id.get_password);
        register_user = (TextView) findViewById(R.id.register_user);
        mNewLoginButton = (TextView) findViewById(R.id.new_login_btn);

        user_name = (EditText) findViewById(R.id.user_name);
        user_password = (EditText) findViewById(R.id.user_password);
        TextWatcher loginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s) {
                    // Enables the button only when the password has at least 6 characters and the
                    // user name at least 7. For example, "1234567" with "abc123" enables it. Edits
                    // of either field run this check, in whichever order they are filled in.
                    if (user_password.length() > 5 && user_name.getText().toString().length() > 6) {
                        // isNight, from BaseNewsActivity, picks the night or day drawable and
                        // color pair. Both branches give the button the same clickable state.
                        if (isNight) {
                            mNewLoginButton.setBackgroundResource(R.drawable.btn_operable_bg_night);
                            mNewLoginButton.setTextColor(getResources().getColor(R.color.white_night_detail));
                            mNewLoginButton.setClickable(true);
                        } else {
                            mNewLoginButton.setBackgroundResource(R.drawable.btn_operable_bg);
                            mNewLoginButton.setTextColor(getResources().getColor(R.color.white));
                            mNewLoginButton.setClickable(true);
                        }
                    } else {
                        if (isNight) {
                            mNewLoginButton.setBackgroundResource(R.drawable.btn_inoperable_m);
                            mNewLoginButton.setTextColor(getResources().getColor(R.color.coclor_999999_night));
                            mNewLoginButton.setClickable(false);
                        } else {
                            mNewLoginButton.setBackgroundResource(R.drawable.btn_inoperable);
                            mNewLoginButton.setTextColor(getResources().getColor(R.color.coclor_999999));
                            mNewLoginButton.setClickable(false);
                        }
                    }

                } else {
                    if (isNight) {
                        mNewLoginButton.setBackgroundResource(R.drawable.btn_inoperable_m);
                        mNewLoginButton.setTextColor(getResources().getColor(R.color.coclor_999999_night));
                        mNewLoginButton.setClickable(false);
                    } else {
                        mNewLoginButton.setBackgroundResource(R.drawable.btn_inoperable);
                        mNewLoginButton.setTextColor(getResources().getColor(R.color.coclor_999999));
                        mNewLoginButton.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        user_password.addTextChangedListener(loginWatcher);
        user_name.addTextChangedListener(loginWatcher);

        // Leaving through this view goes through finish, so the slide-out animation applies.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView binds the title, layout and separator views that updateDayAndNight styles, so
        // it must run first.
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            find_title_bg_tv.setTextColor(getResources().getColor(R.color.white_night_detail));
            title_back_img.setImageResource(R.drawable.btn_back_detail_white_night);
            find_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_night);
            qq_login.setBackgroundResource(R.drawable.icon_qq_m);
            weixin_login.setBackgroundResource(R.drawable.icon_wechat_m);
            weibo_login.setBackgroundResource(R.drawable.icon_weibo_m);
            mNewLoginButton.setBackgroundResource(R.drawable.btn_inoperable_m);
            mNewLoginButton.setTextColor(getResources().getColor(R.color.coclor_999999_night));
            get_password.setTextColor(getResources().getColor(R.color.coclor_999999_night));
            register_user.setTextColor(getResources().getColor(R.color.coclor_d72007_night));
            login_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            user_name.setTextColor(getResources().getColor(R.color.coclor_0c0c0c_night));
            user_name.setHintTextColor(getResources().getColor(R.color.coclor_cccccc_night));
            user_password.setTextColor(getResources().getColor(R.color.coclor_0c0c0c_night));
            user_password.setHintTextColor(getResources().getColor(R.color.coclor_cccccc_night));
            login_line1.setBackgroundResource(R.color.separator_line_color_night);
            login_line2.setBackgroundResource(R.color.separator_line_color_night);
            login_line3.setBackgroundResource(R.color.separator_line_color_night);
            login_line4.setBackgroundResource(R.color.separator_line_color_night);
            login_line5.setBackgroundResource(R.color.separator_line_color_night);
            phone_img.setBackgroundResource(R.drawable.icon_phonenumber_m);
            password_icon.setBackgroundResource(R.drawable.icon_password_m);


        }
    }

    @Override
    public void initView() {
        {
            find_title_bg_tv = (TextView) this.findViewById(R.id.find_title_bg_tv);
            title_back_img = (ImageView) this.findViewById(R.id.title_back_img);
            find_title_bg = (RelativeLayout) findViewById(R.id.find_title_bg);
            // The title bar is only resized when it is found in the layout.
            if (null != find_title_bg) {
                AppUtils.setViewHeight(find_title_bg, this);
            }
        }
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        login_line1 = findViewById(R.id.login_line1);
        login_line2 = findViewById(R.id.login_line2);
        login_line3 = findViewById(R.id.login_line3);
        login_line4 = findViewById(R.id.login_line4);
        login_line5 = findViewById(R.id.login_line5);
        qq_login.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
        register_user.setOnClickListener(this);
        get_password.setOnClickListener(this);
        mNewLoginButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is switched off again after
        // it. The button then stays inert until the text watcher sees long enough input.
        mNewLoginButton.setClickable(false);

    }

    /**
     * Builds a request that fills only the QQ slots (openid, unionid and token), leaving the
     * phone, WeChat and Weibo slots null. The request runs as a Runnable on a new thread and
     * reports through nHandler. handleUserLogin closes the loading dialog shown here.
     */
    private void startQQLogin() {
        loginType = QQ_LOGIN;
        MelrarioCloudUserPassportLoginRequest qqLogin = new MelrarioCloudUserPassportLoginRequest(null, null,
                                                                                              qq_openid, qq_uid, qq_token, null, null, null, null, null);
        qqLogin.setHandler(nHandler);
        Thread thread = new Thread(qqLogin);
        thread.start();
        showLoadingDlg("正在登录");
    }

    /**
     * Removing a still-valid account makes each press go through a new authorization.
     * showUser(null) asks for the signed-in user's own profile, which reaches
     * qq_platformActionListener with ACTION_USER_INFOR.
     */
    public void QQLogin() {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(qq_platformActionListener);
        plat.showUser(null);
    }

    /**
     * Called on GetThread. Keeps the text between the first 10 characters and the last 4 and posts
     * it to mHandler as "res" with what 2, which moves the parse and the login start onto the main
     * thread. For a 60-character response, characters 10 through 55 are kept.
     */
    public void showUnionid(String res) {
        Bundle data = new Bundle();
        data.putString("res", res.substring(10, res.length() - 4));
        Message msg = mHandler.obtainMessage();
        msg.setData(data);
        msg.what = 2;
        mHandler.sendMessage(msg);
    }


    /**
     * loginType is set here, before authorization, because wx_platformActionListener starts the
     * request only while it equals WX_LOGIN.
     */
    public void WXLogin() {
        loginType = WX_LOGIN;
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        if (weixin.isAuthValid()) {
            weixin.removeAccount(true);
        }
        weixin.setPlatformActionListener(wx_platformActionListener);
        weixin.SSOSetting(true);  //设置false表示使用SSO授权方式
        weixin.showUser(null);
    }

    /**
     * Same pattern as QQLogin: any valid account is dropped first, and the profile arrives in
     * wb_platformActionListener.
     */
    public void WBLogin() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (weibo.isAuthValid()) {
            weibo.removeAccount(true);
        }
        weibo.setPlatformActionListener(wb_platformActionListener);
        weibo.showUser(null);
    }


    /**
     * Receives finished login requests from their worker threads. Only what 4133 is handled, with
     * the request itself in obj; any other what is ignored.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // user login result
            if (msg.what == 4133) {
                MelrarioCloudUserPassportLoginRequest request = (MelrarioCloudUserPassportLoginRequest) msg.obj;
                handleUserLogin(request);
            }
        }
    };

    /**
     * On success the returned UserInfoVo is inserted when isRegister is false and updated
     * otherwise, and the token is stored under user_token at once. login_status is set true only
     * in the delayed task, which also finishes the screen one second later while the success toast
     * shows.
     */
    private void handleUserLogin(MelrarioCloudUserPassportLoginRequest request) {
        if (request.isOperationSuccess()) {
            UserInfoVo result = request.getResult();
            if (!UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).isRegister()) {
                UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertUserInfo(result);
            } else {
                UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateUserInfo(result);
            }
            dismissLoadingDlg();
            String token = result.getToken();
            SPUtils.put(AppContext.getInstance(), "user_token", token);
            T.show(this, "登录成功", Toast.LENGTH_LONG,1);
            // Reset to the string "null", which matches none of the login constants, so a later
            // failure is not taken for a pending third-party login.
            loginType = "null";
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SPUtils.put(AppContext.getInstance(), "login_status", true);
                    finish();

                }
            }, 1 * 1000);
        } else {
            String fail_error = request.getFailCode();
            String fail_message = request.getFailMessage();
            // A null fail code is treated as a network error. Any non-null code shows the server's
            // fail_message, except 20003 while a third-party login is pending.
            if (fail_error != null) {
                // On 20003 for a third-party login, the platform's identity is saved in SPUtils
                // under these keys and PhoneRegisterActivity opens to finish registration. The
                // loading dialog is closed first, as the early returns skip the one at the end.
                if ("20003".equals(fail_error)) {
                    dismissLoadingDlg();
                    if (QQ_LOGIN.equals(loginType)) {
                        SPUtils.put(UserLoginActivity.this, "qq_nick", qq_nick);
                        SPUtils.put(UserLoginActivity.this, "qq_uid", qq_uid);
                        SPUtils.put(UserLoginActivity.this, "qq_openid", qq_openid);
                        SPUtils.put(UserLoginActivity.this, "qq_token", qq_token);
                        SPUtils.put(UserLoginActivity.this, "qq_img", qq_img);


                        Bundle bundle = new Bundle();
                        bundle.putString("news_detail", "qq_register");
                        IntentSelector.openActivity(UserLoginActivity.this,
                                                    PhoneRegisterActivity.class, bundle, Activity.RESULT_CANCELED, 2);
                        loginType = "null";
                        return;
                    } else if (WB_LOGIN.equals(loginType)) {

                        SPUtils.put(UserLoginActivity.this, "wb_id", wb_id);
                        SPUtils.put(UserLoginActivity.this, "wb_img", wb_img);
                        SPUtils.put(UserLoginActivity.this, "wb_name", wb_name);
                        SPUtils.put(UserLoginActivity.this, "wb_token", wb_token);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_detail", "wb_register");
                        IntentSelector.openActivity(UserLoginActivity.this,
                                                    PhoneRegisterActivity.class, bundle, Activity.RESULT_CANCELED, 2);
                        loginType = "null";
                        return;
                    } else if (WX_LOGIN.equals(loginType)) {

                        // The WeChat branch saves unionid, icon and nickname; wx_openid and
                        // wx_token are not stored.
                        SPUtils.put(UserLoginActivity.this, "wx_uid", wx_uid);
                        SPUtils.put(UserLoginActivity.this, "wx_img", wx_img);
                        SPUtils.put(UserLoginActivity.this, "wx_nick", wx_nick);

                        Bundle bundle = new Bundle();
                        bundle.putString("news_detail", "wx_register");
                        IntentSelector.openActivity(UserLoginActivity.this,
                                                    PhoneRegisterActivity.class, bundle, Activity.RESULT_CANCELED, 2);
                        loginType = "null";
                        return;
                    } else {
                        loginType = "null";
                        T.showShort(AppContext.getInstance(), fail_message, 2);
                    }

                } else if ("-100002".equals(fail_error)) {
                    loginType = "null";
                    T.showShort(AppContext.getInstance(), fail_message, 2);
                } else {
                    loginType = "null";
                    T.showShort(AppContext.getInstance(), fail_message, 2);

                }
                // Logged for each non-null code that did not return early.
                L.e("api_error:" + fail_message);
            } else {
                loginType = "null";
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);

            }
            dismissLoadingDlg();
        }

    }


    /**
     * Fills only the WeChat slots, openid, unionid and token, in the sixth to eighth constructor
     * positions. Unlike startQQLogin and startWBLogin it leaves loginType alone, because WXLogin
     * already set it.
     */
    public void startWXLogin() {
        MelrarioCloudUserPassportLoginRequest wxLogin = new MelrarioCloudUserPassportLoginRequest(null, null, null, null, null,
                                                                                              wx_openid, wx_uid, wx_token, null, null);
        wxLogin.setHandler(nHandler);
        Thread thread = new Thread(wxLogin);
        thread.start();
        showLoadingDlg("正在登录");
    }

    /**
     * Runs the QQ unionid lookup off the main thread, where Android does not allow network calls.
     * It reads the whole body line by line, appending "\n" after each line, and hands it to
     * showUnionid. A non-200 status or an IOException ends the thread without posting anything, so
     * no QQ login request starts.
     */
    class GetThread extends Thread {
        @Override
        public void run() {
            String path = "https://graph.qq.com/oauth2.0/me?access_token=" + qq_token + "&unionid=1";
            URL url = null;
            try {
                url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");//使用GET方法获取
                //获取服务器返回的数据
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    InputStreamReader inReader = new InputStreamReader(in);
                    BufferedReader bufReader = new BufferedReader(inReader);
                    String line = "";
                    String result = "";
                    while ((line = bufReader.readLine()) != null) {
                        result += line + "\n";
                    }
                    showUnionid(result);
                    L.d("get方法取回内容：", result);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields. The three platform buttons start
        // authorization and show the loading dialog, which onCancel or handleUserLogin later
        // closes.
        if (v == qq_login) {
            QQLogin();
            showLoadingDlg("正在登录");

        } else if (v == weixin_login) {
            WXLogin();
            showLoadingDlg("正在登录");
        } else if (v == weibo_login) {
            WBLogin();
            showLoadingDlg("正在登录");
        } else if (v == register_user) {
            // Registration and password reset open the same PhoneRegisterActivity. The news_detail
            // extra selects its mode, as it does for the qq_register, wb_register and wx_register
            // cases in handleUserLogin.
            Bundle bundle = new Bundle();
            bundle.putString("news_detail", "phone_edit");
            IntentSelector.openActivity(this,
                                        PhoneRegisterActivity.class, bundle, Activity.RESULT_CANCELED, 2);
        } else if (v == get_password) {
            Bundle bundle = new Bundle();
            bundle.putString("news_detail", "reset_password");
            IntentSelector.openActivity(this,
                                        PhoneRegisterActivity.class, bundle, Activity.RESULT_CANCELED, 2);
        } else if (v == mNewLoginButton) {
            // Phone number and password each pass through AESHelper.encrypt to fill the first two
            // slots, and all other slots stay null. loginType is left as it is.
            MelrarioCloudUserPassportLoginRequest phoneLogin = new MelrarioCloudUserPassportLoginRequest(AESHelper.encrypt(user_name.getText().toString()), AESHelper.encrypt(user_password.getText().toString()), null, null, null, null, null, null, null, null);
            phoneLogin.setHandler(nHandler);
            Thread thread = new Thread(phoneLogin);
            thread.start();
            showLoadingDlg("正在登录");
        }

    }

    public void startWBLogin() {
        loginType = WB_LOGIN;
        // Weibo fills the last two slots, id and token. wb_name and wb_img are only used if
        // registration is needed.
        MelrarioCloudUserPassportLoginRequest wbLogin = new MelrarioCloudUserPassportLoginRequest(null, null, null, null, null, null, null, null, wb_id, wb_token);
        wbLogin.setHandler(nHandler);
        Thread thread = new Thread(wbLogin);
        thread.start();
        showLoadingDlg("正在登录");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void finish() {
        super.finish();
        // Every finish plays the left-to-right slide, including the back button and the delayed
        // finish after a successful login.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When h5_login is set, the user data is passed to the web layer as the screen goes away,
        // whether or not a login succeeded.
        boolean load_wv = (boolean) SPUtils.get(AppContext.getInstance(), "h5_login", false);
        if (load_wv) {
            WebViewUtils.transferUserDataToWeb();
        }

    }

    @Override
    public void onEventMainThread(String msg) {
        // Closes the screen when the string login_over arrives. A null message or any other string
        // is ignored.
        if (msg != null && msg.equals("login_over")) {
            finish();
        }
    }
}
