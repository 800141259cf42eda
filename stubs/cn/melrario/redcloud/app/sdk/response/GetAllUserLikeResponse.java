// Stand-in for the news-server SDK response GetAllUserLikeResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.content.ContentUserLike;

import java.util.List;

/**
 * Answer to GetAllUserLikeRequest. The contents the user likes.
 */
public class GetAllUserLikeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ContentUserLike> userLikeList;

    public List<ContentUserLike> getUserLikeList() {
        return userLikeList;
    }

    public void setUserLikeList(List<ContentUserLike> userLikeList) {
        this.userLikeList = userLikeList;
    }
}
