package com.melrario.news.Interface;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

/**
 * Called when a sub-column of a channel strip is tapped.
 */
public interface SubColumnClickListener {

    /**
     * @param subColumn the sub-column tapped
     */
    void onSubColumnClick(ChannelInfoVo subColumn);
}
