/*
 * Queries one video channel and returns only its channel list. ExecuteTask fills a
 * QueryVideoChannelRequest with the version name, site id 60, the channel id and the inherited
 * user id. It sends the request through a new JsonClient and stores the response. getResult then
 * reads the channel info list from that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryVideoChannelRequest;
import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * Uses QueryVideoChannelRequest and exposes only the channel list.
 * MelrarioCloudQueryVideoChannelRequest also exposes focus content.
 */
public class MelrarioCloudQueryVideoChannelNoTopRequest extends BaseMelrarioCloud {

    private int channelId;

    QueryVideoChannelResponse response;
    public MelrarioCloudQueryVideoChannelNoTopRequest(int channelId){
        this.channelId = channelId;
        // This class sets command type 4197, while MelrarioCloudQueryVideoChannelRequest sets
        // 4104.
        cmdType_ = 4197;
    }
    @Override
    protected void ExecuteTask() throws ApiException {
        QueryVideoChannelRequest request = new QueryVideoChannelRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setChannelId(channelId);
        request.setUserId(getUserID());
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // Status fields are copied only from a non-null response.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Reads the stored response with no null check, so it can be called only after ExecuteTask has
     * stored a response.
     */
    public List<ChannelInfoVo> getResult(){
        return response.getChannelInfoList();
    }

}
