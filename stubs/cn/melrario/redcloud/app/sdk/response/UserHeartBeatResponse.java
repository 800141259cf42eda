// Stand-in for the news-server SDK response UserHeartBeatResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.DeviceInfoVo;

/**
 * Answer to UserHeartBeatRequest.
 */
public class UserHeartBeatResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private DeviceInfoVo deviceInfoVo;

    public DeviceInfoVo getDeviceInfoVo() {
        return deviceInfoVo;
    }

    public void setDeviceInfoVo(DeviceInfoVo deviceInfoVo) {
        this.deviceInfoVo = deviceInfoVo;
    }
}
