/*
 * Drives the breaking-news screens end to end under Robolectric: each test logs in through
 * AccountTest, submits an item through CreateBreakingNewsActivity, then checks both the screens
 * and what the server returns for that user. The helpers chain screens by hand: nextStarted
 * returns the Intent a tap started, open starts the next screen and advances time, and results
 * from child screens are handed back with receiveResult. approve and mine call UserServer and
 * JsonClient directly, so a list screen must be opened after the server state it is meant to show.
 * Gallery files get unique names from a shared counter.
 */
package com.melrario.news;

import static com.melrario.news.AccountTest.toast;
import static com.melrario.news.AccountTest.type;
import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrario.news.activity.BaiduLocationPOIActivity;
import com.melrario.news.activity.BreakingNewsActivity;
import com.melrario.news.activity.BreakingNewsVideoPlayActivity;
import com.melrario.news.activity.CreateBreakingNewsActivity;
import com.melrario.news.activity.EditBreakingContentActivity;
import com.melrario.news.activity.MyBreakingNewsActivity;
import com.melrario.news.activity.NewsCommentListActivity;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailCreateUpsRequest;
import cn.melrario.redcloud.app.sdk.request.QueryBreakingNewsListRequest;
import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.app.sdk.server.UserServer;
import cn.melrario.redcloud.common.model.app.BreakingNewsVo;
import cn.melrario.redcloud.common.model.comment.CommentVo;

