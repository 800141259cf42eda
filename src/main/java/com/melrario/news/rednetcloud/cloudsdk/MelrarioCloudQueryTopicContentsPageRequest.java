/*
 * Pages through the contents of one topic, filtered by a category. The constructor stores the
 * topic id, category id, datetime cursor and page count. ExecuteTask maps them onto a
 * QueryTopicContentsPageRequest, with the category as typeId and the page count as pageSize, and
 * adds the version name and site id 60. It calls the request through a new JsonClient and stores
 * the response, whose topic digest list getResult returns.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryTopicContentsPageRequest;
import cn.melrario.redcloud.app.sdk.response.QueryTopicContentsPageResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryTopicContentsPageRequest extends BaseMelrarioCloud {
    private Integer mTopicId;
    private Integer mCategoryId;
    private String mDateTime;
    private Integer mPageCount;

    QueryTopicContentsPageResponse response;
    /**
     * pageCount arrives as an int and is autoboxed into mPageCount; topicId and categoryId are
     * kept as given, including null.
     */
    public MelrarioCloudQueryTopicContentsPageRequest( Integer topicId, Integer categoryId, String dataTime, int pageCount) {
        cmdType_ = 4176;
        this.mTopicId = topicId;
        this.mCategoryId = categoryId;
        this.mDateTime = dataTime;
        this.mPageCount = pageCount;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryTopicContentsPageRequest request = new QueryTopicContentsPageRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setTopicId(mTopicId);
        // The category id is sent as the request's typeId.
        request.setTypeId(mCategoryId);
        request.setDatetime(mDateTime);
        // The stored page count is sent as the page size.
        request.setPageSize(mPageCount);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * No null check here: ExecuteTask must have stored a non-null response before this is called.
     */
    public List<ContentDigestVo> getResult(){
        return response.getTopicDigestList();
    }
}
