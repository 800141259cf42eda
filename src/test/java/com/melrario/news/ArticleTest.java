package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.melrario.news.common.IntentSelector;
import com.melrario.news.service.SPWindowManagerService;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.slider.Slider;
import com.melrario.ylwr.R;

import org.junit.After;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reading an article and its tools (J10-J12, J13b, J17, J18), each started from a server item as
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
        final List<String> mLoaded = new java.util.ArrayList<>();

        @Implementation
        protected int getContentHeight() {
            return getLastLoadDataWithBaseURL() != null || getLastLoadedUrl() != null ? 1200 : 0;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            mLoaded.add(url);
            super.loadUrl(url);
        }

        static List<String> loaded(WebView web) {
            return ((ShadowRenderedWebView) org.robolectric.shadow.api.Shadow.extract(web)).mLoaded;
        }
    }

    private Activity mList;

    @Before
    public void setUp() {
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        mList = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        forgetGlideTag();
    }

    /** The first server item that matches, as a list digest. */
    private static ContentDigestVo item(int specialType, int contentType, boolean h5, Integer channelId) {
        for (int id = 100001; id < 103000; id++) {
            ContentDigestVo d = ServerData.get().findDigest(id);
            if (d != null && d.getSpecialType() == specialType && d.getContentType() == contentType
                    && h5 == (d.getH5Link().length() > 0)
                    && (d.getTopicCoverType() == null || d.getTopicCoverType() != 1)
                    && (channelId == null || channelId.equals(d.getChannelId()))) {
                return d;
            }
        }
        throw new IllegalStateException("no server item " + specialType + "/" + contentType);
    }

    /** Opens the item as a list does and starts the screen it asks for. */
    private <T extends Activity> T open(ContentDigestVo item, Class<T> screen) {
        IntentSelector.openActivity(mList, item, 2);
        return follow(mList, screen);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The body HTML the page's WebView was given. */
    private static String body(Activity activity) {
        WebView web = activity.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Drags a slider to its left (0) or right (1) end and lets go. */
    private static void slide(Slider slider, float end) {
        float x = end * slider.getWidth();
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        advance(500);
    }

    private static int storedTextSize() {
        return (int) SPUtils.get(AppContext.getInstance(), "text_size_type", 2);
    }

    private static float titleSize(Activity detail) {
        TextView title = detail.findViewById(R.id.content_title);
        return title.getTextSize() / detail.getResources().getDisplayMetrics().scaledDensity;
    }

    // ------------------------------------------------------------------ J10

    @Test
    public void readArticle() {
        ContentDigestVo item = item(0, 1, false, null);
        NewsDetailActivity detail = open(item, NewsDetailActivity.class);
        advance(1000);

        List<String> shown = shown(detail);
        assertTrue(shown.contains(item.getTitle()));
        assertTrue(shown.contains("澧县融媒"));
        assertTrue(shown.contains(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getSortDate())));
        assertTrue(shown.containsAll(java.util.Arrays.asList("民生", "芙蓉区", item.getChannelName())));
        assertTrue(body(detail).contains("记者从相关部门获悉，" + item.getTitle()));
        assertFalse(body(detail).contains("<!--IMG_0-->"));

        // Related items of the same channel follow the rendered body; one opens its own article.
        ListView related = detail.findViewById(R.id.news_recommend_list);
        assertEquals(3, related.getAdapter().getCount());
        String relatedTitle = texts(related.getChildAt(0)).get(0);
        related.performItemClick(related.getChildAt(0), 0, 0);
        NewsDetailActivity next = follow(detail, NewsDetailActivity.class);
        assertTrue(shown(next).contains(relatedTitle));
    }

    @Test
    public void readTopicAndColumnArticles() {
        AccountTest.registerAndLogin(AccountTest.newMobile(), "abc123456", null);
        ContentDigestVo topicItem = item(2, 1, false, null);
        TopicNewsDetailActivity topic = open(topicItem, TopicNewsDetailActivity.class);
        advance(1000);
        assertTrue(shown(topic).contains(topicItem.getTitle()));
        assertEquals(topicItem.getTopicName(), ((TextView) topic.findViewById(R.id.topic_link_title)).getText().toString());
        click(topic.findViewById(R.id.topic_link_layout));
        Intent topicPage = nextStarted(topic);
        assertEquals(String.valueOf(topicItem.getTopicId()), topicPage.getStringExtra("news_detail"));

        ContentDigestVo columnItem = item(1, 1, false, null);
        ColumnNewsDetailActivity column = open(columnItem, ColumnNewsDetailActivity.class);
        advance(1500);
        List<String> shown = shown(column);
        assertTrue(shown.contains(columnItem.getTitle()));
        assertTrue(shown.contains(columnItem.getChannelName()));
        assertTrue(shown.contains(ServerData.get().findColumn(columnItem.getChannelId()).getChannelDesc()));
        TextView subscribe = column.findViewById(R.id.column_subscribe);
        assertEquals("＋订阅", subscribe.getText().toString());
        click(subscribe);
        System.out.println("DBG toast " + (ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView())) + " subs " + ServerData.get().getSubscriptions(Integer.valueOf(com.melrario.news.common.Config.getInstance().getUser(column).getUserId())) + " user " + com.melrario.news.common.Config.getInstance().getUser(column).getUserId() + " um " + com.melrario.news.database.UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo().getUserId());
        assertEquals("已订阅", subscribe.getText().toString());
    }

    @Test
    public void viewGallery() {
        ContentDigestVo item = item(0, 2, false, null);
        ImageNewsActivity gallery = open(item, ImageNewsActivity.class);
        TextView index = gallery.findViewById(R.id.image_index);
        TextView caption = gallery.findViewById(R.id.description);
        assertEquals("1/4", index.getText().toString());
        assertEquals(item.getTitle() + "（1）", caption.getText().toString());
        assertEquals(item.getTitle(), ((TextView) gallery.findViewById(R.id.image_title)).getText().toString());

        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();
        assertEquals("3/4", index.getText().toString());
        assertEquals(item.getTitle() + "（3）", caption.getText().toString());
    }

    @Test
    public void readH5Items() {
        ContentDigestVo item = item(0, 4, true, null);
        CommonNewsDetailActivity page = open(item, CommonNewsDetailActivity.class);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(item.getH5Link(), ShadowRenderedWebView.loaded(web).get(0));
        assertTrue(shown(page).contains(item.getTitle()));

        // The same H5 item in a recommend strip opens the recommend twin.
        RecommendNewsDetailVo recommended = new RecommendNewsDetailVo();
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

    // ------------------------------------------------------------------ J11

    @Test
    public void listenToArticle() {
        ShadowSettings.setCanDrawOverlays(true);
        ContentDigestVo item = item(0, 1, false, null);
        NewsDetailActivity detail = open(item, NewsDetailActivity.class);
        View speak = detail.findViewById(R.id.btn_speak);
        SpeechSynthesizer.sSpokenTexts.clear();

        speak.performClick();
        assertEquals(View.GONE, speak.getVisibility());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SPWindowManagerService.class.getName(), intent.getComponent().getClassName());
        // Started by hand, so the looper does not run: the reading goes on step by step.
        ServiceController<SPWindowManagerService> window = Robolectric.buildService(SPWindowManagerService.class, intent).create();
        window.get().onStartCommand(intent, 0, 1);
        assertEquals(item.getTitle(), SpeechSynthesizer.sSpokenTexts.get(0));

        // Pause from the article's speaking button: nothing more is read until resumed.
        System.out.println("DBG speaking=" + SpeechSynthesizer.getSynthesizer().isSpeaking() + " reg=" + de.greenrobot.event.EventBus.getDefault().isRegistered(window.get()) + " status=" + SPUtils.get(AppContext.getInstance(), "news_speak_status", 0));
        detail.findViewById(R.id.btn_speak_anim).performClick();
        System.out.println("DBG after speaking=" + SpeechSynthesizer.getSynthesizer().isSpeaking() + " paused=" + SpeechSynthesizer.getSynthesizer().isPaused());
        assertEquals(1, (int) SPUtils.get(AppContext.getInstance(), "news_speak_status", 0));
        settle();
        assertEquals(1, SpeechSynthesizer.sSpokenTexts.size());

        // Resume from the floating window: the remaining paragraphs are read, then it closes.
        click(floatingWindow().findViewById(R.id.start_img));
        assertEquals(4, SpeechSynthesizer.sSpokenTexts.size());
        assertEquals("下一步，相关部门将持续跟进，确保各项措施落到实处。", SpeechSynthesizer.sSpokenTexts.get(3));
        assertEquals(View.VISIBLE, speak.getVisibility());
        assertEquals(0, (int) SPUtils.get(AppContext.getInstance(), "news_speak_id", -1));
        assertEquals(SPWindowManagerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** The reading window the service put over the screen, or null. */
    private static View floatingWindow() {
        android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.speak_title) != null) {
                return view;
            }
        }
        return null;
    }
}
