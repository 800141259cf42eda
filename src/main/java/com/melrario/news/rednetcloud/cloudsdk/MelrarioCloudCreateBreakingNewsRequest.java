/*
 * Submits a breaking-news item written by a user to the cloud. The constructor takes the
 * BreakingNews and the caller's token. ExecuteTask adds the app version, the current user id and
 * site 60, sends the request through JsonClient and records success, message and code in the
 * inherited fields. getResult returns the result string from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.CreateBreakingNewsRequest;
import cn.melrario.redcloud.app.sdk.response.CreateBreakingNewsResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.content.BreakingNews;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudCreateBreakingNewsRequest extends BaseMelrarioCloud {
    private BreakingNews breakingNews;
    /**
     * Taken from the caller. Unlike MelrarioCloudCreateCommentRequest, this class does not read a
     * saved token.
     */
    String user_token;

    CreateBreakingNewsResponse response;

    public MelrarioCloudCreateBreakingNewsRequest(BreakingNews breakingNews, String user_token) {
        super();
        this.user_token = user_token;
        this.breakingNews = breakingNews;
        cmdType_ = 4184;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        CreateBreakingNewsRequest request = new CreateBreakingNewsRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        // The BreakingNews object is sent as the request's news payload exactly as the caller
        // built it; this class adds nothing to it.
        request.setNewsDto(breakingNews);
        request.setToken(user_token);
        response = new JsonClient().call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Reads the response that ExecuteTask stored, so it must come after a call that returned one.
     */
    public String getResult() {
        return response.getResult();
    }
}
