/*
 * Requests a page of recommended news for one channel. The constructor keeps the channel id, page
 * number and page size as boxed Integers. ExecuteTask copies them, with the app version name and
 * site id 60, into a QueryRecommendNewsListRequest and calls it through a new JsonClient. It
 * stores the response, and getResult hands back that response's recommend list.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryRecommendNewsListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryRecommendNewsListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryRecommendNewsListRequest extends BaseMelrarioCloud {
    private Integer pageSize;
    private Integer pageNum;
    private Integer channelId;
    QueryRecommendNewsListResponse response;
    public MelrarioCloudQueryRecommendNewsListRequest(Integer channelId, Integer pageNum,Integer pageSize){
        this.channelId = channelId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        cmdType_ = 4103;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryRecommendNewsListRequest request = new QueryRecommendNewsListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setPageSize(pageSize);
        request.setPageNum(pageNum);
        request.setChannelId(channelId);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // Status fields change only when a response object is returned; a null response leaves
        // them untouched.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * Returns null if ExecuteTask has not run yet or the call returned no response; otherwise it
     * returns the response's recommend list as is.
     */
    public List<RecommendNewsDetailVo> getResult(){
        if(response!=null){
            return response.getRecommendList();
        }
        return null;
    }
}
