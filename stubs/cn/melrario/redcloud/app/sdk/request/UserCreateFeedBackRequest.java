// Stand-in for the news-server SDK request UserCreateFeedBackRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserCreateFeedBackResponse;

/**
 * Sends feedback; mobile is AES-encrypted. Answered by {@link UserCreateFeedBackResponse}.
 */
public class UserCreateFeedBackRequest extends BaseRequest<UserCreateFeedBackResponse> {
    private static final long serialVersionUID = 1L;

    private String content;
    private String mobile;
    private String nickName;
    private Integer userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
