/*
 * Looks up the digest of a single content item by id. ExecuteTask builds a
 * ContentDigestInfoRequest from the app version, site id 60 and the content id, and sends it
 * through JsonClient. It copies success, message and code into the inherited fields, and getResult
 * returns the ContentDigestVo of the stored response. No user id or token is sent.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDigestInfoRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDigestInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 根据ContendId获取ContentDigest
 */
public class MelrarioCloudGetContentDigestInfoRequest extends BaseMelrarioCloud{

    /**
     * A primitive int, so no null id can reach the request.
     */
    private int mContentId;
    ContentDigestInfoResponse response;

    public MelrarioCloudGetContentDigestInfoRequest(int contentId){
        mContentId = contentId;
        cmdType_ = 0x1010;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ContentDigestInfoRequest request = new ContentDigestInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setContentId(mContentId);

        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Requires ExecuteTask to have stored a response.
     */
    public ContentDigestVo getResult() {
        return response.getContentDigest();
    }
}
