package com.melrario.news.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.LinkedList;

/**
 * Shows a view at the top of a screen for a few seconds, like a toast inside the layout. Croutons
 * are shown one after another; cancelAllCroutons removes the one shown and drops the rest.
 */
public class Crouton {

    /** How long each crouton stays, in ms. */
    public static final int DURATION = 3000;

    private static final LinkedList<Crouton> sQueue = new LinkedList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final Activity mActivity;
    private final View mView;
    private final ViewGroup mParent;

    private Crouton(Activity activity, View view, ViewGroup parent) {
        mActivity = activity;
        mView = view;
        mParent = parent;
    }

    /**
     * Queues customView to be shown at the top of parent (or of the activity's content when parent
     * is null).
     */
    public static void show(Activity activity, View customView, ViewGroup parent) {
        sQueue.add(new Crouton(activity, customView, parent));
        if (sQueue.size() == 1) {
            displayNext();
        }
    }

    /** Removes the crouton shown and forgets the queued ones. */
    public static void cancelAllCroutons() {
        sHandler.removeCallbacksAndMessages(null);
        Crouton current = sQueue.peek();
        if (current != null) {
            current.detach();
        }
        sQueue.clear();
    }

    private static void displayNext() {
        while (!sQueue.isEmpty()) {
            Crouton crouton = sQueue.peek();
            if (crouton.mActivity == null || crouton.mActivity.isFinishing()) {
                sQueue.poll();
                continue;
            }
            crouton.attach();
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Crouton shown = sQueue.poll();
                    if (shown != null) {
                        shown.detach();
                    }
                    displayNext();
                }
            }, DURATION);
            return;
        }
    }

    private void attach() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mParent != null) {
            mParent.addView(mView, 0, params);
        } else {
            mActivity.addContentView(mView, params);
        }
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(300);
        mView.startAnimation(in);
    }

    private void detach() {
        mView.clearAnimation();
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
