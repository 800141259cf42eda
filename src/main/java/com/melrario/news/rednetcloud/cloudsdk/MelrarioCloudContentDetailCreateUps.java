package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailCreateUpsRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailCreateUpsResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * Praises (+1 "up") a content item on behalf of the current user.
 */
public class MelrarioCloudContentDetailCreateUps extends BaseMelrarioCloud {

    private ContentDetailCreateUpsResponse response;
    private Integer mContentId;
    /** kind of content, e.g. "news" */
    private String mType;

    /**
     * @param contentId content to praise
     * @param type      kind of content, e.g. "news"
     */
    public MelrarioCloudContentDetailCreateUps(Integer contentId, String type) {
        this.mContentId = contentId;
        this.mType = type;
        this.cmdType_ = 4117;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ContentDetailCreateUpsRequest request = new ContentDetailCreateUpsRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setContentId(mContentId);
        request.setType(mType);
        response = new JsonClient().call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Reads the stored response, so call only after a successful run.
     */
    public Boolean getResult() {
        return response.getResult();
    }
}
