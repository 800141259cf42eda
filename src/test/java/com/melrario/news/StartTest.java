package com.melrario.news;

import static com.melrario.news.AppRobot.click;
import static com.melrario.news.AppRobot.latestDialog;
import static com.melrario.news.AppRobot.start;
import static com.melrario.news.AppRobot.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.SplashActivity;
import com.melrario.ylwr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * Launcher, consent, guide and the main screen with its tabs and the news tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreenWithTheServersChannelsAndNews() {
        MainActivityWithFragment main = StartApp.launch();

        List<String> shown = texts(main.getWindow().getDecorView());
        // The five tab labels exactly as the app shows them.
        assertTrue(shown.containsAll(Arrays.asList("新闻", "视频", "发现", "服务", "我的")));
        ServerData server = ServerData.get();
        assertTrue(shown.contains(server.findChannel(1001).getChannelName()));
        boolean newsShown = false;
        // Any one of the channel's titles is enough, so the test does not depend on how many rows
        // fit on the screen or in what order.
        for (ContentDigestVo news : server.digestsOfChannels(Collections.singletonList(1001))) {
            newsShown |= shown.contains(news.getTitle());
        }
        // On failure the message lists every text found on the screen.
        assertTrue(shown.toString(), newsShown);
        boolean registered = false;
        for (String line : server.getLogs()) {
            // The spaces around the word keep it from matching a longer word inside a log line.
            registered |= line.contains(" heartbeat ");
        }
        assertTrue(registered);
    }

    @Test
    public void refusingConsentAsksAgainBeforeAnythingStarts() {
        // Started without the launcher category and without granting permissions; the consent
        // dialog still comes first.
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog first = latestDialog();
        click(first.findViewById(R.id.cancel));

        Dialog second = latestDialog();
        // Refusing must open a new dialog, not leave the first one up.
        assertNotSame(first, second);
        assertEquals(splash.getString(R.string.user_privacy_aging), ((TextView) second.findViewById(R.id.content_title)).getText().toString());
        assertEquals("仍不同意", ((TextView) second.findViewById(R.id.cancel)).getText().toString());
    }
}
