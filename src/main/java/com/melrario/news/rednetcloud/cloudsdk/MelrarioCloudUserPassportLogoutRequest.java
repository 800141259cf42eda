/*
 * Logs the user out. The constructor reads the stored "user_token", passing "-1" as the default,
 * and sets cmdType_. ExecuteTask sends that token with the app version and site 60 and copies the
 * outcome into the inherited fields. getResult returns the status, or null when there is no
 * response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserPasssportLogoutRequest;
import cn.melrario.redcloud.app.sdk.response.UserPasssportLogoutResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudUserPassportLogoutRequest extends BaseMelrarioCloud {
    UserPasssportLogoutResponse response;
    private String mUserToken;

    public MelrarioCloudUserPassportLogoutRequest() {
        // The token is read at construction, so a token stored later is not picked up by this
        // instance.
        mUserToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
        this.cmdType_ = 4134;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserPasssportLogoutRequest request = new UserPasssportLogoutRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setToken(mUserToken);
        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    public String getResult() {
        // Null means ExecuteTask stored no response, either because it has not run or because the
        // call returned null.
        if (response != null) {
            return response.getStatus();

        }

        return null;
    }
}
