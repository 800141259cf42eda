/*
 * Requests a page of sub content and the hot sub-channels for the current user. ExecuteTask sends
 * the version name, site id 60, inherited user id, datetime cursor and page size in a
 * QuerySubContentListRequest through a new JsonClient and keeps the response. Both getters read
 * from that single response, so one request serves both the digest list and the hot channel list.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QuerySubContentListRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySubContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQuerySubContentListRequest extends BaseMelrarioCloud {

    private String datetime;
    private int pageSize;
    QuerySubContentListResponse response;
    public MelrarioCloudQuerySubContentListRequest(String datetime, int pageSize){
        this.datetime = datetime;
        this.pageSize = pageSize;
        cmdType_ = 4105;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QuerySubContentListRequest request = new QuerySubContentListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setDatetime(datetime);
        request.setPageSize(pageSize);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // A null response leaves the inherited status fields unchanged.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    public List<ContentDigestVo> getDigestList(){
        // If ExecuteTask has not run or the call returned no response, both getters return null
        // instead of throwing.
        if(response == null){
            return null;
        }
        return response.getDigestList();
    }
    /**
     * Reads the same stored response as getDigestList, so no second request is made.
     */
    public List<UserChannelVo> getHotChannel(){
        if(response==null){
            return null;
        }
        return  response.getHotSubChannel();
    }

}
