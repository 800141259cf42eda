/*
 * Records one share of an item with the cloud service. The constructor keeps the item id, its type
 * and the share mode, and sets cmdType_. ExecuteTask sends these with the app version, the
 * getUserID() value and site 60 through a new JsonClient, then copies the outcome into the
 * inherited fields. getResult reads the flag from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailShareLogResquest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailShareLogResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudShareLogRequest extends BaseMelrarioCloud {
    /**
     * Share-mode values: the constructor's mode argument is what goes to setShareMode.
     */
    public static final String SHARE_QQ = "SHARE_QQ";
    public static final String SHARE_WXF = "SHARE_WXF";
    public static final String SHARE_WXP = "SHARE_WXP";
    public static final String SHARE_WB = "SHARE_WB";
    ContentDetailShareLogResponse response;
    private Integer mId;
    private String mMode;
    private String mType;//CONTENT,TOPIC,ACTIVITY
    /**
     * Type values matching the three listed beside mType: the constructor's type argument goes to
     * setShareType.
     */
    public static final String NEWS_SHARE = "CONTENT";
    public static final String NEWS_TOPIC = "TOPIC";
    public static final String ACTIVITY_SHARE = "ACTIVITY";

    /**
     * The argument order is id, type, mode, so a SHARE_ constant passed second would be sent as
     * the type.
     */
    public MelrarioCloudShareLogRequest(Integer Id, String type, String mode) {
        this.cmdType_ = 4116;
        this.mId = Id;
        this.mMode = mode;
        this.mType = type;
    }


    @Override
    protected void ExecuteTask() throws ApiException {
        ContentDetailShareLogResquest request = new ContentDetailShareLogResquest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setContentId(mId);
        request.setShareMode(mMode);
        request.setShareType(mType);
        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Valid only after ExecuteTask has stored a non-null response.
     */
    public boolean getResult() {
        return response.getFlag();
    }
}
