/*
 * Posts a top-level comment or a reply on a content item. The constructor stores the CommentModel
 * and reads the saved "user_token" preference once, falling back to "-1" when none is saved.
 * ExecuteTask sends that token with the content id, text, reply user and reply comment ids, area
 * site, coordinates and device IP through JsonClient. It fills the inherited success, message and
 * code fields, and getResult returns the response's boolean result.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.CommentCreateCommentRequest;
import cn.melrario.redcloud.app.sdk.response.CommentCreateCommentResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudCreateCommentRequest extends BaseMelrarioCloud {
    private CommentModel commentVo;
    private String token;
    CommentCreateCommentResponse response;

    public MelrarioCloudCreateCommentRequest(CommentModel commentVo) {
        this.commentVo = commentVo;
        cmdType_ = 4163;
        // The token is read when the object is built, so a token saved afterwards is not used when
        // the task runs.
        token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        CommentCreateCommentRequest request = new CommentCreateCommentRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setContentId(commentVo.getContentId());
        request.setToken(token);
        request.setCommentText(commentVo.getCommentText());
        request.setReplyUserId(commentVo.getReplyUserId());
        // Both reply ids are sent as they are in the model; this class does not tell a reply apart
        // from a top-level comment.
        request.setReplyCommentId(commentVo.getReplyCommentId());
        request.setAreaSite(commentVo.getAreaSite());
        request.setLongitude(commentVo.getLongitude());
        request.setLatitude(commentVo.getLatitude());
        // The IP address is read from the device at run time.
        request.setIp(AppUtils.getIPAddress(AppContext.getInstance()));
        response = new JsonClient().call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Reads the response that ExecuteTask stored, so it needs that call to have returned one.
     */
    public boolean getResult() {
        return response.getResult();
    }
}
