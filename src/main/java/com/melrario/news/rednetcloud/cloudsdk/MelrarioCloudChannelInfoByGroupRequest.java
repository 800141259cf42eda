package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.database.NewsChannelManager;

import java.util.List;

/**
 * Loads the channel layout of an area, like {@link MelrarioCloudChannelRequest}, and stores it
 * in the local channel table (selected, optional and deleted channels), where the home tabs read
 * it. Run by RemoteIntentService, which broadcasts the finished request back.
 */
public class MelrarioCloudChannelInfoByGroupRequest extends MelrarioCloudChannelRequest {

    /**
     * @param areaCode 地区编码
     */
    public MelrarioCloudChannelInfoByGroupRequest(String areaCode) {
        super(areaCode);
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        super.ExecuteTask();
        // Without a channel layout (failed call, or no moment channels) the stored channels stay.
        List<ChannelInfoVo> selected = finalResult_ ? getSpecificChannel(1) : null;
        if (selected != null) {
            NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).initChannelInfoByGroupV3(
                    selected, getSpecificChannel(2), getSpecificChannel(3));
        }
    }
}
