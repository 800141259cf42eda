package com.melrario.news.widget.PageconfigWidget;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

/**
 * Told which item of a page-config grid was tapped.
 */
public interface ConfigColumnClickListener {

    void onSubColumnClick(AppConfigVo item);
}
