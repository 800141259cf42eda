// Stand-in for the news-server SDK request ChannelRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ChannelResponse;

/**
 * Request answered by {@link ChannelResponse}.
 */
public class ChannelRequest extends BaseRequest<ChannelResponse> {
    private static final long serialVersionUID = 1L;

    private String areaCode;
    private int initialFlag;
    private Integer userId;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getInitialFlag() {
        return initialFlag;
    }

    public void setInitialFlag(int initialFlag) {
        this.initialFlag = initialFlag;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
