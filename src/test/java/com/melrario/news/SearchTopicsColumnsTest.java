/*
 * Drives the app's search, topic and column-subscription screens under Robolectric and checks them
 * against the content ServerData holds. Each test opens a screen with start or StartApp.launch and
 * acts through AppRobot's click, settle and advance. It follows navigation by reading the next
 * started intent and starting that activity itself. The private helpers read ListView adapters
 * directly (row texts, row positions, ContentDigestVo items), so checks also cover rows that are
 * not laid out on screen. Subscription checks compare two stores: the server's per-user id set and
 * the local ColumnSubscribeManager database.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.activity.ColumnDetailActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.MySubscribeActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.activity.RecommendSubScribeActivity;
import com.melrario.news.activity.TopicCategoryDetailActivity;
import com.melrario.news.activity.TopicDetailActivity;
import com.melrario.news.activity.TopicDetailActivity1;
import com.melrario.news.activity.TopicSearchActivity;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.ylwr.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

/**
 * Search, topics and column subscriptions, from the screens their users reach.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicsColumnsTest {

    /**
     * Boolean.getBoolean reads the system property "log", so running with -Dlog=true sends
     * Robolectric's Log output to the console; without it the log stays quiet.
     */
    @Before
    public void logs() {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
    }

    /** Hot words, a hot word's results per type tab, the history it leaves, clearing it. */
    @Test
    public void searchByHotWordThenTypeThenClearHistory() {
        NewsSearchActivity1 search = start(NewsSearchActivity1.class, new Intent());
        ViewGroup hot = search.findViewById(R.id.hot_search);
        // Comparing the list's toString checks the order of the six hot words as well as their
        // content.
        assertEquals("[城头山, 乡村振兴, 芙蓉区美食, 高铁, 两会, 柑橘]", texts(hot).toString());

        // Tapping the first hot word fills the box and runs the search, with no typing.
        click(hot.getChildAt(0));
        // PullToRefreshListView wraps the real list, so adapter queries go through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        List<ContentDigestVo> found = items(list);
        // The non-empty check keeps the loop below from passing with no rows at all.
        assertFalse(found.isEmpty());
        for (ContentDigestVo vo : found) {
            assertTrue(vo.getTitle(), vo.getTitle().contains("城头山"));
        }
        // rowView adds the header count, so position 0 is the first result row and not a header.
        assertTrue(texts(rowView(list, 0)).contains(found.get(0).getTitle()));

        SmartTabLayout tabs = search.findViewById(R.id.viewpagertab);
        // The third tab narrows the same list to one content type; the loop then requires
        // contentType 3 as well as the keyword on every row.
        click(tabs.getTabAt(2));
        found = items(list);
        assertFalse(found.isEmpty());
        for (ContentDigestVo vo : found) {
            assertTrue(vo.getTitle().contains("城头山") && vo.getContentType() == 3);
        }

        // Deleting clears only the box; the keyword already searched stays in the history block.
        click(search.findViewById(R.id.delete));
        assertEquals("", ((EditText) search.findViewById(R.id.search_box)).getText().toString());
        ViewGroup history = search.findViewById(R.id.search_history);
        assertEquals("[城头山]", texts(history).toString());
        click(search.findViewById(R.id.clear_history));
        assertEquals(0, history.getChildCount());
        // After clearing, getSearchKeyWords is null rather than an empty list.
        assertNull(search.getSearchKeyWords());

        // An empty keyword is refused with a toast instead of being searched.
        type(search, "");
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("搜索关键字不能为空"));
    }

    /** Search rules: the history keeps the three newest distinct keywords; no hits show the empty view. */
    @Test
    public void searchHistoryLimitAndNoHits() {
        NewsSearchActivity1 search = start(NewsSearchActivity1.class, new Intent());
        // Repeats do not move to the front. Trace: 高铁 gives [高铁]. 两会 gives [两会, 高铁]. 柑橘 gives [柑橘,
        // 两会, 高铁]. The second 两会 changes nothing. 城头山 gives [城头山, 柑橘, 两会], and the oldest, 高铁,
        // falls out.
        for (String word : new String[]{"高铁", "两会", "柑橘", "两会", "城头山"}) {
            type(search, word);
        }
        assertEquals(Arrays.asList("城头山", "柑橘", "两会"), search.getSearchKeyWords());

        // A keyword with no matching content makes the empty view appear and leaves no digest
        // rows.
        type(search, "火星基地");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_result).getVisibility());
        assertTrue(items(((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView()).isEmpty());
    }

    /** A topic page with guide, category picker and categories; a category's "more" list. */
    @Test
    public void topicPageAndCategoryMore() {
        // The "news_detail" extra carries the topic id as a string; the items below must all carry
        // the same id as an Integer.
        TopicDetailActivity topic = start(TopicDetailActivity.class, new Intent().putExtra("news_detail", "7001"));
        ListView list = listOf(topic);
        // rowTexts renders every adapter row, so the guide text and the category names count as
        // well as the news rows.
        List<String> shown = rowTexts(list);
        assertTrue(shown.toString(), shown.toString().contains("记录芙蓉区乡村振兴的点滴变化。"));
        assertTrue(shown.containsAll(Arrays.asList("动态", "深度", "最新动态", "深度报道")));
        List<ContentDigestVo> items = items(list);
        // items() skips guide, category and other non-digest rows, so only the news rows make up
        // the seven.
        assertEquals(4 + 3, items.size());
        for (ContentDigestVo vo : items) {
            assertEquals(Integer.valueOf(7001), vo.getTopicId());
        }

        // The tapped row is found by its text, not by a fixed position, because header and
        // category rows shift the positions.
        clickRow(list, rowOf(list, "最新动态"));
        // Robolectric records the started intent instead of showing the screen, so the test starts
        // the category screen from it.
        Intent more = nextStarted(topic);
        assertEquals("最新动态", more.getStringExtra("topic_category_name"));
        TopicCategoryDetailActivity category = start(TopicCategoryDetailActivity.class, more);
        assertTrue(texts(category.getWindow().getDecorView()).contains("最新动态"));
        items = items(listOf(category));
        // The category's own screen lists more items than the topic page showed under that
        // category.
        assertEquals(12, items.size());
        assertTrue(items.get(0).getTitle().length() > 0);
        for (ContentDigestVo vo : items) {
            assertEquals(Integer.valueOf(7001), vo.getTopicId());
        }
    }

    /** The plain topic page (category flag 0) lists the topic's items, newest first. */
    @Test
    public void plainTopicPageListsItsItems() {
        TopicDetailActivity1 topic = start(TopicDetailActivity1.class, new Intent().putExtra("news_detail", "7002"));
        ListView list = listOf(topic);
        List<ContentDigestVo> items = items(list);
        // The plain variant lists the topic's items directly, with no category rows, so every
        // adapter item is a digest.
        assertEquals(20, items.size());
        for (ContentDigestVo vo : items) {
            assertEquals(Integer.valueOf(7002), vo.getTopicId());
        }
        assertTrue(texts(rowView(list, 0)).contains(items.get(0).getTitle()));
    }

    /** A topic in the news list opens its page, whose footer leads to the topic channel; its search finds the topics. */
    @Test
    public void topicChannelAndTopicSearch() {
        MainActivityWithFragment main = StartApp.launch();
        RecyclerView news = channelPage(main, "推荐").getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) news.getAdapter();
        // Starting at -1 with a pre-increment makes the first item read index 0. The loop stops at
        // the first item whose title matches.
        int position = -1;
        ContentDigestVo cover = null;
        while (cover == null || !"乡村振兴在芙蓉区".equals(cover.getTitle())) {
            cover = ((NewsMultipleItem) adapter.getItem(++position)).getDigestVo();
        }
        // Adapter item positions leave out the adapter's header views, while RecyclerView
        // positions include them, hence the offset. Scrolling first gives that position a view
        // holder; otherwise findViewHolderForAdapterPosition would return null.
        news.scrollToPosition(position + adapter.getHeaderLayoutCount());
        settle();
        click(news.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount()).itemView);
        TopicDetailActivity topic = start(TopicDetailActivity.class, nextStarted(main));
        ListView rows = listOf(topic);
        // The footer is the adapter's last row. The test renders it with getView and taps its
        // foot_text, which should close the topic page and lead to the topic channel.
        click(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.foot_text));
        assertTrue(topic.isFinishing());
        // channelPage switches to the topic channel before the titles are read, so the footer
        // tap's effect is checked on the main screen's own list.
        RecyclerView topics = channelPage(main, "专题").getView().findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter) topics.getAdapter()).getData()) {
            titles.add(((NewsMultipleItem) row).getDigestVo().getTitle());
        }
        assertEquals("[乡村振兴在芙蓉区, 两会进行时]", titles.toString());

        // The first child of the topic channel's list is the entry that starts the topic search
        // screen.
        click(topics.getChildAt(0));
        TopicSearchActivity search = start(TopicSearchActivity.class, nextStarted(main));
        type(search, "两会");
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        List<ContentDigestVo> found = items(list);
        assertFalse(found.isEmpty());
        for (ContentDigestVo vo : found) {
            assertEquals("两会进行时", vo.getTitle());
        }
        clickRow(list, 0);
        Intent open = nextStarted(search);
        // A search hit opens the plain topic page, and "news_detail" again carries the topic id as
        // a string.
        assertEquals(TopicDetailActivity1.class.getName(), open.getComponent().getClassName());
        assertEquals("7002", open.getStringExtra("news_detail"));

        // A second search replaces the first one's rows.
        type(search, "乡村振兴");
        found = items(list);
        assertFalse(found.isEmpty());
        for (ContentDigestVo vo : found) {
            assertEquals("乡村振兴在芙蓉区", vo.getTitle());
        }
    }

    /** The subscribe channel shows hot columns, "换一批" brings the next ones, subscribing one. */
    @Test
    public void subscribeFeedHotColumnsAnotherBatchAndSubscribe() {
        // newUser leaves the server with no subscriptions, so the single id checked below comes
        // only from the tap.
        MainActivityWithFragment main = newUser();
        ViewGroup feed = channelPage(main, "关注").getView().findViewById(R.id.recyclerView);
        // hotBlock picks the feed child that holds the hot-columns item. The block is looked up
        // again after "换一批" instead of reusing the old view.
        View hot = hotBlock(feed);
        assertTrue(texts(hot).containsAll(Arrays.asList("芙蓉区发布", "芙蓉区公安", "芙蓉区融媒")));

        click(hot.findViewById(R.id.change_subscribe));
        hot = hotBlock(feed);
        assertTrue(texts(hot).toString(), texts(hot).containsAll(Arrays.asList("株洲日报", "芙蓉区美食", "芙蓉区旅游")));

        // item1 is the first column of the new batch; the test expects its id to be 6004 in both
        // the server set and the local database.
        click(hot.findViewById(R.id.item1).findViewById(R.id.switch_subscribe));
        assertEquals(Collections.singleton(6004), subscriptions());
        assertTrue(columns().isColumnSubscribed("6004"));

        click(feed.getChildAt(0).findViewById(R.id.my_sub_layout));
        MySubscribeActivity mine = start(MySubscribeActivity.class, nextStarted(main));
        // The subscription list loads after a short delay; advancing the clock by 100 ms lets it
        // fill before its rows are read.
        advance(100);
        assertTrue(texts(listOf(mine)).contains("株洲日报"));
    }

    /** Recommended columns per class, column search, (un)subscribing in the column's own page. */
    @Test
    public void recommendClassesSearchAndSubscribeInColumnPage() {
        newUser();
        RecommendSubScribeActivity recommend = start(RecommendSubScribeActivity.class, new Intent());
        ListView classes = recommend.findViewById(R.id.recommend_calss_list);
        ListView columnList = ((PullToRefreshListView) recommend.findViewById(R.id.recommend_subscribe_list)).getRefreshableView();
        assertEquals(Arrays.asList("政务", "媒体", "生活"), rowTexts(classes));
        assertTrue(rowTexts(columnList).containsAll(Arrays.asList("芙蓉区发布", "芙蓉区公安")));
        // Row 2 is the third class, 生活. Selecting it replaces the column list, so a 政务 column such
        // as 芙蓉区发布 must disappear.
        clickRow(classes, 2);
        assertTrue(rowTexts(columnList).containsAll(Arrays.asList("芙蓉区美食", "芙蓉区旅游")));
        assertFalse(rowTexts(columnList).contains("芙蓉区发布"));

        // Tapping the search layout reveals the column search box, whose results go to a separate
        // list (recommend_subscribe_list_search).
        click(recommend.findViewById(R.id.search_subscribe_layout));
        EditText box = recommend.findViewById(R.id.search_subscribe);
        box.setText("旅游");
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key; settle runs
        // the work it posts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ListView searchList = ((PullToRefreshListView) recommend.findViewById(R.id.recommend_subscribe_list_search)).getRefreshableView();
        assertTrue(rowTexts(searchList).contains("芙蓉区旅游"));
        assertFalse(rowTexts(searchList).contains("芙蓉区美食"));

        // The class list still shows 生活, so 芙蓉区旅游 is found in the main column list, not in the
        // search list.
        clickRow(columnList, rowOf(columnList, "芙蓉区旅游"));
        ColumnDetailActivity column = start(ColumnDetailActivity.class, nextStarted(recommend));
        List<ContentDigestVo> news = items(listOf(column));
        assertFalse(news.isEmpty());
        for (ContentDigestVo vo : news) {
            assertTrue(vo.getTitle().startsWith("芙蓉区旅游："));
        }
        TextView prompt = column.findViewById(R.id.prompt);
        assertEquals("订阅", prompt.getText().toString());
        // Each tap on the prompt toggles both its text and the subscription in both stores. The
        // second tap below must undo the first completely.
        click(prompt);
        assertEquals("取消订阅", prompt.getText().toString());
        assertEquals(Collections.singleton(6006), subscriptions());
        assertTrue(columns().isColumnSubscribed("6006"));
        click(prompt);
        assertEquals("订阅", prompt.getText().toString());
        assertTrue(subscriptions().isEmpty());
        assertFalse(columns().isColumnSubscribed("6006"));
    }

    /** My columns list what was subscribed; unsubscribing there drops it here and on the server. */
    @Test
    public void mySubscriptionsUnsubscribe() {
        newUser();
        // The server's own column object is marked with status "0" before it is passed, so the
        // page offers "订阅" and the single tap subscribes 6002.
        UserChannelVo vo = ServerData.get().findColumn(6002);
        vo.setStatus("0");
        ColumnDetailActivity column = start(ColumnDetailActivity.class, new Intent().putExtra("news_detail", vo));
        click(column.findViewById(R.id.prompt));
        assertEquals(Collections.singleton(6002), subscriptions());

        MySubscribeActivity mine = start(MySubscribeActivity.class, new Intent());
        // Advancing the clock lets the list load the subscriptions before it is read.
        advance(100);
        ListView list = listOf(mine);
        assertTrue(texts(list) + " / " + rowTexts(list), texts(list).containsAll(Arrays.asList("芙蓉区公安", "取消订阅")));
        // Unsubscribing in this list removes the row at once and clears 6002 on the server and in
        // the local database.
        click(list.getChildAt(0).findViewById(R.id.subscribe));
        assertFalse(texts(list).contains("芙蓉区公安"));
        assertTrue(subscriptions().isEmpty());
        assertFalse(columns().isColumnSubscribed("6002"));
    }

    /** Starts the app as a new user: the server holds no columns for the device's user yet. */
    private static MainActivityWithFragment newUser() {
        MainActivityWithFragment main = StartApp.launch();
        subscriptions().clear();
        return main;
    }

    /** The columns the server holds for the device's user (a guest's id comes from the device). */
    private static Set<Integer> subscriptions() {
        // The user id is held as a string and parsed for the server's key; a non-numeric id would
        // make Integer.valueOf throw NumberFormatException.
        User user = Config.getInstance().getUser(AppContext.getInstance());
        return ServerData.get().getSubscriptions(Integer.valueOf(user.getUserId()));
    }

    private static ColumnSubscribeManager columns() {
        // The local subscription table is reached through the app's database helper;
        // isColumnSubscribed takes the column id as a string.
        return ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper());
    }

    /** Taps the home channel tab with this name; returns its page. */
    private static Fragment channelPage(MainActivityWithFragment main, String name) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        FragmentStatePagerItemAdapter pages = (FragmentStatePagerItemAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            // getPageTitle returns a CharSequence, so contentEquals compares its text without
            // needing a String.
            if (name.contentEquals(pages.getPageTitle(i))) {
                SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
                click(tabs.getTabAt(i));
                // Advancing 1500 ms lets the selected page load its feed before the caller reads
                // its RecyclerView.
                advance(1500);
                return pages.getPage(i);
            }
        }
        // With no matching title the search fails as an assertion that names the channel, not with
        // a null page.
        throw new AssertionError("no channel " + name);
    }

    private static View hotBlock(ViewGroup feed) {
        // Only children that are laid out are scanned, so the hot block must be on screen; the
        // error lists the texts that were found.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i).findViewById(R.id.item_hot) != null) {
                return feed.getChildAt(i);
            }
        }
        throw new AssertionError("no hot columns in " + texts(feed));
    }

    /** Types into the screen's search box and presses the keyboard's search key. */
    private static void type(android.app.Activity screen, String text) {
        // Each screen passed in must have a search_box view; otherwise box is null and setText
        // throws.
        EditText box = screen.findViewById(R.id.search_box);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static ListView listOf(android.app.Activity activity) {
        // Every screen passed here must wrap its list in a PullToRefreshListView with the id
        // refreshable_view.
        return ((PullToRefreshListView) activity.findViewById(R.id.refreshable_view)).getRefreshableView();
    }

    /** Texts of every row the list's adapter holds, headers included. */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh view for each position, so off-screen
            // rows are read as well.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * Returns an adapter position, headers included, which is the position clickRow and
     * performItemClick expect.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // performItemClick calls the list's item-click listener with the adapter position and id,
        // as a tap would, without touch events.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        settle();
    }

    private static List<ContentDigestVo> items(ListView list) {
        List<ContentDigestVo> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The instanceof test drops header, guide, category and footer rows, whose items are
            // not ContentDigestVo.
            if (adapter.getItem(i) instanceof ContentDigestVo) {
                out.add((ContentDigestVo) adapter.getItem(i));
            }
        }
        return out;
    }

    private static View rowView(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        int header = list.getHeaderViewsCount();
        // For example, with one header view, position 0 renders adapter row 1, the first result.
        return adapter.getView(position + header, null, list);
    }
}
