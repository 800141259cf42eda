/*
 * Shows an update prompt built from the update config passed in the Intent, then downloads the new
 * APK and hands it to the system package installer. A click leads to getPermisson, or to
 * onRequestPermissionsResult once storage access is granted, then notifyLatestVersionFound, which
 * starts UpdataAPP's AsyncTask. The task reports percentages through the Handler to the progress
 * bar and label, and on success calls installAPK; on Android 8+ this may detour through the
 * unknown-sources settings screen and return via onActivityResult. A forced update shows one
 * button and routes Back through a double-press helper. Otherwise the user may postpone or ignore,
 * which stores values in preferences and closes.
 */
package com.melrario.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DoubleClickExitHelper;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.NumberProgressBar;
import com.melrario.ylwr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateVersionActivity extends Activity implements View.OnClickListener {

    public static String TAG = UpdateVersionActivity.class.getSimpleName();

    /**
     * Result codes returned by the download task. DOWNLOAD_OK is -1 so the Handler can tell it
     * apart from progress percentages, which run from 0 to 100.
     */
    private static final int DOWNLOAD_OK = -1;
    private static final int DOWNLOAD_ERROR = 1;

    /**
     * 文件写权限请求码
     */
    private static final int REQUEST_WRITE_STORAGE = 1;

    private NumberProgressBar mProgress;

    private SiteAppUpdateConfig mVersionUpdate;
    private TextView mTvVersionTitle;
    private TextView mTvVersionCode;
    private TextView mTvMessage;
    private TextView mIBupdate;
    private TextView mIByihouzs;
    private TextView mIBupdateMandatory;
    private TextView mTvtversionIgnore;
    private LinearLayout update_layout;
    private RelativeLayout update_title_layout;
    private RelativeLayout update_content_layout;
    private LinearLayout update_button_layout;

    /**
     * Copied from the config's forceUpdate; 1 means a forced update and changes the buttons, the
     * failure path and Back-key handling.
     */
    private int Update_Mandatory = 0;
    private NotificationManager mNotifyMgr;
    private Notification mNotify;

    /**
     * Last path segment of the download URL, set by notifyLatestVersionFound before the task
     * starts and read in doInBackground as the local file name.
     */
    String fileName;

    /**
     * True when the Intent extra "main" is set; init then always hides the ignore link.
     */
    private Boolean mMain;
    private TextView progress_tv;
    private View progress_default;
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout lookups for update_button_layout must come before init(), which toggles its
        // visibility, and init() must run before updateDayAndNight(), which styles the views init
        // looks up.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_notification);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        Intent intent = getIntent();
        mVersionUpdate = (SiteAppUpdateConfig) intent.getSerializableExtra("vu");
        mMain = intent.getBooleanExtra("main", false);
        // Assumes the "vu" extra is present; the config is read here and again in init.
        Update_Mandatory = mVersionUpdate.getForceUpdate();
        update_title_layout = (RelativeLayout) findViewById(R.id.update_title_layout);
        update_content_layout = (RelativeLayout) findViewById(R.id.update_content_layout);
        update_button_layout = (LinearLayout) findViewById(R.id.update_button_layout);
        update_layout = (LinearLayout) findViewById(R.id.update_layout);
        init();
        mIBupdate.setOnClickListener(this);
        mIByihouzs.setOnClickListener(this);
        updateDayAndNight();
        mProgress = (NumberProgressBar) findViewById(R.id.progress);

        progress_default = (View) findViewById(R.id.progress_default);
        progress_tv = (TextView) findViewById(R.id.progress_tv);
        // The progress views stay hidden until a download button is pressed.
        mProgress.setVisibility(View.GONE);
        progress_tv.setVisibility(View.GONE);
        progress_default.setVisibility(View.GONE);
    }

    /**
     * Recolours the prompt only in night mode; in day mode the layout's own styling stays
     * untouched.
     */
    public void updateDayAndNight() {
        if(isNight){
            mTvVersionTitle.setTextColor(0xff898989);
            mTvVersionCode.setTextColor(0xff898989);
            mTvtversionIgnore.setTextColor(0xffa4344d);
            mTvVersionTitle.setBackgroundResource(R.drawable.update_bg_2_m);
            update_title_layout.setBackgroundResource(R.drawable.update_bg_m);
            update_layout.setBackgroundResource(R.color.white_night2);
            mIByihouzs.setBackgroundResource(R.drawable.update_later_button_selector_night);
            mIByihouzs.setTextColor(0xff898989);
            mIBupdate.setBackgroundResource(R.drawable.update_button_selector_night);
            mIBupdate.setTextColor(0xff898989);
            mIBupdateMandatory.setBackgroundResource(R.drawable.update_button_selector_night);
            mIBupdateMandatory.setTextColor(0xff898989);
        }
    }

    /**
     * Looks up the views, fills in version and note text, and sets button visibility from the
     * forced flag and mMain. It is also called again after a failed download to restore the
     * buttons.
     */
    public void init() {
        mIBupdate = (TextView) findViewById(R.id.btupdate);
        mIByihouzs = (TextView) findViewById(R.id.yihouzais);
        mIBupdateMandatory = (TextView) findViewById(R.id.btupdate_mandatory);

        mTvVersionTitle = (TextView) findViewById(R.id.tv_version_title);
        mTvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        mTvtversionIgnore = (TextView) findViewById(R.id.tv_version_ignore);

        mTvtversionIgnore.setOnClickListener(this);
        mIBupdateMandatory.setOnClickListener(this);
        String appVersion = mVersionUpdate.getAppVersion();
        mTvVersionCode.setText(appVersion);
        mTvMessage = (TextView) findViewById(R.id.tv_update_message);
        // Forced update: only the single mandatory button shows. Otherwise the two-button row and
        // the ignore link show.
        if (Update_Mandatory == 1) {
            mIBupdateMandatory.setVisibility(View.VISIBLE);
            update_button_layout.setVisibility(View.GONE);
            mTvtversionIgnore.setVisibility(View.GONE);
        } else {
            mIBupdateMandatory.setVisibility(View.GONE);
            update_button_layout.setVisibility(View.VISIBLE);
            mTvtversionIgnore.setVisibility(View.VISIBLE);
        }
        if (mMain) {
            mTvtversionIgnore.setVisibility(View.GONE);
        }
        mTvMessage.setText(mVersionUpdate.getAppNote());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_version_ignore:
                // Ignore: stores this config's app code as the "versioncode" preference. commit()
                // writes synchronously before the activity closes.
                int version = Integer.parseInt(mVersionUpdate.getAppCode());
                AppContext.updateVersionCode.edit().putInt("versioncode", version).commit();
                finish();
                break;
            case R.id.yihouzais:
                // Later: stores the integer parsed from AppUtils.getStringToday() and the app
                // code, with a missing code stored as 0.
                Integer date = Integer.valueOf(AppUtils.getStringToday());
                SPUtils.put(AppContext.getInstance(), "yihouzais", date);
                String aPPCode = mVersionUpdate.getAppCode();
                if (aPPCode == null) {
                    aPPCode = "0";
                }
                int vCode = Integer.parseInt(aPPCode);
                SPUtils.put(AppContext.getInstance(), "vCode", vCode);
                finish();
                break;
            case R.id.btupdate_mandatory:
                // Starts the download now if storage access is already granted, otherwise after
                // the permission dialog. The button is then hidden and disabled, and the progress
                // views are shown.
                getPermisson();
                mIBupdateMandatory.setText("下载中");
                mIBupdateMandatory.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                progress_default.setVisibility(View.VISIBLE);
                progress_tv.setVisibility(View.VISIBLE);
                mIBupdateMandatory.setBackgroundResource(R.drawable.update_button_dialog_d);
                mIBupdateMandatory.setClickable(false);
                break;
            // Optional update: hides both button rows and the ignore link while the download runs.
            case R.id.btupdate:
                getPermisson();
                mIBupdateMandatory.setText("下载中");
                mIBupdateMandatory.setVisibility(View.GONE);
                update_button_layout.setVisibility(View.GONE);
                mTvtversionIgnore.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                progress_tv.setVisibility(View.VISIBLE);
                progress_default.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * When access is missing, the download is not started here; onRequestPermissionsResult starts
     * it if the user grants the request.
     */
    private void getPermisson() {
        // 判断是否有写存储的权限
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            notifyLatestVersionFound(this);
        } else {
            // 请求文件读写权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void notifyLatestVersionFound(Context context) {
        // For a URL ending in /files/app.apk, fileName becomes "app.apk". This field must be set
        // before the task runs because doInBackground reads it.
        fileName = Uri.parse(mVersionUpdate.getAppStorePath()).getLastPathSegment();
        String path = mVersionUpdate.getAppStorePath();
        mVersionUpdate.getAppVersion();
        mVersionUpdate.getAppNote();
        // Each call builds a new UpdataAPP and starts a new download task.
        UpdataAPP mainActivity = new UpdataAPP(context);
        mainActivity.updateAPP(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // Only one permission was requested, so only the first result is checked. A denial
            // just shows a toast and leaves the progress views as they are.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户允许该权限
                notifyLatestVersionFound(this);
            } else {
                // 用户不允许该权限
                Toast.makeText(this, "不授予存储权限将无法进行下载!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a forced update, Back goes through DoubleClickExitHelper. Otherwise the default
        // handling closes the prompt.
        if (Update_Mandatory == 1) {
            if (keyCode == event.KEYCODE_BACK) {
                //点击两次返回键退出
                return mDoubleClickExitHelper.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 安装apk
     *
     * @param file
     */
    private void installAPK(File file) {
        // Android 8+ requires the app to be allowed to install unknown apps. If it is not, the
        // file is kept in appFile and this package's settings page is opened, with the result
        // handled in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                //有安装未知应用权限时直接安装
                install(file);
            } else {
                //申请安装未知应用权限
                this.appFile = file;
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP);
            }
        } else {
            install(file);
        }
    }

    /**
     * 设置安装包路径
     * 安装APK
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content URI uses the authority "<package>.provider", which must match a FileProvider
        // declared for this app. It is built on every version but only used from Android 7.0 on.
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getPath()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets the installer run in its own task, and the read grant lets it open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //针对Android7.0，需要通过FileProvider封装过的路径，提供对外共享(三方应用需要读取我们应用的私有目录)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Holds the downloaded file across the unknown-sources settings round-trip; null means no
     * install is pending.
     */
    public File appFile;
    private static final int REQUEST_CODE_UNKNOWN_APP = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again on return because the user may leave the settings screen
        // without allowing installs.
        if (requestCode == REQUEST_CODE_UNKNOWN_APP && appFile != null) { //判断是否是8.0新增的安装未知APP权限的回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                if (installAllowed) {
                    install(appFile);
                } else {
                    T.showShort(AppContext.getInstance(), "权限被拒绝", 2);
                }
            } else {
                install(appFile);
            }
        }
    }

    //内部类线程下载file，并通过Intent跳转到安装apk页面
    public class UpdataAPP {

        /**
         * Kept only for the most recent task started by updateAPP.
         */
        private DownloadApkAsyncTask mAsyncTask = null;
        private int apkSzie;

        public UpdataAPP(Context context) {
        }

        public void updateAPP(String url) {
            mAsyncTask = new DownloadApkAsyncTask();
            mAsyncTask.execute(url);
        }

        /**
         * Downloads the APK in the background and turns byte counts into integer percentages.
         * onPostExecute then either starts installation or restores the buttons for a retry.
         */
        class DownloadApkAsyncTask extends AsyncTask<String, Integer,
                Integer> {
            private static final int MAX = 100; // 最大值
            private static final int MIN = 0; // 最小值
            private File apkFile = null;
            private File updateDir = null;

            @Override
            protected Integer doInBackground(String... params) {
                //下载 apk
                try {
                    URL url = new URL(params[0]);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, at 15 seconds.
                    conn.setConnectTimeout(1000 * 15);
                    //获取数据流
                    InputStream is = conn.getInputStream();
                    int total = conn.getContentLength();
                    apkSzie = total; //数据总大小
                    // Uses a folder on external storage when it is mounted, otherwise an apk
                    // folder under the app's data directory.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // 首先将file目录创建出来
                        // 最后apk文件的皮存放在file目录下
                        updateDir = new File(Environment.getExternalStorageDirectory().getPath() + "/shikexinwen/apk/");
                    } else {
                        updateDir = new File("/data/data/" + getPackageName() + "/apk/");
                    }
                    //创建目录
                    if (!updateDir.exists()) {
                        updateDir.mkdirs();
                    }
                    apkFile = new File(updateDir.getPath(), fileName);

                    // Any earlier file with the same name is deleted so the new download starts
                    // from an empty file.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    // Failures of these chmod calls are only printed, and the download continues.
                    try {
                        Runtime.getRuntime().exec("chmod 705 " + updateDir.getPath());
                        Runtime.getRuntime().exec("chmod 604 " + apkFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // BigDecimal 是 Java 中用来 “表示” 一个数字的类，并不是存储
                    byte[] buffer = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int len = 0;
                    int count = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        count += len;
                        // 查看下载进度
                        BigDecimal decimal = new BigDecimal((float) count / (float) total);
                        // 保留3位小数，四舍五入，返回新的BigDecimal
                        decimal = decimal.setScale(3, BigDecimal.ROUND_HALF_UP);
                        // Percent is count/total rounded half-up to three decimals, times 100,
                        // truncated. For example, 512000 of 2048000 bytes gives 0.250, so 25; a
                        // ratio of 0.2346 rounds to 0.235, which gives 23.
                        publishProgress((int) (100 * decimal.doubleValue()));
                    }
                    // Any exception, such as a connection, read or file error, is caught below and
                    // reported as DOWNLOAD_ERROR.
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return DOWNLOAD_ERROR;
                }
                return DOWNLOAD_OK;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread. On success the completion message is queued
                // to the Handler and installation starts right away.
                if (result.intValue() == DOWNLOAD_OK) {
                    Message msg = new Message();
                    msg.what = DOWNLOAD_OK;
                    handler.sendEmptyMessage(msg.what);
                    // 提示用户下载完成！！
                    installAPK(apkFile);
                } else {
                    // On failure: clears the updating flag, hides the progress views, and calls
                    // init() to show the buttons again according to the forced and main flags.
                    AppUtils.setIsUpdata(false);
                    Toast.makeText(UpdateVersionActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    mProgress.setVisibility(View.GONE);
                    progress_tv.setVisibility(View.GONE);
                    progress_default.setVisibility(View.GONE);
                    init();
                    // The mandatory button becomes a retry button. Its text and clickability only
                    // matter when init() shows it, which happens for forced updates.
                    mIBupdateMandatory.setText("重新下载");
                    mIBupdateMandatory.setClickable(true);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Only the percentage in values[0] is sent, as the message's what value.
                Message msg = new Message();
                msg.what = values[0];
                handler.sendEmptyMessage(msg.what);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * -1 marks completion; any other value is a percentage for the bar and label.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int result = msg.what;
            L.i(TAG, "下载进度：" + result);
            if (result == DOWNLOAD_OK) {
                progress_tv.setText("下载完成！");
                // Clears the updating flag on completion; each progress message sets it again.
                AppUtils.setIsUpdata(false);
            } else {
                // 模仿百分比进度
                mProgress.setProgress(result);
                AppUtils.setIsUpdata(true);
                progress_tv.setText(result + "%");
            }
        }

    };

    /**
     * Used only from onKeyDown, for forced updates.
     */
    private DoubleClickExitHelper mDoubleClickExitHelper = new DoubleClickExitHelper(this);

}
