package com.melrario.news;

import static com.melrario.news.AppRobot.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.TabWidget;

import com.melrario.news.activity.GuideActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.SplashActivity;
import com.melrario.ylwr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the app by touch on a phone of 360 by 740 dp, from the consent dialog and the guide to the main tabs and every screen
 * and dialog that one tap on a tab opens, and lists each control the code listens on that is 0 px, off the screen, or that a
 * tap on its centre does not reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenReachTest {

    private final List<String> mFaults = new ArrayList<>();

    @Test
    public void everyControlFromTheStartHasASizeAndTakesATap() {
        StartApp.grantPermissions();
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog consent = latestDialog();
        check("consent", consent.getWindow().getDecorView());
        click(consent.findViewById(R.id.ok));
        advance(12000);
        Intent next = nextStarted(splash);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        settle();
        check("guide", guide.getWindow().getDecorView());
        click(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getAdapter().getCount() - 1)
                .getView().findViewById(R.id.click_view));
        shadowOf(splash).receiveResult(next, shadowOf(guide).getResultCode(), null);
        advance(3000);
        MainActivityWithFragment main = start(MainActivityWithFragment.class, nextStarted(splash));
        advance(3000);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            click(tabs.getChildTabViewAt(i));
            advance(2500);
            String screen = "tab " + i;
            check(screen, main.getWindow().getDecorView());
            List<View> controls = new ArrayList<>();
            controls(main.findViewById(R.id.realtabcontent), controls);
            for (View control : controls) {
                openFrom(screen, main, control);
            }
        }
        assertEquals("", String.join("\n", mFaults));
    }

    /** Taps one control and checks the dialog or the screen (with the app's own intent) that it opens. */
    private void openFrom(String screen, Activity host, View control) {
        String name = screen + " > " + name(control);
        try {
            click(control);
        } catch (RuntimeException e) {
            return;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                check(name, dialog.getWindow().getDecorView());
                dialog.dismiss();
            }
        }
        Intent intent;
        while ((intent = nextStarted(host)) != null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity opened = Robolectric.buildActivity(type, intent).setup().get();
                advance(1500);
                check(name + " > " + type.getSimpleName(), opened.getWindow().getDecorView());
                opened.finish();
            } catch (ClassNotFoundException | RuntimeException e) {
                // a screen outside the app, or one that its host cannot start here
            }
        }
    }

    /** Every shown control the code listens on, outside list rows. */
    private static void controls(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView) && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void check(String screen, View root) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        View window = root.getRootView();
        int[] at = new int[2];
        for (View control : controls) {
            if (!control.isShown() || !control.isEnabled() || !control.isClickable() || scrolls(control, true)) {
                continue;
            }
            control.getLocationInWindow(at);
            int x = at[0] + control.getWidth() / 2;
            int y = at[1] + control.getHeight() / 2;
            android.graphics.Rect shown = new android.graphics.Rect();
            if ((!control.getGlobalVisibleRect(shown) || !shown.contains(x, y)) && scrolls(control, false)) {
                continue;   // its list or page scrolls it into view
            }
            String fault = null;
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                fault = "is 0 px";
            } else if (x < 0 || x >= window.getWidth() || y < 0 || y >= window.getHeight()) {
                fault = scrolls(control, false) ? null : "is off the screen";
            } else if (!inside(taker(window, x, y), control) && !modal(taker(window, x, y), window)) {
                fault = "is not reached by a tap on its centre";
            }
            if (fault != null) {
                mFaults.add(screen + ": " + name(control) + " " + texts(control) + " " + fault);
            }
        }
    }

    /** Whether a parent of the view scrolls sideways (pages and strips beside the screen) or, with sideways false, down to it. */
    private static boolean scrolls(View view, boolean sideways) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (sideways ? v instanceof ViewPager || v instanceof HorizontalScrollView || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                    : v.canScrollVertically(1) || v instanceof AbsListView || v instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a tap at window point (x, y): children are asked last-drawn first, as touch dispatch does. */
    private static View taker(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        return view.isClickable() || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager ? view : null;
    }

    /** A layer the code shows over the whole window until a tap on it takes it away, such as a first-use guide. */
    private static boolean modal(View taker, View window) {
        return taker != null && taker.getWidth() == window.getWidth() && taker.getHeight() >= window.getHeight() * 9 / 10
                && taker.hasOnClickListeners();
    }

    private static boolean inside(View view, View parent) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getClass().getSimpleName() + "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }
}
