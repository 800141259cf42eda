/*
 * Queries the words of one channel and the channel's top image from the cloud SDK. The constructor
 * stores the channel id and the command type. ExecuteTask sends the id with the version and site
 * 60 through a new JsonClient. When a response arrives, it copies success, message and code into
 * inherited fields. Both getters read that same stored response and return null before one exists.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryChannelWordsRequest;
import cn.melrario.redcloud.app.sdk.response.QueryChannelWordsResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.ChannelWords;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 互联网云：查询频道词列表数据
 */
public class MelrarioCloudQueryChannelWordsRequest extends BaseMelrarioCloud {
    /**
     * Public, so it can be changed before ExecuteTask runs; the value at that time is what is
     * sent.
     */
    public Integer channelId;//频道id
    //返回结果
    QueryChannelWordsResponse response;

    /**
     * 智云：查询频道词列表数据
     *
     * @param channelId 频道id（不能为空）
     */
    public MelrarioCloudQueryChannelWordsRequest(Integer channelId) {
        this.channelId = channelId;
        cmdType_=4192;
    }

    /**
     * 在互联网云中执行查询频道词请求
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {

        QueryChannelWordsRequest cloudRequest = new QueryChannelWordsRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        // No user id is sent for this query, only the version, the site and the channel.
        cloudRequest.setChannelId(channelId);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        if (response != null) {
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }

    }

    /**
     * Returns the word list exactly as the response holds it, or null before any response.
     */
    public List<ChannelWords> getChannelWordsResponse() {
        if (response != null) {
            return response.getChannelWordsList();
        } else {

            return null;
        }
    }

    /**
     * Comes from the same stored response as the word list, so both always reflect one call.
     */
    public String getChannelTopImg() {
        if (response!=null){
            return  response.getChannelTopImg();
        }else {
            return null;
        }
    }
}
