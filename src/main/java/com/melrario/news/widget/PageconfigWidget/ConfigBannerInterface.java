package com.melrario.news.widget.PageconfigWidget;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

/**
 * Told which page-config banner item was tapped.
 */
public interface ConfigBannerInterface {

    void onImageSliderClick(AppConfigVo sliderDigest);
}
