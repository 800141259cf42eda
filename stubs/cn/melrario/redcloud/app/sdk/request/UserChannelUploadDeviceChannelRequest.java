// Stand-in for the news-server SDK request UserChannelUploadDeviceChannelRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelUploadDeviceChannelResponse;
import cn.melrario.redcloud.common.model.app.DeviceChannel;

import java.util.List;

/**
 * Uploads the device's channel selection, replacing the previous one. Answered by {@link
 * UserChannelUploadDeviceChannelResponse}.
 */
public class UserChannelUploadDeviceChannelRequest extends BaseRequest<UserChannelUploadDeviceChannelResponse> {
    private static final long serialVersionUID = 1L;

    private List<DeviceChannel> deviceChannels;
    private Integer userId;

    public List<DeviceChannel> getDeviceChannels() {
        return deviceChannels;
    }

    public void setDeviceChannels(List<DeviceChannel> deviceChannels) {
        this.deviceChannels = deviceChannels;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
