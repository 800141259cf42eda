/*
 * Builds a keyword search request from a datetime and keyword, sends it through a new JsonClient
 * when ExecuteTask runs, and keeps the reply so that getDigestListResponse can return its digest
 * list afterwards. The reply's success flag, message and code are copied into the inherited
 * finalResult_, msg and code fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchContentListByKeywordRequest;
import cn.melrario.redcloud.app.sdk.response.SearchContentListByKeywordResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * @Description: 根据关键词搜索新闻数据
 */
public class MelrarioCloudSearchContentListByKeywordRequest extends BaseMelrarioCloud{

    public String dateTime; // 时间
    /**
     * Public and set to 20 by default, so callers can change it after construction; it is read
     * only when ExecuteTask builds the request.
     */
    public int pageSize = 20; // 请求条数
    public String keyWords; // 搜索关键词
    // 用于接受请求数据
    SearchContentListByKeywordResponse response;

    public MelrarioCloudSearchContentListByKeywordRequest(String dateTime, String keyWords) {
        this.dateTime = dateTime;
        this.keyWords = keyWords;
        this.cmdType_ = 4185;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SearchContentListByKeywordRequest request = new SearchContentListByKeywordRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setDatetime(dateTime);
        request.setPageSize(pageSize);
        request.setSearchKeyword(keyWords);

        response = new JsonClient().call(request);

        // When the call gives back null, finalResult_, msg and code keep whatever values they held
        // before.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 根据关键词搜索新闻数据
     * @return List<ContentDigestVo>
     */
    public List<ContentDigestVo> getDigestListResponse(){
        // Returns null both before ExecuteTask has stored a reply and when the call returned none,
        // so callers must handle null.
        if(response != null){
            return response.getDigestList();
        }
        return null;
    }
}
