/*
 * Sends one comment on a live item to the cloud and reports whether it was accepted. ExecuteTask
 * copies the reply user, content id, area site, coordinates and text from the CommentModel. It
 * adds the app version, the current user id, site 60 and the device IP address, then sends the
 * request through JsonClient. Success, message and code go into the inherited fields, and
 * getResult returns the boolean result from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.LiveOnLineCreateCommentRequest;
import cn.melrario.redcloud.app.sdk.response.LiveOnLineCreateCommentResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * Posts a comment on a live item. Unlike MelrarioCloudCreateCommentRequest, it sends no token and no
 * reply comment id, only the reply user id.
 */
public class MelrarioCloudCreateCommentByLiveRequest extends BaseMelrarioCloud {
    private CommentModel commentVo;
    LiveOnLineCreateCommentResponse response;

    /**
     * No super() call is written, but Java still runs the base class's no-argument constructor
     * first.
     */
    public MelrarioCloudCreateCommentByLiveRequest(CommentModel commentVo) {
        this.commentVo = commentVo;
        this.cmdType_ = 4164;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        LiveOnLineCreateCommentRequest request = new LiveOnLineCreateCommentRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setReplyUserId(commentVo.getReplyUserId());
        request.setContentId(commentVo.getContentId());
        request.setAreaSite(commentVo.getAreaSite());
        request.setLongitude(commentVo.getLongitude());
        request.setLatitude(commentVo.getLatitude());
        request.setCommentText(commentVo.getCommentText());
        // The IP address is read from the device when the task runs, not when this object is
        // built.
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
