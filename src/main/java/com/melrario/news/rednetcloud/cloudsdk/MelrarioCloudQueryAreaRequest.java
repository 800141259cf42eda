/*
 * Fetches the channel area list from the cloud SDK. ExecuteTask sends only the version and site 60
 * through a new JsonClient and keeps the response. When one arrives, it copies its success,
 * message and code into inherited fields. getResult then hands out the area list.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ChannelQueryAreaMapRequest;
import cn.melrario.redcloud.app.sdk.response.ChannelQueryAreaMapResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.AreaVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 互联网云：查询频道地区信息
 */
public class MelrarioCloudQueryAreaRequest extends BaseMelrarioCloud {
    //返回结果
    ChannelQueryAreaMapResponse response;

    /**
     * 智云：查询频道地区信息
     */
    public MelrarioCloudQueryAreaRequest() {
        cmdType_=4177;
    }

    /**
     * No user id or token is involved, so the request carries just the version and the site.
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        ChannelQueryAreaMapRequest cloudRequest = new ChannelQueryAreaMapRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        if (response != null) {
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }
    public List<AreaVo> getResult(){
        // Returns null both before any response and when the response has no area map, so callers
        // cannot tell these two cases apart by the return value.
        if (response != null && response.getAreaMap() != null) {
            return response.getAreaMap();
        } else {
            return null;
        }
    }
}
