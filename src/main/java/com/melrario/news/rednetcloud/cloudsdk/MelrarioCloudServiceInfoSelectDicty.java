/*
 * Fetches the classes of the columns a user can subscribe to. BaseMelrarioCloud.run() calls
 * ExecuteTask, which sends a dictionary request with the app version and site 60, keeps the
 * response and copies its status into the inherited fields, and then hands this request to the
 * handler as message 4113. getClassListResult reads the kept response afterwards.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceInfoSelectDictyRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceInfoSelectDictyResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.sys.Dictionary;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * Loads the classes (categories) of the columns that can be subscribed to.
 */
public class MelrarioCloudServiceInfoSelectDicty extends BaseMelrarioCloud {

    private ServiceInfoSelectDictyResponse response;

    public MelrarioCloudServiceInfoSelectDicty() {
        this.cmdType_ = 4113;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceInfoSelectDictyRequest request = new ServiceInfoSelectDictyRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        response = new JsonClient().call(request);
        // With no response, finalResult_ stays false and msg and code stay null, so callers see a
        // failure with no server code.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Reads the stored response, so call only after a successful run.
     */
    public List<Dictionary> getClassListResult() {
        // response is set only in ExecuteTask, so this read depends on a run having happened
        // first.
        return response.getClassList();
    }
}
