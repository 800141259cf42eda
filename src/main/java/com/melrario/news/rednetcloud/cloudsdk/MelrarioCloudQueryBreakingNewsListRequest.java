/*
 * Loads a page of breaking news items from the cloud SDK. The constructor stores a date-time, a
 * page size and an optional filter, and sets the command type. ExecuteTask puts these, with the
 * version, user id and site 60, into the SDK request and calls it through a new JsonClient. When a
 * response arrives, it copies success, message and code into inherited fields. getContentDigestVos
 * returns the breaking news list of that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryBreakingNewsListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryBreakingNewsListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.BreakingNewsVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 互联网云：查询中时快报数据列表
 */
public class MelrarioCloudQueryBreakingNewsListRequest extends BaseMelrarioCloud {
    /**
     * These fields are public and mutable, so the values they hold when ExecuteTask runs are the
     * ones sent, not necessarily the constructor's.
     */
    public String dateTime;//日期时间
    public Integer pageNumber;//单次取数量
    public Integer isMyself;//过滤参数
    //返回结果
    QueryBreakingNewsListResponse response;

    /**
     * 智云：查询中时快报数据列表
     *
     * @param time       日期（不能为null）
     * @param pageNumber 取数量
     */
    public MelrarioCloudQueryBreakingNewsListRequest(String time, Integer pageNumber, Integer isMyself) {
        this.dateTime = time;
        this.pageNumber = pageNumber;
        this.isMyself=isMyself;
        cmdType_=4182;
    }

    /**
     * 互联网云：执行中时快报数据列表请求
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {

            QueryBreakingNewsListRequest cloudRequest = new QueryBreakingNewsListRequest();
            cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
            cloudRequest.setUserId(getUserID());
            cloudRequest.setSiteId(60);
            cloudRequest.setDatetime(dateTime);
            // pageNumber goes out as the page size.
            cloudRequest.setPageSize(pageNumber);
        // The filter is only set when given, so a null isMyself leaves the SDK request's own
        // default in place.
        if (isMyself !=null) {
            cloudRequest.setIsMyself(isMyself);
        }
            JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        if (response != null) {
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }


    }


    /**
     * Returns null until a response has been received; after that, the list exactly as the
     * response holds it, which may itself be null.
     */
    public List<BreakingNewsVo> getContentDigestVos() {
        if (response != null) {
            return response.getBreakingNewsList();
        } else {
            return null;
        }
    }
}
