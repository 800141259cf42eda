// Stand-in for the news-server SDK response UserCollectionGetAllUserCollectionResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import java.util.List;

/**
 * Answer to UserCollectionGetAllUserCollectionRequest. The user's collections, newest first.
 */
public class UserCollectionGetAllUserCollectionResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<UserCollectionVo> collectionList;

    public List<UserCollectionVo> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<UserCollectionVo> collectionList) {
        this.collectionList = collectionList;
    }
}
