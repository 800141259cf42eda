package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.melrario.news.activity.ColumnVideoNewsActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsCommentListActivity;
import com.melrario.news.activity.RedVideoCollectActivity;
import com.melrario.news.activity.RedVideoListActivity;
import com.melrario.news.activity.VideoNewsTXActivity;
import com.melrario.news.activity.VideoRecommendListActivity;
import com.melrario.news.activity.VideoTopicNewsTXActivity;
import com.melrario.news.adapter.LittleVideoAdapter;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.fragment.MainTabMediaFragment;
import com.melrario.news.fragment.MainTabNewsFragment;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.ylwr.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * The video jobs: video tab and lists, the video article, recommended videos and the
 * red-video feed with its likes, each handing its item to the Tencent player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // These static fields outlive a test in the same JVM; without the reset, an assertNull
        // here could see an earlier test's player.
        TXVodPlayer.sLastStarted = null;
        Pano360ConfigBundle.LAST_STARTED = null;
        // As on a device, the app's own task is among the running tasks the detail pages count.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The 视频 tab shows banner, hot words and video channels; a row plays inline and logs the play, a VR row opens the 360 player. */
    @Test
    public void videoTabPlaysRowsInlineAndVr() {
        MainTabMediaFragment media = videoTab(StartApp.launch());
        List<String> shown = texts(media.getView());
        // Three texts the tab must show; on failure the message lists all texts shown.
        assertTrue(shown.toString(), shown.contains("热门视频") && shown.contains("纪录片") && shown.contains("夜景"));

        RecyclerView list = media.getView().findViewById(R.id.recyclerView);
        ContentDigestVo first = firstVideo(3001);
        // The test relies on row 0 showing firstVideo(3001); the player starts only once the
        // warning is confirmed.
        click(row(list, 0).findViewById(R.id.video_play));
        confirmWarning();
        assertEquals(first.getMediaPath(), TXVodPlayer.sLastStarted.getPlayUrl());
        // read() looks for a line of the form "read <id> " in the server log, showing that the
        // play was logged.
        assertTrue(ServerData.get().getLogs().toString(), read(first));

        // Digest 3 of channel 3001 is the VR item, and the test relies on row 3 of the list
        // showing it.
        ContentDigestVo vr = ServerData.get().digestsOfChannels(Collections.singleton(3001)).get(3);
        assertEquals("3", vr.getMediaType());
        click(row(list, 3).findViewById(R.id.video_play));
        // No warning is confirmed here: the VR row hands its path straight to the 360 player.
        assertEquals(vr.getMediaPath(), Pano360ConfigBundle.LAST_STARTED.getFilePath());
    }

    /** The video article plays its item's URL after the mobile-data warning, then goes full screen. */
    @Test
    public void videoArticlePlaysItsUrl() {
        ContentDigestVo video = firstVideo(3001);
        VideoNewsTXActivity page = start(VideoNewsTXActivity.class, detail(VideoNewsTXActivity.class, video));
        assertTrue(texts(page.getWindow().getDecorView()).contains(video.getTitle()));

        click(page.findViewById(R.id.video_img));
        // The tap alone must not start playback; it waits for the warning to be confirmed.
        assertNull(TXVodPlayer.sLastStarted);
        confirmWarning();
        assertEquals(video.getMediaPath(), TXVodPlayer.sLastStarted.getPlayUrl());
        assertTrue(TXVodPlayer.sLastStarted.isPlaying());

        // The orientation button moves the player view into the full-screen container, which then
        // becomes its parent.
        click(page.mVideoPlayer.findViewById(R.id.btnOrientation));
        assertSame(page.findViewById(R.id.video_player_tx_full), page.mVideoPlayer.getParent());
    }

    /** The column page plays its video by app id and file id, the topic page by URL. */
    @Test
    public void columnAndTopicVideoPagesPlay() {
        ContentDigestVo column = firstVideo(6001);
        ColumnVideoNewsActivity columnPage = start(ColumnVideoNewsActivity.class, detail(ColumnVideoNewsActivity.class, column));
        click(columnPage.findViewById(R.id.video_img));
        confirmWarning();
        // The column page passes a file id rather than a URL, so the file id is what gets
        // compared.
        assertEquals(column.getTencentFileId(), TXVodPlayer.sLastStarted.getFileId());

        ContentDigestVo topic = topicVideo();
        VideoTopicNewsTXActivity topicPage = start(VideoTopicNewsTXActivity.class, detail(VideoTopicNewsTXActivity.class, topic));
        // The topic page plays without a warning dialog, so its URL is checked right after the
        // tap.
        click(topicPage.findViewById(R.id.video_img));
        assertEquals(topic.getMediaPath(), TXVodPlayer.sLastStarted.getPlayUrl());
    }

    /** A news list's video row opens the recommended videos, which start with that video, play it and log the play. */
    @Test
    public void recommendedVideosPlayTheOpenedOne() {
        MainActivityWithFragment main = StartApp.launch();
        // The main tabs' fragments are tagged with their labels.
        MainTabNewsFragment news = (MainTabNewsFragment) main.getSupportFragmentManager().findFragmentByTag("新闻");
        ViewPager pager = news.getView().findViewById(R.id.view_pager);
        RecyclerView rows = ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        int position = -1;
        ContentDigestVo opened = null;
        // Starts at -1 so the pre-increment reads item 0 first, and stops at the first video
        // digest.
        while (opened == null || opened.getContentType() != ServerData.TYPE_VIDEO) {
            opened = ((NewsMultipleItem) adapter.getItem(++position)).getDigestVo();
        }
        // Adapter items exclude header views, so the header count is added to get the list
        // position; for example, item 2 with one header is row 3.
        click(row(rows, position + adapter.getHeaderLayoutCount()).findViewById(R.id.item_video_image));
        // The click only records the started intent; the activity is built from it here.
        VideoRecommendListActivity page = start(VideoRecommendListActivity.class, nextStarted(main));
        confirmWarning();
        assertEquals(opened.getMediaPath(), TXVodPlayer.sLastStarted.getPlayUrl());
        assertTrue(read(opened));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The recommended list must hold more than ten items, not just the opened video.
        assertTrue(list.getAdapter().getItemCount() > 10);
    }

    /** The red-video feed plays, a like reaches the server and shows under 喜欢, where it is deleted. */
    @Test
    public void redVideoLikeIsStoredAndDeleted() {
        MainActivityWithFragment main = StartApp.launch();
        // A like is stored only for a logged-in user; the guest case is covered in
        // refusalsPlayAndStoreNothing.
        AccountTest.registerAndLogin(AccountTest.newMobile(), "secret1", "看视频");
        // Tapping this view on the video tab starts the red-video feed, which the next line builds
        // from the started intent.
        click(videoTab(main).getView().findViewById(R.id.red_text_8));
        RedVideoListActivity feed = start(RedVideoListActivity.class, nextStarted(main));
        confirmWarning();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The first item is re-read from the server, so the star count is current before the like.
        ContentDigestVo video = shownVideo(list);
        String title = video.getTitle();
        assertEquals(title, ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(video.getMediaPath(), TXVodPlayer.sLastStarted.getPlayUrl());
        int stars = video.getStarCount();

        click(row(list, 0).findViewById(R.id.btn_video_heart));
        // The like raises the server's count by one; deleting it later must bring it back to
        // stars.
        assertEquals(stars + 1, (int) ServerData.get().findDigest(video.getContentId()).getStarCount());
        click(row(list, 0).findViewById(R.id.btn_video_discuss));
        // The comment button only starts the comment list, which is checked by class name without
        // launching it.
        assertEquals(NewsCommentListActivity.class.getName(), nextStarted(feed).getComponent().getClassName());

        RedVideoCollectActivity liked = start(RedVideoCollectActivity.class, new Intent());
        assertTrue(texts(liked.getWindow().getDecorView()).contains(title));
        RecyclerView likedList = liked.findViewById(R.id.recyclerView);
        // A long press on the first liked row opens the dialog with the delete button.
        row(likedList, 0).performLongClick();
        click(latestDialog().findViewById(R.id.delete));
        assertEquals(stars, (int) ServerData.get().findDigest(video.getContentId()).getStarCount());
        assertFalse(texts(liked.getWindow().getDecorView()).contains(title));
    }

    /** Refusals: a declined mobile-data warning plays nothing; a guest's like opens the login and stores nothing. */
    @Test
    public void refusalsPlayAndStoreNothing() {
        ContentDigestVo video = firstVideo(3001);
        VideoNewsTXActivity page = start(VideoNewsTXActivity.class, detail(VideoNewsTXActivity.class, video));
        click(page.findViewById(R.id.video_img));
        // The dialog's "取消" button declines: nothing may play and the page keeps no player.
        click(findText(latestDialog().getWindow().getDecorView(), "取消"));
        assertNull(TXVodPlayer.sLastStarted);
        assertNull(page.mVideoPlayer);

        // Opened as a guest, since this test made no account.
        RedVideoListActivity feed = start(RedVideoListActivity.class, new Intent());
        confirmWarning();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        ContentDigestVo shown = shownVideo(list);
        click(row(list, 0).findViewById(R.id.btn_video_heart));
        // A guest's like starts the login page instead, and the server's count stays at the value
        // shown.
        assertEquals("com.melrario.news.activity.UserLoginActivity", nextStarted(feed).getComponent().getClassName());
        assertEquals(shown.getStarCount(), ServerData.get().findDigest(shown.getContentId()).getStarCount());
    }

    /**
     * Tabs drawn from cached channels share the width among those with a page; the server's list
     * then rebuilds the pages by channel, not by position.
     */
    @Test
    public void videoTabRebuildsFromCacheThenServer() {
        MainActivityWithFragment main = StartApp.launch();
        List<ChannelInfoVo> cached = new ArrayList<>();
        // Each pair is a channel id and a channel type, cached in this order with priority equal
        // to the index, so 3002 comes before 3001.
        int[][] channels = {{3002, 6}, {3001, 5}, {3003, 2}, {9001, 1}, {9002, 1}, {9003, 1}};
        for (int i = 0; i < channels.length; i++) {
            ChannelInfoVo channel = new ChannelInfoVo();
            channel.setChannelId(channels[i][0]);
            channel.setChannelType(channels[i][1]);
            channel.setPriority(i);
            channel.setChannelName("频道" + i);
            cached.add(channel);
        }
        CacheUtils.putChannelInfoDigestList("video_tabname", cached);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        MainTabMediaFragment media = (MainTabMediaFragment) main.getSupportFragmentManager().findFragmentByTag("视频");
        View tab = ((SmartTabLayout) media.getView().findViewById(R.id.viewpagertab)).getTabAt(0);
        // Three of the six cached channels get a page, so each tab takes a third of the width; for
        // example, 1080 pixels gives 360.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / 3, tab.getLayoutParams().width);

        // The first frame is drawn before the server answers, as on a device.
        View root = main.getWindow().getDecorView();
        // Exact specs give the decor view a fixed size; settle then lets the server's channel list
        // replace the cached pages.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        settle();
        ViewPager pager = media.getView().findViewById(R.id.view_pager);
        Fragment first = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0);
        // Page 0 now holds 3001, not 3002 which came first in the cache, so the pages follow the
        // server's channels rather than the cached positions.
        assertEquals(3001, ((ChannelInfoVo) first.getArguments().getSerializable("arguments")).getChannelId());
    }

    /** A video tab left before its channels arrive stays quiet. */
    @Test
    public void videoTabLeftBeforeItsChannelsArrive() {
        StartApp.launch();
        // A second main screen is built while the first is still alive, and its video tab is
        // opened.
        ActivityController<MainActivityWithFragment> left = Robolectric.buildActivity(MainActivityWithFragment.class).setup();
        ((TabHost) left.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        left.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(left.get().getSupportFragmentManager().findFragmentByTag("视频").getView());
        // Destroyed before settle lets the channel request finish; the test passes if no exception
        // is thrown when the answer arrives.
        left.pause().stop().destroy();
        settle();
    }

    /** Taps the 视频 tab of the main screen; returns its page. */
    private static MainTabMediaFragment videoTab(MainActivityWithFragment main) {
        // Child 1 of the widget is the 视频 tab; this needs ShadowTabHostIndicators to place the
        // indicators in the widget.
        click(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1));
        return (MainTabMediaFragment) main.getSupportFragmentManager().findFragmentByTag("视频");
    }

    private static Intent detail(Class<?> page, ContentDigestVo item) {
        // The detail pages take the content id as a string extra named news_detail.
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("news_detail", String.valueOf(item.getContentId()));
    }

    /** Confirms the player's mobile-data warning. */
    private static void confirmWarning() {
        Dialog warning = latestDialog();
        // Fails when no dialog is showing, so a dialog that was already dismissed cannot be
        // confirmed.
        assertTrue(warning != null && warning.isShowing());
        click(findText(warning.getWindow().getDecorView(), "确定"));
    }

    private static boolean read(ContentDigestVo item) {
        for (String line : ServerData.get().getLogs()) {
            // The trailing space keeps id 10 from matching a line for id 100.
            if (line.contains("read " + item.getContentId() + " ")) {
                return true;
            }
        }
        return false;
    }

    /** The newest plain (non-VR) video of a channel. */
    private static ContentDigestVo firstVideo(int channelId) {
        for (ContentDigestVo digest : ServerData.get().digestsOfChannels(Collections.singleton(channelId))) {
            // Media type "3" marks the VR items, as videoTabPlaysRowsInlineAndVr checks.
            if (digest.getContentType() == ServerData.TYPE_VIDEO && !"3".equals(digest.getMediaType())) {
                return digest;
            }
        }
        throw new AssertionError("no video in channel " + channelId);
    }

    private static ContentDigestVo topicVideo() {
        // Walks ids upward from 100001 until findDigest returns null, so it only sees topics whose
        // ids run without gaps from there.
        for (int id = 100001; ServerData.get().findDigest(id) != null; id++) {
            ContentDigestVo digest = ServerData.get().findDigest(id);
            if (digest.getSpecialType() == ServerData.SPECIAL_TOPIC && digest.getContentType() == ServerData.TYPE_VIDEO) {
                return digest;
            }
        }
        throw new AssertionError("no topic video");
    }

    /** The feed's first video, as the server has it now. */
    private static ContentDigestVo shownVideo(RecyclerView feed) {
        // Takes the id from the adapter, then returns the server's current copy so star counts
        // reflect any change made since.
        int id = ((LittleVideoAdapter) feed.getAdapter()).getItem(0).getDigestVo().getContentId();
        return ServerData.get().findDigest(id);
    }

    /** The row view at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder is null while the row is off screen; scrolling and settling lay it out, and
        // if it is still null, itemView throws NullPointerException.
        if (holder == null) {
            list.scrollToPosition(position);
            settle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The view under root showing exactly the text. */
    private static View findText(View root, String text) {
        // Searches depth first and returns the first match in child order, or null when none
        // matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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
}
