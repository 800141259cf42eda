/*
 * Requests a video signature from the server with the screenshot flag off and the watermark flag
 * on. ExecuteTask sends the request via JsonClient and copies success, message and code into the
 * inherited fields. getSignature then pulls the authorization entry out of the sign map in the
 * stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.GetVideoSignRequest;
import cn.melrario.redcloud.app.sdk.response.GetVideoSignResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.Map;

public class MelrarioCloudGetSignatureRequest extends BaseMelrarioCloud{

    GetVideoSignResponse response;

    public MelrarioCloudGetSignatureRequest(){
        cmdType_ = 0x1057;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        GetVideoSignRequest request = new GetVideoSignRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        // Both flags are passed as the strings "false" and "true", not as booleans.
        request.setScreenshotFlag("false");
        request.setWatermarkFlag("true");

        JsonClient client = new JsonClient();
        response = client.call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public String getSignature() {
        // Expects a stored response; only the sign map itself is null-checked.
        Map<String,String> map = response.getSign();
        String authorization = null;
        if(map != null){
            authorization = map.get("authorization");
        }
        // Null when the map is missing or holds no authorization key.
        return authorization;
    }
}
