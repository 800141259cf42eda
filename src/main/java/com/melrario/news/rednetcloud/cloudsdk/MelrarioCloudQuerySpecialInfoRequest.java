/*
 * Fetches the description of one special column. The constructor's single argument becomes the
 * column id. ExecuteTask sends it as the channel id, together with the version name, site id 60
 * and the inherited user id, in a QuerySpecialInfoRequest through a new JsonClient. getResult
 * returns the special column from the response, or null.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QuerySpecialInfoRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.SpecialColumnVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudQuerySpecialInfoRequest extends BaseMelrarioCloud {
    private Integer mSpecialColumnId;

    QuerySpeciaInfoResponse response;
    public MelrarioCloudQuerySpecialInfoRequest(Integer mChannelId) {

        // The argument named mChannelId is stored as the column id and later sent with
        // setChannelId.
        this.mSpecialColumnId = mChannelId;

        cmdType_ = 4115;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QuerySpecialInfoRequest request = new QuerySpecialInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setChannelId(mSpecialColumnId);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * Returns null until ExecuteTask has stored a non-null response.
     */
    public SpecialColumnVo getResult(){
        if(response!=null){
            return response.getSpecialColumn();
        }
        return null;
    }
}
