// Stand-in for the news-server SDK request UserUpdateInitAreaRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateInitAreaResponse;

/**
 * Stores the user's initial area info. Answered by {@link UserUpdateInitAreaResponse}.
 */
public class UserUpdateInitAreaRequest extends BaseRequest<UserUpdateInitAreaResponse> {
    private static final long serialVersionUID = 1L;

    private String areaInfo;
    private Integer userId;

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
