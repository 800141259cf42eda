/*
 * Drives the account screens under Robolectric, starting each activity from the Intent the
 * previous screen started, so one flow chains several screens. registerAndLogin chains phoneStep,
 * codeStep and passwordStep; the other helpers type text, solve the slider captcha, read the
 * latest toast and search view trees for text. Outcomes are checked three ways: toast text, the
 * login_status and user_token preferences read through SPUtils, and the account records UserServer
 * keeps by mobile number. Tests share state through the static mobile counter and the sharesdk.*
 * system properties, so each test takes fresh numbers from newMobile and, where it needs one, a
 * fresh social identity from newSnsIdentity.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.activity.NoteRegisterActivity;
import com.melrario.news.activity.PhoneRegisterActivity;
import com.melrario.news.activity.SetPasswordActivity;
import com.melrario.news.activity.SocialActivity;
import com.melrario.news.activity.UserEditActivity;
import com.melrario.news.activity.UserInfoActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.activity.UserUpdatePhoneActivity;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.DrawableManager;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.verification.SwipeCaptchaView;
import com.melrario.ylwr.R;

import cn.melrario.redcloud.app.sdk.server.UserServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The user account: log in, register, forgot password, profile, bound phone, social
 * binding, log out and unregister, through the screens, on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Static so every test in one run draws different numbers from one counter; seeding it from
     * nanoTime moves the starting point between runs.
     */
    private static int sNextMobile = (int) (System.nanoTime() % 9000000);

    /**
     * Boolean.getBoolean reads the system property "log" and is true only for the text "true" in
     * any case, so output is printed only when asked for.
     */
    @Before
    public void setUp() {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
    }

    /** A mobile number no account has yet. */
    static String newMobile() {
        // The modulo keeps the counter to eight digits and %08d pads it, so every result has 11
        // digits: counter 42 gives "13900000042", counter 1234567 gives "13901234567".
        return "139" + String.format("%08d", (sNextMobile++ % 100000000));
    }

    /**
     * Registers a new account through the app's screens (login, register, SMS code, password and
     * nickname) and leaves it logged in; returns the UserInfoActivity the app opens at the end.
     * Other tests can use it to get a logged-in user.
     */
    public static UserInfoActivity registerAndLogin(String mobile, String password, String nickName) {
        // Runs before the login screen starts, so a guest row exists for the login to fill, as
        // after a first launch.
        guestRow();
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        click(login.findViewById(R.id.register_user));
        // The register link's Intent opens PhoneRegisterActivity inside phoneStep.
        NoteRegisterActivity note = phoneStep(nextStarted(login), mobile);
        // lastSmsCode is the code UserServer recorded for this number when the phone step
        // requested one, so the test needs no real SMS.
        SetPasswordActivity set = codeStep(note, UserServer.lastSmsCode(mobile));
        return passwordStep(set, password, nickName);
    }

    /** The guest row the launcher stores on a first start, which a login fills. */
    static void guestRow() {
        UserManager users = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
        // Inserts only when isRegister is false, so calling guestRow repeatedly adds no second
        // row.
        if (!users.isRegister()) {
            users.insertTouristInfo();
        }
    }

    /** PhoneRegisterActivity: number, slider captcha, consent, next; returns the SMS code screen. */
    static NoteRegisterActivity phoneStep(Intent intent, String mobile) {
        PhoneRegisterActivity phone = start(PhoneRegisterActivity.class, intent);
        type(phone, R.id.user_edit, mobile);
        // The slider must be solved before Next; registrationRefusals shows Next stays unclickable
        // with only a number and consent.
        solveCaptcha(phone);
        click(phone.findViewById(R.id.privacy_icon));
        // Checked before the click because a click on a disabled button would fail later with a
        // vaguer message.
        assertTrue("Next not enabled", phone.findViewById(R.id.btn_phone_next).isClickable());
        click(phone.findViewById(R.id.btn_phone_next));
        Intent next = nextStarted(phone);
        // The latest toast goes into the failure message, since a refusal toast usually explains
        // why no screen opened.
        assertNotNull("no SMS screen; toast: " + toast(), next);
        return start(NoteRegisterActivity.class, next);
    }

    /** NoteRegisterActivity: types the code and goes on; returns the password screen. */
    static SetPasswordActivity codeStep(NoteRegisterActivity note, String code) {
        type(note, R.id.user_edit, code);
        click(note.findViewById(R.id.btn_note_next));
        Intent next = nextStarted(note);
        assertNotNull("no password screen; toast: " + toast(), next);
        return start(SetPasswordActivity.class, next);
    }

    /** SetPasswordActivity after registration: password twice and nickname; returns the profile. */
    static UserInfoActivity passwordStep(SetPasswordActivity set, String password, String nickName) {
        type(set, R.id.user_edit, password);
        type(set, R.id.user_edit2, password);
        // A null nickName leaves the third field empty; the WeChat registration path in
        // thirdPartyFirstLoginRegistersThenLogsIn passes null.
        if (nickName != null) {
            type(set, R.id.user_edit3, nickName);
        }
        click(set.findViewById(R.id.btn_over));
        // advance(1000) runs after the click and before nextStarted, as in every flow here that
        // waits for a server reply.
        advance(1000);
        Intent next = nextStarted(set);
        assertNotNull("no profile screen; toast: " + toast(), next);
        return start(UserInfoActivity.class, next);
    }

    /** Drags the slider until the piece sits on the gap, as a finger would. */
    static void solveCaptcha(Activity screen) {
        SwipeCaptchaView captcha = screen.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = screen.findViewById(R.id.dragBar);
        // Every event uses the bar's vertical middle, so only x decides the thumb position.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The press lands at the left padding, where the track starts, so the drag begins at zero
        // progress.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        // Track width without the paddings. Example: bar width 600 with 20 px padding each side
        // gives 560.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Places the thumb at the same share of the track as the gap's swipe value is of the
        // largest one. With the track of 560, a captcha view 400 wide, a 48 px piece (max 352) and
        // a gap at 200, x = 20 + 560 × 200 / 352 ≈ 338.2, within the 5 dp window matchCaptcha
        // accepts.
        float x = bar.getPaddingLeft() + width * captcha.getCaptchaSwipeValue() / (float) captcha.getMaxSwipeValue();
        // All three events share downTime t and are 100 ms apart, so they form one gesture: press,
        // move, lift.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Logs in on the login screen with mobile and password. */
    static UserLoginActivity login(String mobile, String password) {
        // A new login screen each call, so text or state from an earlier attempt cannot carry
        // over.
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        type(login, R.id.user_name, mobile);
        type(login, R.id.user_password, password);
        click(login.findViewById(R.id.new_login_btn));
        advance(1000);
        return login;
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        settle();
    }

    /** The text of the latest toast the app showed. */
    static String toast() {
        // Null when no toast has been shown; otherwise the toast view's texts joined by spaces, so
        // a single text comes back unchanged.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.join(" ", texts(toast.getView()));
    }

    /** Waits (up to 10 s) for the app's threads to end in the given toast. */
    static void awaitToast(String expected) {
        // Up to 100 rounds of settle plus a 100 ms sleep, about 10 s; the loop stops as soon as
        // the toast matches. The server work behind this toast happens on other threads, so a
        // single settle may not be enough.
        for (int i = 0; i < 100 && !expected.equals(toast()); i++) {
            settle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Rethrown unchecked so the helper needs no throws clause and an interrupt fails
                // the test.
                throw new IllegalStateException(e);
            }
        }
        // Repeated after the loop so a timeout fails with both the expected and the last actual
        // toast.
        assertEquals(expected, toast());
    }

    static String token() {
        // "-1" is what the preference returns when no token is stored; logoutAndUnregister expects
        // exactly this value after logging out.
        return (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    static boolean loggedIn() {
        // Defaults to false, so a fresh install counts as logged out.
        return (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
    }

    /** Clicks the view under root that shows the given text. */
    static void clickText(android.view.View root, String text) {
        android.view.View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        click(view);
    }

    /**
     * Depth-first in child order: returns the first TextView whose whole text equals the given
     * text, or null if the tree has none.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs the stand-in QQ/WeChat/Weibo account in as a new identity. */
    static void newSnsIdentity() {
        // nanoTime makes the id new on each call, so the identity is bound to no account yet;
        // tests later compare the two properties with the account's weixinUnionId and weiboUid.
        String id = "sns" + System.nanoTime();
        System.setProperty("sharesdk.user.id", id + "_openid");
        System.setProperty("sharesdk.user.unionid", id + "_unionid");
    }

    static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Writes a small picture to a file, as the gallery or the crop screen would. */
    static void writePicture(File file) throws Exception {
        // Creates missing parent folders, because paths such as the crop output may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        // A 40×40 plain red bitmap saved as JPEG at quality 90: small, but a real picture that
        // decodes.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The bytes an http URL serves, e.g. a file on the upload host's stand-in. */
    static byte[] fetch(String url) throws Exception {
        // Only plain http URLs are accepted; the URL itself is the failure message.
        assertTrue(url, url.startsWith("http://"));
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    // ------------------------------------------------------------------ jobs

    /** A wrong password is refused with the server's message; the right one, typed before the name, logs in. */
    @Test
    public void loginWithPhoneAndPassword() {
        String mobile = newMobile();
        registerAndLogin(mobile, "secret1", "小红");
        // Clears the flag only on the device; the server account and token stay, so the login
        // below must succeed on the password alone.
        SPUtils.put(AppContext.getInstance(), "login_status", false);

        UserLoginActivity wrong = login(mobile, "wrong12");
        assertEquals("手机号或密码错误", toast());
        // A refused login leaves the screen open, while the good one below finishes it.
        assertFalse(wrong.isFinishing());

        UserLoginActivity right = start(UserLoginActivity.class, new Intent());
        // The password is typed before the name to check that the button becomes clickable
        // whichever field is filled last.
        type(right, R.id.user_password, "secret1");
        type(right, R.id.user_name, mobile);
        assertTrue(right.findViewById(R.id.new_login_btn).isClickable());
        click(right.findViewById(R.id.new_login_btn));
        advance(1000);
        assertEquals("登录成功", toast());
        assertTrue(right.isFinishing());
        assertTrue(loggedIn());
        // The token's owner on UserServer is the account's userId, so the stored token belongs to
        // this login.
        assertEquals(UserServer.account(mobile).get("userId"), UserServer.userOfToken(token()));
    }

    /**
     * A cancelled QQ sign-in and a first WeChat or Weibo login close the loading dialog, the
     * latter going to registration; after binding a phone there, the next WeChat login logs in.
     */
    @Test
    public void thirdPartyFirstLoginRegistersThenLogsIn() {
        guestRow();
        newSnsIdentity();
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        // Set only around the QQ click and cleared in finally, so later sign-ins in this test and
        // other tests are not cancelled.
        System.setProperty("sharesdk.cancel", "true");
        try {
            click(login.findViewById(R.id.qq_login));
        } finally {
            System.clearProperty("sharesdk.cancel");
        }
        assertEquals("授权取消", toast());
        // latestDialog is the loading dialog the sign-in opened; it must close on cancellation as
        // well as on success.
        assertFalse(latestDialog().isShowing());
        click(login.findViewById(R.id.weibo_login));
        // The first Weibo login starts registration; the extra "wb_register" is the registration
        // kind, and "wx_register" below is the WeChat one.
        assertEquals("wb_register", nextStarted(login).getStringExtra("news_detail"));
        assertFalse(latestDialog().isShowing());

        click(login.findViewById(R.id.weixin_login));
        Intent register = nextStarted(login);
        assertEquals("wx_register", register.getStringExtra("news_detail"));
        String mobile = newMobile();
        NoteRegisterActivity note = phoneStep(register, mobile);
        // Passes no nickname; registering through this Intent is what ties the WeChat unionid to
        // the new number, as the next assertion shows.
        passwordStep(codeStep(note, UserServer.lastSmsCode(mobile)), "secret1", null);
        String unionId = System.getProperty("sharesdk.user.unionid");
        assertEquals(unionId, UserServer.account(mobile).get("weixinUnionId"));

        // Resetting the token to "-1" makes the comparison at the end prove that the WeChat login
        // produced a new token.
        SPUtils.put(AppContext.getInstance(), "user_token", "-1");
        UserLoginActivity again = start(UserLoginActivity.class, new Intent());
        click(again.findViewById(R.id.weixin_login));
        advance(1000);
        assertEquals("登录成功", toast());
        assertEquals(UserServer.account(mobile).get("userId"), UserServer.userOfToken(token()));
    }

    /** Register with number, slider, SMS code (countdown, resend), password and nickname. */
    @Test
    public void registerWithResentCode() {
        guestRow();
        String mobile = newMobile();
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        click(login.findViewById(R.id.register_user));
        NoteRegisterActivity note = phoneStep(nextStarted(login), mobile);
        TextView send = note.findViewById(R.id.note_get_button);
        // Right after the phone step, the send button shows a countdown such as "59S后可发".
        assertTrue(send.getText().toString().matches("\\d+S后可发"));
        String first = UserServer.lastSmsCode(mobile);
        // Advances the clock a full 60 s so the countdown ends and the button reads "发送验证码" again.
        advance(60000);
        assertEquals("发送验证码", send.getText().toString());
        click(send);
        String second = UserServer.lastSmsCode(mobile);
        // A resend issues a new code; the first code is then refused, so only the latest one
        // counts.
        assertNotEquals(first, second);
        type(note, R.id.user_edit, first);
        click(note.findViewById(R.id.btn_note_next));
        assertEquals("验证码不正确", toast());

        // codeStep reuses the same screen after the refused code, so a wrong code leaves the
        // screen usable.
        UserInfoActivity profile = passwordStep(codeStep(note, second), "secret1", "小明");
        List<String> shown = shown(profile);
        assertTrue(shown.toString(), shown.contains("小明") && shown.contains(mobile));
        assertTrue(loggedIn());
        assertEquals("小明", UserServer.account(mobile).get("nickName"));
    }

    /** Forgot password: number, SMS code, new password; the new password logs in. */
    @Test
    public void forgotPassword() {
        String mobile = newMobile();
        registerAndLogin(mobile, "secret1", "小刚");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        // The forgot-password link opens the same number and SMS steps as registration.
        click(login.findViewById(R.id.get_password));
        NoteRegisterActivity note = phoneStep(nextStarted(login), mobile);
        SetPasswordActivity set = codeStep(note, UserServer.lastSmsCode(mobile));
        // This password screen has no nickname field to fill; success asks to log in again rather
        // than opening the profile.
        type(set, R.id.user_edit, "renewed1");
        type(set, R.id.user_edit2, "renewed1");
        click(set.findViewById(R.id.btn_over));
        assertEquals("密码重置成功，请重新登录", toast());

        // The old password must now fail and the new one work.
        login(mobile, "secret1");
        assertEquals("手机号或密码错误", toast());
        login(mobile, "renewed1");
        assertEquals("登录成功", toast());
    }

    /** Avatar (gallery, crop, upload), nickname, unit code and password from the profile. */
    @Test
    public void editProfile() throws Exception {
        String mobile = newMobile();
        UserInfoActivity profile = registerAndLogin(mobile, "secret1", "小丽");

        click(profile.findViewById(R.id.avatar_layout));
        click(latestDialog().findViewById(R.id.gallery));
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writePicture(picked);
        // The gallery result is a file Uri to a real JPEG, so the screen can go on to start the
        // crop activity.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        Intent crop = nextStarted(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop Intent names its output Uri; the test writes the cropped picture there before
        // returning RESULT_OK.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(cropped.getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload completes on other threads, so the test waits for its toast instead of
        // checking it at once.
        awaitToast("上传头像成功");
        String avatar = UserServer.account(mobile).get("avatarUrl");
        File uploaded = new File(DrawableManager.getInstance().getImageAbsolutePath(profile, "melrario_avatar.jpg"));
        // The bytes saved locally as melrario_avatar.jpg must equal the bytes served at the
        // account's new avatarUrl.
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()), fetch(avatar));

        click(profile.findViewById(R.id.nick_name_layout));
        UserEditActivity nick = start(UserEditActivity.class, nextStarted(profile));
        type(nick, R.id.user_edit, "新名字");
        click(nick.findViewById(R.id.ok_img));
        assertEquals("修改成功", toast());
        click(profile.findViewById(R.id.unitcode_layout));
        UserEditActivity unit = start(UserEditActivity.class, nextStarted(profile));
        type(unit, R.id.user_edit, "4300123");
        click(unit.findViewById(R.id.ok_img));
        // Both edits are checked on the server record, then on a new profile screen that loads
        // them again.
        assertEquals("新名字", UserServer.account(mobile).get("nickName"));
        assertEquals("4300123", UserServer.account(mobile).get("organizationCode"));
        List<String> shown = shown(start(UserInfoActivity.class, new Intent()));
        assertTrue(shown.toString(), shown.contains("新名字") && shown.contains("4300123"));

        click(profile.findViewById(R.id.update_user_password));
        SetPasswordActivity set = start(SetPasswordActivity.class, nextStarted(profile));
        // Changing the password needs the old one in user_edit0; success logs out and opens the
        // login screen.
        type(set, R.id.user_edit0, "secret1");
        type(set, R.id.user_edit, "secret2");
        type(set, R.id.user_edit2, "secret2");
        click(set.findViewById(R.id.btn_over));
        assertEquals("修改成功,请重新登录", toast());
        assertEquals(UserLoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
        assertFalse(loggedIn());
        login(mobile, "secret2");
        assertEquals("登录成功", toast());
    }

    /** Change the bound phone with an SMS code to the new number; then log in with it. */
    @Test
    public void changeBoundPhone() {
        String mobile = newMobile();
        UserInfoActivity profile = registerAndLogin(mobile, "secret1", "小强");
        click(profile.findViewById(R.id.phone_layout));
        UserUpdatePhoneActivity update = start(UserUpdatePhoneActivity.class, nextStarted(profile));
        String newMobile = newMobile();
        type(update, R.id.user_edit, newMobile);
        click(update.findViewById(R.id.update_phone));
        Intent next = nextStarted(update);
        assertEquals("update_phone", next.getStringExtra("news_detail"));
        NoteRegisterActivity note = start(NoteRegisterActivity.class, next);
        // The code goes to the new number, so it is looked up under newMobile.
        type(note, R.id.user_edit, UserServer.lastSmsCode(newMobile));
        click(note.findViewById(R.id.btn_note_next));
        assertEquals("修改成功,请重新登录", toast());
        assertEquals(UserLoginActivity.class.getName(), nextStarted(note).getComponent().getClassName());
        // After the change the account is found only under the new number, with its nickname kept.
        assertNull(UserServer.account(mobile));
        assertEquals("小强", UserServer.account(newMobile).get("nickName"));

        login(newMobile, "secret1");
        assertEquals("登录成功", toast());
        assertTrue(shown(start(UserInfoActivity.class, new Intent())).contains(newMobile));
    }

    /** Bind WeChat and Weibo in SocialActivity; both show bound, and WeChat then logs in. */
    @Test
    public void bindSocialAccounts() {
        String mobile = newMobile();
        UserInfoActivity profile = registerAndLogin(mobile, "secret1", "小芳");
        newSnsIdentity();
        click(profile.findViewById(R.id.social_layout));
        SocialActivity social = start(SocialActivity.class, nextStarted(profile));
        assertEquals("未绑定", ((TextView) social.findViewById(R.id.weixin)).getText().toString());
        click(social.findViewById(R.id.weixin_layout));
        // Binding WeChat completes on other threads, hence the wait; Weibo's toast is read right
        // after the click.
        awaitToast("绑定成功");
        // A new SocialActivity is started so the bound states are read again rather than left over
        // from the click.
        social = start(SocialActivity.class, new Intent());
        click(social.findViewById(R.id.weibo_layout));
        assertEquals("绑定成功", toast());

        social = start(SocialActivity.class, new Intent());
        assertEquals("已绑定", ((TextView) social.findViewById(R.id.weixin)).getText().toString());
        assertEquals("已绑定", ((TextView) social.findViewById(R.id.weibo)).getText().toString());
        Map<String, String> account = UserServer.account(mobile);
        assertEquals(System.getProperty("sharesdk.user.unionid"), account.get("weixinUnionId"));
        assertEquals(System.getProperty("sharesdk.user.id"), account.get("weiboUid"));

        // With the token reset, the WeChat login must resolve to the same userId the binding
        // attached.
        SPUtils.put(AppContext.getInstance(), "user_token", "-1");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent());
        click(login.findViewById(R.id.weixin_login));
        assertEquals(account.get("userId"), UserServer.userOfToken(token()));
    }

    /** Log out, log in again, then unregister: the account is gone and can't log in. */
    @Test
    public void logoutAndUnregister() {
        String mobile = newMobile();
        UserInfoActivity profile = registerAndLogin(mobile, "secret1", "小军");
        String oldToken = token();
        click(profile.findViewById(R.id.user_logout));
        advance(1000);
        assertTrue(profile.isFinishing());
        assertEquals("-1", token());
        assertFalse(loggedIn());
        // Logging out also ends the old token on the server, not only on the device.
        assertNull(UserServer.userOfToken(oldToken));
        assertFalse(shown(start(UserInfoActivity.class, new Intent())).contains(mobile));

        login(mobile, "secret1");
        assertEquals("登录成功", toast());
        profile = start(UserInfoActivity.class, new Intent());
        click(profile.findViewById(R.id.user_unregiest));
        // Unregistering asks first; the dialog's warning text must be shown before "确定注销" is
        // clicked.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("注销后将无法再次登录该账号"));
        clickText(latestDialog().getWindow().getDecorView(), "确定注销");
        advance(1000);
        assertTrue(profile.isFinishing());
        assertNull(UserServer.account(mobile));
        assertEquals("-1", token());
        login(mobile, "secret1");
        // After unregistering, the number counts as never registered, so its login gets a
        // different refusal from a wrong password.
        assertEquals("该手机号尚未注册", toast());
    }

    // ------------------------------------------------------------------ rules

    /** Registration refusals: unsolved slider, registered number, short or unequal passwords. */
    @Test
    public void registrationRefusals() {
        String mobile = newMobile();
        registerAndLogin(mobile, "secret1", "小李");
        // The "phone_edit" extra opens the phone screen directly, without coming from the login
        // screen.
        Intent intent = new Intent().putExtra("news_detail", "phone_edit");
        PhoneRegisterActivity phone = start(PhoneRegisterActivity.class, intent);
        type(phone, R.id.user_edit, mobile);
        click(phone.findViewById(R.id.privacy_icon));
        // Number and consent alone do not enable Next; only the solved slider does.
        assertFalse(phone.findViewById(R.id.btn_phone_next).isClickable());
        solveCaptcha(phone);
        assertTrue(phone.findViewById(R.id.btn_phone_next).isClickable());
        click(phone.findViewById(R.id.btn_phone_next));
        assertEquals("该手机已注册，请返回登录", toast());
        // A registered number stops here: a toast and no next screen.
        assertNull(nextStarted(phone));

        // Opens the password screen straight with a new number, checking its own rules apart from
        // the SMS step.
        Intent set = new Intent().putExtra("news_detail", "phone_register").putExtra("phone", newMobile());
        SetPasswordActivity password = start(SetPasswordActivity.class, set);
        type(password, R.id.user_edit, "12345");
        type(password, R.id.user_edit2, "12345");
        click(password.findViewById(R.id.btn_over));
        // Five characters are refused; at least six are required.
        assertEquals("请至少输入6位以上的密码", toast());
        type(password, R.id.user_edit2, "1234567");
        // 1234567 against 1234568: both long enough, so only the mismatch is refused.
        type(password, R.id.user_edit, "1234568");
        click(password.findViewById(R.id.btn_over));
        assertEquals("两次密码输入不一致，请重新输入", toast());
    }

    /** Profile refusals: a wrong old password, a nickname with symbols, maintenance mode. */
    @Test
    public void profileRefusals() {
        String mobile = newMobile();
        UserInfoActivity profile = registerAndLogin(mobile, "secret1", "小周");
        click(profile.findViewById(R.id.update_user_password));
        SetPasswordActivity set = start(SetPasswordActivity.class, nextStarted(profile));
        type(set, R.id.user_edit0, "notmine1");
        type(set, R.id.user_edit, "secret2");
        type(set, R.id.user_edit2, "secret2");
        click(set.findViewById(R.id.btn_over));
        assertEquals("原密码错误，请重新输入", toast());
        // A wrong old password leaves the user logged in.
        assertTrue(loggedIn());

        click(profile.findViewById(R.id.nick_name_layout));
        UserEditActivity nick = start(UserEditActivity.class, nextStarted(profile));
        type(nick, R.id.user_edit, "a#b");
        click(nick.findViewById(R.id.ok_img));
        assertEquals("昵称仅支持中英文数字", toast());
        // The refused nickname with a symbol never reaches the server, so the old one stays.
        assertEquals("小周", UserServer.account(mobile).get("nickName"));

        // With nick_avatar_state false, avatar changes are turned off and the avatar row only
        // shows the maintenance toast.
        SPUtils.put(AppContext.getInstance(), "nick_avatar_state", false);
        profile = start(UserInfoActivity.class, new Intent());
        click(profile.findViewById(R.id.avatar_layout));
        assertEquals("系统维护中，暂不支持此功能", toast());
    }
}
