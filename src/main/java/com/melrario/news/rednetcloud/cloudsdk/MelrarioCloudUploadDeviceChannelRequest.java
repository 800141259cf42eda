/*
 * Uploads the device channel list for the current user and then calls JPushHelper.setAliasAndTags.
 * ExecuteTask sends the list with the app version, site 60 and the getUserID() value, makes that
 * helper call, and copies the outcome into the inherited fields. getResult turns the stored
 * response into an int, and gives -1 when none was stored.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelUploadDeviceChannelRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelUploadDeviceChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.DeviceChannel;

import com.melrario.news.AppContext;
import com.melrario.news.jpush.JPushHelper;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudUploadDeviceChannelRequest extends BaseMelrarioCloud {
    UserChannelUploadDeviceChannelResponse response;
    private List<DeviceChannel> mChannelList;
    /**
     * Starts at -1 and keeps its last value, so getResult returns -1 until a response exists.
     */
    private int mResult = -1;

    public MelrarioCloudUploadDeviceChannelRequest(List<DeviceChannel> channelList) {
        this.mChannelList = channelList;
        this.cmdType_ = 4132;
    }


    @Override
    protected void ExecuteTask() throws ApiException {
        UserChannelUploadDeviceChannelRequest request = new UserChannelUploadDeviceChannelRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setDeviceChannels(mChannelList);

        JsonClient client = new JsonClient();
        response = client.call(request);
        // Runs once call returns, whether or not a response came back, but is skipped if call
        // throws ApiException.
        JPushHelper.getInstance().setAliasAndTags();
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }

    }

    public int getResult() {
        if (response != null) {
            mResult = response.getResult();
        }
        return mResult;
    }
}
