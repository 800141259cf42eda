/*
 * Sends a CommentUpsAddOneRequest for one comment id. ExecuteTask adds the app version, the
 * getUserID() value and site 60, sends the request through a new JsonClient, and copies success,
 * message and code into the inherited fields. getResult returns the boolean result of the stored
 * response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.CommentUpsAddOneRequest;
import cn.melrario.redcloud.app.sdk.response.CommentUpsAddOneResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUpsAddOneRequest extends BaseMelrarioCloud {


    CommentUpsAddOneResponse response;
    private Integer mCommentId;

    public MelrarioCloudUpsAddOneRequest(Integer id) {
        this.mCommentId = id;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        CommentUpsAddOneRequest request = new CommentUpsAddOneRequest();

        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setCommentId(mCommentId);
        JsonClient client = new JsonClient();
        response = client.call(request);
        // A null response leaves the inherited outcome fields as they were.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Must be called after ExecuteTask has stored a response.
     */
    public boolean getResult() {
        return response.getResult();
    }
}
