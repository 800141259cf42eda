// Stand-in for the news-server SDK request UserChannelGetUserSpecialRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetUserSpecialResponse;

/**
 * Pages the columns the user subscribed to (page -1 = all). Answered by {@link
 * UserChannelGetUserSpecialResponse}.
 */
public class UserChannelGetUserSpecialRequest extends BaseRequest<UserChannelGetUserSpecialResponse> {
    private static final long serialVersionUID = 1L;

    private Integer pageNumber;
    private Integer userId;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
