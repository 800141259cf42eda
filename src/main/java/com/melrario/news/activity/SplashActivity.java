/*
 * Runs the startup screen that decides where the app goes on launch. The flow first gets privacy
 * consent through a two-step dialog, then asks for runtime permissions, then calls goInit exactly
 * once. goInit starts a batch of background requests, each on its own thread, and each reports
 * back through mChannelHandler, where msg.what picks the result handler. At the same time it
 * fetches a startup picture sized to the screen, shown with a countdown and a skip button. Fields
 * such as mOpenGuide, mAreaCode, mUserType, isOverTime and mIsStartup carry state between these
 * callbacks until initStartupProcess opens the guide or the main screen and passes along any push
 * payload.
 */
package com.melrario.news.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.melrario.redcloud.common.model.app.AreaVo;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.DeviceChannel;
import cn.melrario.redcloud.common.model.app.DeviceInfoVo;
import cn.melrario.redcloud.common.model.app.StartupPicVo;
import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.baidu.location.BDLocation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.melrario.news.AppContext;
import com.melrario.news.AppManager;
import com.melrario.news.bean.AreaInfo;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.bean.SysConfig;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.AreaInfoManager;
import com.melrario.news.database.DatabaseHelper;
import com.melrario.news.database.NewsChannelManager;
import com.melrario.news.database.SysConfigManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.jpush.JPushHelper;
import com.melrario.news.jpush.NotificationHelper;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetUserPassportInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudHeartBeatRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryAreaRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceCreateModeLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppConfigExtInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceQueryOpenPicListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateInitAreaRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUploadDeviceChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserPassportLogoutRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudupdatePushRgisteredIdRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.PermissionUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ShortcutUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.dialog.AlertTitleDialog;
import com.melrario.news.widget.dialog.PrivateDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseFragmentActivity {
    /**
     * Prefix for the per-version first-run preference key. initFirstRunFlag reads the key with the
     * literal "version" and writes it with this constant, which is the same text, so both calls
     * use one key.
     */
    private static final String VERSION = "version";
    private static final String TAG = "SplashActivity";
    private ImageView mLogo;
    private TextView mCopyright;
    private ImageView mAdImg;
    private ImageView gif_icon;
    private ObjectAnimator mAlpha;
    private CountDownTimer mTimer;
    private View mSkipLayout;
    private View mSkipSecondImg;
    private TextView mSkipSecond;
    private View mSkipLine;
    private View mSkipDescr;
    private long mLaunchTime;
    private long mNowTime;
    private UserInfoVo mUserInfoVo;
    private DeviceInfoVo mDeUser;
    /**
     * Filled by the location listener with the matched city and then, if one was found, its
     * county, in that order.
     */
    private List<AreaInfo> mDefaultLocalArea = new ArrayList<AreaInfo>();
    /**
     * Most specific area code found by location: a county code replaces the city code. It stays
     * null until a location is matched. checkUserInfo substitutes a default when it is null or
     * empty, and initNewUserInfo sends it to the server.
     */
    private String mAreaCode = null;
    /**
     * The raw address text from the location callback, sent unchanged as the name part of the
     * initial-area request.
     */
    private String mAreaName = null;
    private DatabaseHelper mHelper = AppContext.getInstance().getDatabaseHelper();
    /**
     * True only on the first launch of the current version code. initStartupProcess reads it to
     * choose the guide screen over the main screen, so initFirstRunFlag must run before any
     * startup path.
     */
    private boolean mOpenGuide = false;
    private boolean ismOpenGuide = false;
    /**
     * Set when the ad countdown starts startup, so the tick path and the onFinish path together
     * trigger initStartupProcess only once.
     */
    private boolean mIsStartup = false;
    /**
     * Five-second fallback timer started in initAdPicList. Every ad result path cancels it, and if
     * it fires first it starts startup itself.
     */
    private CountDownTimer imgTimer;
    /**
     * Seconds left on imgTimer. It starts at 5 and drops by one each tick, and is only used for
     * logging.
     */
    private int iOverTime;

    /**
     * Starts as NORMAL. checkUserInfo sets NEW_USER and the guide result sets REINSTALL_USER. Any
     * value other than NORMAL makes initChannelInfo rewrite the area channels, store the voice
     * area and upload the subscriptions.
     */
    private USER_TYPE mUserType = USER_TYPE.NORMAL;
    /**
     * Set when imgTimer runs out and startup has already begun. The ad callbacks check it so a
     * late picture result neither starts startup a second time nor shows the skip layout.
     */
    private boolean isOverTime = false;

    /**
     * Posts the delayed re-adding of the home-screen shortcut on a first run.
     */
    Handler iconHandler = new Handler();
    //请求启动页图片
    private StartupPicVo pic;

    /**
     * Created on the main thread, so results posted by the background requests are handled on the
     * UI thread. Each request gets this handler through setHandler. msg.what tells which request
     * finished and msg.obj carries the finished request object.
     */
    public Handler mChannelHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4096:     //请求栏目列表
                    MelrarioCloudChannelRequest request = (MelrarioCloudChannelRequest)msg.obj;
                    // A failed channel list request is ignored, so the stored channels stay as
                    // they were.
                    if(request.isOperationSuccess()){
                        initChannelInfo(request);
                    }
                    break;
                case 4132:
                    // 上传设备订阅
                    handleUploadUserChannelList((MelrarioCloudUploadDeviceChannelRequest) msg.obj);
                    break;
                case 4136:
                    // 设备注册
                    MelrarioCloudHeartBeatRequest melrarioCloudDeviceRegistRequest = (MelrarioCloudHeartBeatRequest) msg.obj;
                    // This preference is set as soon as the registration reply arrives, before its
                    // success is checked.
                    SPUtils.put(AppContext.getInstance(), "put_device", true);
                    handleUserdeviceRegister(melrarioCloudDeviceRegistRequest);
                    break;
                case 4135:
                    // 查询登录用户
                    MelrarioCloudGetUserPassportInfoRequest melrarioCloudGetUserPassportInfoRequest = (MelrarioCloudGetUserPassportInfoRequest) msg.obj;
                    handleUserInfo(melrarioCloudGetUserPassportInfoRequest);
                    break;
                case 4179:
                    //请求app启动图片列表
                    MelrarioCloudServiceQueryOpenPicListRequest melrarioCloudStartUpPicRequest = (MelrarioCloudServiceQueryOpenPicListRequest) msg.obj;
                    handleAreaPicList(melrarioCloudStartUpPicRequest);

                    break;
                case 4200:
                    MelrarioCloudServiceGetAppConfigExtInfoRequest melrarioCloudServiceGetAppConfigExtInfoRequest = (MelrarioCloudServiceGetAppConfigExtInfoRequest) msg.obj;
                    melrarioCloudServiceGetAppConfigExtInfoRequest.getCommentState();

                    break;
                case 4177:
                    //查询地区
                    MelrarioCloudQueryAreaRequest melrarioCloudQueryAreaRequest = (MelrarioCloudQueryAreaRequest) msg.obj;
                    handlerUpdataAreaInfo(melrarioCloudQueryAreaRequest);

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Registered in initLocation. Only the address-string callback is used, and it turns a Chinese
     * address into a city and a county from the local area tables.
     */
    private AppContext.BaiduLocationListener mLocationListener = new AppContext.BaiduLocationListener() {
        @Override
        public void onReceivLocation(BDLocation location) {

        }

        @Override
        public void onReceiveLocation(String address) {

            // Worked example for the address "A省B市C区D路": 省 is at index 1, so the search starts at
            // 2 and finds 市 at 3, giving city "B". 区 is then found at 5, giving district "C区". The
            // suffix character is kept in the district.
            if (address != null && !TextUtils.isEmpty(address)) {

                mAreaName = address;
                // 市
                String city = null;
                // 区、县
                String district = null;
                // Without the province marker 省 the city stays null, so no area is looked up and
                // the area list stays empty.
                int position = address.indexOf("省");
                if (-1 != position) {
                    int start = position + 1;
                    position = address.indexOf("市", start);
                    if (-1 != position) {
                        city = address.substring(start, position);
                        // The district suffix is searched in order: 区 first, then 县, then a second
                        // 市. The first one found after the city marker ends the district.
                        int countryPosition = address.indexOf("区", position + 1);
                        if (-1 != countryPosition) {
                            district = address.substring(position + 1, countryPosition + 1);
                        } else {
                            countryPosition = address.indexOf("县", position + 1);
                            if (-1 != countryPosition) {
                                district = address.substring(position + 1, countryPosition + 1);
                            } else {
                                countryPosition = address.indexOf("市", position + 1);
                                if (-1 != countryPosition) {
                                    district = address.substring(position + 1, countryPosition + 1);
                                }
                            }
                        }
                    }
                }

                AreaInfo cityArea = null;
                AreaInfo countryArea = null;
                List<AreaInfo> counties;
                if (null != city) {
                    cityArea = AreaInfoManager.getInstance(AppContext.getInstance()).getAreaByName(city, true);
                    if (null != cityArea) {
                        counties = AreaInfoManager.getInstance(AppContext.getInstance()).getCounty(
                                cityArea.getAreaCode());
                        // A county is matched only when the city has counties and a district was
                        // parsed. It tries an exact name match first.
                        if (null != counties && !counties.isEmpty() && null != district) {
                            boolean has = false;
                            for (AreaInfo county : counties) {
                                if (district.equals(county.getArea())) {
                                    countryArea = county;
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                // Fuzzy match: the trailing suffix is dropped, so "C区" is compared
                                // as "C". The district always ends with its one-character suffix,
                                // so it is never empty here.
                                String fuzzyCounty = district.substring(0, district.length() - 1);
                                for (AreaInfo county : counties) {
                                    if (fuzzyCounty.equals(county.getArea())) {
                                        countryArea = county;
                                        break;
                                    }
                                }
                            }
                        }

                        // If no name matches, the first county of the city is used, so a matched
                        // city always yields a county when it has any.
                        if (null == countryArea && null != counties && !counties.isEmpty()) {
                            countryArea = counties.get(0);
                        }
                    }
                }

                if (null != cityArea) {
                    mDefaultLocalArea.add(cityArea);
                    mAreaCode = cityArea.getAreaCode();
                    if (null != countryArea) {
                        mAreaCode = countryArea.getAreaCode();
                        mDefaultLocalArea.add(countryArea);
                    }
                }
                // The location client stops after the first callback whether or not it matched, so
                // only one fix is processed per launch.
                AppContext.getInstance().stopLocationClient();
            } else {
                AppContext.getInstance().stopLocationClient();
            }
        }
    };

    /**
     * handle user device info
     *
     * @param melrarioCloudDeviceRegistRequest
     */
    private void handleUserdeviceRegister(MelrarioCloudHeartBeatRequest melrarioCloudDeviceRegistRequest) {

        // When the heartbeat succeeds with a device record and no user is logged in, the method
        // makes sure a tourist row exists and copies the server nickname and user id into it. It
        // then stores both the user id and the device id. When a user is logged in, only the
        // device id is stored and the user id is passed as null.
        if (melrarioCloudDeviceRegistRequest.isOperationSuccess()) {

            mDeUser = melrarioCloudDeviceRegistRequest.getResult();

            if (mDeUser != null) {

                DatabaseHelper dbHelper = AppContext.getInstance().getDatabaseHelper();

                // The login_status preference defaults to false, so a missing flag is treated as
                // not logged in.
                if(!(Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                    String nickName = mDeUser.getNickName();
                    String userId = mDeUser.getUserId().toString();
                    mDeUser.getId();
                    if(!UserManager.getInstance(dbHelper).isRegister()){
                        UserManager.getInstance(dbHelper).insertTouristInfo();
                    }

                    User user = UserManager.getInstance(dbHelper).getUserInfo();
                    user.setNickName(nickName);
                    user.setUserId(userId);
                    UserManager.getInstance(dbHelper).updateUserInfo(user);

                    UserManager.getInstance(dbHelper).updateUserDeviceId(mDeUser.getUserId() + "",
                            mDeUser.getId() + "");
                } else {

                    UserManager.getInstance(dbHelper).updateUserDeviceId(null, mDeUser.getId() + "");
                }
            } else {

                L.e("deviceRegister failed.");
            }
        } else {

            L.e("deviceRegister failed.");
        }
    }

    private void handleUploadUserChannelList(MelrarioCloudUploadDeviceChannelRequest uploadSubscribeRequest) {

        // A failed channel subscription upload is only logged. Nothing is retried.
        if (!uploadSubscribeRequest.isOperationSuccess()) {

            L.e(("upload user channel list failed."));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is set when the launch only brings an existing task to the front, for example
        // tapping the launcher icon while the app is running. Finishing here avoids showing a
        // second startup screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        String str1 = "", str2 = "";
        // Push payload lookup: first the intent data URI, then the JMessageExtra extra. The extra
        // replaces the URI text whenever extras exist, even if the extra is null.
        if (getIntent().getData() != null) {
            str1 = getIntent().getData().toString();
            L.d("push_data_1_oncreate_getData", getIntent().getData() + "");
        }
        if (getIntent().getExtras() != null) {
            str1 = getIntent().getExtras().getString("JMessageExtra");
            L.d("push_data_1_oncreate_getExtras", getIntent().getExtras().getString("JMessageExtra") + "");
        }
        // The notification extra is read only when str1 ended up null, so str2 stays empty
        // whenever a JMessageExtra string was found.
        if (str1 == null && getIntent() != null) {
            str2 = getIntent().getStringExtra("cn.jpush.android.EXTRA");
            L.d("push_data_1_oncreate_notificationExtras", str2 + "");
        }
        L.d("JPUSHSplashActivity", str1 + "");

        // If the main screen is already running, the push payload goes to NotificationHelper
        // instead, and the flag below makes jumpToMainActivity return early. finish() does not
        // return from onCreate, so the setup below still runs.
        if(AppUtils.isClsRunning("com.melrario.news.activity.MainActivityWithFragment", this)) {
            Bundle bundle = new Bundle();
            if ((str1 != null && !TextUtils.isEmpty(str1)) || (str2 != null && !str2.equals(""))) {
                try {
                    if (str2 == null || str2.equals("")) {
                        // When only the JSON message string is present, its n_extras field becomes
                        // the extras passed on. Example: {"n_extras":{...}} yields the inner
                        // object text.
                        JSONObject json = new JSONObject(str1);
                        str2 = json.optString("n_extras");
                    }
                    bundle.putString("cn.jpush.android.EXTRA", str2);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    NotificationHelper.getInstance(this).postNotification(intent);
                    isMainActivityWithFragment = true;
                    finish();
                } catch (JSONException e) {
                    Log.w("SplashActivity", "parse notification error");
                }
            }
        }

        UIHelper.initWindowByDrawble(this);

        setContentView(R.layout.activity_splash);
        ShortcutUtils.addShortcut(AppContext.getInstance(), SplashActivity.class);
        // A missing network only shows a toast. Startup continues, and the requests later report
        // failure through their handlers.
        if (!NetUtils.isConnected(AppContext.getInstance())) {// 判断网络是否连接
            T.showShort(AppContext.getInstance(), getResources().getString(R.string.network_error));
        }

        // Night mode is reset to off on every cold launch.
        SPUtils.put(this, "isNight", false);

        //自定义通知样式的生成
        JPushHelper.getInstance().setAliasAndTags();
        JPushHelper.getInstance().setBuildCustomNotification1(this);

        // Consent gate: until isPrivate is stored as true, the privacy dialog comes first, and
        // permissions and all initialization wait for its commit.
        if (!(Boolean) SPUtils.get(this, "isPrivate", false)) {
            initPrivateDialog(1);
        } else {
            // 初始化权限
            initPermission();
        }
        // The speech preferences news_speak_id and news_speak_status are reset to 0 on each
        // launch.
        SPUtils.put(AppContext.getInstance(),"news_speak_id",0);
        SPUtils.put(AppContext.getInstance(),"news_speak_status",0);
    }

    /**
     * Two-step consent dialog. Style 1 is the first prompt and style 2 the follow-up shown after a
     * refusal. Cancel on 1 opens 2, and cancel on 2 exits the process. Commit on 1 records consent
     * and asks for permissions, while commit on 2 reopens style 1. Either commit submits a granted
     * policy result to MobSDK.
     */
    private void initPrivateDialog(int stytle) {
        PrivateDialog privateDialog = new PrivateDialog(this, stytle);
        privateDialog.show();
        privateDialog.setOnCallBack(new AlertTitleDialog.CallBack() {
            @Override
            public void onCancel() {
                privateDialog.dismiss();
                if (stytle == 2) {
                    // Refusing twice closes all activities through AppManager, clears the UI
                    // helper's settings state, and ends the process with System.exit.
                    AppManager.getAppManager().AppExit(SplashActivity.this);
                    UIHelper.settintManagerWithMainNull();
                    System.exit(0);
                } else {
                    initPrivateDialog(2);
                }
            }

            @Override
            public void onCommit() {
                if (stytle == 1) {
                    privateDialog.dismiss();
                    SPUtils.put(SplashActivity.this, "isPrivate", true);
                    //取得相关权限，执行下一步的操作
                    initPermission();
                } else {
                    privateDialog.dismiss();
                    initPrivateDialog(1);
                }

                //提交用户隐私授权结果
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    public void onComplete(Void data) {
                        Log.d(TAG, "隐私协议授权结果提交：成功");
                    }

                    public void onFailure(Throwable t) {
                        Log.d(TAG, "隐私协议授权结果提交：失败");
                    }
                });
                //设置MOB SDK 隐私协议弹框为不弹出
                MobSDK.setAllowDialog(false);
            }
        });
    }


    /**
     * Asks for location, phone state and storage permissions under the REQUESR_INIT code. When the
     * helper returns true, goInit runs at once. Otherwise it runs from onRequestPermissionsResult
     * after the user answers.
     */
    public void initPermission() {
//动态权限申请
        if (PermissionUtils.checkAndApplyPermissionActivity(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                PermissionUtils.REQUESR_INIT)) {

            goInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // goInit runs whatever the user granted or denied. initUserData checks READ_PHONE_STATE
        // itself, and the location and storage features depend on their own grants.
        goInit();
    }

    /**
     * mInit guards this method, so initialization runs once even if both the direct path and the
     * permission callback reach it. initFirstRunFlag must set mOpenGuide before any later callback
     * calls initStartupProcess. initSkipLayout must find the skip views before the picture
     * callback can call showSkipLayout.
     */
    public void goInit() {
        if (mInit == 1) {
            return;
        }
        mInit = 1;
        //获取手机当前亮度
        getScreenBrightness();
        getAppConfigExtInfo();
        initFirstRunFlag();
        //更新地区信息
        upDataAreaInfo();
        // 当前城市
        initLocation();
        initSkipLayout();
        initUserData();
        initAdPicList();

        initChannelDataWithUser();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 获取app配置信息
     */
    public void getAppConfigExtInfo() {
        //默认为样式0
        SPUtils.put(AppContext.getInstance(), "main_color_type", 0);
        // The color style preference is reset to 0 first, then the config request runs and reports
        // back with message 4200.
        MelrarioCloudServiceGetAppConfigExtInfoRequest appConfigExtInfoRequest = new MelrarioCloudServiceGetAppConfigExtInfoRequest();
        appConfigExtInfoRequest.setHandler(mChannelHandler);
        new Thread(appConfigExtInfoRequest).start();
    }

    /**
     * 获取手机当前亮度
     */
    public void getScreenBrightness() {
        // The system brightness is stored so other screens can restore it. If the setting is
        // missing, 0 is stored.
        ContentResolver contentResolver = getContentResolver();
        int defVal = 0;
        try {
            defVal = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        SPUtils.put(this, "ScreenBrightness", defVal);
        L.i("ScreenBrightness", defVal + "手机默认亮度");
    }

    /**
     * 初始化跳过按钮及秒数显示
     */
    private void initSkipLayout() {
        // The views are looked up once and the layout is hidden until a startup picture has
        // loaded. showSkipLayout is what makes it visible.
        mSkipLayout = findViewById(R.id.skip_layout);
        mSkipLayout.setVisibility(View.VISIBLE);
        mSkipSecond = (TextView) findViewById(R.id.skip_tip);
        mSkipSecondImg = findViewById(R.id.skip_second_img);
        mSkipLine = findViewById(R.id.skip_separator_line);
        mSkipDescr = findViewById(R.id.skip_descr);
        mSkipLayout.setVisibility(View.GONE);
    }

    /**
     * Used for pictures that cannot be skipped. It hides the separator and the "skip" text and
     * removes the right margin, so only the seconds count shows at the edge.
     */
    private void showOnlySkipSeconds() {
        mSkipLine.setVisibility(View.GONE);
        mSkipDescr.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) (mSkipSecondImg.getLayoutParams())).rightMargin = 0;
        mSkipSecondImg.requestLayout();
    }

    /**
     * 显示跳过功能
     */
    private void showSkipLayout(Integer skipFlag, final String adUrl, Integer waitTime, final Integer id) {
        // Only a skip flag of exactly 1 makes the picture skippable. A null or any other value
        // shows just the countdown.
        boolean isSkippable = skipFlag != null && skipFlag == 1;
        mSkipLayout.setVisibility(View.VISIBLE);
        if (!isSkippable) {
            showOnlySkipSeconds();
        } else {
            // Skipping cancels the countdown before calling initStartupProcess, so the timer
            // cannot trigger startup a second time.
            mSkipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long startTime = System.currentTimeMillis();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    initStartupProcess(0);
                    long endTime = System.currentTimeMillis();
                    L.e("initStartupProcess:" + (endTime - startTime));
                    L.i("skip splash screen");
                }
            });
        }
        // A non-empty link makes the picture clickable. The click hides the skip layout, cancels
        // both timers, logs the click, and opens the link in the web view with request code 261. A
        // RESULT_OK return from that screen resumes startup in onActivityResult.
        if (adUrl != null && !TextUtils.isEmpty(adUrl)) {
            mAdImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mSkipLayout.setVisibility(View.GONE);
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (imgTimer != null) {
                        imgTimer.cancel();
                    }

                    // The click is logged with the picture id under the STARTUP_PIC and APP types.
                    // No handler is set, so its result is not read.
                    MelrarioCloudServiceCreateModeLogRequest request = new MelrarioCloudServiceCreateModeLogRequest(id,
                            "STARTUP_PIC", "APP");
                    (new Thread(request)).start();

                    Bundle bundle = new Bundle();
                    ServiceInfoVo vo = new ServiceInfoVo();

                    vo.setServiceUrl(adUrl);
                    bundle.putSerializable("news_detail", vo);
                    bundle.putString("activity_type", "activity_news_external_url");
                    bundle.putBoolean("is_news_link", true);

                    IntentSelector.openActivity(SplashActivity.this, WebViewActivity.class, bundle, 261, 2);
                }
            });
        }
        mSkipSecond.setText(waitTime + "");
        // The timer lasts one second longer than waitTime, ticking every second. Example: waitTime
        // 3 gives a 4000 ms timer, so the shown number, millis divided by 1000, falls from about 3
        // toward 0. A tick that computes 0 starts startup, and onFinish covers the case where no
        // tick reports 0.
        mTimer = new CountDownTimer((waitTime + 1) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                Message msg = new Message();
                msg.what = second;
                // The count reaches the label through viewHandler, where msg.what holds the
                // seconds.
                viewHandler.sendMessage(msg);
                if (second == 0 && !mIsStartup) {
                    mIsStartup = true;
                    initStartupProcess(0);
                }
            }

            @Override
            public void onFinish() {
                if (!mIsStartup) {
                    mIsStartup = true;
                    initStartupProcess(0);
                }
                mSkipSecond.setText(0 + "");
            }
        };
        mTimer.start();
    }

    /**
     * The preference key is "version" plus the version code, for example "version12" for code 12,
     * and defaults to true. It is turned false right away, so only the first launch of each
     * version code opens the guide.
     */
    private void initFirstRunFlag() {
        // 判断程序版本是否需要跳过引导页
        int version = AppUtils.getVersionCode(this);
        mOpenGuide = (Boolean) SPUtils.get(AppContext.getInstance(), "version" + version, true);

        if (mOpenGuide) {// 打开引导页
            SPUtils.put(AppContext.getInstance(), VERSION + version, false);
            //先移除再在主页创建快捷方式
            ShortcutUtils.removeShortcut(AppContext.getInstance(), SplashActivity.class);
            SPUtils.put(this, "moment_shortcut", false);
            iconHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //安装完毕加载首页快捷方式
                    ShortcutUtils.addShortcut(AppContext.getInstance(), SplashActivity.class);
                }
            }, 3000);
        } else {// 关闭引导页
            // Not a first run: init_area_channel is marked "1".
            SPUtils.put(AppContext.getInstance(), "init_area_channel", "1");
        }
    }

    private void initAlphaAm(View view) {
        mAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f);
        mAlpha.setDuration(200);
        mAlpha.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLogo.setVisibility(View.INVISIBLE);
                mCopyright.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLogo.setVisibility(View.INVISIBLE);
                mCopyright.setVisibility(View.INVISIBLE);
            }
        });
        mAlpha.start();
    }

    /**
     * Set in onCreate when a push was handed to an already running main screen. jumpToMainActivity
     * returns at once while it is true.
     */
    private Boolean isMainActivityWithFragment = false;

    /**
     * 请求推广图片
     */
    private void initAdPicList() {
        mAdImg = (ImageView) findViewById(R.id.ad_img);
        gif_icon = (ImageView) findViewById(R.id.gif_icon);
        mLogo = (ImageView) findViewById(R.id.logo);
        mCopyright = (TextView) findViewById(R.id.copyright);
        mLogo.setVisibility(View.VISIBLE);
        mCopyright.setVisibility(View.VISIBLE);
        String areaCode = null;

        if (UserManager.getInstance(mHelper).isRegister()) {
            User user = UserManager.getInstance(mHelper).getUserInfo();
            areaCode = user.getAreaCode();
        }

        if (areaCode == null || TextUtils.isEmpty(areaCode)) {
            areaCode = "1018";
        }

        iOverTime = 5;

        //倒计时，执行闪屏页
        imgTimer = new CountDownTimer(iOverTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                iOverTime--;
                L.i("overtime","超时倒计时:"+iOverTime);
            }

            @Override
            public void onFinish() {
                isOverTime = true;
                initStartupProcess(0);
            }
        };
        imgTimer.start();

        MelrarioCloudServiceQueryOpenPicListRequest getOpenPicListRequest = new MelrarioCloudServiceQueryOpenPicListRequest(areaCode);

        getOpenPicListRequest.setHandler(mChannelHandler);

        new Thread(getOpenPicListRequest).start();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The listener is set before the client starts, so the first location result reaches
        // mLocationListener.
        AppContext.getInstance().setLocationListener(mLocationListener);
        AppContext.getInstance().startLocationClient();

    }

    /**
     * Requests channels for the stored user's area code, or "1018001" when there is no user or the
     * code is empty. The reply arrives as message 4096.
     */
    public void initChannelDataWithUser() {
        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        String areaCode = null;
        if (user != null) {
            areaCode = user.getAreaCode();
        }

        if (areaCode != null && !TextUtils.isEmpty(areaCode)) {
            initChannelData(areaCode);
        } else {
            String code = "1018001";
            initChannelData(code);
        }
    }

    private void initChannelData(String areaCode) {
        MelrarioCloudChannelRequest channelRequest = new MelrarioCloudChannelRequest(areaCode);
        channelRequest.setHandler(mChannelHandler);
        new Thread(channelRequest).start();
    }

    /**
     * 用户登录、设备注册游客
     */
    public void initUserData() {
        String guid;
        //Android6.0需要动态获取权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            guid = AppUtils.getGuid();
            if (guid == null || guid.length() <= 0) {
                if (AppUtils.getGuid() != null && AppUtils.getGuid().length() > 0) {
                    guid = AppUtils.getGuid();
                } else {
                    User user = UserManager.getInstance(mHelper).getUserInfo();
                    if (user == null) {
                        // With no stored user the new UUID is kept only through AppUtils.setGuid
                        // below.
                        guid = UUID.randomUUID().toString();
                    } else {
                        guid = user.getGuid();
                        if (guid == null || TextUtils.isEmpty(guid)) {
                            guid = UUID.randomUUID().toString();
                            user.setGuid(guid);
                            UserManager.getInstance(mHelper).updateUserInfo(user);
                        }
                    }
                }
            }
            AppUtils.setGuid(guid);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            guid = tm.getDeviceId();
            if (guid == null || guid.length() <= 0) {
                if (AppUtils.getGuid() != null && AppUtils.getGuid().length() > 0) {
                    guid = AppUtils.getGuid();
                } else {
                    User user = UserManager.getInstance(mHelper).getUserInfo();
                    if (user == null) {
                        guid = UUID.randomUUID().toString();
                    } else {
                        guid = user.getGuid();
                        if (guid == null || TextUtils.isEmpty(guid)) {
                            guid = UUID.randomUUID().toString();
                            user.setGuid(guid);
                            UserManager.getInstance(mHelper).updateUserInfo(user);
                        }
                    }
                }
            }
            AppUtils.setGuid(guid);
        }
        L.d("guid: " + guid);

        String device_version = AppUtils.getVersionName(this);
        String device_model = Build.MODEL; // 设备类型
        String device_os_version = Build.VERSION.RELEASE;// 操作系统版本
        // The channel id comes from AppUtils.getChannelId, not from this class's getChannelId.
        String channelId = Integer.valueOf(AppUtils.getChannelId(this)).toString();
        // The heartbeat sends guid, app version, device model, OS version and channel. Its reply
        // arrives as message 4136 and is handled by handleUserdeviceRegister.
        MelrarioCloudHeartBeatRequest heartBeat = new MelrarioCloudHeartBeatRequest(guid, device_version,
                device_model, device_os_version, channelId);
        heartBeat.setHandler(mChannelHandler);
        new Thread(heartBeat).start();

        // Without a login only a tourist row is ensured, and the method returns before the
        // passport query. Only logged-in users are re-fetched from the server.
        if(!(Boolean)SPUtils.get(AppContext.getInstance(), "login_status", false)) {
            DatabaseHelper dbHelper = AppContext.getInstance().getDatabaseHelper();
            if(!UserManager.getInstance(dbHelper).isRegister()){
                UserManager.getInstance(dbHelper).insertTouristInfo();
            }
            return;
        }

        L.i("areaCode:" + mAreaCode);
        UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        // The stored token defaults to "-1" when missing. Its passport reply arrives as message
        // 4135.
        String token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
        MelrarioCloudGetUserPassportInfoRequest getUserPassportInfoRequest =
                new MelrarioCloudGetUserPassportInfoRequest(token);
        getUserPassportInfoRequest.setHandler(mChannelHandler);
        new Thread(getUserPassportInfoRequest).start();
        // Records a "login" event in the analytics agent for each logged-in launch.
        MobclickAgent.onEvent(this, "login");
    }

    /**
     * 将音频配置同步至本地
     *
     * @param areaCode
     */
    private void updateVoiceArea(String areaCode) {
        SysConfig sysConfig = new SysConfig();
        sysConfig.setCfgCode("voice_code");
        sysConfig.setCfgValue(areaCode);
        sysConfig.setFlag("1");
        SysConfigManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSysConfig(sysConfig);
    }

    /**
     * 处理用户信息
     *
     * @param request
     */
    private void handleUserInfo(MelrarioCloudGetUserPassportInfoRequest request) {
        DatabaseHelper dbHelper = AppContext.getInstance().getDatabaseHelper();
        boolean isRegister = UserManager.getInstance(dbHelper).isRegister();
        if (!request.isOperationSuccess()) {
            if (!isRegister) {
                UserManager.getInstance(dbHelper).insertTouristInfo();
            }
            L.e("handleUserInfo, user login failed");
            String errCode = request.getFailCode();
            L.e("api_error:" + errCode + "--" + request.getFailMessage());
            if ("21001".equals(errCode) || "21002".equals(errCode)) {
                SPUtils.put(AppContext.getInstance(), "login_status", false);
                SPUtils.put(AppContext.getInstance(), "user_token", "-1");
                UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).cleanUserInfoLogin();
                MelrarioCloudUserPassportLogoutRequest logoutRequest = new MelrarioCloudUserPassportLogoutRequest();
                new Thread(logoutRequest).start();
            }
        } else {
            mUserInfoVo = request.getResult();
            if (mUserInfoVo == null) {
                if (!isRegister) {
                    UserManager.getInstance(dbHelper).insertTouristInfo();
                }
            } else {
                // A new local user takes the pending area code held in Config, and Config is then
                // cleared to "", so the pending code is applied only once. An existing row is
                // updated without it.
                String areaCode = Config.getInstance().getUserAreaCode();
                if (!isRegister) {
                    if (areaCode == null || TextUtils.isEmpty(areaCode)) {
                    } else {
                        mUserInfoVo.setAreaCode(areaCode);
                        // 清空暂存的地区码
                        Config.getInstance().updateUserAreaCode("");
                    }
                    UserManager.getInstance(dbHelper).insertUserInfo(mUserInfoVo);
                } else {
                    UserManager.getInstance(dbHelper).updateUserInfo(mUserInfoVo);
                }
            }
        }
    }

    /**
     * @param request
     */
    private void handleAreaPicList(final MelrarioCloudServiceQueryOpenPicListRequest request) {

        if (!request.isOperationSuccess()) {
            L.e("获取推广图片失败");
            imgTimer.cancel();
            if (!isOverTime) {
                initStartupProcess(500);
            }
            return;
        }
        List<StartupPicVo> picList = request.getResult();
        // Ratios are compared as integers scaled by 1000. Example: a 1080x1920 screen gives 562. A
        // 720x1280 picture also gives 562, a difference of 0, while 1080x2340 gives 461, a
        // difference of 101.
        int screenHeight = 1;
        int screenWidth = 1;
        if (picList != null && picList.isEmpty() == false) {
            screenHeight = DensityUtils.getScreenHeightPx(this);
            screenWidth = DensityUtils.getScreenWidthPx(this);
            //获取当前屏幕的宽高比例
            int imgRate = 1;
            float oldRate = (float) screenWidth / (float) screenHeight;
            imgRate = (int) (oldRate * 1000);
            //根据比例最接近的来判断显示哪张图片

            //存储与屏幕比例的差值
            List<Integer> picRates = new ArrayList<>();
            Integer temp;
            for (StartupPicVo vo : picList) {
                // A picture missing width or height adds no entry to picRates.
                if (vo.getPicHeight() != null && vo.getPicWidth() != null) {
                    float rate = (float) Integer.parseInt(vo.getPicWidth()) / (float) Integer.parseInt(vo.getPicHeight());
                    int kg = (int) (rate * 1000);
                    int ss = kg - imgRate;
                    if (ss < 0) {
                        ss = ss * -1;
                    }
                    picRates.add(ss);
                }
            }

            int oldPicIndex = 0;
            int nowPicIndex = 0;
            // The loop keeps the index with the smallest difference. The comparison is strict, so
            // on a tie the earlier picture wins. With one or no entries, index 0 is used.
            for (int i = 1; i < picRates.size(); i++) {
                //新图片的比例差
                temp = picRates.get(i);
                //当前最接近图片的比例差
                oldPicIndex = picRates.get(nowPicIndex);
                L.d("xxxxxxx", i + "");
                if (temp < oldPicIndex) {
                    nowPicIndex = i;
                }
            }
            L.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx", nowPicIndex + "");
            pic = picList.get(nowPicIndex);
            final String imgUrl = pic.getPicUrl();
            if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
                L.e("推广图片imgUrl为空");
                imgTimer.cancel();
                if (!isOverTime) {
                    initStartupProcess(500);
                }
                return;
            } else {
                //执行加载图片

                GlideUtils.loadImageOrGif(this, ImageUrlUtils.getValidImageUrl(imgUrl), mAdImg, new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imgTimer.cancel();
                        if (!isOverTime) {
                            initStartupProcess(0);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imgTimer.cancel();
                        gif_icon.setVisibility(View.GONE);
                        initAlphaAm(mLogo);
                        if (!isOverTime) {
                            showSkipLayout(pic.getSkipFlag(), pic.getLinkUrl(), pic.getWaitTime(), pic.getId());
                        }
                        return false;
                    }
                });
                return;
            }
        } else {
            L.e("推广图片列表为空");
            imgTimer.cancel();
            if (!isOverTime) {
                initStartupProcess(500);
            }
            return;
        }
    }

    /**
     * @param delayTime
     */
    private void initStartupProcess(int delayTime) {
        if (gif_icon != null) {
            gif_icon.setVisibility(View.GONE);
        }
        AppUtils.getVersionCode(this);
        if (mOpenGuide) {// 打开引导页
            final int time = delayTime;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    IntentSelector.openActivity(SplashActivity.this, GuideActivity.class, null, 259, 2);
                }
            }, time);
        } else {
            checkUserInfo(delayTime);
        }
    }

    /**
     * check user info
     *
     * @param delayTime
     */
    private void checkUserInfo(int delayTime) {
        UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        String areaCode = Config.getInstance().getUserAreaCode();
        boolean isPutArea = (Boolean) SPUtils.get(AppContext.getInstance(), "put_area", false);
        if (areaCode == null || (TextUtils.isEmpty(areaCode) && !isPutArea)) {
            mUserType = USER_TYPE.NEW_USER;
            SPUtils.put(AppContext.getInstance(), "put_area", true);
            if (mAreaCode == null || TextUtils.isEmpty(mAreaCode)) {
                mAreaCode = "1018001";//地区码为空时使用默认地区码
            }
            Config.getInstance().updateUserAreaCode(mAreaCode);
            SPUtils.put(AppContext.getInstance(), "first_init", true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToMainActivity();
                }
            }, delayTime);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToMainActivity();
                }
            }, delayTime);
        }
    }

    /**
     * Rewrites the stored area channels for a new area code. Channels whose own code has 7
     * characters get the first 7 characters of the new code and that area's name. Other channels
     * get status 2, unless the new code is longer than 7. In that case they take the full code,
     * its name and status 1. Codes shorter than 7 characters make substring throw.
     */
    public boolean updateAreaChannelInfo(String areaCode) {

        int areaTypes = areaCode.length();
        String newAreaCode = "";
        boolean isAreaCodeValid = false;
        final int countyCode = 7;

        String specificAreaCode = "";
        if (countyCode == areaTypes) {

            // Example: with a 7-character code such as "1234567", county channels take it
            // unchanged and the others stay at status 2. With "1234567890", county channels take
            // "1234567" and the others take "1234567890" with status 1.
            isAreaCodeValid = false;
            newAreaCode = areaCode;
        } else {
            isAreaCodeValid = true;
            specificAreaCode = areaCode;
            newAreaCode = areaCode.substring(0, 7);
        }

        List<NewsChannel> channelList = new ArrayList<NewsChannel>();
        channelList = NewsChannelManager.getInstance(mHelper).getAreaChannelList();

        List<NewsChannel> newChannelList = new ArrayList<NewsChannel>();

        for (int i = 0; i < channelList.size(); i++) {

            NewsChannel newsChannel = channelList.get(i);

            if (countyCode == newsChannel.getAreaCode().length()) {

                newsChannel.setAreaCode(newAreaCode);
                newsChannel.setName(AreaInfoManager.getInstance(this).getNameByCode(newAreaCode));
                newChannelList.add(newsChannel);
            } else {

                newsChannel.setmStatus(Integer.valueOf("2"));

                if (isAreaCodeValid) {

                    newsChannel.setAreaCode(specificAreaCode);
                    newsChannel.setName(AreaInfoManager.getInstance(this).getNameByCode(specificAreaCode));
                    newsChannel.setmStatus(Integer.valueOf("1"));
                }

                newChannelList.add(newsChannel);
            }
        }

        // Returns whatever the channel manager reports for writing the rebuilt list.
        return NewsChannelManager.getInstance(mHelper).updateChannelInfo(newChannelList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored. For example, backing out of the ad page
        // leaves the splash waiting, since both timers were cancelled when the picture was
        // clicked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (261 == requestCode) {
            initStartupProcess(0);
        } else if (100 == requestCode) {

            initNewUserInfo(data.getStringExtra("AREA_CODE"));
        } else if (259 == requestCode) {
            // 判断以前是不是老用户
            User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
            if (user != null && user.getAreaCode() != null && !TextUtils.isEmpty(user.getAreaCode())) {
                mUserType = USER_TYPE.REINSTALL_USER;
                if (Config.getInstance().getVoiceAreaCode() == null) {
                    Config.getInstance().insertVoiceAreaCode(user.getAreaCode());
                }
                initChannelData(user.getAreaCode());
                jumpToMainActivity();
            } else {
                checkUserInfo(0);
            }
        }
    }

    /**
     * initNewUserInfo
     *
     * @param key
     */
    private void initNewUserInfo(String key) {
        StringBuffer buffer = new StringBuffer();
        if (null != mAreaName) {
            buffer.append(mAreaName);
        }
        buffer.append(";");
        if (null != mAreaCode) {
            buffer.append(mAreaCode);
        }
        MelrarioCloudUpdateInitAreaRequest initAreaRequest = new MelrarioCloudUpdateInitAreaRequest(buffer.toString());

        new Thread(initAreaRequest).start();
        updateVoiceArea(key);
        jumpToMainActivity();
    }

    /**
     * 跳转到新闻界面
     */
    private void jumpToMainActivity() {
        if (isMainActivityWithFragment)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Unlike onCreate, the data URI is kept here when present, and the JMessageExtra
                // extra is read only when there was no URI.
                String str1 = null, str2 = "";
                Bundle bundle = new Bundle();
                if (getIntent() != null) {
                    if (getIntent().getData() != null) {
                        str1 = getIntent().getData().toString();
                        L.d("push_data_1_jumpToMainActivity_getData", getIntent().getData() + "");
                    }
                    if (str1 == null && getIntent().getExtras() != null) {
                        str1 = getIntent().getExtras().getString("JMessageExtra");
                        L.d("push_data_1_jumpToMainActivity_getExtras", getIntent().getExtras().getString("JMessageExtra") + "");
                    }
                    if (str1 == null && getIntent() != null) {
                        str2 = getIntent().getStringExtra("cn.jpush.android.EXTRA");
                        L.d("push_data_1_jumpToMainActivity_notificationExtras", str2 + "");
                    }

                    // Any payload found is put in the bundle under the notification-extra key, and
                    // AppContext.isOFFAPP_JPUSH marks that the app was started from a push.
                    if (!TextUtils.isEmpty(str1) || (str2 != null && !str2.equals(""))) {
                        try {
                            if (str2 == null || str2.equals("")) {
                                JSONObject json = new JSONObject(str1);
                                str2 = json.optString("n_extras");
                            }
                            L.d("JPUSHSplashActivityextras", str2);
                            bundle.putString("cn.jpush.android.EXTRA", str2);
                            AppContext.isOFFAPP_JPUSH = true;
                        } catch (JSONException e) {
                            Log.w("SplashActivity", "parse notification error");
                        }
                    }
                }
                Log.d("跳转到主页", "jumpToMainActivity");
                IntentSelector.openActivity(SplashActivity.this, MainActivityWithFragment.class, bundle, 0, 2);
                finish();
                long endTime = System.currentTimeMillis();
                L.e("jumpToMainActivity:" + (endTime - startTime));
            }
        });

        // The first registration id seen is stored and later ones do not replace it. The id is
        // uploaded once: updateJpushRegistrationId defaults to true and is set false right after
        // the upload thread starts.
        String registrationId = JPushInterface.getRegistrationID(AppContext.getInstance());
        L.d("JPushRegistratioId", registrationId);
        String jpushRegistrarionId = (String) SPUtils.get(AppContext.getInstance(), "jpushRegistrationId", "");
        if (TextUtils.isEmpty(jpushRegistrarionId) || jpushRegistrarionId.equals("")) {
            SPUtils.put(AppContext.getInstance(), "jpushRegistrationId", registrationId);
        }

        boolean isUpdate = (Boolean) SPUtils.get(AppContext.getInstance(), "updateJpushRegistrationId", true);
        if (isUpdate) {
            MelrarioCloudupdatePushRgisteredIdRequest updatePushRgisteredIdRequest = new MelrarioCloudupdatePushRgisteredIdRequest(registrationId);
            new Thread(updatePushRgisteredIdRequest).start();
            SPUtils.put(AppContext.getInstance(), "updateJpushRegistrationId", false);
            L.i(TAG, "[" + TAG + "] 上传Registration Id : " + registrationId);
        }
    }

    /**
     * Opens the area subscription screen as a first run with request code 100. Its chosen area is
     * handled in onActivityResult.
     */
    private void jumpToAreaSubscribeActivity() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("news_detail", "subscribe_choice");
                bundle.putBoolean("is_first_run", true);
                IntentSelector.openActivity(SplashActivity.this, AreaSubscribeActivity.class, bundle, 100, 2);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause and resume to JPushInterface for this activity.
        JPushInterface.onPause(SplashActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(SplashActivity.this);
    }

    /**
     * Saves the server's new-channel reminder fields to preferences and splits the channels into
     * three groups by type 1, 2 and 3. The local tables are filled only when the stored user has
     * an area code. For users who are not NORMAL, the area channels are then rewritten, the voice
     * area stored, and the subscriptions uploaded.
     */
    public void initChannelInfo(MelrarioCloudChannelRequest channelRequest) {
        L.e(channelRequest.toString());
        Map newChannelRemind = channelRequest.getNewChannelRemind();
        if (newChannelRemind != null) {

            String remindTime = "";
            if (newChannelRemind.get("remindTime") != null) {
                // remindTime is stored as text, or as "" when absent. The other fields are cast
                // straight from the map, so they must arrive as String or Integer.
                remindTime = newChannelRemind.get("remindTime").toString();
            }
            String channelName = (String) newChannelRemind.get("channelName");
            Integer remindFlag = (Integer) newChannelRemind.get("remindFlag");
            Integer channelId = (Integer) newChannelRemind.get("channelId");
            String remindDesc = (String) newChannelRemind.get("remindDesc");

            SPUtils.put(this, "remindTime", remindTime);
            SPUtils.put(this, "channelName", channelName);
            SPUtils.put(this, "remindFlag", remindFlag);
            SPUtils.put(this, "channelId", channelId);
            SPUtils.put(this, "remindDesc", remindDesc);
        }
        List<ChannelInfoVo> weatherChannelList = channelRequest.getSpecificChannel(1);
        List<ChannelInfoVo> areaRecommendChannelList = channelRequest.getSpecificChannel(2);
        List<ChannelInfoVo> areaChannelList = channelRequest.getSpecificChannel(3);


        // 用户地区码为空时不初始化栏目
        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();

        if (user == null || user.getAreaCode() == null || TextUtils.isEmpty(user.getAreaCode())) {
            L.e("initChannelInfo, user area code is empty");
            return;
        }
        NewsChannelManager.getInstance(mHelper).initChannelInfoByGroupV3(weatherChannelList,
                areaRecommendChannelList, areaChannelList);
        if (USER_TYPE.NORMAL != mUserType) {
            updateAreaChannelInfo(user.getAreaCode());
            updateVoiceArea(user.getAreaCode());
            uploadChannelInfo();
        }

    }

    public enum USER_TYPE {
        NEW_USER, REINSTALL_USER, NORMAL

    }

    @Override
    public void finish() {
        super.finish(0, 0);
        // The location client is stopped on every finish, including the early return in onCreate,
        // so no location callback reaches a closed splash.
        AppContext.getInstance().stopLocationClient();
    }

    /**
     * Reads the MOMENT_CHANNEL meta-data from the manifest, defaulting to 1000001001 when the key
     * is missing. It returns -1 when the package lookup fails or the meta-data bundle is null.
     */
    public int getChannelId() {
        // 获取渠道号
        ApplicationInfo info = null;
        int channelId = 1;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            channelId = info.metaData.getInt("MOMENT_CHANNEL", 1000001001);
            L.i("");
            return channelId;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Builds one DeviceChannel per channel returned for "1", each with its area code, channel id
     * and the current guid, and uploads them. The reply arrives as message 4132. It returns false
     * without uploading when there is no user or no channels.
     */
    private boolean uploadChannelInfo() {

        User user = UserManager.getInstance(mHelper).getUserInfo();

        if (user == null) {

            return false;
        }

        List<NewsChannel> newsChannelList = NewsChannelManager.getInstance(mHelper).getChannelList("1");

        if ((newsChannelList == null) || newsChannelList.isEmpty()) {

            return false;
        }

        List<DeviceChannel> deviceChannelList = new LinkedList<DeviceChannel>();
        DeviceChannel deviceChannel = null;

        for (int i = 0; i < newsChannelList.size(); i++) {
            NewsChannel newsChannel = newsChannelList.get(i);
            deviceChannel = new DeviceChannel();
            deviceChannel.setAreaCode(newsChannel.getAreaCode());
            deviceChannel.setChannelId(newsChannel.getId());
            deviceChannel.setImei(AppUtils.getGuid());

            deviceChannelList.add(deviceChannel);
        }

        MelrarioCloudUploadDeviceChannelRequest uploadChannelRequest = new MelrarioCloudUploadDeviceChannelRequest(
                deviceChannelList);
        uploadChannelRequest.setHandler(mChannelHandler);
        new Thread(uploadChannelRequest).start();

        return true;
    }

    @Override
    public void onDestroy() {

        // Cancels the ad countdown so its ticks cannot reach views of a destroyed activity.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        super.onDestroy();
    }

    /**
     * 更新地区
     */
    public void upDataAreaInfo() {
        // Fetches the area list. Its reply arrives as message 4177.
        MelrarioCloudQueryAreaRequest request = new MelrarioCloudQueryAreaRequest();
        request.setHandler(mChannelHandler);
        new Thread(request).start();
    }

    /**
     * 更新地区
     *
     * @param request
     */
    public void handlerUpdataAreaInfo(MelrarioCloudQueryAreaRequest request) {
        // A successful, non-empty list is written into the local area tables. An empty list leaves
        // them unchanged, and a failure is only logged.
        if (request.isOperationSuccess()) {
            List<AreaVo> areaList = request.getResult();
            if (areaList == null || areaList.size() <= 0) {

            } else {
                AreaInfoManager areaInfoManager = AreaInfoManager.getInstance(this);
                areaInfoManager.getmDB();
                areaInfoManager.updataAreaDataBase(areaList);
            }
        } else {

            L.d("更新地区error");
        }
    }

    /**
     * The once-only guard for goInit: 0 before the first run, 1 after.
     */
    public int mInit = 0;

    /**
     * Shows the countdown seconds sent from the ad timer's ticks. msg.what holds the number, not a
     * message type.
     */
    private Handler viewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            mSkipSecond.setText(id + "");
        }
    };

    /**
     * Back is ignored during startup, so the user cannot leave while the requests and timers are
     * still running.
     */
    @Override
    public void onBackPressed() {

    }

}
