/*
 * Queries one video channel together with its focus content. ExecuteTask sends the version name,
 * site id 60, the channel id and the inherited user id in a QueryVideoChannelAndTopListRequest
 * through a new JsonClient and keeps the response. getResult reads the channel info list and
 * getTopList reads the focus content list, both from that same response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryVideoChannelAndTopListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelAndTopListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryVideoChannelRequest extends BaseMelrarioCloud {
    private int channelId;
    QueryVideoChannelAndTopListResponse response;

    public MelrarioCloudQueryVideoChannelRequest(int channelId){
        this.channelId = channelId;
        cmdType_ = 4104;
    }
    @Override
    protected void ExecuteTask() throws ApiException {
        QueryVideoChannelAndTopListRequest request = new QueryVideoChannelAndTopListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setChannelId(channelId);
        request.setUserId(getUserID());
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // Only a returned response updates the inherited success flag, message and code.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Dereferences the stored response unchecked, so call it only after ExecuteTask has stored a
     * non-null response.
     */
    public List<ChannelInfoVo> getResult(){
        return response.getChannelInfoList();
    }

    /**
     * Has the same precondition as getResult and reads the focus content list from the same
     * response.
     */
    public List<ContentDigestVo> getTopList(){
        return response.getFocusContentList();
    }
}
