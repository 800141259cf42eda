/*
 * Requests one page of channel entries for a channel name on behalf of the current user, and
 * returns the UserChannelVo list from the reply. ExecuteTask sends the user id from the inherited
 * getUserID() along with the page number and channel name, then copies the reply's status into the
 * inherited result fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchSpecialListRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * @Description: 获取专栏数据
 */

public class MelrarioCloudSearchSpecialListRequest extends BaseMelrarioCloud{

    // 频道名称
    private  String mChannelName;
    /**
     * Sent with setPageNumber, so this request pages by number, not by datetime and page size as
     * the search requests here do.
     */
    private Integer mPage;

    // 用于接受请求数据
    QuerySpeciaListResponse response;

    public MelrarioCloudSearchSpecialListRequest(Integer page, String channelName) {
        this.cmdType_ = 4114;
        this.mChannelName = channelName;
        this.mPage = page;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SearchSpecialListRequest request = new SearchSpecialListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setChannelName(mChannelName);
        request.setPageNumber(mPage);

        response = new JsonClient().call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 获取专栏数据
     * @return List<UserChannelVo>
     */
    public List<UserChannelVo> getResult(){
        // There is no null check here, so call this only after ExecuteTask has stored a non-null
        // reply.
        return response.getUserChannel();
    }
}
