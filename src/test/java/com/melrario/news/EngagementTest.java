/*
 * Exercises sharing, favourites, comments, replies and praise on the article screens that the
 * router IntentSelector chooses for a server item. Each test takes its own item through item(type,
 * n) with a distinct n, so tests do not share an item. Where login is needed, login() registers a
 * fresh mobile on the server through JsonClient with AES-encrypted fields, then signs in on
 * UserLoginActivity. Results are checked on both sides: screen text and toasts, and ServerData and
 * UserServer state, share parameters held in Platform's static fields, and the server's request
 * log.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.activity.CommentFavoriteActivity;
import com.melrario.news.activity.CommonNewsDetailActivity;
import com.melrario.news.activity.NewsCollectActivity;
import com.melrario.news.activity.NewsCommentListActivity;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.news.widget.dialog.SpeedDialog;
import com.melrario.news.widget.dialog.VoiceReplyDialog;
import com.melrario.ylwr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCheckPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.request.UserCollectionGetAllUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.request.UserPassportRegisterRequest;
import cn.melrario.redcloud.app.sdk.request.UserSendPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.app.sdk.server.UserServer;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;
import cn.melrario.redcloud.common.model.comment.CommentVo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share, collect, comments and praise, from an article opened through the router.
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementTest {

    /**
     * Feeds login()'s mobile numbers; static, so every login in a run gets a new number.
     */
    private static int sNextMobile = 0;

    @Before
    public void setUp() {
        // Boolean.getBoolean reads the system property, so -Dlog=true prints Robolectric's log to
        // stdout.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
    }

    /** The n-th item of the server with this content type and no H5 link (type 4: with one). */
    private static ContentDigestVo item(int contentType, int n) {
        // Scans the server's id range in order; n-- runs only after the other checks pass, so n
        // counts matching items: n = 2 returns the third match. Items with a non-zero special type
        // are skipped.
        for (int id = 100001; id < 102000; id++) {
            ContentDigestVo d = ServerData.get().findDigest(id);
            if (d != null && d.getSpecialType() == 0 && d.getContentType() == contentType && n-- == 0) {
                return d;
            }
        }
        throw new AssertionError("no item of type " + contentType);
    }

    /** Opens an item through the app's router, as a list row tap does. */
    private static <T extends Activity> T open(Class<T> screen, ContentDigestVo digest) {
        // A bare, set-up Activity serves as the caller, so the router's start request is recorded
        // on it and read back by nextStarted.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentSelector.openActivity(caller, digest, 2);
        Intent intent = nextStarted(caller);
        // Checks the router chose the expected screen before starting it with that same Intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Registers a new account on the server and logs in through the login screen. */
    private static String login() {
        // The counter is padded to five digits, giving 11-digit numbers: the first login uses
        // 13714000001.
        String mobile = "137140" + String.format("%05d", ++sNextMobile);
        JsonClient client = new JsonClient();
        try {
            UserSendPassportSmsCodeRequest send = new UserSendPassportSmsCodeRequest();
            // The calls run in order: send code, check code, register; mobile, code and password
            // are all AES-encrypted, with the code read back from UserServer.lastSmsCode.
            send.setMobile(AESHelper.encrypt(mobile));
            client.call(send);
            UserCheckPassportSmsCodeRequest check = new UserCheckPassportSmsCodeRequest();
            check.setMobile(AESHelper.encrypt(mobile));
            check.setSmsCode(AESHelper.encrypt(UserServer.lastSmsCode(mobile)));
            client.call(check);
            UserPassportRegisterRequest register = new UserPassportRegisterRequest();
            register.setMobile(AESHelper.encrypt(mobile));
            register.setPassword(AESHelper.encrypt("secret1"));
            client.call(register);
        } catch (Exception e) {
            // Any request failure becomes an AssertionError so the test fails at login.
            throw new AssertionError(e);
        }
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.user_password)).setText("secret1");
        click(login.findViewById(R.id.new_login_btn));
        // A longer advance is allowed before the login screen is expected to have finished.
        advance(1500);
        assertTrue(login.isFinishing());
        return mobile;
    }

    /** The user id the app keeps for this device. */
    private static String userId() {
        // Read from Config; this is the id whose encrypted form the comment pages' URLs carry.
        return Config.getInstance().getUser(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** The content ids the server keeps as the logged-in user's favourites. */
    private static List<Integer> serverCollections() throws Exception {
        UserCollectionGetAllUserCollectionRequest all = new UserCollectionGetAllUserCollectionRequest();
        // Uses the token the app stored under user_token; with no login the empty default is sent.
        all.setToken((String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", ""));
        List<Integer> ids = new ArrayList<>();
        for (UserCollectionVo vo : new JsonClient().call(all).getCollectionList()) {
            ids.add(vo.getContentId());
        }
        return ids;
    }

    private static String lastServerLog() {
        List<String> logs = ServerData.get().getLogs();
        // Throws if the server has logged nothing yet; callers read it right after a share.
        return logs.get(logs.size() - 1);
    }

    /** The text of the latest toast (the app's toasts carry their own views). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view is read by joining every text in that view; otherwise the
        // shadow's plain text is used.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(toast.getView()));
    }

    /** The plain value of the userid parameter of a URL, decrypted as the server would. */
    private static String userIdParam(String url) {
        String value = Uri.parse(url).getQueryParameter("userid");
        // Decrypts with the same AESHelper used to encrypt, so the result can be compared with the
        // plain user id.
        return AESHelper.decrypt(value);
    }

    /** A finger tap: down and up, so a view made unclickable ignores it. */
    private static void tap(View view) {
        // Unlike click(), a DOWN and UP pair at (1,1), 50 ms apart, goes through
        // dispatchTouchEvent, so a view set not clickable does not perform a click;
        // praisesArticleOnce relies on this for its second tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Types into the open reply box and taps its send button. */
    private static void send(String text) {
        Dialog box = latestDialog();
        // Fails at once if the latest dialog is any other kind.
        assertTrue(box instanceof VoiceReplyDialog);
        ((EditText) box.findViewById(R.id.reply_box)).setText(text);
        click(box.findViewById(R.id.ok));
    }

    @Test
    public void bottomMenuSharesToEachPlatformAndCopiesLink() {
        ContentDigestVo digest = item(1, 0);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        // Expected share link built from the content id; every platform and the copy-link action
        // must use it.
        String url = "http://share.ylwr.example.com/content/" + digest.getContentId() + ".html";
        int[] targets = {R.id.sina, R.id.wechat, R.id.friend, R.id.qq};
        String[] platforms = {SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME};
        String[] types = {"SHARE_WB", "SHARE_WXF", "SHARE_WXP", "SHARE_QQ"};
        // The arrays run in parallel: targets[i] is the button, platforms[i] the platform name it
        // must pick and types[i] the share type in the server log. The menu is opened anew each
        // round.
        for (int i = 0; i < targets.length; i++) {
            click(detail.findViewById(R.id.share));
            click(latestDialog().findViewById(targets[i]));
            assertEquals(platforms[i], Platform.sLastSharePlatform);
            assertEquals(url, Platform.sLastShareParams.getUrl());
            assertEquals(digest.getTitle(), Platform.sLastShareParams.getTitle());
            assertEquals("分享成功", toast());
            assertTrue(lastServerLog(), lastServerLog().contains("share " + digest.getContentId() + " " + types[i] + " CONTENT"));
        }
        click(detail.findViewById(R.id.share));
        click(latestDialog().findViewById(R.id.copy_link_layout));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is copied as a URI item, so getUri() is read rather than the text.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
    }

    @Test
    public void shareDialogSharesH5Article() {
        ContentDigestVo digest = item(4, 0);
        CommonNewsDetailActivity page = open(CommonNewsDetailActivity.class, digest);
        click(page.findViewById(R.id.more));
        // The overflow menu is a PopupWindow fetched from the application shadow; its share item
        // opens a ShareDialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.share));
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ShareDialog);
        click(dialog.findViewById(R.id.wechat));
        assertEquals(Wechat.NAME, Platform.sLastSharePlatform);
        // H5 items share their own h5 link, not the content URL built in the previous test.
        assertEquals(digest.getH5Link(), Platform.sLastShareParams.getUrl());
        assertTrue(lastServerLog(), lastServerLog().contains("share " + digest.getContentId() + " SHARE_WXF CONTENT"));
    }

    @Test
    public void collectAsksForLoginThenTogglesOnServer() throws Exception {
        ContentDigestVo digest = item(1, 1);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        // Without login, tapping favourite starts UserLoginActivity.
        click(detail.findViewById(R.id.favorite));
        assertEquals(UserLoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login();
        // A new detail screen is opened after logging in and used from here on.
        detail = open(NewsDetailActivity.class, digest);
        click(detail.findViewById(R.id.favorite));
        assertEquals("收藏成功", toast());
        // One tap collects and the next uncollects, each reflected in the server's list for this
        // token.
        assertEquals(Collections.singletonList(digest.getContentId()), serverCollections());

        click(detail.findViewById(R.id.favorite));
        assertEquals("取消收藏", toast());
        assertTrue(serverCollections().isEmpty());
    }

    @Test
    public void myFavouritesListOpensAndDeletes() throws Exception {
        login();
        ContentDigestVo digest = item(1, 2);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        // Collected before the list screen opens, so the list loads one entry.
        click(detail.findViewById(R.id.favorite));

        NewsCollectActivity favourites = start(NewsCollectActivity.class, new Intent());
        ListView list = favourites.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds row 0 straight from the adapter, whether or not the ListView has laid it
        // out.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains(digest.getTitle()));

        shadowOf(list).performItemClick(0);
        Intent opened = nextStarted(favourites);
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the content id as a string extra named news_detail.
        assertEquals(String.valueOf(digest.getContentId()), opened.getStringExtra("news_detail"));

        // A long press opens a dialog whose delete item removes the favourite from the adapter and
        // the server.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        click(latestDialog().findViewById(R.id.delete));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(serverCollections().isEmpty());
    }

    @Test
    public void writesCommentFromArticle() {
        String mobile = login();
        ContentDigestVo digest = item(1, 3);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        click(detail.findViewById(R.id.reply_box));
        send("说得好");
        assertEquals("评论成功", toast());
        // get(0) is taken as the newest comment for that content.
        CommentVo stored = ServerData.get().getComments(digest.getContentId()).get(0);
        assertEquals("说得好", stored.getCommentText());
        // The commenter name is the prefix plus the mobile from index 7: for 13714000001 that is
        // its last four digits, 0001.
        assertEquals("用户" + mobile.substring(7), stored.getCommentUserName());

        // Reopened, the article shows the comment in its preview list.
        detail = open(NewsDetailActivity.class, digest);
        ListView preview = detail.findViewById(R.id.reply_list);
        assertTrue(texts(preview.getAdapter().getView(0, null, preview)).contains("说得好"));
    }

    @Test
    public void voiceInputGoesIntoTheReplyBox() {
        login();
        // Recording permission is granted up front; the system property sets the text this test
        // expects recognition to insert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty("iflytek.recognize.text", "你好");
        ContentDigestVo digest = item(1, 4);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        click(detail.findViewById(R.id.reply_box));
        Dialog box = latestDialog();
        EditText input = box.findViewById(R.id.reply_box);
        input.setText("我说");
        // Caret at 2, the end of the two-character text, so the recognised words are inserted
        // after it.
        input.setSelection(2);
        click(box.findViewById(R.id.voice_insert));
        // While the voice dialog is open, the article's own reply box shows the typed text as a
        // draft with the bracketed prefix.
        assertEquals("[草稿] 我说", ((TextView) detail.findViewById(R.id.reply_box)).getText().toString());

        Dialog speech = latestDialog();
        assertTrue(speech instanceof SpeedDialog);
        View hold = speech.findViewById(R.id.speed_start_layout);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, a held press on the start area; the reply dialog must then
        // show the recognised text inserted at the caret.
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        assertEquals("我说你好", ((EditText) latestDialog().findViewById(R.id.reply_box)).getText().toString());
        // Sending posts the combined text as a comment.
        click(latestDialog().findViewById(R.id.ok));
        assertEquals("我说你好", ServerData.get().getComments(digest.getContentId()).get(0).getCommentText());
    }

    @Test
    public void repliesToCommentInCommentList() throws Exception {
        login();
        ContentDigestVo digest = item(1, 5);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        click(detail.findViewById(R.id.reply_box));
        send("第一条");
        // The first comment's ids and name are needed to build the reply notification below.
        CommentVo first = ServerData.get().getComments(digest.getContentId()).get(0);

        click(detail.findViewById(R.id.news_reply));
        Intent intent = nextStarted(detail);
        NewsCommentListActivity comments = start(NewsCommentListActivity.class, intent);
        WebView web = comments.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The comment page URL must carry the content id and end with the pptoken parameter
        // holding the stored user token.
        assertTrue(url, url.startsWith(Constant.COMMENT_URL_PREFIX) && url.contains("contentid=" + digest.getContentId()));
        assertTrue(url, url.endsWith("&pptoken=" + SPUtils.get(comments, "user_token", "")));

        // The page asks to reply to the first comment.
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        // The object registered as jsBridge is called by reflection with the commentReply
        // notification and a JSON body naming content, comment, user id and user name;
        // setAccessible allows the call even if its class is not public.
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.setAccessible(true);
        post.invoke(bridge, "commentReply", "{\"contentId\":\"" + digest.getContentId() + "\",\"replyCommentId\":\""
                + first.getCommentId() + "\",\"replyUserId\":\"" + first.getCommentUserId() + "\",\"replyUserName\":\"" + first.getCommentUserName() + "\"}");
        settle();
        // The notification opens the reply box; the sent text must be stored as a reply whose
        // target comment and user, per UserServer.replyOf, match the first comment.
        send("回复第一条");
        CommentVo reply = ServerData.get().getComments(digest.getContentId()).get(0);
        assertEquals("回复第一条", reply.getCommentText());
        assertArrayEquals(new Integer[]{first.getCommentId(), first.getCommentUserId()}, UserServer.replyOf(reply.getCommentId()));

        // The back control finishes the comment list.
        click(comments.findViewById(R.id.reply_list_activity));
        assertTrue(comments.isFinishing());
    }

    @Test
    public void likesCommentOnce() {
        login();
        ContentDigestVo digest = item(1, 6);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        click(detail.findViewById(R.id.reply_box));
        send("点赞我");
        detail = open(NewsDetailActivity.class, digest);
        ListView preview = detail.findViewById(R.id.reply_list);
        View row = preview.getAdapter().getView(0, null, preview);
        // The first heart tap shows count 1 in the same row view; the second is refused with a
        // toast and the server keeps ups at 1.
        click(row.findViewById(R.id.reply_heart_img));
        assertEquals("1", ((TextView) row.findViewById(R.id.reply_count)).getText().toString());
        click(row.findViewById(R.id.reply_heart_img));
        assertEquals("您已经点过赞了", toast());
        assertEquals(Integer.valueOf(1), ServerData.get().getComments(digest.getContentId()).get(0).getUps());
    }

    @Test
    public void myCommentsShowTwoTabs() {
        login();
        // The screen must show its title and both tab labels and hold two fragments, each with a
        // WebView.
        CommentFavoriteActivity mine = start(CommentFavoriteActivity.class, new Intent());
        List<String> shown = texts(mine.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的评论", "我评论的", "评论我的")));
        List<String> urls = new ArrayList<>();
        for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
            urls.add(shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // Fragment order decides which prefix is checked: first my comments, then replies to my
        // comments.
        assertEquals(2, urls.size());
        assertTrue(urls.toString(), urls.get(0).startsWith(Constant.MY_COMMENT_URL_PREFIX));
        assertTrue(urls.toString(), urls.get(1).startsWith(Constant.REPLY_MY_COMMENT_URL_PREFIX));
        for (String url : urls) {
            // Each URL carries the encrypted user id and the plain token.
            assertEquals(userId(), userIdParam(url));
            assertEquals(SPUtils.get(mine, "user_token", ""), Uri.parse(url).getQueryParameter("pptoken"));
        }
    }

    @Test
    public void praisesArticleOnce() {
        // Praise is tested without logging in.
        ContentDigestVo digest = item(1, 7);
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        TextView count = detail.findViewById(R.id.praise_tx);
        // Expected value is the shown count plus one, e.g. 5 becomes 6; tap() is used so that a
        // view made unclickable ignores the second tap.
        String once = String.valueOf(Integer.parseInt(count.getText().toString()) + 1);
        tap(detail.findViewById(R.id.praise_click_view));
        assertEquals(once, count.getText().toString());
        tap(detail.findViewById(R.id.praise_click_view));
        assertEquals(once, count.getText().toString());

        // The server counted one praise: a reopened article shows it, already praised.
        detail = open(NewsDetailActivity.class, digest);
        assertEquals(once, ((TextView) detail.findViewById(R.id.praise_tx)).getText().toString());
        // Reopened, the screen shows the server's count and makes the praise area unclickable.
        assertFalse(detail.findViewById(R.id.praise_click_view).isClickable());
    }

    @Test
    public void emptyCommentIsRefused() {
        login();
        ContentDigestVo digest = item(1, 8);
        // Baseline count, compared after the refused send.
        int before = ServerData.get().getComments(digest.getContentId()).size();
        NewsDetailActivity detail = open(NewsDetailActivity.class, digest);
        click(detail.findViewById(R.id.reply_box));
        // Whitespace-only text counts as empty: refused with a toast, the reply dialog stays open
        // and no comment reaches the server.
        send("   ");
        assertEquals("回复内容不能为空", toast());
        assertTrue(latestDialog().isShowing());
        assertEquals(before, ServerData.get().getComments(digest.getContentId()).size());
    }
}
