/*
 * Reports the device to the server in a heartbeat call. The constructor records the device
 * identifiers and fixes the OS type to "android". ExecuteTask sends them with the app version from
 * AppUtils, site id 60 and the device's current IP address through JsonClient, then copies
 * success, message and code into the inherited fields. It keeps the response so getResult can
 * return its DeviceInfoVo. No user id or token is sent.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserHeartBeatRequest;
import cn.melrario.redcloud.app.sdk.response.UserHeartBeatResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.DeviceInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudHeartBeatRequest extends BaseMelrarioCloud{

    private String imei;
    private String osType;
    private String appVersion;
    private String deviceModel;
    private String osVersion;
    private String distributionId;
    UserHeartBeatResponse response;

    /**
     * Only stores values; the OS type is not a parameter and is always set to "android".
     */
    public MelrarioCloudHeartBeatRequest(String imei ,String appVersion,String deviceModel,String OsVersion,String distributionId){
        this.imei = imei;
        this.osType = "android";
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.osVersion = OsVersion;
        this.distributionId = distributionId;
        cmdType_ = 0x1028;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserHeartBeatRequest request = new UserHeartBeatRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setImei(imei);
        request.setDeviceModel(deviceModel);
        request.setOsType(osType);
        request.setOsVersion(osVersion);
        request.setDistributionId(distributionId);
        // The IP address is looked up when the task runs, so it reflects the network at send time
        // rather than at construction.
        request.setRequestIp(AppUtils.getIPAddress(AppContext.getInstance()));

        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(request);
        // On a null response the inherited result fields keep their earlier values.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Expects ExecuteTask to have stored a response.
     */
    public DeviceInfoVo getResult() {
        return response.getDeviceInfoVo();
    }
}
