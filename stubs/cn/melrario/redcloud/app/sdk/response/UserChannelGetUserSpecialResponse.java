// Stand-in for the news-server SDK response UserChannelGetUserSpecialResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import java.util.List;

/**
 * Answer to UserChannelGetUserSpecialRequest. The user's subscribed columns.
 */
public class UserChannelGetUserSpecialResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<UserChannelVo> allUserSpecial;

    public List<UserChannelVo> getAllUserSpecial() {
        return allUserSpecial;
    }

    public void setAllUserSpecial(List<UserChannelVo> allUserSpecial) {
        this.allUserSpecial = allUserSpecial;
    }
}
