/*
 * Fetches the extended app configuration for Android and turns the skin type in the reply into a
 * stored preference. After ExecuteTask has stored a reply, getCommentState writes main_color_type
 * through SPUtils.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.GetAppConfigExtInfoRequest;
import cn.melrario.redcloud.app.sdk.response.GetAppConfigExtInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

/**
 * @Description: 获取APP信息
 */

public class MelrarioCloudServiceGetAppConfigExtInfoRequest  extends BaseMelrarioCloud {

    // 用于接受请求数据
    GetAppConfigExtInfoResponse response;

    public MelrarioCloudServiceGetAppConfigExtInfoRequest() {
        this.cmdType_ = 4200;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        GetAppConfigExtInfoRequest request = new GetAppConfigExtInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setOsType("android");
        response = new JsonClient().call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }


    /**
     * Writes the skin setting. A skin type of 1 stores 1, 0 stores 0, and a missing skin type also
     * stores 0. Any other value leaves main_color_type as it was. This needs a stored reply.
     */
    public void getCommentState() {
        if(response.getSkinType()!=null){
            // Comparing with the literal unboxes the Integer; the null check above means a null
            // value never reaches this line.
            if(1 == response.getSkinType()){
                SPUtils.put(AppContext.getInstance(),"main_color_type",1);
            }else if(response.getSkinType()==0){
                SPUtils.put(AppContext.getInstance(),"main_color_type",0);
            }
        }else {
            SPUtils.put(AppContext.getInstance(),"main_color_type",0);
        }

    }
}
