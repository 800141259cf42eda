/*
 * Drives the app from the launcher intent to its main screen the way a first-time user would. It
 * grants the splash screen's permissions, accepts the consent dialog and lets time pass so the
 * splash starts its next screen. When that next screen is the guide, it pages to the guide's end,
 * taps through, and hands the guide's result back to the splash before following the splash's next
 * intent to the main screen. launch() is shared by other test classes as their first step.
 * showMainScreen only prints every text found on the main screen.
 */
package com.melrario.news;

import static com.melrario.news.AppRobot.*;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.SplashActivity;
import com.melrario.ylwr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as a new user would (consent, guide) and prints what the main
 * screen shows. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Launcher to main screen; returns the main screen. */
    public static MainActivityWithFragment launch() {
        // Granted before the splash starts, so it does not stop at a permission request.
        grantPermissions();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = start(SplashActivity.class, launcher);
        Dialog consent = latestDialog();
        click(consent.findViewById(R.id.ok));
        // The consent has to be accepted first; advancing then gives the splash time to start its
        // next screen, whose intent nextStarted reads.
        advance(12000);
        Intent next = nextStarted(splash);
        // Matched on the end of the class name only, so the guide is recognised without referring
        // to its class.
        if (next.getComponent().getClassName().endsWith("GuideActivity")) {
            Activity guide = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
            finishGuide(guide);
            // The splash started the guide and waits for its result, so the guide's result code is
            // delivered to the splash by hand; time is then advanced again so the splash starts
            // the main screen.
            shadowOf(splash).receiveResult(next, shadowOf(guide).getResultCode(), null);
            advance(3000);
            next = nextStarted(splash);
        }
        // Built from the splash's own intent, so any extras the splash set reach the main screen.
        MainActivityWithFragment main = start(MainActivityWithFragment.class, next);
        advance(3000);
        return main;
    }

    /** The permissions the splash screen asks for, granted as a user would. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Pages to the last guide page and lets the pager settle before reading that page, so its
     * fragment has a view to tap.
     */
    private static void finishGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle();
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        click(pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.click_view));
    }

    /**
     * Loads the class named in the intent so Robolectric can build that activity; a missing class
     * becomes an IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void showMainScreen() {
        // Running with -Dlog=true echoes the Android log to standard output.
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        MainActivityWithFragment main = launch();
        System.out.println("=== Main screen ===");
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
