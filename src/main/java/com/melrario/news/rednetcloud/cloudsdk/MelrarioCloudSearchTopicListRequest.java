/*
 * Searches topics by name, taking the same title, datetime and page size arguments as the content
 * search but sending a SearchTopicListRequest. The title is sent as the topic name. Results come
 * back as a ContentDigestVo list read from the stored reply.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchTopicListRequest;
import cn.melrario.redcloud.app.sdk.response.SearchTopicListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * @Description: 查询话题数据
 */

public class MelrarioCloudSearchTopicListRequest extends BaseMelrarioCloud {

    private String searchTitle; // 搜索内容
    private String datetime; // 时间
    /**
     * Boxed, so a null page size is passed to the SDK setter without change.
     */
    private Integer pageSize; // 条数
    // 用于接受请求数据
    SearchTopicListResponse response;

    public MelrarioCloudSearchTopicListRequest(String title, String datetime, Integer pageSize) {
        this.searchTitle = title;
        this.datetime = datetime;
        this.pageSize = pageSize;
        // This uses the same command type, 4103, as MelrarioCloudSearchContentListRequest.
        this.cmdType_ = 4103;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SearchTopicListRequest request = new SearchTopicListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setPageSize(pageSize);
        request.setDatetime(datetime);
        // The stored searchTitle goes out as the topic name; topics take no search type.
        request.setTopicName(searchTitle);

        response = new JsonClient().call(request);
        // A null reply leaves the inherited status fields untouched.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 查询话题数据
     * @return List<ContentDigestVo>
     */
    public List<ContentDigestVo> getResult(){
        // Null before ExecuteTask has run, or when the call returned nothing.
        if(response != null){
            return response.getDigestList();
        }
        return null;
    }
}
