/*
 * Tests the app's push handling, the 我的 tab's switches, cache, entries and version check, the
 * update screen, and feedback, under Robolectric. Each test launches the app and drives it with
 * AppRobot and AccountTest helpers. It then checks the effects in SPUtils preferences, in what
 * JPushInterface records, in the UserServer and ServerData back ends, and in the intents the
 * screens start. broadcast delivers intents the way the push SDK addresses the app, and
 * nextStartedOf drains the started-activity queue until it reaches a given screen. One test serves
 * an APK from a local JDK HttpServer to exercise the download and install path.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrario.news.activity.AboutActivity;
import com.melrario.news.activity.FeedbackActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.SplashActivity;
import com.melrario.news.activity.UpdateVersionActivity;
import com.melrario.news.activity.UserPrivacyActivity;
import com.melrario.news.activity.UserQuestionActivity;
import com.melrario.news.common.Config;
import com.melrario.news.jpush.JPushHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.jpush.android.api.JPushInterface;
import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.app.sdk.server.UserServer;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

/**
 * Push, the mine tab's settings, app update, feedback, help, privacy and
 * about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPushTest {

    @Before
    public void setUp() {
        // Running with -Dlog=true sends Robolectric's Log output to the console.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
    }

    /** Main screen → 我的 tab; returns the tab's view. */
    private static View mineTab(MainActivityWithFragment main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tab tag and the fragment tag are the same string, so the fragment that belongs to
        // the selected tab is found by that tag.
        tabs.setCurrentTabByTag("我的");
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    private static void broadcast(Intent intent) {
        // The app's package name is added as the category so that receivers whose filters list
        // that category, as push SDK receivers do, match the intent.
        intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    private static Intent nextStartedOf(Class<?> type) {
        Intent intent;
        // Each intent passed over is consumed from the queue, so earlier starts are lost. The
        // result is null when the queue holds none of this type.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static Intent opened(String contentId) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        // The JSON is built by concatenation with contentId unquoted, so the id passed in must be
        // numeric.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"contentId\":" + contentId + ",\"contentType\":1,\"specialType\":0}");
        return intent;
    }

    /** A new registration id is kept and sent to the server; alias and tags reach JPush. */
    @Test
    public void registrationIdIsSavedAndUploadedAndTagsAreSet() {
        StartApp.launch();
        // Advancing 12 s lets the app's delayed startup work set the alias, tags and notification
        // builder before they are checked.
        advance(12000);
        assertEquals(AppUtils.getGuid(), JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().toString(), JPushInterface.getTags().contains("1001"));
        assertEquals(R.layout.customer_notitfication_layout2, JPushInterface.getPushNotificationBuilder(1).layoutId);

        broadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8e3b2"));

        // The registration id is checked twice: once in preferences under "jpushRegistrationId",
        // and once on the server for the current user.
        assertEquals("1a0018970a8e3b2", SPUtils.get(RuntimeEnvironment.getApplication(), "jpushRegistrationId", ""));
        Integer userId = Integer.valueOf(Config.getInstance().getUser(RuntimeEnvironment.getApplication()).getUserId());
        assertEquals("1a0018970a8e3b2", UserServer.pushIdOf(userId));
    }

    /** A tapped notification opens the content it names, through the splash or the running main screen. */
    @Test
    public void openedNotificationOpensItsContentAliveOrNot() {
        // The first digest of channel 1001 provides an id the server can resolve when the detail
        // screen is opened.
        ContentDigestVo news = ServerData.get().digestsOfChannels(Collections.singletonList(1001)).get(0);
        String id = String.valueOf(news.getContentId());
        MainActivityWithFragment main = StartApp.launch();

        // With no running tasks registered in ActivityManager, the receiver treats the app as not
        // running and restarts it through the splash screen.
        broadcast(opened(id));
        List<Integer> cleared = JPushInterface.sClearedNotificationIds;
        // The notification id 7 that opened() sets must be the last one cleared.
        assertEquals(Integer.valueOf(7), cleared.get(cleared.size() - 1));
        Intent splashIntent = nextStartedOf(SplashActivity.class);
        assertNotNull(splashIntent);
        SplashActivity splash = start(SplashActivity.class, splashIntent);
        // Advancing 5 s lets the splash delay end; the main screen it starts then forwards the
        // content id to the detail screen.
        advance(5000);
        MainActivityWithFragment second = start(MainActivityWithFragment.class, nextStarted(splash));
        Intent detail = nextStarted(second);
        assertEquals(id, detail.getStringExtra("news_detail"));

        // A fake task whose top is the main screen makes the receiver see the app as alive, so it
        // starts the main screen directly. The test hands that intent to onNewIntent itself.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivityWithFragment.class);
        task.baseActivity = new ComponentName(main, SplashActivity.class);
        ActivityManager manager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        broadcast(opened(id));
        Intent toMain = nextStartedOf(MainActivityWithFragment.class);
        main.onNewIntent(toMain);
        settle();
        assertEquals(id, nextStarted(main).getStringExtra("news_detail"));
    }

    /** The mine tab's switches: push stops and resumes JPush, night mode, Wi-Fi-only images. */
    @Test
    public void mineTabSwitchesNightModePushAndWifiImages() {
        MainActivityWithFragment main = StartApp.launch();
        View mine = mineTab(main);

        click(mine.findViewById(R.id.push));
        // Each read uses the opposite value as its default, so the check cannot pass on a missing
        // key.
        assertEquals("off", SPUtils.get(main, "push_switch", "on"));
        assertTrue(JPushInterface.isPushStopped(main));
        click(mine.findViewById(R.id.push));
        assertEquals("on", SPUtils.get(main, "push_switch", "off"));
        assertFalse(JPushInterface.isPushStopped(main));

        click(mine.findViewById(R.id.night));
        assertEquals(true, SPUtils.get(main, "isNight", false));
        assertEquals("night_on", AppContext.getInstance().getNight_type());

        click(mine.findViewById(R.id.wifi_image));
        assertEquals("wifi_image_on", SPUtils.get(main, "image_type", ""));
    }

    /** The cache size counts the picture caches and clearing empties them. */
    @Test
    public void mineTabShowsAndClearsTheCache() throws IOException {
        MainActivityWithFragment main = StartApp.launch();
        // A 2048-byte file in picasso-cache should show as a KB figure with two decimals, such as
        // 2.00KB, which the regex accepts.
        File picasso = new File(main.getCacheDir(), "picasso-cache");
        picasso.mkdirs();
        File picture = new File(picasso, "a.jpg");
        OutputStream out = new FileOutputStream(picture);
        out.write(new byte[2048]);
        out.close();
        picture.setLastModified(System.currentTimeMillis() - 60000);
        View mine = mineTab(main);
        TextView size = mine.findViewById(R.id.cache_sum);
        assertTrue(size.getText().toString(), size.getText().toString().matches("已缓存\\d+\\.\\d\\dKB"));

        click(mine.findViewById(R.id.clear_cache));
        // Clearing empties the directory but keeps it, so listFiles returns an empty array and not
        // null.
        assertEquals(0, picasso.listFiles().length);
        // After clearing, the size is shown as 0MB rather than in KB.
        assertEquals("已缓存0MB", ((TextView) mine.findViewById(R.id.cache_sum)).getText().toString());
    }

    /** Each entry opens its screen; feedback and favourites ask a guest to log in first. */
    @Test
    public void mineTabEntriesOpenTheirScreens() {
        MainActivityWithFragment main = StartApp.launch();
        View mine = mineTab(main);
        // The queue is emptied after launch so that each nextStarted below returns only the intent
        // of the entry just tapped.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        click(mine.findViewById(R.id.feedback));
        // A guest is sent to the login screen instead of the feedback or favourites screen.
        assertEquals("com.melrario.news.activity.UserLoginActivity", nextStarted(main).getComponent().getClassName());
        click(mine.findViewById(R.id.favorite_layout));
        assertEquals("com.melrario.news.activity.UserLoginActivity", nextStarted(main).getComponent().getClassName());

        click(mine.findViewById(R.id.help_layout));
        UserQuestionActivity help = start(UserQuestionActivity.class, nextStarted(main));
        assertEquals("常见问题", ((TextView) help.findViewById(R.id.title)).getText().toString());
        // The help and privacy screens share the layout id userback_web; the shadow reports the
        // last address their WebView loaded.
        assertEquals("https://faq.portal.example/faq/", shadowOf((WebView) help.findViewById(R.id.userback_web)).getLastLoadedUrl());

        click(mine.findViewById(R.id.privacy_layout));
        UserPrivacyActivity privacy = start(UserPrivacyActivity.class, nextStarted(main));
        assertEquals("http://privacy.news.example/privacyPolicy/protocol.html", shadowOf((WebView) privacy.findViewById(R.id.userback_web)).getLastLoadedUrl());

        click(mine.findViewById(R.id.about_layout));
        AboutActivity about = start(AboutActivity.class, nextStarted(main));
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        click(about.findViewById(R.id.welcom));
        assertEquals("com.melrario.news.activity.GuideActivity", nextStarted(about).getComponent().getClassName());
    }

    /** Home offers a newer version; "later" and "ignore" are remembered. */
    @Test
    public void updateOfferedOnHomeCanBePostponedOrIgnored() {
        SiteAppUpdateConfig update = ServerData.get().getUpdate();
        // Raising the server's app code to 2 makes the launch version check offer an update.
        update.setAppCode("2");
        update.setAppVersion("2.0.0");
        MainActivityWithFragment main = StartApp.launch();
        Intent offer = nextStartedOf(UpdateVersionActivity.class);
        assertNotNull(offer);

        UpdateVersionActivity screen = start(UpdateVersionActivity.class, offer);
        assertEquals("2.0.0", ((TextView) screen.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals(update.getAppNote(), ((TextView) screen.findViewById(R.id.tv_update_message)).getText().toString());
        click(screen.findViewById(R.id.yihouzais));
        assertTrue(screen.isFinishing());
        // "Later" stores today's value from AppUtils.getStringToday as an Integer under
        // "yihouzais", and the offered code 2 under "vCode".
        assertEquals(Integer.valueOf(AppUtils.getStringToday()), SPUtils.get(main, "yihouzais", 0));
        assertEquals(2, SPUtils.get(main, "vCode", 0));

        // The same offer intent is started again to try "ignore" on a fresh screen.
        screen = start(UpdateVersionActivity.class, offer);
        click(screen.findViewById(R.id.tv_version_ignore));
        assertTrue(screen.isFinishing());
        // "Ignore" stores the offered code in the updateVersionCode preferences.
        assertEquals(2, AppContext.updateVersionCode.getInt("versioncode", 0));
    }

    /** The mine tab's version entry; a forced update offers only "update", which downloads and installs. */
    @Test
    public void forcedUpdateFromMineTabOffersOnlyUpdate() throws IOException {
        MainActivityWithFragment main = StartApp.launch();
        View mine = mineTab(main);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Before the code is raised, the version entry starts no update screen and only shows a
        // toast.
        click(mine.findViewById(R.id.version_img));
        assertNull(nextStartedOf(UpdateVersionActivity.class));
        assertEquals("当前已是最新版", AccountTest.toast());

        // Port 0 lets the system choose a free port; getAddress().getPort() supplies it for the
        // download address.
        HttpServer apkHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apkHost.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] apk = new byte[4096];
                // The length in the header equals the body of 4096 zero bytes, which the file-size
                // check below relies on.
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
                exchange.close();
            }
        });
        apkHost.start();
        try {
            SiteAppUpdateConfig update = ServerData.get().getUpdate();
            update.setAppCode("2");
            // A forced update shows only the mandatory button and hides the "later" row and
            // "ignore".
            update.setForceUpdate(1);
            update.setAppStorePath("http://127.0.0.1:" + apkHost.getAddress().getPort() + "/ylwr-2.apk");
            click(mine.findViewById(R.id.version_img));
            Intent offer = nextStartedOf(UpdateVersionActivity.class);
            assertTrue(offer.getBooleanExtra("main", false));
            UpdateVersionActivity screen = start(UpdateVersionActivity.class, offer);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btupdate_mandatory).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.update_button_layout).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.tv_version_ignore).getVisibility());
            // back does not close it: a first press only warns (a second one exits the app)
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(screen.isFinishing());

            // Marking external storage as mounted lets the download write under the external
            // storage directory.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            click(screen.findViewById(R.id.btupdate_mandatory));
            TextView progress = screen.findViewById(R.id.progress_tv);
            // The loop polls at most 100 times, 100 ms each, so there are 10 s of simulated time
            // for the download to finish.
            for (int i = 0; i < 100 && !"下载完成！".equals(progress.getText().toString()); i++) {
                advance(100);
            }
            assertEquals("下载完成！", progress.getText().toString());
            assertTrue(new File(Environment.getExternalStorageDirectory(), "shikexinwen/apk/ylwr-2.apk").length() == 4096);
            // Install first asks for permission to install unknown apps. The test grants it and
            // returns RESULT_OK, and only then does the ACTION_VIEW install intent follow.
            Intent allow = shadowOf(screen).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
            shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(screen).receiveResult(allow, Activity.RESULT_OK, null);
            Intent install = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString(), install.getData().toString().endsWith("/ylwr-2.apk"));
        } finally {
            // The server is stopped in finally, even when an assertion fails, so the thread and
            // port are released.
            apkHost.stop(0);
        }
    }

    /** Feedback sends nickname, phone and text; an empty text is refused. */
    @Test
    public void feedbackReachesTheServer() {
        MainActivityWithFragment main = StartApp.launch();
        String mobile = AccountTest.newMobile();
        // A fresh mobile number and a logged-in user keep feedback from redirecting to login and
        // prefill the nickname and phone fields.
        AccountTest.registerAndLogin(mobile, "secret1", "小红");
        View mine = mineTab(main);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(mine.findViewById(R.id.feedback));
        FeedbackActivity feedback = start(FeedbackActivity.class, nextStarted(main));
        assertEquals("小红", ((TextView) feedback.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(mobile, ((TextView) feedback.findViewById(R.id.phone)).getText().toString());
        // The count is taken first so the refused empty submission can be shown to add nothing.
        int before = UserServer.feedback().size();

        click(feedback.findViewById(R.id.ok_img));
        assertEquals("请输入您的意见", AccountTest.toast());
        assertEquals(before, UserServer.feedback().size());

        AccountTest.type(feedback, com.ms.banner.R.id.content, "夜间模式下字太暗");
        click(feedback.findViewById(R.id.ok_img));
        assertEquals("意见已收到，谢谢反馈", AccountTest.toast());
        String userId = Config.getInstance().getUser(feedback).getUserId();
        // Feedback is stored as userId, nickname, mobile and text joined by "|".
        assertEquals(userId + "|小红|" + mobile + "|夜间模式下字太暗", UserServer.feedback().get(UserServer.feedback().size() - 1));
        // The screen closes only after a delay, so the clock is advanced before isFinishing is
        // checked.
        advance(1000);
        assertTrue(feedback.isFinishing());
    }
}
