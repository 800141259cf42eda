/*
 * Pages through the current user's liked videos. The constructor records the datetime cursor and
 * reads the stored user token once. ExecuteTask sends the version name, token, inherited user id,
 * site id 60, datetime and a page size of 20 in a QueryRedVideoLikeListRequest through a new
 * JsonClient. getResult returns the digest list of the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryRedVideoLikeListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryRedVideoLikeListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

import java.util.List;

public class MelrarioCloudQueryRedVideoLikeListRequest extends BaseMelrarioCloud {

    String dateTime;
    /**
     * Fixed page size: no constructor argument or setter changes it.
     */
    int PageSize = 20;
    QueryRedVideoLikeListResponse response;
    String token;
    public MelrarioCloudQueryRedVideoLikeListRequest(String datetime){

        cmdType_ =  4181;
        dateTime = datetime;
        // The token is read only here, with "-1" passed as the default, so a token saved after
        // construction is not seen by this instance.
        token = (String) SPUtils.get(AppContext.getInstance(),
                "user_token", "-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryRedVideoLikeListRequest request = new QueryRedVideoLikeListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setToken(token);
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setDatetime(dateTime);
        request.setPageSize(PageSize);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * No null check here: call it only after ExecuteTask has stored a non-null response.
     */
    public List<ContentDigestVo> getResult(){
        return this.response.getDigestList();
    }
}
