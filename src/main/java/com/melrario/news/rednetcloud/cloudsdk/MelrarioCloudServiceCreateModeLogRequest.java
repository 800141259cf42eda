/*
 * Reports one view of a promotional image to the server as a log entry, and reads no data back.
 * The three constructor arguments become the request's relevance id, model type and view type.
 * Only the reply's success flag, message and code are kept, through the inherited fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceCreateModeLogRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceCreateModeLogResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * @Description: 写入推广图统计
 */

public class MelrarioCloudServiceCreateModeLogRequest extends BaseMelrarioCloud {

    private Integer pic_id; // 关联ID
    private String pic_type; // 模块类型
    private String viewType; // 查看类型

    // 用于接受请求数据
    ServiceCreateModeLogResponse response;
    public MelrarioCloudServiceCreateModeLogRequest(Integer pic_id, String pic_type, String viewType) {
        this.cmdType_ = 4121;
        this.pic_id = pic_id;
        this.pic_type = pic_type;
        this.viewType = viewType;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceCreateModeLogRequest request = new ServiceCreateModeLogRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        // The field names differ from the SDK setters: pic_id is sent as the relevance id and
        // pic_type as the model type.
        request.setRelevanceId(pic_id);
        request.setModelType(pic_type);
        request.setViewType(viewType);
        response = new JsonClient().call(request);
        // A null reply leaves the earlier status values in place.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }

    }
}
