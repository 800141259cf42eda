// Stand-in for the news-server SDK request UserUploadUserPositionRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUploadUserPositionResponse;

/**
 * Stores the user's current area code. Answered by {@link UserUploadUserPositionResponse}.
 */
public class UserUploadUserPositionRequest extends BaseRequest<UserUploadUserPositionResponse> {
    private static final long serialVersionUID = 1L;

    private String areaCode;
    private Integer userId;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
