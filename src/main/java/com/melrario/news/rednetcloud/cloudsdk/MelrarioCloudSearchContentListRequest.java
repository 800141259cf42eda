/*
 * Sends a content search made of title, datetime, page size and search type, and exposes the
 * matching digests and the total match count from the stored reply. The constructor only records
 * the arguments. ExecuteTask builds a SearchContentListRequest, calls the SDK through a new
 * JsonClient and copies success, message and code into the inherited fields. getResult and
 * getTotalCount then read that reply.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchContentListRequest;
import cn.melrario.redcloud.app.sdk.response.SearchContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * @Description: 搜索数据内容
 */

public class MelrarioCloudSearchContentListRequest extends BaseMelrarioCloud {

    private String searchTitle; // 搜索内容
    private String datetime; // 时间
    /**
     * These are boxed Integers, so a null page size or search type is handed to the SDK setters as
     * it is.
     */
    private Integer pageSize; // 条数
    private Integer searchType; // 搜索类型
    // 用于接受请求数据
    SearchContentListResponse response;

    public MelrarioCloudSearchContentListRequest(String title, String datetime, Integer pageSize, Integer searchType) {
        this.searchTitle = title;
        this.datetime = datetime;
        this.pageSize = pageSize;
        this.searchType = searchType;
        this.cmdType_ = 4103;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SearchContentListRequest request = new SearchContentListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setPageSize(pageSize);
        request.setDatetime(datetime);
        request.setSearchTitle(searchTitle);
        request.setSearchType(searchType);

        response = new JsonClient().call(request);
        // A null reply skips this block, so the earlier status values stay in place.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 搜索数据内容
     * @return List<ContentDigestVo>
     */
    public List<ContentDigestVo> getResult(){
        // Null until ExecuteTask has stored a non-null reply.
        if(response != null){
            return response.getDigestList();
        }
        return null;
    }

    /**
     * The return type is boxed so that having no reply yet can be shown as null rather than as a
     * count of zero; callers unboxing to int must check for null first.
     */
    public Integer getTotalCount(){
        if(response != null){
            return response.getTotalCount();
        }
        return null;
    }
}
