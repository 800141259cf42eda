/*
 * Queries the startup pictures for an area code and returns them as a list. ExecuteTask sends
 * version, site id and area code, then stores the reply. Each time getResult is called, it copies
 * the reply's list into mResult and returns it.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceQueryOpenPicListRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceQueryOpenPicListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.StartupPicVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * @Description: 查询开机图
 */

    public class MelrarioCloudServiceQueryOpenPicListRequest extends BaseMelrarioCloud {

        /**
         * Holds the last list read by getResult and stays null until getResult runs with a stored
         * reply.
         */
        private List<StartupPicVo> mResult; // 返回结果
        private String mAreaCode; // 地区编码
        // 用于接受请求数据
    private ServiceQueryOpenPicListResponse response;
    public MelrarioCloudServiceQueryOpenPicListRequest(String areaCode) {
        this.cmdType_ = 4179;
        this.mAreaCode = areaCode;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceQueryOpenPicListRequest request = new ServiceQueryOpenPicListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setAreaCode(mAreaCode);
        response = new JsonClient().call(request);
        // Skipped on a null reply, so the earlier status values stay.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();

        }
    }

    /**
     * 返回查询开机图结果
     * @return List<StartupPicVo>
     */
    public List<StartupPicVo> getResult(){
        // Without a reply, this returns the list cached by an earlier call, which is null if no
        // call has filled it.
        if(response != null){
            mResult = response.getStartupPicList();
        }
        return mResult;
    }

}
