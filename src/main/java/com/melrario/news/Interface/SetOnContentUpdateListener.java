package com.melrario.news.Interface;

import cn.melrario.redcloud.common.model.app.ChannelGroup;

import java.util.List;

/**
 * Called by the area channel list when its groups have changed.
 */
public interface SetOnContentUpdateListener {

    /**
     * @param list the groups as they are now
     */
    void OnContentUpdateListener(List<ChannelGroup> list);
}
