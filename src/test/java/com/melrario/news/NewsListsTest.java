/*
 * Robolectric tests that launch the news app, drive its news tab, channel, area, sub-column and
 * router screens by touch, and compare what the lists show with the content and channel state held
 * by ServerData and the local channel database. Most tests start from StartApp.launch and move
 * through screens by capturing each started intent with nextStarted and starting the target with
 * start. A screen's result is handed back to the main activity by hand with receiveResult. The
 * private helpers at the end measure and lay out lists and grids at phone sizes before tapping,
 * because rows only exist as child views after a layout pass.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.ChannelActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsChannelActivity;
import com.melrario.news.activity.NewsCustomChannelActivity;
import com.melrario.news.activity.NewsLookBackActivity;
import com.melrario.news.activity.NewsRecommendActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.activity.SubColumnActivity;
import com.melrario.news.activity.SubColumnDetailActivity;
import com.melrario.news.activity.TopicCategoryDetailActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.adapter.RecommendNewsListMultipleItem;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.NewsChannelManager;
import com.melrario.news.fragment.MainTabNewsFragment;
import com.melrario.news.fragment.NewsRecycleViewFragment;
import com.melrario.news.fragment.PageConfigFragment;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.app.sdk.server.UserServer;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.DeviceChannel;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

/**
 * News lists, channels, areas and the news router, from the screens their
 * users reach.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    @Before
    public void logs() {
        // Boolean.getBoolean reads the JVM system property "log", so ShadowLog output reaches
        // stdout only when the run sets it to true.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
    }

    /** The news tab shows the stored channels as tabs, a page per type, and opens its screens. */
    @Test
    public void newsTabShowsChannelsAndOpensItsScreens() {
        MainActivityWithFragment main = StartApp.launch();
        MainTabNewsFragment news = newsTab(main);
        ViewPager pager = news.getView().findViewById(R.id.view_pager);
        // tabTexts gathers every text inside each tab, so this holds only while each tab shows
        // exactly one text, in the stored order of channel list "1".
        assertEquals(channelNames(), tabTexts(news));
        assertEquals("[推荐, 要闻, 关注, 精选, 时政, 呼声]", tabTexts(news).subList(0, 6).toString());
        FragmentStatePagerItemAdapter pages = (FragmentStatePagerItemAdapter) pager.getAdapter();
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Selecting each page first makes the pager instantiate it, so getPage(i) has a
            // fragment to return.
            pager.setCurrentItem(i);
            settle();
            kinds.add(pages.getPage(i).getClass().getSimpleName());
        }
        assertEquals("[NewsRecycleViewFragment, NewsRecycleViewFragment, NewsRecycleViewSubscribeFragment, "
                + "CustomNewsRecycleViewFragment, NewsRecycleViewFragment, H5NewsFragment]", kinds.toString());

        assertOpens(main, news, R.id.search, NewsSearchActivity1.class);
        assertOpens(main, news, R.id.channel_more, ChannelActivity.class);
        Intent area = assertOpens(main, news, R.id.locate, AreaSubscribeActivity.class);
        // The area screen is told through the news_detail extra which mode to open in.
        assertEquals("subscribe_choice", area.getStringExtra("news_detail"));
        assertOpens(main, news, R.id.news_back, NewsLookBackActivity.class);
    }

    /** A channel's first page, pull to refresh, older items by sortDate, tap opens the item. */
    @Test
    public void channelListPagesAndOpensItems() {
        MainActivityWithFragment main = StartApp.launch();
        MainTabNewsFragment news = newsTab(main);
        ViewPager pager = news.getView().findViewById(R.id.view_pager);
        // Page 0 is the first NewsRecycleViewFragment, as the page kinds asserted in the previous
        // test show.
        NewsRecycleViewFragment page = (NewsRecycleViewFragment) ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(0);
        // Time is moved on so the first load can finish before the adapter is read.
        advance(1500);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        List<ContentDigestVo> server = ServerData.get().digestsOfChannels(Collections.singleton(1001));
        // The first page is the first 20 digests of channel 1001, in the server's order.
        assertEquals(ids(server.subList(0, 20)), ids(adapter));

        SmartRefreshLayout refresh = page.getView().findViewById(R.id.new_list_layout);
        // Scrolling to the end triggers the next load, after which the adapter holds the channel's
        // whole list.
        scrollToEnd(list);
        advance(1500);
        assertEquals(ids(server), ids(adapter));

        NewsChannel channel = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelList("1").get(0);
        // The refresh time is stored under the channel id joined to its area code; for id 1001
        // with a null area code, the key would be "1001null".
        String refreshedAt = channel.getId() + channel.getAreaCode();
        SPUtils.put(main, refreshedAt, 0L);
        // The list goes back to its top first, because the refresh layout only accepts a downward
        // pull there.
        list.scrollBy(0, -100000);
        pull(refresh, 600);
        advance(1500);
        // A non-zero time under the key proves the pull ran a refresh, since the key was reset to
        // 0 above.
        assertTrue((Long) SPUtils.get(main, refreshedAt, 0L) > 0);
        // Only the first 20 are compared, because older rows loaded earlier may stay below the
        // refreshed page.
        assertEquals(ids(server.subList(0, 20)), ids(adapter).subList(0, 20));

        ContentDigestVo first = ((NewsMultipleItem) adapter.getItem(0)).getDigestVo();
        // Passing the header count as the position taps the first data row; child id 0 taps the
        // whole row.
        tapRow(list, adapter.getHeaderLayoutCount(), 0);
        Intent opened = nextStarted(main);
        assertEquals(String.valueOf(first.getContentId()), opened.getStringExtra("news_detail"));
    }

    /** Removing past four channels refused; remove, add, save; the news tab shows the new list. */
    @Test
    public void manageMyChannels() {
        MainActivityWithFragment main = StartApp.launch();
        MainTabNewsFragment news = newsTab(main);
        click(news.getView().findViewById(R.id.channel_more));
        // The same intent is kept so that the channel screen's result can be delivered back to
        // main with it.
        Intent intent = nextStarted(main);
        ChannelActivity channels = start(ChannelActivity.class, intent);
        GridView mine = channels.findViewById(R.id.userGridView);
        GridView other = channels.findViewById(R.id.otherGridView);
        List<String> names = channelNames();
        assertEquals(names, gridTexts(mine));
        assertEquals("[体育, 科技, 活动, 专题]", gridTexts(other).toString());
        View root = channels.findViewById(R.id.root_layout);

        click(channels.findViewById(R.id.update_button));
        List<String> kept = new ArrayList<>(names);
        // Channels are removed one at a time from the end, skipping area channels, until four are
        // left, and the grid is checked after each removal. kept.remove(int) removes by position,
        // which is valid only because the previous check keeps kept in the grid's order.
        while (kept.size() > 4) {
            int last = lastNonAreaChannel(mine);
            kept.remove(last);
            tapItem(mine, last);
            advance(500);
            assertEquals(kept, gridTexts(mine));
        }
        // With four left, a further removal must show the refusal text and leave the grid
        // unchanged.
        tapItem(mine, 1);
        assertTrue(texts(root).contains("至少保留4个频道"));
        assertEquals(kept, gridTexts(mine));

        click(channels.findViewById(R.id.update_button));
        // Adding 体育 from the other grid appends it to the end of the user's list, as the expected
        // list below assumes.
        tapItem(other, gridTexts(other).indexOf("体育"));
        advance(500);
        click(channels.findViewById(R.id.back));
        assertTrue(channels.isFinishing());
        kept.add("体育");
        assertEquals(kept, channelNames());
        String userId = Config.getInstance().getUser(main).getUserId();
        List<Integer> uploaded = new ArrayList<>();
        // The channel ids uploaded for this user must equal the stored ids, in the same order.
        for (DeviceChannel c : ServerData.get().getDeviceChannels(Integer.valueOf(userId))) {
            uploaded.add(c.getChannelId());
        }
        assertEquals(channelIds(), uploaded);

        // The result is delivered to main by hand so that the news tab reloads its tabs.
        shadowOf(main).receiveResult(intent, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        settle();
        assertEquals(kept, tabTexts(newsTab(main)));
    }

    /** Pick a city and county from the area database; stored, uploaded, area channels reloaded. */
    @Test
    public void chooseNewsArea() {
        MainActivityWithFragment main = StartApp.launch();
        MainTabNewsFragment news = newsTab(main);
        click(news.getView().findViewById(R.id.locate));
        Intent intent = nextStarted(main);
        AreaSubscribeActivity area = start(AreaSubscribeActivity.class, intent);
        GridView cities = area.findViewById(R.id.city_grid);
        GridView counties = area.findViewById(R.id.county_grid);
        assertEquals("[长沙市, 株洲市]", gridTexts(cities).toString());
        tapItem(cities, 1);
        // The counties grid is reloaded for whichever city was tapped last.
        assertEquals("[荷塘区]", gridTexts(counties).toString());
        tapItem(cities, 0);
        assertEquals("[芙蓉区]", gridTexts(counties).toString());
        tapItem(counties, 0);
        assertEquals("芙蓉区", ((TextView) area.findViewById(R.id.county)).getText().toString());
        // Only back saves the choice; a volume key leaves the screen as it is.
        area.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(area.isFinishing());
        // An empty default shows that nothing was stored before back was pressed.
        assertEquals("", SPUtils.get(area, "area_citycode", ""));

        click(area.findViewById(R.id.back));
        assertTrue(area.isFinishing());
        // As the asserted values show, the county code is the city code followed by two more
        // digits.
        assertEquals("1018001", SPUtils.get(area, "area_citycode", ""));
        assertEquals("101800101", SPUtils.get(area, "area_countcode", ""));
        String userId = Config.getInstance().getUser(main).getUserId();
        assertEquals("101800101", UserServer.positionOf(Integer.valueOf(userId)));
        // The screen also writes the chosen county code into its own intent under AREA_CODE.
        assertEquals("101800101", area.getIntent().getStringExtra("AREA_CODE"));

        shadowOf(main).receiveResult(intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        settle();
        assertEquals(channelNames(), tabTexts(newsTab(main)));
        // After the reload, the tabs include the area channel of the chosen county.
        assertTrue(tabTexts(newsTab(main)).contains("芙蓉新闻"));
    }

    /** The recommended list of a channel, opened through the recommend router. */
    @Test
    public void recommendedList() {
        // The recommend screen reads the channel as the int extra "channelid" and shows
        // "recommend_title" as its title.
        Intent intent = new Intent().putExtra("channelid", 1001).putExtra("recommend_title", "推荐阅读");
        NewsRecommendActivity page = start(NewsRecommendActivity.class, intent);
        assertEquals("推荐阅读", ((TextView) page.findViewById(R.id.title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Exactly one page of 20 rows is loaded on open.
        assertEquals(20, adapter.getData().size());
        RecommendNewsDetailVo first = ((RecommendNewsListMultipleItem) adapter.getItem(0)).getDigestVo();
        // The tap goes to the row's recommend_item_layout child rather than to the row itself.
        tapRow(list, 0, R.id.recommend_item_layout);
        assertEquals(String.valueOf(first.getContentId()), nextStarted(page).getStringExtra("news_detail"));
    }

    /** The news look-back lists the pushed news, newest first. */
    @Test
    public void newsLookBack() {
        NewsLookBackActivity page = start(NewsLookBackActivity.class, new Intent());
        ListView list = page.findViewById(R.id.lb_plv);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter may hold rows that are not digests; only digests are counted.
            if (list.getAdapter().getItem(i) instanceof ContentDigestVo) {
                shown.add(((ContentDigestVo) list.getAdapter().getItem(i)).getContentId());
            }
        }
        List<Integer> pushed = new ArrayList<>();
        List<ContentDigestVo> headlines = ServerData.get().digestsOfChannels(Collections.singleton(1002));
        // The expected list is every third digest of channel 1002, at indices 0, 3, 6 and so on;
        // ten digests would give four.
        for (int i = 0; i < headlines.size(); i += 3) {
            pushed.add(headlines.get(i).getContentId());
        }
        assertEquals(pushed, shown);
    }

    /** The 精选 strip opens a sub-column's children grid; a child's categories show "more", which opens the category's list. */
    @Test
    public void subColumns() {
        MainActivityWithFragment main = StartApp.launch();
        // Page 3 is the CustomNewsRecycleViewFragment, whose strip holds the sub-column entry.
        tapText(page(main, 3).getView(), "澧州文化");
        SubColumnActivity grid = start(SubColumnActivity.class, nextStarted(main));
        assertEquals("[澧州文化, 历史, 民俗, 非遗]", texts(grid.getWindow().getDecorView()).toString());
        tapItem((GridView) grid.findViewById(R.id.service_grid), 1);
        SubColumnDetailActivity detail = start(SubColumnDetailActivity.class, nextStarted(grid));
        // The second child of the grid opens its detail with id 5002 in news_detail.
        assertEquals("5002", detail.getIntent().getStringExtra("news_detail"));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.refreshable_view)).getRefreshableView();
        List<String> categories = new ArrayList<>();
        int items = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The list mixes category heading rows with digest rows; each kind is tallied
            // separately.
            if (item instanceof SubColumnDetailActivity.Category) {
                categories.add(((SubColumnDetailActivity.Category) item).mTitle);
            } else if (item instanceof ContentDigestVo) {
                items++;
            }
        }
        assertEquals("[节庆, 手艺]", categories.toString());
        assertEquals(12, items);

        // The first position after the list headers is the first category; getView with a null
        // convertView builds a fresh row to inspect and click.
        int first = list.getHeaderViewsCount();
        View category = list.getAdapter().getView(first, null, list);
        assertEquals(View.VISIBLE, category.findViewById(R.id.more).getVisibility());
        list.performItemClick(category, first, list.getAdapter().getItemId(first));
        settle();
        TopicCategoryDetailActivity more = start(TopicCategoryDetailActivity.class, nextStarted(detail));
        assertEquals("节庆", more.getIntent().getStringExtra("topic_category_name"));
        // The opened category screen shows its name followed by a colon.
        assertTrue(texts(more.getWindow().getDecorView()).toString().contains("节庆："));

        // A child without categories (非遗) lists its own items.
        tapItem((GridView) grid.findViewById(R.id.service_grid), 2);
        SubColumnDetailActivity leaf = start(SubColumnDetailActivity.class, nextStarted(grid));
        ListView leafList = ((PullToRefreshListView) leaf.findViewById(R.id.refreshable_view)).getRefreshableView();
        // For a child with no categories, the first row after the headers is already a digest.
        assertTrue(leafList.getAdapter().getItem(leafList.getHeaderViewsCount()) instanceof ContentDigestVo);
    }

    /** The 精选 list keeps its rows over a refresh; the module page opens a custom channel page and a channel with sub-tabs, 订阅 among them. */
    @Test
    public void customListsAndConfigPages() {
        MainActivityWithFragment main = StartApp.launch();
        Fragment selected = page(main, 3);
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) selected.getView().findViewById(R.id.recyclerView)).getAdapter();
        // The 精选 list holds 21 rows, and the refresh must neither add nor drop any.
        assertEquals(21, rows.getData().size());
        pull(selected.getView().findViewById(R.id.new_list_layout), 600);
        advance(1500);
        assertEquals(21, rows.getData().size());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageConfigFragment()).commitNow();
        settle();
        View modules = host.getWindow().getDecorView();
        tapText(modules, "精选");
        NewsChannelActivity custom = start(NewsChannelActivity.class, nextStarted(host));
        View page = custom.getWindow().getDecorView();
        assertTrue(texts(page).containsAll(Arrays.asList("精选", "芙蓉区发布", "芙蓉区融媒", "澧州文化")));
        // opened returns the simple class name of whatever the tap started.
        assertEquals("SubColumnActivity", opened(custom, page, "澧州文化"));

        tapText(modules, "看点");
        NewsCustomChannelActivity tabs = start(NewsCustomChannelActivity.class, nextStarted(host));
        View tabsPage = tabs.getWindow().getDecorView();
        assertTrue(texts(tabsPage).containsAll(Arrays.asList("看点", "头条", "视点", "订阅", "专题活动")));
        // Tab index 2 is selected and its list loaded; that list must show 芙蓉区公安.
        click(((SmartTabLayout) tabs.findViewById(R.id.viewpagertab)).getTabAt(2));
        advance(1500);
        assertTrue(texts(tabsPage).contains("芙蓉区公安"));

        List<String> screens = new ArrayList<>();
        // Each module label is tapped on the config page in turn, and the screen it opened is
        // recorded in order.
        for (String module : new String[]{"澧州文化", "乡村振兴在芙蓉区", "活动", "时政：全民健身运动会开幕"}) {
            screens.add(opened(host, modules, module));
        }
        assertEquals("[SubColumnActivity, TopicDetailActivity, CommonNewsDetailActivity, NewsDetailActivity]", screens.toString());
    }

    /** The channel-tabs page shows its tabs again when recreated, and one left before its channels arrive stays quiet. */
    @Test
    public void channelTabsPageRecreatedOrLeftEarly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCustomChannelActivity.class)
                .putExtra("channelId", "19799").putExtra("channelName", "看点");
        ActivityController<NewsCustomChannelActivity> tabs = Robolectric.buildActivity(NewsCustomChannelActivity.class, intent).setup();
        settle();
        // recreate rebuilds the activity; the tabs must be rebuilt from its intent.
        tabs.recreate();
        settle();
        assertTrue(texts(tabs.get().getWindow().getDecorView()).containsAll(Arrays.asList("看点", "头条", "视点", "订阅", "专题活动")));

        // This instance is destroyed before its channels can arrive; the test passes if the settle
        // after it throws nothing.
        ActivityController<NewsCustomChannelActivity> left = Robolectric.buildActivity(NewsCustomChannelActivity.class, intent).create().start().resume();
        left.pause().stop().destroy();
        settle();
    }

    /** Shows the news tab's page at the position; returns it. */
    private static Fragment page(MainActivityWithFragment main, int position) {
        ViewPager pager = newsTab(main).getView().findViewById(R.id.view_pager);
        // Selecting the page and advancing lets it create its views and load before it is
        // returned.
        pager.setCurrentItem(position);
        advance(1500);
        return ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(position);
    }

    /** Taps the text and returns the simple name of the screen it opened. */
    private static String opened(Activity from, View root, String text) {
        tapText(root, text);
        Intent next = nextStarted(from);
        // With no started intent the name is "nothing"; it has no dot, so lastIndexOf gives -1 and
        // the substring starts at 0, returning the whole word.
        String name = next == null ? "nothing" : next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Taps the nearest clickable view holding the text. */
    private static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // The search climbs from the text view to the first clickable ancestor. A row inside an
        // AdapterView gets its tap through performItemClick at its position instead, since such
        // rows are not clickable views themselves.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        // If no ancestor is clickable, the topmost view reached is clicked.
        click(view);
    }

    /**
     * A depth-first search in child order that returns the first visible TextView whose trimmed
     * text equals the given text; an invisible or gone view hides its whole subtree.
     */
    private static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The router opens each kind of item on its screen with the item's id. */
    @Test
    public void routerOpensEachKindOnItsScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> screens = new TreeMap<>();
        ContentDigestVo vo;
        // Digest ids are walked upward from 100001 until findDigest returns null, so only a
        // contiguous run of ids is seen.
        for (int id = 100001; (vo = ServerData.get().findDigest(id)) != null; id++) {
            // The kind key joins specialType, contentType and topicCoverType; a null cover type
            // prints as "null", as in "0/1/null".
            String kind = vo.getSpecialType() + "/" + vo.getContentType() + "/" + vo.getTopicCoverType();
            // Only the first digest of each kind is routed, and the TreeMap sorts the kinds so the
            // expected string is stable.
            if (!screens.containsKey(kind)) {
                IntentSelector.openActivity(from, vo, 2);
                Intent next = nextStarted(from);
                Object extra = next.getExtras().get("news_detail");
                // contentType 4 must carry the whole digest; topicCoverType 1 must carry the topic
                // id as a string; any other kind must carry the content id as a string. A mismatch
                // appends "!" to the screen name, so the expected map fails.
                boolean byItem = vo.getContentType() == 4 ? extra instanceof ContentDigestVo
                        : String.valueOf(vo.getTopicCoverType() != null && vo.getTopicCoverType() == 1
                        ? vo.getTopicId() : vo.getContentId()).equals(extra);
                String screen = next.getComponent().getClassName();
                screens.put(kind, screen.substring(screen.lastIndexOf('.') + 1) + (byItem ? "" : "!"));
            }
        }
        assertEquals("{0/1/null=NewsDetailActivity, 0/2/null=ImageNewsActivity, 0/3/null=VideoNewsTXActivity, "
                + "0/4/null=CommonNewsDetailActivity, 1/1/null=ColumnNewsDetailActivity, 1/2/null=ImageNewsActivity, "
                + "1/3/null=ColumnVideoNewsActivity, 2/1/1=TopicDetailActivity1, 2/1/2=TopicNewsDetailActivity, "
                + "2/2/2=ImageNewsActivity, 2/3/2=VideoTopicNewsTXActivity}", screens.toString());

        // openSubColumn picks the screen from the channel: 5000 gets the grid with its id as
        // news_detail, 6001 the detail list, 1008 the web view.
        IntentSelector.openSubColumn(from, ServerData.get().findChannel(5000));
        Intent grid = nextStarted(from);
        assertEquals(SubColumnActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("5000", grid.getStringExtra("news_detail"));
        IntentSelector.openSubColumn(from, ServerData.get().findChannel(6001));
        assertEquals(SubColumnDetailActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        IntentSelector.openSubColumn(from, ServerData.get().findChannel(1008));
        assertEquals(WebViewActivity.class.getName(), nextStarted(from).getComponent().getClassName());
    }

    /** Lays the list out on a phone-sized screen and taps the row at the adapter position. */
    private static void tapRow(RecyclerView list, int position, int childId) {
        // A 6000 px tall layout binds many rows; the position must be among the laid-out rows, or
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        click(childId == 0 ? row : row.findViewById(childId));
    }

    /** Lays the list out on a phone screen and scrolls it to its end, as a fling does. */
    private static void scrollToEnd(RecyclerView list) {
        // An 800 px height makes a long list scrollable; scrollBy(0, 100000) stops at the list's
        // end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
        settle();
    }

    /** A finger drag over the view: down, move by dy in steps, up. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A downward drag starts near the top at y 50 and an upward one at y 700, so the drag
        // stays inside the view.
        float y = dy > 0 ? 50 : 700;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each a tenth of dy: for dy 600 they go from y 110 to 650 in
            // steps of 60, and the up event lands at 650 after 120 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /**
     * Clicks the button, checks which screen was started, and returns the intent so callers can
     * check its extras.
     */
    private static Intent assertOpens(Activity main, MainTabNewsFragment news, int button, Class<?> screen) {
        click(news.getView().findViewById(button));
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static MainTabNewsFragment newsTab(MainActivityWithFragment main) {
        // The news tab is found by type among main's fragments; the test fails if none is present.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabNewsFragment) {
                return (MainTabNewsFragment) f;
            }
        }
        throw new AssertionError("no news tab");
    }

    private static List<String> channelNames() {
        List<String> out = new ArrayList<>();
        // Channel list "1" is the list the tab strip and the channel grid are compared against.
        for (NewsChannel c : NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelList("1")) {
            out.add(c.getName());
        }
        return out;
    }

    private static List<Integer> channelIds() {
        List<Integer> out = new ArrayList<>();
        // Ids in the stored order, which are compared with the order uploaded to the server.
        for (NewsChannel c : NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelList("1")) {
            out.add(c.getId());
        }
        return out;
    }

    /** Position of the last channel in the grid that belongs to no area. */
    private static int lastNonAreaChannel(AdapterView<?> grid) {
        // Scans from the end; a null or empty area code marks a channel that belongs to no area.
        for (int i = grid.getAdapter().getCount() - 1; i >= 0; i--) {
            String area = ((NewsChannel) grid.getAdapter().getItem(i)).getAreaCode();
            if (area == null || area.isEmpty()) {
                return i;
            }
        }
        throw new AssertionError("no channel outside the areas");
    }

    private static List<String> tabTexts(MainTabNewsFragment news) {
        SmartTabLayout tabs = news.getView().findViewById(R.id.viewpagertab);
        ViewPager pager = news.getView().findViewById(R.id.view_pager);
        List<String> out = new ArrayList<>();
        // The count comes from the pager's adapter, so every page's tab is read, not just the
        // visible ones.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.addAll(texts(tabs.getTabAt(i)));
        }
        return out;
    }

    private static List<String> gridTexts(AdapterView<?> grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds every item fresh, including items that a
            // layout would not show.
            out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out;
    }

    /** Lays the grid out on a phone-wide screen and taps the item at the position. */
    private static void tapItem(AdapterView<?> grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The height is capped at 2000 px; the position must be among the laid-out children, since
        // it is turned into a child index by subtracting the first visible position.
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        View row = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(row, position, grid.getAdapter().getItemId(position));
        settle();
    }

    private static List<Integer> ids(BaseQuickAdapter adapter) {
        List<Integer> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            ContentDigestVo vo = ((NewsMultipleItem) o).getDigestVo();
            // Rows without a digest are skipped, so only digest ids are compared.
            if (vo != null) {
                out.add(vo.getContentId());
            }
        }
        return out;
    }

    private static List<Integer> ids(List<ContentDigestVo> digests) {
        List<Integer> out = new ArrayList<>();
        // Keeps the digests' order, so comparisons check order as well as content.
        for (ContentDigestVo vo : digests) {
            out.add(vo.getContentId());
        }
        return out;
    }
}
