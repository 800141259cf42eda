package com.melrario.news.Interface;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

/**
 * Called by the area channel list when a child channel is tapped.
 */
public interface SetOnChildAddClickListener {

    /**
     * @param vo  the channel tapped
     * @param str the action: "add", "delete" or "tips"
     */
    void OnChildAddClickListener(ChannelInfoVo vo, String str);
}
