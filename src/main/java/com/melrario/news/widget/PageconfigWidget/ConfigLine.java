package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.view.View;

import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.AppContext;
import com.melrario.ylwr.R;

/**
 * The separator placed between two modules of a config page; its height comes from the layout
 * params the page gives it.
 */
public class ConfigLine extends View {

    public ConfigLine(Activity context) {
        super(context);
        boolean isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        setBackgroundResource(isNight ? R.color.coclor_dddddd_night : R.color.coclor_dddddd);
    }
}
