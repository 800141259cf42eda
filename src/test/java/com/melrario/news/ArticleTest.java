/*
 * Drives the article screens end to end under Robolectric. Each test picks a matching item from
 * the in-process server data with item(), hands it to IntentSelector from a bare host activity,
 * checks which activity class was requested, starts it through AppRobot, and then asserts on
 * visible texts, WebView loads, dialogs, stored preferences or started services. A WebView shadow,
 * installed for the whole class through @Config, records every URL a WebView is asked to load and
 * reports a content height once anything has been loaded. AppRobot's settle and advance calls
 * follow each user action so worker threads and main-looper posts finish before the next
 * assertion.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.iflytek.cloud.SpeechSynthesizer;
import com.melrario.news.activity.ColumnNewsDetailActivity;
import com.melrario.news.activity.CommonNewsDetailActivity;
import com.melrario.news.activity.CommonNewsDetailActivityByRecommendNewsInto;
import com.melrario.news.activity.ImageNewsActivity;
import com.melrario.news.activity.KeyWordsActivity;
import com.melrario.news.activity.MarkFocusActivity;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.TextSizeCtrlActivity;
import com.melrario.news.activity.TopicNewsDetailActivity;
import com.melrario.news.adapter.NewsRecycleViewAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.service.SPWindowManagerService;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.slider.Slider;
import com.melrario.ylwr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading an article and its tools, each started from a server item as
 * a list opens it (IntentSelector.openActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleTest.ShadowRenderedWebView.class)
public class ArticleTest {

    /**
     * Robolectric has no web engine: a page given to a WebView counts as rendered (it has a
     * height), as the detail pages poll for before they show what follows the body.
     */
    @Implements(WebView.class)
    public static class ShadowRenderedWebView extends ShadowWebView {
        /** Every URL loaded, page or script, in order. */
        final List<String> mLoaded = new ArrayList<>();

        /**
         * Reports 1200 as soon as either loadDataWithBaseURL or loadUrl has been called on this
         * WebView, and 0 before that, so screens waiting for a rendered body proceed after their
         * first load.
         */
        @Implementation
        protected int getContentHeight() {
            return getLastLoadDataWithBaseURL() != null || getLastLoadedUrl() != null ? 1200 : 0;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating, so index 0 is the first URL ever loaded; readH5Items and
            // voteDialogs rely on that ordering, and changeTextSize reads the last entry.
            mLoaded.add(url);
            // Delegating keeps getLastLoadedUrl working, which getContentHeight and voteDialogs
            // both read.
            super.loadUrl(url);
        }

        static List<String> loaded(WebView web) {
            // Shadow.extract returns the shadow Robolectric attached to this WebView; the cast
            // holds because @Config installs this class as the WebView shadow for every test here.
            return ((ShadowRenderedWebView) Shadow.extract(web)).mLoaded;
        }
    }

    /**
     * A plain Activity that stands in for the list screen: IntentSelector starts screens from it,
     * and follow() reads the intent it sent.
     */
    private Activity mList;

    @Before
    public void setUp() {
        // Running with -Dlog=true sends Robolectric's log output to standard out; otherwise it is
        // not printed.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        // setup() drives the activity through create, start and resume, so it can start other
        // activities like a visible list would.
        mList = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first server item that matches, as a list digest. */
    private static ContentDigestVo item(int specialType, int contentType, boolean h5, Integer channelId) {
        // Scans content ids 100001 through 102999, so a match must lie in that range; the first
        // match in id order wins, which keeps each test's pick the same from run to run.
        for (int id = 100001; id < 103000; id++) {
            ContentDigestVo d = ServerData.get().findDigest(id);
            // An item qualifies only if its special and content types match, its H5 link is
            // non-empty exactly when h5 is true, its topic cover type is not 1, and, when
            // channelId is given, its channel matches; passing null for channelId accepts any
            // channel.
            if (d != null && d.getSpecialType() == specialType && d.getContentType() == contentType
                    && h5 == (d.getH5Link().length() > 0)
                    && (d.getTopicCoverType() == null || d.getTopicCoverType() != 1)
                    && (channelId == null || channelId.equals(d.getChannelId()))) {
                return d;
            }
        }
        // Reached only when no id in the scanned range matches, so a missing kind of data fails
        // the test here rather than with a null later.
        throw new IllegalStateException("no server item " + specialType + "/" + contentType);
    }

    /** Opens the item as a list does and starts the screen it asks for. */
    private <T extends Activity> T open(ContentDigestVo item, Class<T> screen) {
        // The item goes through the same selector a list uses, so the test checks that selector's
        // choice of screen as well as the screen itself.
        IntentSelector.openActivity(mList, item, 2);
        return follow(mList, screen);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity pops the intent from the queue, so calling follow twice on one
        // activity reads two different starts.
        Intent intent = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Compares class names, so the assertion fails with both names shown if the selector chose
        // a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // start() builds the activity from the very intent that was sent, so its extras reach the
        // screen as they would on a device, and then settles.
        return start(screen, intent);
    }

    private static List<String> shown(Activity activity) {
        // Reads from the decor view, so the title bar and any other visible text in the window are
        // included, not only the content layout.
        return texts(activity.getWindow().getDecorView());
    }

    /** The body HTML the page's WebView was given. */
    private static String body(Activity activity) {
        WebView web = activity.findViewById(R.id.webview);
        // Only the data passed to loadDataWithBaseURL is read; a page that was loaded only by URL
        // leaves this null and the dereference throws.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Drags a slider to its left (0) or right (1) end and lets go. */
    private static void slide(Slider slider, float end) {
        // x is 0 for end 0 and the slider's full width for end 1; the same x is used for down and
        // up so the touch is a tap at that end.
        float x = end * slider.getWidth();
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // advance(500) gives any animation or delayed handler the slider starts room to run before
        // the stored size is checked.
        advance(500);
    }

    private static int storedTextSize() {
        // Falls back to 2 when nothing has been stored under "text_size_type", so a fresh install
        // reads as size 2.
        return (int) SPUtils.get(AppContext.getInstance(), "text_size_type", 2);
    }

    private static float titleSize(Activity detail) {
        TextView title = detail.findViewById(R.id.content_title);
        // Divides pixels by scaledDensity to get sp: a 36 px title at a scaled density of 2 reads
        // as 18, which is then compared with the resource integer for that size.
        return title.getTextSize() / detail.getResources().getDisplayMetrics().scaledDensity;
    }

    // ------------------------------------------------------------------

    @Test
    public void readArticle() throws Exception {
        ContentDigestVo item = item(0, 1, false, null);
        NewsDetailActivity detail = open(item, NewsDetailActivity.class);
        // One second of clock lets the detail page's loads and post-render steps run before
        // anything is read.
        advance(1000);

        List<String> shown = shown(detail);
        assertTrue(shown.contains(item.getTitle()));
        assertTrue(shown.contains("澧县融媒"));
        assertTrue(shown.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getSortDate())));
        assertTrue(shown.containsAll(Arrays.asList("民生", "芙蓉区", item.getChannelName())));
        // The body is the HTML given to loadDataWithBaseURL; the second check asserts that the
        // image placeholder comment was replaced before loading.
        assertTrue(body(detail).contains("记者从相关部门获悉，" + item.getTitle()));
        assertFalse(body(detail).contains("<!--IMG_0-->"));
        // The page's script, jQuery, jPlayer, font and pictures all come from the app's assets.
        List<String> assets = new ArrayList<>();
        // The capture group stops at characters other than word characters, dot, slash and dash,
        // so each match is a relative asset path such as js/jquery.min.js.
        Matcher asset = Pattern.compile("file:///android_asset/([\\w./-]+)").matcher(body(detail));
        while (asset.find()) {
            // Opening each path throws IOException if the asset is missing, so every referenced
            // asset is proven to ship with the app, not only the three listed below.
            detail.getAssets().open(asset.group(1)).close();
            assets.add(asset.group(1));
        }
        assertTrue(assets.containsAll(Arrays.asList("common.js", "js/jquery.min.js", "js/jquery.jplayer.min.js")));

        // Related items of the same channel follow the rendered body; one opens its own article.
        ListView related = detail.findViewById(R.id.news_recommend_list);
        // The related list is filled only after the body reports a height, which the WebView
        // shadow supplies.
        assertEquals(3, related.getAdapter().getCount());
        // The first visible text of the first row is taken as that row's title, then checked on
        // the article it opens.
        String relatedTitle = texts(related.getChildAt(0)).get(0);
        related.performItemClick(related.getChildAt(0), 0, 0);
        // Starts from the detail activity, not from mList, because the related row launches from
        // the article itself.
        NewsDetailActivity next = follow(detail, NewsDetailActivity.class);
        assertTrue(shown(next).contains(relatedTitle));
    }

    @Test
    public void readTopicAndColumnArticles() {
        // A new user: the launcher registers the device, whose user subscribes columns.
        StartApp.launch();
        // The launch in the line above must come first, since a column subscription needs a
        // registered user.
        ContentDigestVo topicItem = item(2, 1, false, null);
        TopicNewsDetailActivity topic = open(topicItem, TopicNewsDetailActivity.class);
        advance(1000);
        assertTrue(shown(topic).contains(topicItem.getTitle()));
        assertEquals(topicItem.getTopicName(), ((TextView) topic.findViewById(R.id.topic_link_title)).getText().toString());
        click(topic.findViewById(R.id.topic_link_layout));
        Intent topicPage = nextStarted(topic);
        // The topic page receives the topic id as a string extra under "news_detail", not as an
        // int.
        assertEquals(String.valueOf(topicItem.getTopicId()), topicPage.getStringExtra("news_detail"));

        ContentDigestVo columnItem = item(1, 1, false, null);
        ColumnNewsDetailActivity column = open(columnItem, ColumnNewsDetailActivity.class);
        advance(1500);
        List<String> shown = shown(column);
        assertTrue(shown.contains(columnItem.getTitle()));
        assertTrue(shown.contains(columnItem.getChannelName()));
        // The column's description is looked up on the server by channel id, so the screen must
        // show the server's text verbatim.
        assertTrue(shown.contains(ServerData.get().findColumn(columnItem.getChannelId()).getChannelDesc()));
        TextView subscribe = column.findViewById(R.id.column_subscribe);
        assertEquals("＋订阅", subscribe.getText().toString());
        click(subscribe);
        // click() settles, so the subscribe call's thread has answered before the label is read.
        assertEquals("已订阅", subscribe.getText().toString());
        String user = com.melrario.news.common.Config.getInstance().getUser(column).getUserId();
        // The user id is stored as a string and converted to an integer to query the server's
        // subscription list.
        assertTrue(ServerData.get().getSubscriptions(Integer.valueOf(user)).contains(columnItem.getChannelId()));
    }

    @Test
    public void viewGallery() {
        ContentDigestVo item = item(0, 2, false, null);
        ImageNewsActivity gallery = open(item, ImageNewsActivity.class);
        TextView index = gallery.findViewById(R.id.image_index);
        TextView caption = gallery.findViewById(R.id.description);
        // The index label is position plus one over the count: the first of four pictures shows
        // 1/4.
        assertEquals("1/4", index.getText().toString());
        assertEquals(item.getTitle() + "（1）", caption.getText().toString());
        assertEquals(item.getTitle(), ((TextView) gallery.findViewById(R.id.image_title)).getText().toString());

        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        // setCurrentItem alone does not run the page-change work; settle lets it update the labels
        // before they are read.
        settle();
        // Item 2 is the third picture, so the label reads 3/4 and the caption ends in a 3.
        assertEquals("3/4", index.getText().toString());
        assertEquals(item.getTitle() + "（3）", caption.getText().toString());
    }

    @Test
    public void readH5Items() {
        ContentDigestVo item = item(0, 4, true, null);
        CommonNewsDetailActivity page = open(item, CommonNewsDetailActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The first recorded URL is the H5 link itself, which shows the page is loaded by URL
        // rather than as body HTML.
        assertEquals(item.getH5Link(), ShadowRenderedWebView.loaded(web).get(0));
        assertTrue(shown(page).contains(item.getTitle()));

        // The same H5 item in a recommend strip opens the recommend twin.
        RecommendNewsDetailVo recommended = new RecommendNewsDetailVo();
        // Only these six fields are copied, so the recommend path is expected to open the twin
        // screen from them alone.
        recommended.setContentId(item.getContentId());
        recommended.setContentType(item.getContentType());
        recommended.setSpecialType(item.getSpecialType());
        recommended.setTitle(item.getTitle());
        recommended.setTitleImg(item.getTitleImg());
        recommended.setH5Link(item.getH5Link());
        IntentSelector.recommendOpenActivity(mList, recommended, 2);
        CommonNewsDetailActivityByRecommendNewsInto twin = follow(mList, CommonNewsDetailActivityByRecommendNewsInto.class);
        WebView twinWeb = twin.findViewById(R.id.webview);
        assertEquals(item.getH5Link(), ShadowRenderedWebView.loaded(twinWeb).get(0));
        assertTrue(shown(twin).contains(item.getTitle()));
    }

    // ------------------------------------------------------------------

    @Test
    public void listenToArticle() {
        // With overlays allowed, Settings.canDrawOverlays reports true, so the service can add its
        // floating window.
        ShadowSettings.setCanDrawOverlays(true);
        ContentDigestVo item = item(0, 1, false, null);
        NewsDetailActivity detail = open(item, NewsDetailActivity.class);
        View speak = detail.findViewById(R.id.btn_speak);
        // The list of spoken texts is static, so it is cleared to make index 0 this test's first
        // spoken text.
        SpeechSynthesizer.sSpokenTexts.clear();

        speak.performClick();
        assertEquals(View.GONE, speak.getVisibility());
        // Taking the service intent off the queue here keeps a later settle() from starting a
        // second instance of the same service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SPWindowManagerService.class.getName(), intent.getComponent().getClassName());
        // Started by hand, so the looper does not run: the reading goes on step by step.
        ServiceController<SPWindowManagerService> window = Robolectric.buildService(SPWindowManagerService.class, intent).create();
        // onStartCommand is called directly, so its first spoken paragraph is checked before any
        // looper work runs.
        window.get().onStartCommand(intent, 0, 1);
        assertEquals(item.getTitle(), SpeechSynthesizer.sSpokenTexts.get(0));
        assertEquals(item.getTitle(), ((TextView) floatingWindow().findViewById(R.id.speak_title)).getText().toString());

        // Pause from the article's speaking button: nothing more is read until resumed.
        detail.findViewById(R.id.btn_speak_anim).performClick();
        // The pause is read straight from preferences, where the service and the article share the
        // reading status.
        assertEquals(1, (int) SPUtils.get(AppContext.getInstance(), "news_speak_status", 0));
        settle();
        // settle runs everything queued; still one spoken text proves the pause held.
        assertEquals(1, SpeechSynthesizer.sSpokenTexts.size());

        // Resume from the floating window: the remaining paragraphs are read, then it closes.
        click(floatingWindow().findViewById(R.id.start_img));
        // Four texts in all: the title spoken before the pause, then three more after resuming,
        // the last of them the closing paragraph checked below.
        assertEquals(4, SpeechSynthesizer.sSpokenTexts.size());
        assertEquals("下一步，相关部门将持续跟进，确保各项措施落到实处。", SpeechSynthesizer.sSpokenTexts.get(3));
        assertEquals(View.VISIBLE, speak.getVisibility());
        // When reading ends, the stored reading id is 0 rather than the -1 default, so the end
        // leaves a written value.
        assertEquals(0, (int) SPUtils.get(AppContext.getInstance(), "news_speak_id", -1));
        assertEquals(SPWindowManagerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // A sticky restart by the system brings no intent; the service keeps what it had.
        window.get().onStartCommand(null, 0, 2);
    }

    /** The reading window the service put over the screen, or null. */
    private static View floatingWindow() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Walks every view added through the WindowManager and returns the first that holds the
        // reading title, so other overlays are skipped.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.speak_title) != null) {
                return view;
            }
        }
        // Reached when no overlay holds the reading title; callers then dereference null and the
        // test fails there.
        return null;
    }

    // ------------------------------------------------------------------

    @Test
    public void changeTextSize() {
        NewsDetailActivity detail = open(item(0, 1, false, null), NewsDetailActivity.class);
        WebView web = detail.findViewById(R.id.webview);
        // These resource integers are the title sizes in sp for the largest and smallest stops,
        // compared with titleSize to within 0.01.
        int large = detail.getResources().getInteger(R.integer.news_title_size4);
        int small = detail.getResources().getInteger(R.integer.news_title_size1);

        // Title-bar font icon: the size dialog, dragged to its largest stop.
        click(detail.findViewById(R.id.text_size_icon));
        Dialog sizeDialog = latestDialog();
        slide((Slider) sizeDialog.findViewById(R.id.slider_sl_discrete), 1);
        assertEquals(4, storedTextSize());
        // Either form of the font-size script is accepted, since the page may be told the size
        // with or without the second argument.
        assertTrue(ShadowRenderedWebView.loaded(web).contains("javascript:setFontSize(4)")
                || ShadowRenderedWebView.loaded(web).contains("javascript:setFontSize(4,true)"));
        assertEquals(large, titleSize(detail), 0.01);

        // More menu: its slider starts at the stored size; dragged to the smallest stop.
        click(detail.findViewById(R.id.more));
        Slider menuSlider = latestDialog().findViewById(R.id.slider_sl_discrete);
        // The menu slider opens at 150 when the stored size is 4, matching the dialog's last
        // choice.
        assertEquals(150, menuSlider.getValue());
        slide(menuSlider, 0);
        assertEquals(1, storedTextSize());
        assertEquals(small, titleSize(detail), 0.01);

        // Mine -> text size screen: the choice made there is what the next article opens with.
        TextSizeCtrlActivity settings = start(TextSizeCtrlActivity.class, new Intent());
        slide((Slider) settings.findViewById(R.id.slider_sl_discrete), 1);
        assertEquals(4, storedTextSize());
        // A new article opened after the settings change must read the stored size at creation,
        // not inherit it from an open screen.
        NewsDetailActivity next = open(item(0, 1, false, 1005), NewsDetailActivity.class);
        assertEquals(large, titleSize(next), 0.01);
        WebView nextWeb = next.findViewById(R.id.webview);
        // No web engine fires onPageFinished, so the test calls the client directly; the font-size
        // script is sent only after that.
        shadowOf(nextWeb).getWebViewClient().onPageFinished(nextWeb, "about:blank");
        // Only the last loaded URL is checked, since the font-size script must come after the page
        // load.
        assertTrue(ShadowRenderedWebView.loaded(nextWeb).get(ShadowRenderedWebView.loaded(nextWeb).size() - 1)
                .startsWith("javascript:setFontSize(4"));
    }

    // ------------------------------------------------------------------

    @Test
    public void markScreenshot() throws Exception {
        ContentDigestVo item = item(0, 1, false, null);
        NewsDetailActivity detail = open(item, NewsDetailActivity.class);
        click(detail.findViewById(R.id.more));
        // The menu is a dialog, so the screenshot entry is found in the latest dialog rather than
        // in the activity.
        click(latestDialog().findViewById(R.id.screenshots_layout));
        advance(500);
        Intent intent = nextStarted(detail);
        assertEquals(MarkFocusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.getShareUrl(), intent.getStringExtra("ShareUrl"));
        // A non-empty file at the passed path shows the capture was written before the marking
        // screen starts.
        assertTrue(new File(intent.getStringExtra("ScreenShotUri")).length() > 0);
        MarkFocusActivity mark = start(MarkFocusActivity.class, intent);

        // The QR code of the share link sits in the bottom bar; the capture fills the picture.
        assertNotNull(((ImageView) mark.findViewById(R.id.zx_img)).getDrawable());
        View picture = mark.findViewById(R.id.img_content);
        assertNotNull(((ImageView) picture).getDrawable());

        // Two strokes drawn, one undone.
        stroke(picture, 10);
        stroke(picture, 40);
        // Each stroke is one down, move and up sequence, so two strokes give two entries.
        assertEquals(2, lines(picture));
        click(mark.findViewById(R.id.btn_return));
        assertEquals(1, lines(picture));

        // listFiles returns null when the folder does not exist yet; the count below treats that
        // as zero.
        File[] before = storage().listFiles();
        click(mark.findViewById(R.id.icon_save));
        File[] after = storage().listFiles();
        // Exactly one new file must appear after saving.
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        assertEquals("图片已保存", AccountTest.toast());
    }

    private static File storage() {
        return new File(AppUtils.getImageStoragePath());
    }

    private static void stroke(View view, float y) {
        long t = SystemClock.uptimeMillis();
        // Events are 20 ms apart; each stroke runs from x 5 to x 60 and moves y by 10, so the two
        // strokes at y 10 and 40 do not overlap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 30, y + 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, y + 10, 0));
    }

    /** The strokes on the marking picture. */
    private static int lines(View picture) throws Exception {
        // getDeclaredField finds only fields declared on the view's own runtime class, not
        // inherited ones, and throws NoSuchFieldException otherwise.
        Field field = picture.getClass().getDeclaredField("mLines");
        field.setAccessible(true);
        return ((List<?>) field.get(picture)).size();
    }

    // ------------------------------------------------------------------

    @Test
    public void voteDialogs() {
        ContentDigestVo item = item(0, 1, false, 1005);
        NewsDetailActivity detail = open(item, NewsDetailActivity.class);
        WebView vote = detail.findViewById(R.id.vote_webview);
        assertEquals(View.VISIBLE, vote.getVisibility());
        String url = ShadowRenderedWebView.loaded(vote).get(0);
        // The URL is passed as the failure message so a mismatch shows the whole URL; only its
        // prefix up to the query is fixed.
        assertTrue(url, url.startsWith("http://news.example/vote/" + item.getContentId() + ".html?ostype=android&"));

        // The vote page reports its result through the bridge: a result dialog.
        Object bridge = shadowOf(vote).getJavascriptInterface("jsBridge");
        post(bridge, "VoteResultInfo", "{\"imageName\":\"icon_vote_information\",\"resultDesc\":\"投票成功，感谢参与\"}");
        Dialog result = latestDialog();
        assertTrue(result.isShowing());
        assertEquals("投票成功，感谢参与", ((TextView) result.findViewById(R.id.vote_text_type)).getText().toString());

        // ... and asks for a detail page: a dialog that loads it.
        post(bridge, "VoteUrlDetail", "{\"url\":\"http://news.example/vote/detail.html\"}");
        Dialog details = latestDialog();
        assertTrue(details.isShowing());
        WebView page = details.findViewById(R.id.vote_web);
        assertEquals("http://news.example/vote/detail.html", shadowOf(page).getLastLoadedUrl());
    }

    /** A call the vote page's script makes on the app's bridge (off the main thread, as in a WebView). */
    private static void post(Object bridge, String function, String json) {
        try {
            // getMethod finds only public methods, inherited ones included; setAccessible allows
            // the call even when the bridge class itself is not public.
            Method method = bridge.getClass().getMethod("postNotification", String.class, String.class);
            method.setAccessible(true);
            method.invoke(bridge, function, json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The bridge posts its work to the main thread, so settle runs it before the dialog is
        // looked up.
        settle();
    }

    // ------------------------------------------------------------------

    @Test
    public void keywordChip() {
        NewsDetailActivity detail = open(item(0, 1, false, 5003), NewsDetailActivity.class);
        ViewGroup chips = detail.findViewById(R.id.keywords);
        View chip = null;
        // The loop keeps the last chip whose text matches; if none matches, chip stays null and
        // the click throws.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("非遗".equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                chip = chips.getChildAt(i);
            }
        }
        click(chip);
        KeyWordsActivity keywords = follow(detail, KeyWordsActivity.class);
        advance(1000);
        assertTrue(shown(keywords).contains("#非遗"));

        // The 21 items of the 非遗 channel that carry the keyword: a page of 20, then the last one.
        RecyclerView list = keywords.findViewById(R.id.recyclerView);
        NewsRecycleViewAdapter found = (NewsRecycleViewAdapter) list.getAdapter();
        // Twenty items fill the first page; the twenty-first arrives only after scrolling to the
        // end.
        assertEquals(20, found.getData().size());
        assertTrue(shown(keywords).contains(found.getItem(0).getDigestVo().getTitle()));
        scrollToEnd(list);
        assertEquals(21, found.getData().size());
        for (int i = 0; i < found.getData().size(); i++) {
            // Every loaded item, including the one added by paging, must belong to the keyword's
            // channel 5003.
            assertEquals(5003, (int) found.getItem(i).getDigestVo().getChannelId());
        }
        scrollToEnd(list);
        // A second scroll at the end loads nothing new and shows the no-more toast.
        assertEquals(21, found.getData().size());
        assertEquals("没有更多新闻了", AccountTest.toast());

        // An item of the list opens as any list item does.
        int first = found.getItem(0).getDigestVo().getContentId();
        // Scrolling back to the top is needed so position 0 has a bound view holder to click.
        list.scrollToPosition(0);
        settle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = nextStarted(keywords);
        assertEquals(String.valueOf(first), opened.getStringExtra("news_detail"));
    }

    private static void scrollToEnd(RecyclerView list) {
        // 100000 pixels is more than the list's content height, so the scroll reaches the end and
        // the list can ask for the next page.
        list.scrollBy(0, 100000);
        advance(1000);
    }

    // ------------------------------------------------------------------ rules and error paths

    /** An item withdrawn from the server after the list showed it: the error page, no article. */
    @Test
    public void withdrawnItemShowsError() {
        ContentDigestVo gone = item(0, 1, false, null);
        // 199999 lies above the range item() scans, so the detail screen is asked for an id that
        // was not picked from the scanned server data.
        gone.setContentId(199999);
        NewsDetailActivity detail = open(gone, NewsDetailActivity.class);
        advance(500);
        View error = detail.findViewById(R.id.default_background_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // An empty title and no keyword chips show that no article data reached the screen.
        assertEquals("", ((TextView) detail.findViewById(R.id.content_title)).getText().toString());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.keywords)).getChildCount());
    }
}
