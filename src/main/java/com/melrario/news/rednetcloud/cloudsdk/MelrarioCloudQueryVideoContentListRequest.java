/*
 * Loads a page of video content digests for a datetime cursor. ExecuteTask sends the version name,
 * site id 60, the datetime and the constructor's second argument in a QueryVideoContentListRequest
 * through a new JsonClient and stores the response. Both getters read the same digest list from
 * that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryVideoContentListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryVideoContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryVideoContentListRequest extends BaseMelrarioCloud {

    public String channelId;
    public String areaId;
    public String dateTime;
    public int pageNumber;
    QueryVideoContentListResponse response;

    /**
     * The pageNumber argument is later sent as the request's page size, not as a page index.
     */
    public MelrarioCloudQueryVideoContentListRequest(String dateTime, int pageNumber) {
        this.dateTime = dateTime;
        this.pageNumber = pageNumber;

        cmdType_ = 4098;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryVideoContentListRequest request = new QueryVideoContentListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setDatetime(dateTime);
        // The value stored as pageNumber goes into setPageSize.
        request.setPageSize(pageNumber);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // A null response leaves finalResult_, msg and code as they were.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Returns the same digest list as getDigestListResponse, or null before ExecuteTask has stored
     * a non-null response.
     */
    public List<ContentDigestVo> getBannerListResponse() {
        if (response != null) {
            return response.getDigestList();
        }
        return null;
    }

    /**
     * Returns null when no response is stored; otherwise it returns the response's digest list.
     */
    public List<ContentDigestVo> getDigestListResponse() {
        if (response != null) {
            return response.getDigestList();
        }
        return null;
    }
}
