/*
 * Drives the app's web screens under Robolectric and checks both directions of their script
 * bridges: the URLs each screen decorates and loads, and the screens, dialogs, shares and
 * javascript: callbacks that follow when a page posts a notification. The post helper finds the
 * object a WebView registered under a bridge name, invokes its annotated postNotification
 * reflectively, then runs queued work through settle so assertions see the settled result. The
 * loaded helper reads the last URL the shadow WebView recorded, which is how callbacks into the
 * page are observed. Tests share JVM-wide state such as proxy system properties, preferences and
 * the share fields on Platform.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.qrcode.ScannerActivity;
import com.melrario.news.activity.BreakingNewsActivity;
import com.melrario.news.activity.CommonNewsDetailActivity;
import com.melrario.news.activity.CreateBreakingNewsActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.activity.H5MyVoiceActivity;
import com.melrario.news.activity.H5VoiceDetailActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsChannelActivity;
import com.melrario.news.activity.NewsCustomChannelActivity;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.NewsLookBackActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.activity.TopicDetailActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.fragment.MainTabSYFragment;
import com.melrario.news.fragment.TabH5NewsFragment;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import kankan.wheel.widget.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * H5 tabs and web pages with their JS bridge, voice pages. Bridge methods are called the
 * way a page calls them: the @JavascriptInterface method of the object registered on the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Address used by openPage and posted to openH5Link; later checks expect loaded URLs to begin
     * with it and carry appended query parameters.
     */
    private static final String PAGE = "https://news.example/event.html";

    /** Calls bridge.postNotification(function, params) as the page's script does. */
    static void post(WebView web, String bridge, String function, String params) {
        // The shadow keeps each object added through addJavascriptInterface under its name; null
        // here means the screen never registered that bridge name.
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        assertNotNull("no bridge " + bridge, target);
        try {
            // getDeclaredMethod looks only at the target's own class, so postNotification must be
            // declared there with two String parameters, not inherited; the annotation check
            // mirrors that a page can reach only annotated methods.
            Method method = target.getClass().getDeclaredMethod("postNotification", String.class, String.class);
            assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
            // Lets the call go through even when the bridge class or its method is not public.
            method.setAccessible(true);
            method.invoke(target, function, params);
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked so callers need no throws clause; an exception thrown inside the
            // bridge arrives as InvocationTargetException and fails the test here.
            throw new IllegalStateException(e);
        }
        // Bridge handlers may post work to the main looper; settle runs it before the caller
        // asserts.
        settle();
    }

    /**
     * Returns the last URL given to loadUrl, including javascript: callbacks, so after a callback
     * it no longer holds the page address.
     */
    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A web page opened as the bridge's openH5Link opens it. */
    private static H5FindDetailActivity openPage() {
        // Extras match what openH5Link puts on its intent, with an empty userid and shareFlag "1"
        // rather than the "0" that hides the share view in the find-tab test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5FindDetailActivity.class)
                .putExtra("url", PAGE).putExtra("userid", "").putExtra("version", "1.0.0")
                .putExtra("h5link", PAGE).putExtra("shareFlag", "1");
        return start(H5FindDetailActivity.class, intent);
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = nextStarted(from);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        // Compares the component's class name, so an intent without a component, such as an
        // ACTION_VIEW one, would fail here; the apk case reads nextStarted directly for that
        // reason.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void findTabLoadsItsPortalPageAndOpensPageLinks() {
        MainActivityWithFragment main = StartApp.launch();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // The find web view sits under the third tab of the main tab host; the test depends on
        // that tab order.
        click(tabs.getChildTabViewAt(2));
        WebView web = main.findViewById(R.id.find_webview);
        String url = loaded(web);
        // ostype and userid come first; appversion, uuid and pptoken are checked only for
        // presence, not for their values.
        assertTrue(url, url.startsWith("https://m.portal.example/discovery/index.html?ostype=android&userid="));
        assertTrue(url, url.contains("&appversion=") && url.contains("&uuid=") && url.contains("&pptoken="));

        // shareFlag "0" in the posted JSON is expected to come back as a hidden share view on the
        // detail page.
        post(web, "jsBridge", "openH5Link", "{\"h5Link\":\"" + PAGE + "\",\"shareFlag\":\"0\"}");
        Intent detail = next(main, H5FindDetailActivity.class);
        assertEquals(PAGE, detail.getStringExtra("url"));
        H5FindDetailActivity page = start(H5FindDetailActivity.class, detail);
        String pageUrl = loaded((WebView) page.findViewById(R.id.webview));
        assertTrue(pageUrl, pageUrl.startsWith(PAGE + "?ostype=android&userid="));
        // With no user logged in pptoken is empty, and the voice area code follows as the final
        // parameter.
        assertTrue(pageUrl, pageUrl.endsWith("&pptoken=&voiceareacode=湖南,长沙"));
        assertEquals(View.GONE, page.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void pageBridgeOpensTheScreensItNames() {
        H5FindDetailActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        String bridge = "verifyWebInterface";

        // The news_detail extra carries the content id here and the topic id below; the JSON keys
        // differ but the extra name is shared.
        post(web, bridge, "openNewsDetail", "{\"contentType\":\"1\",\"specialType\":\"0\",\"contentId\":\"100001\"}");
        assertEquals("100001", next(page, NewsDetailActivity.class).getStringExtra("news_detail"));

        post(web, bridge, "openTopic", "{\"topicId\":\"7001\"}");
        assertEquals("7001", next(page, TopicDetailActivity.class).getStringExtra("news_detail"));

        // openNewsChannel passes channelId and h5Link through to the channel screen unchanged.
        post(web, bridge, "openNewsChannel", "{\"channelId\":\"1008\",\"channelName\":\"活动\",\"channelType\":\"2\","
                + "\"displayType\":\"1\",\"h5Link\":\"http://h5.ylwr.example.com/activity.html\"}");
        Intent channel = next(page, NewsChannelActivity.class);
        assertEquals("1008", channel.getStringExtra("channelId"));
        assertEquals("http://h5.ylwr.example.com/activity.html", channel.getStringExtra("h5Link"));

        post(web, bridge, "openTabNews", "{\"channelId\":\"5000\",\"channelName\":\"澧州文化\"}");
        assertEquals("澧州文化", next(page, NewsCustomChannelActivity.class).getStringExtra("channelName"));

        // The activity_name value picks the target: openBreakingReview starts the list screen,
        // openBreakingNews the create screen.
        post(web, bridge, "openBreaking", "{\"activity_name\":\"openBreakingReview\"}");
        next(page, BreakingNewsActivity.class);
        post(web, bridge, "openBreaking", "{\"activity_name\":\"openBreakingNews\"}");
        next(page, CreateBreakingNewsActivity.class);

        // With no shareFlag in the JSON, the started page still gets shareFlag "1", and the link
        // goes into the lower-case h5link extra.
        post(web, bridge, "openH5Link", "{\"h5Link\":\"https://news.example/vote.html\"}");
        Intent link = next(page, H5FindDetailActivity.class);
        assertEquals("https://news.example/vote.html", link.getStringExtra("h5link"));
        assertEquals("1", link.getStringExtra("shareFlag"));

        // This apk link is not opened in a page screen; it leaves as an ACTION_VIEW intent with
        // the link as its data and no component, so next cannot check it.
        post(web, bridge, "openH5Link", "{\"h5Link\":\"http://app.ylwr.example.com/ylwr.apk\"}");
        Intent apk = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://app.ylwr.example.com/ylwr.apk", apk.getDataString());
    }

    @Test
    public void pageShareGoesToTheChosenPlatform() {
        H5FindDetailActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        // JSShare opens a platform chooser dialog; clicking the wechat entry records the platform
        // and share params on Platform's static fields, which the asserts read.
        post(web, "verifyWebInterface", "JSShare", "{\"title\":\"城头山\",\"share_url\":\"https://news.example/s.html\","
                + "\"content\":\"遗址公园\",\"img_url\":\"http://img.ylwr.example.com/a.jpg\"}");
        click(latestDialog().findViewById(R.id.wechat));
        // These fields are static, so any later share in the same JVM overwrites them.
        assertEquals(Wechat.NAME, Platform.sLastSharePlatform);
        assertEquals("https://news.example/s.html", Platform.sLastShareParams.getUrl());
        assertEquals("城头山", Platform.sLastShareParams.getTitle());
        assertEquals("http://img.ylwr.example.com/a.jpg", Platform.sLastShareParams.getImageUrl());
    }

    @Test
    public void pageScanAndLocationAnswerThePage() {
        // Permissions are granted up front so openScan and getLocationCoordinate go straight to
        // the scanner and the location reply; pageBridgeRefusals covers the refused path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivityWithFragment main = StartApp.launch();
        click(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2));
        WebView web = main.findViewById(R.id.find_webview);

        post(web, "verifyWebInterface", "openScan", "");
        // openScan starts the scanner for a result; receiveResult below matches the pending
        // request by this intent, so the result arrives with the request code checked here.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(10110, scan.requestCode);
        // The scanner is built from a copy of the request intent with result_content added, and
        // its own result code and data are fed back to main, so the round trip runs through the
        // scanner's real result.
        Intent scanned = new Intent(scan.intent).putExtra("result_content", "https://news.example/q?id=7");
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scanned).setup().get();
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The scanned text reaches the page as the single quoted argument of callbackScanResult.
        assertEquals("javascript:callbackScanResult('https://news.example/q?id=7')", loaded(web));

        post(web, "verifyWebInterface", "getLocationCoordinate", "");
        // The location reply passes the coordinates as two separate quoted string arguments.
        assertEquals("javascript:callbackLocationCoordinate('30.6415','104.0434')", loaded(web));
    }

    @Test
    public void pageAsksForLoginAndGetsTheUserBack() {
        H5FindDetailActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        // With nobody logged in, the bridge starts the login screen with news_detail "phone_edit"
        // and sets the h5_login preference so the page can be answered once login ends.
        post(web, "verifyWebInterface", "requireUserToLogin", "");
        Intent login = next(page, UserLoginActivity.class);
        assertEquals("phone_edit", login.getStringExtra("news_detail"));
        assertEquals(true, SPUtils.get(RuntimeEnvironment.getApplication(), "h5_login", false));

        // Running the login screen through to destroy without logging in is enough for the page to
        // get its callback; the answer starts with the device guid and the flag is cleared
        // afterwards.
        Robolectric.buildActivity(UserLoginActivity.class, login).setup().pause().stop().destroy();
        settle();
        assertTrue(loaded(web), loaded(web).startsWith("javascript:transferUserTelDataToWeb('" + AppUtils.getGuid() + "','"));
        assertEquals(false, SPUtils.get(RuntimeEnvironment.getApplication(), "h5_login", false));

        // An outside site that a link led to inside the page gets no user data.
        web.loadUrl("https://outside.example/page.html");
        // After loading an outside address the same request still starts login, but the last
        // loaded URL stays the outside page, so no transferUserTelDataToWeb call reaches it.
        post(web, "verifyWebInterface", "requireUserToLogin", "");
        Robolectric.buildActivity(UserLoginActivity.class, next(page, UserLoginActivity.class)).setup().pause().stop().destroy();
        settle();
        assertEquals("https://outside.example/page.html", loaded(web));
    }

    /**
     * getJurisdiction reads the date of http://www.baidu.com; the standard proxy setting points it
     * at a server on this machine, so no outside host is reached.
     */
    @Test
    public void pageJurisdictionIsTheEncryptedServerDateAndGuid() throws Exception {
        // A one-slot array lets the server thread hand the request line, or the error text, back
        // to the test thread.
        final String[] asked = new String[1];
        // Port 0 picks a free port; backlog 1 and the loopback address keep the listener on this
        // machine.
        final ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Reads only the first request line and replies with a fixed Date header and an empty
        // body; Content-Length 0 and Connection close let the client finish without waiting.
        Thread server = new Thread(() -> {
            try (Socket socket = proxy.accept()) {
                asked[0] = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: Tue, 15 Dec 2026 08:00:00 GMT\r\n"
                        + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
            } catch (IOException e) {
                asked[0] = e.toString();
            }
        }, "date-server");
        server.start();
        H5FindDetailActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        try {
            // The proxy is set only around the post and cleared in finally, so later tests are not
            // routed to the closed listener.
            useProxy(proxy.getLocalPort());
            post(web, "verifyWebInterface", "getJurisdiction", "{}");
        } finally {
            useProxy(-1);
            proxy.close();
        }
        // Through an HTTP proxy the request line carries the absolute URL, which shows the request
        // went to the local listener.
        assertEquals("GET http://www.baidu.com HTTP/1.1", asked[0]);
        String url = loaded(web);
        assertTrue(url, url.startsWith("javascript:onVerifyJurisdiction('"));
        // The prefix javascript:onVerifyJurisdiction(' is 33 characters and the suffix ') is 2, so
        // the substring is the encrypted argument alone.
        String plain = AESHelper.decrypt(url.substring(33, url.length() - 2), "AES_KEY_16_BYTES");
        // The plain text is the Date header as milliseconds since the epoch followed directly by
        // the guid, with no separator.
        assertEquals("1797321600000" + AppUtils.getGuid(), plain);
    }

    /**
     * A negative port clears both properties; any other value points plain HTTP at a proxy on the
     * loopback address. These are JVM-wide system properties, so they affect every HTTP connection
     * made while set.
     */
    private static void useProxy(int port) {
        if (port < 0) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        } else {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Stands in for the WeChat app's provider: records what the WeChat SDK asks it. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read queries recorded by whichever instance Robolectric created;
         * the test clears it before use.
         */
        static final List<String> sQueries = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Records the URI and selection args as one string; returning null gives the SDK no
            // cursor, and the test checks only that the query was made.
            sQueries.add(uri + " " + Arrays.toString(args));
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pageOpensAWeChatMiniProgram() throws Exception {
        // The signature value is read from the SDK's own private constant, so the installed
        // package carries the signature the SDK holds.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installed through the shadow package manager so lookups of this package name find it
        // with that signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.tencent.mm.sdk.comm.provider";
        // Registers WeChatProvider under the authority the SDK queries, then clears earlier
        // records because the list is static.
        Robolectric.buildContentProvider(WeChatProvider.class).create(provider);
        WeChatProvider.sQueries.clear();

        H5FindDetailActivity page = openPage();
        post((WebView) page.findViewById(R.id.webview), "verifyWebInterface", "openWXApplet",
                "{\"app_id\":\"wx0123\",\"miniProgram_id\":\"gh_ylwr\",\"miniProgram_path\":\"pages/news?id=7\"}");
        // The expected query carries the app id, mini program id and path from the JSON, followed
        // by 0 and an empty string that the JSON did not supply.
        assertTrue(WeChatProvider.sQueries.toString(), WeChatProvider.sQueries.contains(
                "content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram [wx0123, gh_ylwr, pages/news?id=7, 0, ]"));
    }

    @Test
    public void loggedInUserReachesPagesAndCollectsAVoice() {
        String mobile = AccountTest.newMobile();
        AccountTest.registerAndLogin(mobile, "web12345", "网页用户");
        // The stored user_token must appear as the pptoken parameter bounded by & on both sides,
        // so here it is not the last parameter.
        String token = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", "");
        H5FindDetailActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(loaded(web), loaded(web).contains("&pptoken=" + token + "&"));
        post(web, "verifyWebInterface", "requireUserToLogin", "");
        // Logged in, requireUserToLogin starts nothing and answers the page at once with guid,
        // token, nickname and mobile.
        assertNull(nextStarted(page));
        assertTrue(loaded(web), loaded(web).startsWith("javascript:transferUserTelDataToWeb('" + AppUtils.getGuid() + "','"));
        assertTrue(loaded(web), loaded(web).endsWith("','" + token + "','网页用户','" + mobile + "')"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5VoiceDetailActivity.class)
                .putExtra("url", "https://wap.news.example/voice/detail.html").putExtra("version", "1.0.0")
                .putExtra("shareFlag", "1").putExtra("shareurl", "https://wap.news.example/voice/detail.html");
        H5VoiceDetailActivity voice = start(H5VoiceDetailActivity.class, intent);
        WebView voiceWeb = voice.findViewById(R.id.webview);
        // The favourite button asks the page through evaluateJavascript; the icon changes after
        // the callback returns the JSON string "success", quotes included, as evaluateJavascript
        // delivers it.
        click(voice.findViewById(R.id.favorite));
        assertEquals("javascript:collect()", shadowOf(voiceWeb).getLastEvaluatedJavascript());
        shadowOf(voiceWeb).getLastEvaluatedJavascriptCallback().onReceiveValue("\"success\"");
        assertEquals(R.drawable.icon_collect_h5_focus, iconOf(voice, R.id.favorite));
        // A second click, with the icon in focus state, asks the page to cancel instead.
        click(voice.findViewById(R.id.favorite));
        assertEquals("javascript:cancelcollect()", shadowOf(voiceWeb).getLastEvaluatedJavascript());
        shadowOf(voiceWeb).getLastEvaluatedJavascriptCallback().onReceiveValue("\"success\"");
        assertEquals(R.drawable.icon_collect_h5_normal, iconOf(voice, R.id.favorite));
    }

    @Test
    public void servicePageAndH5ArticleDecorateTheirUrls() {
        ServiceInfoVo service = new ServiceInfoVo();
        service.setServiceName("用户协议及隐私政策");
        service.setServiceUrl("http://news.example/privacyPolicy/protocol.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("news_detail", service).putExtra("activity_type", "activity_share");
        WebViewActivity servicePage = start(WebViewActivity.class, intent);
        String url = loaded((WebView) servicePage.findViewById(R.id.webview));
        assertTrue(url, url.startsWith("http://news.example/privacyPolicy/protocol.html?ostype=android&userid="));
        // With nobody logged in the URL ends with the bare pptoken parameter name.
        assertTrue(url, url.contains("&uuid=") && url.endsWith("&pptoken="));
        assertTrue(texts(servicePage.getWindow().getDecorView()).contains("用户协议及隐私政策"));
        // Back on this page sets RESULT_OK, which the shadow records.
        servicePage.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(servicePage).getResultCode());

        ContentDigestVo digest = new ContentDigestVo();
        digest.setContentId(100001);
        digest.setContentType(4);
        digest.setTitle("城头山");
        digest.setH5Link("https://wap.news.example/h5/100001.html?from=list");
        // Only created, not started, so the decorated URL is checked before onStart and onResume
        // replace it with the share callback.
        ActivityController<CommonNewsDetailActivity> article =
                Robolectric.buildActivity(CommonNewsDetailActivity.class, new Intent(
                        RuntimeEnvironment.getApplication(), CommonNewsDetailActivity.class).putExtra("news_detail", digest)).create();
        WebView articleWeb = article.get().findViewById(R.id.webview);
        String articleUrl = loaded(articleWeb);
        // The link already has a query, so the parameters are joined with & rather than ?, unlike
        // the service page above.
        assertTrue(articleUrl, articleUrl.startsWith("https://wap.news.example/h5/100001.html?from=list&ostype=android&userid="));
        assertTrue(articleUrl, articleUrl.endsWith("&pptoken="));
        // Reaching onResume makes the article call onShareCallback in the page, which becomes the
        // last loaded URL.
        article.start().resume();
        settle();
        assertEquals("javascript:onShareCallback()", loaded(articleWeb));

        // One press of back steps one page back and keeps the article open.
        shadowOf(articleWeb).pushEntryToHistory("https://wap.news.example/h5/100001.html");
        shadowOf(articleWeb).pushEntryToHistory("https://wap.news.example/h5/100002.html");
        article.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        article.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Counted once although back was sent as both key down and key up, so only one of the two
        // handlers navigates.
        assertEquals(1, shadowOf(articleWeb).getGoBackInvocations());
        assertFalse(article.get().isFinishing());
    }

    @Test
    public void homeAndTabH5FragmentsLoadTheirPages() {
        // A bare FragmentActivity hosts each fragment so it runs without the main screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainTabSYFragment home = new MainTabSYFragment();
        // commitNow attaches synchronously, so the fragment's view exists right after; settle then
        // runs work queued during creation.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
        String url = loaded(webViewIn(home.getView()));
        assertTrue(url, url.startsWith("https://wap.news.example/appIndex/index.html?ostype=android&userid="));
        assertTrue(url, url.endsWith("&pptoken="));
        click(home.getView().findViewById(R.id.search));
        next(host, NewsSearchActivity1.class);
        click(home.getView().findViewById(R.id.news_back));
        next(host, NewsLookBackActivity.class);

        // Channel 4004 is read from the server data so the tab gets that channel's id, name,
        // status, area code and link; "60" and 3 are passed as the constructor's first and fourth
        // values.
        ChannelInfoVo live = ServerData.get().findChannel(4004);
        NewsChannel channel = new NewsChannel("60", live.getChannelId(), live.getChannelName(), 3,
                live.getStuats(), live.getAreaCode());
        channel.setH5Link(live.getH5Link());
        channel.setName(live.getChannelName());
        TabH5NewsFragment tab = new TabH5NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("arguments", channel);
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        settle();
        // A tab H5 fragment loads the channel's link as is, with none of the ostype or userid
        // parameters the other pages add.
        assertEquals("http://h5.ylwr.example.com/topic.html", loaded(webViewIn(tab.getView())));
    }

    /**
     * Depth-first search returning the first WebView found, or null when there is none; a null
     * root also gives null since instanceof is false.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webViewIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int iconOf(Activity activity, int id) {
        // Gives the resource id the ImageView's current drawable was created from, so icons are
        // compared by id rather than by drawable instance.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceChannelPicksAnAreaAndOpensAVoice() {
        MainActivityWithFragment main = StartApp.launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        int index = 0;
        // There is no upper bound, so the loop relies on the voice title being among the pager
        // titles.
        while (!"呼声".equals(String.valueOf(pager.getAdapter().getPageTitle(index)))) {
            index++;
        }
        pager.setCurrentItem(index);
        settle();
        // getPage returns the fragment the adapter created for that position, which exists after
        // setCurrentItem and settle.
        Fragment voice = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(index);
        WebView web = webViewIn(voice.getView());
        assertTrue(loaded(web), loaded(web).startsWith("https://wap.news.example/voice/index.html?ostype=android&userid="));
        // The voice index carries a single area value, while the find detail page above carries
        // two comma-separated values.
        assertTrue(loaded(web), loaded(web).endsWith("&voiceareacode=长沙"));

        // The area dialog opens on its first city and county; moving the city wheel to item 1
        // picks the second city, and the county follows it.
        post(web, "VoicejsBridge", "openAreaSelect", "");
        Dialog areas = latestDialog();
        assertEquals(Arrays.asList("长沙市", "芙蓉区"), Arrays.asList(
                ((TextView) areas.findViewById(R.id.city_selecttext)).getText().toString(),
                ((TextView) areas.findViewById(R.id.county_selecttext)).getText().toString()));
        ((WheelView) areas.findViewById(R.id.city)).setCurrentItem(1);
        click(areas.findViewById(R.id.ok));
        // The choice returns to the page as one "city,county" string, and reloadH5 re-decorates
        // the URL with it as the new area code.
        assertEquals("javascript:getAreaValue('株洲市,荷塘区')", loaded(web));
        post(web, "VoicejsBridge", "reloadH5", "");
        assertTrue(loaded(web), loaded(web).endsWith("&voiceareacode=株洲市,荷塘区"));

        String detailUrl = "https://wap.news.example/voice/detail.html?id=9";
        // The voice bridge's openH5Link starts the voice detail screen, which carries the area
        // chosen above into its URL.
        post(web, "VoicejsBridge", "openH5Link", "{\"h5Link\":\"" + detailUrl + "\",\"people\":\"1\",\"shareurl\":\"" + detailUrl + "\"}");
        H5VoiceDetailActivity detail = start(H5VoiceDetailActivity.class, next(main, H5VoiceDetailActivity.class));
        WebView detailWeb = detail.findViewById(R.id.webview);
        // The link already has ?id=9, so the parameters are joined with &.
        assertTrue(loaded(detailWeb), loaded(detailWeb).startsWith(detailUrl + "&ostype=android&userid="));
        assertTrue(loaded(detailWeb), loaded(detailWeb).endsWith("&voiceareacode=株洲市,荷塘区"));

        // collectState "1" sets the favourite icon to focus; offcollectResult "success" resets it
        // and shows a toast.
        post(detailWeb, "jsBridge", "collectState", "1");
        assertEquals(R.drawable.icon_collect_h5_focus, iconOf(detail, R.id.favorite));
        post(detailWeb, "jsBridge", "offcollectResult", "success");
        assertEquals(R.drawable.icon_collect_h5_normal, iconOf(detail, R.id.favorite));
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("取消收藏"));

        // Sharing from the detail button uses the detail URL as the share URL.
        click(detail.findViewById(R.id.share));
        click(latestDialog().findViewById(R.id.wechat));
        assertEquals(Wechat.NAME, Platform.sLastSharePlatform);
        assertEquals(detailUrl, Platform.sLastShareParams.getUrl());
    }

    @Test
    public void myVoicePageOpensAVoiceDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5MyVoiceActivity.class)
                .putExtra("url", "https://voice.portal.example/app/personal.asp").putExtra("version", "1.0.0")
                .putExtra("shareFlag", "0");
        H5MyVoiceActivity mine = start(H5MyVoiceActivity.class, intent);
        WebView web = mine.findViewById(R.id.webview);
        // This page loads its url exactly as given, with no added parameters.
        assertEquals("https://voice.portal.example/app/personal.asp", loaded(web));
        post(web, "VoicejsBridge", "openH5Link", "{\"h5Link\":\"https://wap.news.example/voice/detail.html\",\"people\":\"1\"}");
        Intent detail = next(mine, H5VoiceDetailActivity.class);
        assertEquals("https://wap.news.example/voice/detail.html", detail.getStringExtra("h5link"));
        // The page was opened with shareFlag "0", yet the started detail gets "1".
        assertEquals("1", detail.getStringExtra("shareFlag"));
    }

    /** Faults the bridge answers: bad parameters, no date server, refused permissions. */
    @Test
    public void pageBridgeRefusals() throws Exception {
        H5FindDetailActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        // Without contentId the bridge answers openNewsException instead of starting a screen.
        post(web, "verifyWebInterface", "openNewsDetail", "{\"contentType\":\"1\",\"specialType\":\"0\"}");
        assertEquals("javascript:openNewsException('openNewsException')", loaded(web));
        assertNull(nextStarted(page));

        int closedPort;
        // Binding and closing a socket at once gives a port nothing listens on, so the proxied
        // date request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            useProxy(closedPort);
            post(web, "verifyWebInterface", "getJurisdiction", "{}");
        } finally {
            useProxy(-1);
        }
        // A failed date request reaches the page as the literal netException instead of encrypted
        // text.
        assertEquals("javascript:onVerifyJurisdiction('netException')", loaded(web));

        // This test grants no permissions, so openScan asks for them with the platform's
        // request-permissions action and shows the refusal toast instead of starting the scanner.
        post(web, "verifyWebInterface", "openScan", "");
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("相关权限已被禁止，请在应用管理中打开权限"));
    }
}
