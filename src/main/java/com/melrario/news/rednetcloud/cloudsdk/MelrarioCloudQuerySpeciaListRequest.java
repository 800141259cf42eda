/*
 * Loads one page of the user channels in a group. The constructor stores the group id and the page
 * number. ExecuteTask puts them, with the version name, site id 60 and the inherited user id, into
 * a QuerySpeciaListRequest and sends it through a new JsonClient. The response is kept, and
 * getResult returns its user channel list.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QuerySpeciaListRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQuerySpeciaListRequest extends BaseMelrarioCloud {
    public String groupId;
    public int pageNumber;

    QuerySpeciaListResponse response;

    public MelrarioCloudQuerySpeciaListRequest(String groupId, int pageNumber) {
        cmdType_ = 4097;
        this.groupId = groupId;
        this.pageNumber = pageNumber;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QuerySpeciaListRequest request = new QuerySpeciaListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setGroupId(groupId);
        request.setPageNumber(pageNumber);
        request.setUserId(getUserID());
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // Only a non-null response updates finalResult_, msg and code.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * Dereferences the stored response without a check, so ExecuteTask must have stored a non-null
     * response first.
     */
    public List<UserChannelVo> getResult(){
        return response.getUserChannel();
    }
}
