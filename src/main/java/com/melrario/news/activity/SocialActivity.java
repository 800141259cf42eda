/*
 * Lets a signed-in user link a QQ, WeChat or Weibo account to their stored profile. A tap on a row
 * records bandType and starts a ShareSDK authorization. The matching PlatformActionListener copies
 * the token and ids into fields; QQ first fetches a unionid over HTTP in GetThread and relays it
 * through mHandler. A band method then runs a MelrarioCloudBingdingPassportSNSRequest on a worker
 * thread, and its result arrives on nHandler. handleBandSNS then sets the matching bound flag on
 * mUser, saves it through UserManager and closes the screen, while the rows' look is derived from
 * mUser's bound flags and the isNight preference when the screen is built.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudBingdingPassportSNSRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.MyTextView;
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

/***
 * 进行社交账号操作；例如，与qq，微信、微博
 */
public class SocialActivity extends BaseNewsActivity implements View.OnClickListener {

    private TextView weixin;
    private TextView weibo;
    private TextView qq;
    private RelativeLayout weixin_layout;
    private RelativeLayout weibo_layout;
    private RelativeLayout qq_layout;
    private static String TAG = "weibo";

    /**
     * These are filled by the platform listeners' onComplete and read by bandWB, bandWX and
     * bandQQ; of these, the id, uid and token values are the ones passed into the request.
     */
    private String wb_token, wb_id, wb_name, wb_img;
    private String wx_openid, wx_nick, wx_token, wx_img,wx_uid;
    private String qq_openid, qq_nick, qq_token, qq_img, qq_uid;

    /**
     * Loaded once in initView, which dereferences it without a null check, so a stored user must
     * exist; its bound flags drive the row states and are updated and saved after a successful
     * bind.
     */
    private User mUser;

    /**
     * 三方绑定的类型：qq，wb，还是wx
     */
    private String bandType;

    private View title_bar;
    private ImageView title_back_img;
    private RelativeLayout mine_title_bg;
    private TextView mine_title_bg_tv;

    private ScrollView soc_scroll;
    private View main_line_1, main_line_2, main_line_3, main_line_4, main_line_5;
    private View main_kongbai_1;
    private LinearLayout main_top_linear;
    private MyTextView main_text_weixin, main_text_weibo, main_text_qq;
    private ImageView weixin_icon, weibo_icon, qq_icon, weixin_next, weibo_next, qq_next;
    private TextView tips;

    /**
     * Read from preferences in onCreate before initView, which uses it to pick icons and text
     * colors; it is not re-read while the activity lives.
     */
    private boolean isNight;

