package com.melrario.news;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost keeps the tab specs and puts their indicators on the host, not in its TabWidget; the main screen reaches
 * each tab's indicator through the widget, as on a device, so this shadow puts the indicators there, with the equal share of
 * the width that TabWidget gives an indicator that has no layout params of its own.
 * Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabHostIndicators extends ShadowTabHost {
    @RealObject
    private TabHost mTabHost;

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        View indicator = shadowOf(spec).getIndicatorAsView();
        mTabHost.removeView(indicator);
        indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTabHost.getTabWidget().addView(indicator);
    }
}