/**
 * Breaking news: a logged-in user submits through CreateBreakingNewsActivity,
 * then finds the item in MyBreakingNewsActivity and, once the editors approved it, in
 * BreakingNewsActivity; on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakingNewsTest {

    /**
     * Numbers the gallery files made by picture() and video(); being static, names keep rising
     * across tests in one run, e.g. p0.jpg, p1.jpg, then v2.mp4, so no two helpers write the same
     * file.
     */
    private static int sNextFile = 0;

    @Before
    public void setUp() {
        // Boolean.getBoolean reads a system property, so running with -Dlog=true sends
        // Robolectric's log output to stdout; otherwise the logs stay captured.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
    }

    /** Type, title, content, two pictures and a place; stored pending with the uploaded pictures' URLs. */
    @Test
    public void submitsPicturesWithPlace() throws Exception {
        // The returned server user id is needed later to query this user's submissions through
        // mine().
        int user = login();
        CreateBreakingNewsActivity form = open(CreateBreakingNewsActivity.class, new Intent());
        assertEquals("小记者", text(form, R.id.user_name));
        assertFalse(text(form, R.id.user_phone).isEmpty());
        // Choosing one type radio button must leave the other one unchecked.
        tap(form.findViewById(R.id.momentbreak_checkbox));
        assertFalse(((RadioButton) form.findViewById(R.id.momentpai_checkbox)).isChecked());
        type(form, R.id.add_breaking_title_eidt, "河堤决口");
        // Content is not typed on the form itself; content() goes through
        // EditBreakingContentActivity, and the form must then show the returned text.
        content(form, "今早河堤出现裂口。");
        assertEquals("今早河堤出现裂口。", text(form, R.id.breaking_content));
        File[] picked = {picture(), picture()};
        pick(form, false, picked);
        // Two thumbnails plus the trailing add tile that pick() taps, hence three children.
        assertEquals(3, grid(form).getChildCount());
        place(form, "科技信息公司");
        assertEquals("科技信息公司", text(form, R.id.area_location));

        // Submitting uploads the pictures and stores the item; the toast and the finishing form
        // show success, then the server copy is checked field by field.
        tap(form.findViewById(R.id.create_breaking_push));
        assertEquals("感谢您的投稿，我们会尽快处理哦", toast());
        assertTrue(form.isFinishing());
        BreakingNewsVo stored = mine(user).get(0);
        assertEquals("河堤决口", stored.getContentDigestVo().getTitle());
        assertEquals("今早河堤出现裂口。", stored.getContentDigestVo().getDescription());
        assertEquals("科技信息公司", stored.getBreakingNewsArea());
        // New submissions start pending; only approve() moves them onto the public wall in these
        // tests.
        assertEquals(UserServer.CHECK_PENDING, (int) stored.getCheckStatus());
        List<String> pictures = stored.getContentDigestVo().getTitlePics();
        assertEquals(2, pictures.size());
        // Distinct URLs plus the byte comparison below show that each file was uploaded on its own
        // and kept in pick order.
        assertNotEquals(pictures.get(0), pictures.get(1));
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(picked[i].toPath()), AccountTest.fetch(pictures.get(i)));
        }
    }

    /** Leaving the form asks first; cancel stays, OK leaves. */
    @Test
    public void exitAsksFirst() {
        login();
        CreateBreakingNewsActivity form = open(CreateBreakingNewsActivity.class, new Intent());
        // The back arrow opens a confirm dialog each time; cancelling first proves the form does
        // not finish until OK is tapped.
        tap(form.findViewById(R.id.title_back_img));
        tap(latestDialog().findViewById(R.id.cancel));
        assertFalse(form.isFinishing());
        tap(form.findViewById(R.id.title_back_img));
        tap(latestDialog().findViewById(R.id.ok));
        assertTrue(form.isFinishing());
    }

    /** Refusals: no title, a title over 80 characters, a picture that did not upload. */
    @Test
    public void refusesIncompleteForms() throws Exception {
        int user = login();
        CreateBreakingNewsActivity form = open(CreateBreakingNewsActivity.class, new Intent());
        // An empty form is rejected on submit with the required-field toast.
        tap(form.findViewById(R.id.create_breaking_push));
        assertEquals("必填项不能为空", toast());

        // Builds 81 copies of one character, one over the 80-character limit; the toast is
        // expected right after typing, before any submit tap.
        type(form, R.id.add_breaking_title_eidt, new String(new char[81]).replace('\0', '长'));
        assertEquals("标题字数超过限制", toast());

        type(form, R.id.add_breaking_title_eidt, "丢失的照片");
        // gone.jpg is never written, so the picked URI points at a missing file and its upload
        // cannot complete; the form must refuse, stay open, and the server must hold nothing for
        // this user.
        pick(form, false, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
        tap(form.findViewById(R.id.create_breaking_push));
        assertEquals(form.getString(R.string.choose_file_not_complete), toast());
        assertFalse(form.isFinishing());
        assertTrue(mine(user).isEmpty());
    }

    /**
     * A submission shows pending in the user's own list; once approved it shows on the public
     * wall, marked as the user's, and a picture tap opens the viewer at that picture.
     */
    @Test
    public void listsShowSubmissionAndOpenPictures() throws Exception {
        int user = login();
        // Submitted but not yet approved, so at first only the user's own list can show it.
        submit("路灯坏了", false);
        BreakingNewsActivity all = open(BreakingNewsActivity.class, new Intent());
        // The my_create button starts the user's own list; its Intent is read from the wall and
        // started here.
        tap(all.findViewById(R.id.my_create));
        MyBreakingNewsActivity my = open(MyBreakingNewsActivity.class, nextStarted(all));
        View own = row(my, "路灯坏了");
        // A pending item of one's own carries a delete control.
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete_item).getVisibility());

        // After approval a new wall is opened so that it loads the approved item from the server.
        approve(user);
        BreakingNewsActivity wall = open(BreakingNewsActivity.class, new Intent());
        View row = row(wall, "路灯坏了");
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_ismyself).getVisibility());
        RecyclerView media = row.findViewById(R.id.img_recycleview);
        // One child per uploaded picture, since submit(..., false) picks two.
        assertEquals(2, media.getChildCount());
        // Tapping the second picture (index 1): the viewer gets isVideo 1 for pictures and must
        // show position 2 of 2.
        tap(media.getChildAt(1).findViewById(R.id.breaking_image_item));
        Intent viewer = nextStarted(wall);
        assertEquals(1, viewer.getIntExtra("isVideo", 0));
        BreakingNewsVideoPlayActivity play = open(BreakingNewsVideoPlayActivity.class, viewer);
        assertEquals("2", text(play, R.id.image_index_now));
        assertEquals("2", text(play, R.id.image_index_count));
    }

    /** One video is uploaded with its cover, listed and played in the viewer. */
    @Test
    public void videoIsSubmittedAndPlayed() throws Exception {
        int user = login();
        submit("积水视频", true);
        approve(user);
        BreakingNewsActivity wall = open(BreakingNewsActivity.class, new Intent());
        RecyclerView media = row(wall, "积水视频").findViewById(R.id.img_recycleview);
        // Video tiles carry a play button over the cover.
        assertEquals(View.VISIBLE, media.getChildAt(0).findViewById(R.id.play_btn).getVisibility());
        tap(media.getChildAt(0).findViewById(R.id.breaking_image_item));
        Intent viewer = nextStarted(wall);
        // isVideo is 2 for a video item, against 1 for pictures in the previous test.
        assertEquals(2, viewer.getIntExtra("isVideo", 0));
        BreakingNewsVideoPlayActivity play = open(BreakingNewsVideoPlayActivity.class, viewer);
        ViewGroup player = play.findViewById(R.id.breaking_tx_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(1, player.getChildCount());
    }

    /** Praise counts once on the wall and on the server; the comment count opens the comments. */
    @Test
    public void praiseAndComment() throws Exception {
        int user = login();
        submit("桥面开裂", false);
        int id = approve(user);
        // A praise sent straight to the server before the wall opens, so the row's count starts at
        // 1.
        ContentDetailCreateUpsRequest up = new ContentDetailCreateUpsRequest();
        up.setContentId(id);
        new JsonClient().call(up);
        CommentVo comment = new CommentVo();
        comment.setContentId(id);
        comment.setCommentText("注意安全");
        // The comment is added directly to ServerData so the item has a comment before the wall
        // loads.
        ServerData.get().addComment(comment);

        BreakingNewsActivity wall = open(BreakingNewsActivity.class, new Intent());
        TextView praise = row(wall, "桥面开裂").findViewById(R.id.reading_count);
        assertEquals("1", praise.getText().toString());
        // Two taps: the first raises the count to 2 and stores praise<id> in SPUtils; the second
        // must not count again, so the text stays 2.
        tap(praise);
        tap(row(wall, "桥面开裂").findViewById(R.id.reading_count));
        assertEquals("2", ((TextView) row(wall, "桥面开裂").findViewById(R.id.reading_count)).getText().toString());
        assertTrue((Boolean) SPUtils.get(AppContext.getInstance(), "praise" + id, false));
        // Server count 2 is one from the request above plus one from the first wall tap, showing
        // the second tap was not counted.
        assertEquals(2, (int) mine(user).get(0).getContentDigestVo().getStarCount());

        tap(row(wall, "桥面开裂").findViewById(R.id.item_comment));
        Intent comments = nextStarted(wall);
        assertEquals(NewsCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id, comments.getIntExtra("news_detail_id", 0));
    }

    /** Deleting one's own pending item asks first, then takes it off the list and the server. */
    @Test
    public void deletesOwnSubmission() throws Exception {
        int user = login();
        submit("误发的爆料", false);
        MyBreakingNewsActivity my = open(MyBreakingNewsActivity.class, new Intent());
        // Delete asks in a dialog; only OK removes the item, both from the screen text and from
        // the server list.
        tap(row(my, "误发的爆料").findViewById(R.id.delete_item));
        tap(latestDialog().findViewById(R.id.ok));
        assertFalse(texts(my.getWindow().getDecorView()).contains("误发的爆料"));
        assertTrue(mine(user).isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Starts the app from its launcher (which registers the device), then registers a new reporter
     * through the app's screens; returns the server's user id.
     */
    private static int login() {
        // StartApp.launch runs before registration; registration goes through AccountTest's screen
        // flow and leaves a token that UserServer maps back to the user id.
        StartApp.launch();
        AccountTest.registerAndLogin(AccountTest.newMobile(), "secret1", "小记者");
        return Integer.parseInt(UserServer.userOfToken(AccountTest.token()));
    }

    /** Submits a titled item with two pictures or one video through the wall's button and the form. */
    private static void submit(String title, boolean video) throws Exception {
        // Starts from the wall's create button rather than opening the form directly, so the
        // wall-to-form route is exercised on every submit.
        BreakingNewsActivity wall = open(BreakingNewsActivity.class, new Intent());
        tap(wall.findViewById(R.id.breaking_button_img));
        CreateBreakingNewsActivity form = open(CreateBreakingNewsActivity.class, nextStarted(wall));
        type(form, R.id.add_breaking_title_eidt, title);
        if (video) {
            pick(form, true, video());
        } else {
            pick(form, false, picture(), picture());
        }
        tap(form.findViewById(R.id.create_breaking_push));
        // The latest toast goes into the failure message so a refused submission shows why.
        assertTrue("not submitted: " + toast(), form.isFinishing());
    }

    /** The editors approve the user's latest submission; returns its id. */
    private static int approve(int user) throws Exception {
        // get(0) is the newest item, so this approves the latest submission; assertTrue fails the
        // test if the review call returns false.
        int id = mine(user).get(0).getBreakingNewsId();
        assertTrue(UserServer.reviewBreakingNews(id, UserServer.CHECK_APPROVED));
        return id;
    }

    /** The user's submissions as the server keeps them, newest first. */
    private static List<BreakingNewsVo> mine(int user) throws Exception {
        QueryBreakingNewsListRequest request = new QueryBreakingNewsListRequest();
        request.setUserId(user);
        request.setIsMyself(1);
        // Page size 20 covers every submission a single test makes; isMyself 1 asks for this
        // user's own items, which include pending ones.
        request.setPageSize(20);
        List<BreakingNewsVo> list = new JsonClient().call(request).getBreakingNewsList();
        // A missing list comes back as an empty one, so callers can use isEmpty() without a null
        // check.
        return list == null ? new ArrayList<BreakingNewsVo>() : list;
    }

    /** Writes the content in EditBreakingContentActivity and brings it back to the form. */
    private static void content(CreateBreakingNewsActivity form, String text) {
        tap(form.findViewById(R.id.breaking_content));
        // Robolectric only records the started Intent; the test opens the editor itself, then
        // hands its result code and Intent back to the form and settles so the form applies them.
        Intent intent = nextStarted(form);
        EditBreakingContentActivity edit = open(EditBreakingContentActivity.class, intent);
        type(edit, R.id.detail_info, text);
        tap(edit.findViewById(R.id.create_breaking_push));
        shadowOf(form).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
    }

    /** Taps the add tile, chooses pictures or video and picks the files in the platform picker. */
    private static void pick(CreateBreakingNewsActivity form, boolean video, File... files) {
        RecyclerView grid = grid(form);
        // The add tile is taken as the grid's last child; its dialog then chooses between the
        // picture and video pickers.
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_layout));
        tap(latestDialog().findViewById(video ? R.id.video_choose_layout : R.id.image_choose_layout));
        Intent picker = nextStarted(form);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // All files go into one ClipData: the first creates it and the rest are added as items, so
        // two pictures give two URIs in one result; files must hold at least one entry or files[0]
        // throws.
        ClipData clip = ClipData.newRawUri("media", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The clip is delivered as the picker's RESULT_OK answer, then the clock advances 500 ms
        // before the caller checks the grid.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
        advance(500);
    }

    /** Picks the place in BaiduLocationPOIActivity among the stand-in's nearby places. */
    private static void place(CreateBreakingNewsActivity form, String name) {
        tap(form.findViewById(R.id.area_location));
        Intent intent = nextStarted(form);
        BaiduLocationPOIActivity poi = open(BaiduLocationPOIActivity.class, intent);
        // The place row is found by its name among the rows the POI list has laid out; the choice
        // returns to the form as an activity result.
        tap(rowIn((RecyclerView) poi.findViewById(R.id.location_recycleview), name));
        shadowOf(form).receiveResult(intent, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        settle();
    }

    /**
     * Starts a screen and lets a frame pass, so that its lists lay out their rows.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Advancing after start lets RecyclerViews lay out their rows, which row() and rowIn()
        // need since they search attached children only.
        T screen = start(type, intent);
        advance(500);
        return screen;
    }

    /** Taps a view and lets a frame pass. */
    private static void tap(View view) {
        // Every tap in this class advances time afterwards, so dialogs and started Intents are
        // ready for latestDialog() and nextStarted().
        click(view);
        advance(500);
    }

    /**
     * The form's media grid: thumbnails followed by the add tile.
     */
    private static RecyclerView grid(CreateBreakingNewsActivity form) {
        return form.findViewById(R.id.meidia_recycleview);
    }

    /** The row of a breaking-news list that shows the title. */
    private static View row(Activity list, String title) {
        return rowIn((RecyclerView) list.findViewById(R.id.recyclerView), title);
    }

    /**
     * Returns the first laid-out child whose texts contain the string; rows not attached are not
     * searched. On failure the message lists the list's texts and the latest toast.
     */
    private static View rowIn(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list) + "; toast: " + toast());
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A picture in the gallery. */
    private static File picture() throws Exception {
        // Written under the cache dir's gallery folder by AccountTest.writePicture; the counter
        // makes each call a new file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/p" + (sNextFile++) + ".jpg");
        AccountTest.writePicture(file);
        return file;
    }

    /** A landscape video in the gallery, with a first frame for its cover. */
    private static File video() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/v" + (sNextFile++) + ".mp4");
        // The parent is created here because this may be the first gallery file; 2048 zero bytes
        // suffice because the size and frame are registered on the shadow below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        String path = file.getAbsolutePath();
        // Width 1280 and height 720 make the video landscape; the 32x18 frame keeps the same 16:9
        // shape for the cover.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // Robolectric's getFrameAtTime() reads the frame at time 1.
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
        return file;
    }
}