    public String mAppid = "YOUR_QQ_APP_ID";
    private String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the mode is in place when the window is first set up.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);

        UIHelper.initWindowByDrawble(this, true);

        // Defaults to false when no isNight preference is stored, giving the day styling.
        isNight = (boolean) SPUtils.get(this, "isNight", false);

        // The three rows are looked up here, ahead of initTitleBar and initView, because initView
        // registers click listeners on them and upDataDayAndNight restyles them; the call order
        // below depends on that.
        weixin_layout = (RelativeLayout) findViewById(R.id.weixin_layout);
        weibo_layout = (RelativeLayout) findViewById(R.id.weibo_layout);
        qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);
        initTitleBar();
        initView();
        upDataDayAndNight();
    }

    /**
     * Only swaps in night resources; with isNight false nothing is changed and the layout's own
     * day styling stays. It must run after initView, which assigns every view used here.
     */
    public void upDataDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            mine_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_night);
            title_back_img.setImageResource(R.drawable.btn_back_detail_white_night);
            mine_title_bg_tv.setTextColor(getResources().getColor(R.color.coclor_777777));
            soc_scroll.setBackgroundResource(R.color.news_detail_background_color_night);
            weixin_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
            weibo_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
            qq_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
            main_line_1.setBackgroundResource(R.color.coclor_dddddd_night);
            main_line_2.setBackgroundResource(R.color.coclor_dddddd_night);
            main_line_3.setBackgroundResource(R.color.coclor_dddddd_night);
            main_line_4.setBackgroundResource(R.color.coclor_dddddd_night);
            main_line_5.setBackgroundResource(R.color.coclor_dddddd_night);
            main_kongbai_1.setBackgroundResource(R.color.coclor_f8f8f8_night);
            main_text_weixin.setTextColor(getResources().getColor(R.color.title_font_color_night));
            main_text_weibo.setTextColor(getResources().getColor(R.color.title_font_color_night));
            main_text_qq.setTextColor(getResources().getColor(R.color.title_font_color_night));
            tips.setTextColor(getResources().getColor(R.color.coclor_adadad_night));
            main_top_linear.setBackgroundResource(R.color.white_night3);
        }
    }

    @Override
    protected void initTitleBar() {
        // Any exception from the base setup or from a missing view is printed and swallowed, so
        // the screen still opens with the title bar only partly configured.
        try {
            super.initTitleBar();
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            TextView tv = (TextView) findViewById(com.ms.banner.R.id.title);
            tv.setVisibility(View.VISIBLE);
            tv.setText("社交账号绑定");
            TextView tv_sure = (TextView) findViewById(R.id.ok_img);
            tv_sure.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        title_bar = findViewById(R.id.title_bar);
        if (title_bar != null) {
            // The height is adjusted only when the layout actually has a title_bar view.
            AppUtils.setViewHeight(title_bar, SocialActivity.this);
        }
        mUser = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        soc_scroll = (ScrollView) findViewById(R.id.soc_scroll);
        main_line_1 = findViewById(R.id.main_line_1);
        main_line_2 = findViewById(R.id.main_line_2);
        main_line_3 = findViewById(R.id.main_line_3);
        main_line_4 = findViewById(R.id.main_line_4);
        main_line_5 = findViewById(R.id.main_line_5);
        main_kongbai_1 = findViewById(R.id.main_kongbai_1);
        main_top_linear = (LinearLayout) findViewById(R.id.main_top_linear);
        main_text_weixin = (MyTextView) findViewById(R.id.main_text_weixin);
        main_text_weibo = (MyTextView) findViewById(R.id.main_text_weibo);
        main_text_qq = (MyTextView) findViewById(R.id.main_text_qq);
        mine_title_bg = (RelativeLayout) findViewById(R.id.mine_title_bg);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        mine_title_bg_tv = (TextView) findViewById(R.id.mine_title_bg_tv);
        weixin_icon = (ImageView) findViewById(R.id.weixin_icon);
        weibo_icon = (ImageView) findViewById(R.id.weibo_icon);
        qq_icon = (ImageView) findViewById(R.id.qq_icon);
        weixin_next = (ImageView) findViewById(R.id.weixin_next);
        weibo_next = (ImageView) findViewById(R.id.weibo_next);
        qq_next = (ImageView) findViewById(R.id.qq_next);
        weixin = (TextView) findViewById(R.id.weixin);
        weibo = (TextView) findViewById(R.id.weibo);
        qq = (TextView) findViewById(R.id.qq);
        tips = (TextView) findViewById(R.id.tips);

        // Listeners are registered before the bound checks below because setOnClickListener makes
        // a view clickable; the later setClickable(false) on bound rows is what keeps their taps
        // from reaching onClick.
        qq_layout.setOnClickListener(this);
        weixin_layout.setOnClickListener(this);
        weibo_layout.setOnClickListener(this);

        // A flag equal to "1" means already bound: the row shows the bound label, the colored icon
        // and no arrow, and ignores taps. Any other value, including null, shows the row as
        // unbound and tappable. The same pattern repeats for Weibo and QQ below.
        if ("1".equals(mUser.getWXbangd())) {
            weixin.setText("已绑定");
            if(isNight) {
                weixin.setTextColor(getResources().getColor(R.color.coclor_333333_night));
                weixin_icon.setImageResource(R.drawable.icon_wechat_small_m);
            } else {
                weixin.setTextColor(getResources().getColor(R.color.coclor_333333));
                weixin_icon.setImageResource(R.drawable.icon_wechat_small);
            }
            weixin_layout.setClickable(false);
            weixin_next.setVisibility(View.INVISIBLE);
        } else {
            weixin.setText("未绑定");
            if (isNight) {
                weixin.setTextColor(getResources().getColor(R.color.coclor_adadad_night));
                weixin_icon.setImageResource(R.drawable.icon_wechat_small_gray_m);
            } else {
                weixin.setTextColor(getResources().getColor(R.color.coclor_adadad));
                weixin_icon.setImageResource(R.drawable.icon_wechat_small_gray);
            }
            weixin_layout.setClickable(true);
            weixin_next.setVisibility(View.VISIBLE);
        }

        if ("1".equals(mUser.getWBbangd())) {
            weibo.setText("已绑定");
            if (isNight){
                weibo.setTextColor(getResources().getColor(R.color.coclor_333333_night));
                weibo_icon.setImageResource(R.drawable.icon_weibo_small_m);
            } else {
                weibo.setTextColor(getResources().getColor(R.color.coclor_333333));
                weibo_icon.setImageResource(R.drawable.icon_weibo_small);
            }
            weibo_layout.setClickable(false);
            weibo_next.setVisibility(View.INVISIBLE);
        } else {
            weibo.setText("未绑定");
            if (isNight){
                weibo.setTextColor(getResources().getColor(R.color.coclor_adadad_night));
                weibo_icon.setImageResource(R.drawable.icon_weibo_small_gray_m);
            } else {
                weibo.setTextColor(getResources().getColor(R.color.coclor_adadad));
                weibo_icon.setImageResource(R.drawable.icon_weibo_small_gray);
            }
            weibo_layout.setClickable(true);
            weibo_next.setVisibility(View.VISIBLE);
        }

        if ("1".equals(mUser.getQQbangd())) {
            qq.setText("已绑定");
            if (isNight) {
                qq.setTextColor(getResources().getColor(R.color.coclor_333333_night));
                qq_icon.setImageResource(R.drawable.icon_qq_small_m);
            } else {
                qq.setTextColor(getResources().getColor(R.color.coclor_333333));
                qq_icon.setImageResource(R.drawable.icon_qq_small);
            }
            qq_layout.setClickable(false);
            qq_next.setVisibility(View.INVISIBLE);
        } else {
            qq.setText("未绑定");
            if (isNight) {
                qq.setTextColor(getResources().getColor(R.color.coclor_adadad_night));
                qq_icon.setImageResource(R.drawable.icon_qq_small_gray_m);
            } else {
                qq.setTextColor(getResources().getColor(R.color.coclor_adadad));
                qq_icon.setImageResource(R.drawable.icon_qq_small_gray);
            }
            qq_layout.setClickable(true);
            qq_next.setVisibility(View.VISIBLE);
        }

        //后退
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     *  绑定qq第三方
     * */
    public void bandQQ() {
        // Falls back to "-1" when no user_token is stored. The request's positional slots carry
        // the QQ openid, unionid and token, with the WeChat and Weibo slots left null.
        String oldToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
        MelrarioCloudBingdingPassportSNSRequest bpr = new MelrarioCloudBingdingPassportSNSRequest(AESHelper.encrypt(mUser.getPhone()),
                oldToken,qq_openid, qq_uid, qq_token, null, null, null, null, null);
        // nHandler is attached before the thread starts so the result has a handler to reach; the
        // request itself runs off the main thread.
        bpr.setHandler(nHandler);
        new Thread(bpr).start();
        // runOnUiThread shows the loading dialog on the main thread regardless of the calling
        // thread; handleBandSNS dismisses it when the result comes back.
        runOnUiThread(new Runnable() {
            public void run() {
                showLoadingDlg("绑定中");
            }
        });
    }

    /**
     *  绑定微信第三方
     * */
    public void bandWX() {
        // Same flow as bandQQ, with the WeChat openid, unionid and token in the middle three slots
        // and the QQ and Weibo slots null.
        String oldToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
        MelrarioCloudBingdingPassportSNSRequest bpr = new MelrarioCloudBingdingPassportSNSRequest(AESHelper.encrypt(mUser.getPhone()),
                oldToken, null, null, null, wx_openid, wx_uid, wx_token, null, null);
        bpr.setHandler(nHandler);
        new Thread(bpr).start();
        runOnUiThread(new Runnable() {
            public void run() {
                showLoadingDlg("绑定中");
            }
        });
    }

    /***
     * 绑定接口处理
     */
    private void handleBandSNS(final MelrarioCloudBingdingPassportSNSRequest request) {
        // The dialog is dismissed first so it closes on every outcome. bandType, set by the last
        // row tap, decides which bound flag is set or which message is shown.
        dismissLoadingDlg();
        if (request.isOperationSuccess()) {
            // Result "1" is success, "-1" shows that the account is already bound to another user,
            // "-2" shows a login timeout, and any other value shows a generic retry message.
            if ("1".equals(request.getResult())) {
                T.showShort(AppContext.getInstance(), "绑定成功", 1);
                if ("qq".equals(bandType)) {
                    mUser.setQQbangd("1");
                } else if ("wb".equals(bandType)) {
                    mUser.setWBbangd("1");
                } else if ("wx".equals(bandType)) {
                    mUser.setWXbangd("1");
                }
                // Saving the flag makes the row show as bound the next time this screen loads; the
                // activity itself is not redrawn but closed one second later through mHandler.
                UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateUserInfo(mUser);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else if ("-1".equals(request.getResult())) {
                if ("qq".equals(bandType)) {
                    T.showShort(AppContext.getInstance(), "这个QQ已被其他帐号绑定，换一个再试试吧~", 2);
                } else if ("wb".equals(bandType)) {
                    T.showShort(AppContext.getInstance(), "这个微博已被其他帐号绑定，换一个再试试吧~", 2);
                } else if ("wx".equals(bandType)) {
                    T.showShort(AppContext.getInstance(), "这个微信已被其他帐号绑定，换一个再试试吧~", 2);
                }
            } else if ("-2".equals(request.getResult())) {
                T.showShort(AppContext.getInstance(), "登陆超时", 2);
            } else {
                T.showShort(AppContext.getInstance(), "绑定失败，请重试", 2);
            }
        } else {
            // When the request did not succeed, a non-null fail code means its fail message is
            // logged and shown; otherwise a generic network error is shown.
            if (request.getFailCode() != null) {
                String failMsg = request.getFailMessage();
                L.e(failMsg);
                T.showShort(AppContext.getInstance(), failMsg, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(String message) {
        if (message == null) return;
        message.equals("wx_callback");
    }


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and handleBandSNS runs where views and dialogs can be
     * touched.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // result of the passport SNS binding request
                case 4149: {
                    MelrarioCloudBingdingPassportSNSRequest bPResquest = (MelrarioCloudBingdingPassportSNSRequest) msg.obj;
                    handleBandSNS(bPResquest);
                    break;
                }
            }
        }
    };



    /**
     * Also bound to the main thread; it receives the QQ response relayed by showUnionid as what 2
     * and also schedules the delayed finish after a successful bind.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

            } else if (msg.what == 1) {
                Bitmap pic = (Bitmap) msg.obj;

            } else if (msg.what == 2) {

                Bundle data = msg.getData();

                // "res" is the stripped JSON text put in the bundle by showUnionid.
                String val = data.get("res").toString();

                try {
                    JSONObject jsonObject2 = new JSONObject(val);
                    // getString throws JSONException when the JSON has no unionid, in which case
                    // the trace is printed and no bind starts.
                    String unionID = jsonObject2.getString("unionid");
                    // qq_uid must be set before bandQQ reads it; qq_openid and qq_token were
                    // already set by qq_platformActionListener.
                    qq_uid = unionID;
                    bandQQ();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * qq平台监听
     */
    private PlatformActionListener qq_platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Only the ACTION_USER_INFOR completion, requested by showUser in QQLogin, is acted
            // on; other actions are ignored.
            if (i == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                qq_token = db.getToken();
                db.getUserGender();
                qq_img = db.getUserIcon();
                qq_openid = db.getUserId();
                qq_nick = db.getUserName();
                // The unionid is not taken from the listener data; GetThread fetches it over HTTP
                // using qq_token, so qq_token must be assigned before the thread starts.
                GetThread gThread = new GetThread();
                gThread.start();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors are only printed; no loading dialog has been shown at this point, so nothing
            // needs dismissing.
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Cancel only shows a toast; bandType keeps the value from the tap.
            T.show(AppContext.getInstance(), "授权取消", Toast.LENGTH_SHORT, 2);
        }
    };

    /**
     * Strips the JSONP wrapper from the QQ response and hands the JSON to mHandler.
     */
    public void showUnionid(String res) {

        // Called from GetThread's worker thread; posting to mHandler moves parsing and bandQQ onto
        // the main thread.
        Bundle aa = new Bundle();
        // Drops the first 10 and the last 4 characters; since GetThread ends every line with a
        // newline, that newline is one of the 4 removed, so a single-line body loses its 3 final
        // characters plus the newline. A string shorter than 14 characters makes substring throw.
        aa.putString("res", res.substring(10, res.length() - 4));

        Message msg = mHandler.obtainMessage();
        msg.setData(aa);
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    /**
     * 微信平台监听
     */
    private PlatformActionListener wx_platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (i == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                wx_token = db.getToken();
                db.getUserGender();
                wx_img = db.getUserIcon();
                wx_openid = db.getUserId();
                wx_nick = db.getUserName();
                // The WeChat unionid comes straight from the result map, so no extra request is
                // needed; wx_uid is null if the map has no unionid entry.
                wx_uid=(String) hashMap.get("unionid");
                // Binding proceeds only if bandType is still "wx" when authorization completes.
                if ("wx".equals(bandType)) {
                    bandWX();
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
        }
    };


    /**
     * QQ登录
     */
    public void QQLogin() {
        // Any still-valid stored authorization is removed first, so showUser goes through
        // authorization again and the listener receives fresh data rather than a cached token.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq.isAuthValid()) {
            qq.removeAccount(true);
        }
        qq.setPlatformActionListener(qq_platformActionListener);
        // showUser(null) asks for the authorized user's own info, which is what completes as
        // ACTION_USER_INFOR in the listener.
        qq.showUser(null);
    }

    /***
     * 微信登录
     */
    public void WXLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        wechat.setPlatformActionListener(wx_platformActionListener);
        wechat.SSOSetting(true);
        wechat.showUser(null);
    }

    /***
     * 微博登录
     */
    public void WBLogin() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (weibo.isAuthValid()) {
            weibo.removeAccount(true);
        }
        // Weibo uses the listener declared further down as platformActionListener.
        weibo.setPlatformActionListener(platformActionListener);
        weibo.showUser(null);
    }

    @Override
    public void onClick(View v) {
        // bandType is set before the platform call because the listener and handleBandSNS read it
        // later; taps on bound rows never get here since initView made those rows non-clickable.
        if (v == qq_layout) {
            bandType = "qq";
            QQLogin();
        } else if (v == weixin_layout) {
            bandType = "wx";
            WXLogin();
        } else if (v == weibo_layout) {
            bandType = "wb";
            WBLogin();
        }
    }

    /***
     *  绑定微博第三方
     * */
    public void bandWB() {
        // Same flow as bandQQ, with the Weibo user id and token in the last two slots and all QQ
        // and WeChat slots null.
        String oldToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
        MelrarioCloudBingdingPassportSNSRequest bpr = new MelrarioCloudBingdingPassportSNSRequest(AESHelper.encrypt(mUser.getPhone()),
                oldToken, null, null, null, null, null, null, wb_id, wb_token);
        bpr.setHandler(nHandler);
        new Thread(bpr).start();
        runOnUiThread(new Runnable() {
            public void run() {
                showLoadingDlg("绑定中");
            }
        });
    }


    /**
     * 微博平台监听
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // Unlike QQ, Weibo binds straight away with the user id and token from PlatformDb, and
            // unlike WeChat there is no bandType check here.
            if (i == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                wb_token = db.getToken();
                db.getUserGender();
                wb_img = db.getUserIcon();
                wb_id = db.getUserId();
                wb_name = db.getUserName();
                bandWB();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            T.show(AppContext.getInstance(), "授权取消", Toast.LENGTH_SHORT, 2);
        }
    };

    /**
     * Fetches the QQ unionid for the current access token.
     */
    class GetThread extends Thread {
        /**
         * Runs on its own thread because Android rejects network I/O on the main thread; the
         * result is handed back through showUnionid.
         */
        @Override
        public void run() {
            // The query carries qq_token as the access token plus the unionid=1 flag.
            StringBuilder ss = new StringBuilder();
            ss.append("https://graph.qq.com/oauth2.0/me?access_token=");
            ss.append(qq_token);
            ss.append("&unionid=1");
            URL url = null;
            try {
                url = new URL(ss.toString());
                HttpURLConnection conn;
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                // Only status 200 is read; any other status ends the thread silently, so no bind
                // starts and no loading dialog appears.
                if (responseCode == 200) {
                    InputStream is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String state = "";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline, so a non-empty body always ends in
                        // one, which showUnionid's four-character tail cut takes into account.
                        state = state + line + "\n";
                    }

                    // From here the QQ flow continues on the main thread via mHandler's what 2
                    // branch.
                    showUnionid(state);
                    L.d("get方法取回内容：", state);
                }

            } catch (IOException e) {
                // A network failure is only printed, so the QQ bind simply does not start.
                e.printStackTrace();
            }
        }
    }
}
