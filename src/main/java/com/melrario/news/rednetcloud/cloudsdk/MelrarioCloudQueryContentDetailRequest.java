/*
 * Fetches the detail of one article for the current user. The constructor stores the article id
 * and command type. ExecuteTask sends the version, site 60, the inherited user id and the article
 * id through a new JsonClient and keeps the response. It then copies the response's success,
 * message and code into inherited fields. getResult returns the detail object from that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailQueryRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailQueryResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 互联网云：查询文章的内容详情
 */
public class MelrarioCloudQueryContentDetailRequest extends BaseMelrarioCloud {
    private Integer contentId;//文章id
    /**
     * Private and written only by ExecuteTask, so getResult sees exactly the last call's response.
     */
    private   ContentDetailQueryResponse response;

    /**
     * 智云：查询文章的内容详情
     * @param id 文章id(不能为空)
     */
    public MelrarioCloudQueryContentDetailRequest(Integer id) {
        this.contentId = id;
        cmdType_=4102;
    }

    /**
     * 互联网云中执行查询文章的内容详情请求
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        ContentDetailQueryRequest cloudRequest = new ContentDetailQueryRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        cloudRequest.setUserId(getUserID());
        cloudRequest.setContentId(contentId);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        // A null response leaves the inherited success flag, message and code unchanged.
        if (response!=null){
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * 得到结果
     * @return 查询结果
     */
    public ContentDetailVo getResult() {
        // Null before ExecuteTask has stored a response.
        if (response !=null) {
            return response.getContentDetailVo();
        } else {
            return null;
        }
    }
}
