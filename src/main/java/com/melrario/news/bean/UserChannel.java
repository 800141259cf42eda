package com.melrario.news.bean;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

/**
 * A column of a recommendation class, as cached in the local database.
 */
public class UserChannel {

    private UserChannelVo userChannelVo;

    public UserChannel(UserChannelVo userChannelVo) {
        this.userChannelVo = userChannelVo;
    }

    public UserChannelVo getUserChannelVo() {
        return userChannelVo;
    }
}
