/*
 * Fetches one topic's page from the cloud SDK and unpacks its loosely typed topic data into view
 * objects. The constructor stores the topic id, the datetime cursor and the page size. ExecuteTask
 * builds a QueryListByTopicRequest from these plus the app version name and site id 60, sends it
 * through a new JsonClient and keeps the response. The three getters read that stored response, so
 * they return data only after ExecuteTask has stored a non-null response with topic data present;
 * otherwise they return null.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import com.alibaba.fastjson.JSON;
import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryListByTopicRequest;
import cn.melrario.redcloud.app.sdk.response.QueryListByTopicResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryListByTopicRequest extends BaseMelrarioCloud {


    private String datetime;
    private int pageSize;
    private int mTopicId;
    QueryListByTopicResponse response;
    public MelrarioCloudQueryListByTopicRequest(int topicId, String datetime, int pageSize){
        // Sets the inherited command type for this request class.
        cmdType_ =  4169;
        this.mTopicId = topicId;
        this.pageSize = pageSize;
        this.datetime = datetime;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryListByTopicRequest request = new QueryListByTopicRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setTopicId(mTopicId);
        request.setDatetime(datetime);
        request.setPageSize(pageSize);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // A null response leaves the inherited finalResult_, msg and code exactly as they were
        // before the call.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    public TopicInfoVo getTopicInfo(){
        if(response!=null){
            if(response.getTopicData()!=null){
                // The values in getTopicData are untyped, so the "topicInfo" entry is written out
                // as a JSON string and parsed back to convert it into a TopicInfoVo.
                TopicInfoVo topicInfoVo = JSON.parseObject(JSON.toJSONString(response.getTopicData().get("topicInfo")),TopicInfoVo.class);
                return topicInfoVo;
            }
        }
        return null;
    }

    public List<ContentDigestVo> getTopicDigestList(){
        if(response!=null){
            if(response.getTopicData()!=null){
                // Same JSON round trip as getTopicInfo, but parseArray turns the "topicDigestList"
                // entry into a list of ContentDigestVo.
                List<ContentDigestVo> contentDigestVos = JSON.parseArray(JSON.toJSONString(response.getTopicData().get("topicDigestList")),ContentDigestVo.class);
                return contentDigestVos;
            }
        }
        return null;
    }
    /**
     * Uses the same conversion as getTopicDigestList, but the caller picks the key, so any list
     * stored under listName in the topic data can be read as digests.
     */
    public List<ContentDigestVo> getTopicNewsList(String listName){
        if(response!=null){
            if(response.getTopicData()!=null){
                List<ContentDigestVo> contentDigestVos = JSON.parseArray(JSON.toJSONString(response.getTopicData().get(listName)),ContentDigestVo.class);
                return  contentDigestVos;
            }
        }
        return null;
    }

}
