/*
 * Requests one page of hot-search entries from the cloud service. The constructor stores the page
 * count and sets cmdType_. ExecuteTask sends the app version, site id 60 and that count through a
 * new JsonClient, then copies the success flag, message and code into the inherited fields.
 * getResult reads the list from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceQuerySearchHotRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceQuerySearchHotResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.SiteSearchHot;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudServiceSearchHotRequest extends BaseMelrarioCloud {
    ServiceQuerySearchHotResponse response;
    private Integer mPageCount;

    public MelrarioCloudServiceSearchHotRequest(int pageCount) {
        this.cmdType_ = 4118;
        mPageCount = pageCount;
    }


    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceQuerySearchHotRequest request = new ServiceQuerySearchHotRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setPageCount(mPageCount);
        JsonClient client = new JsonClient();
        response = client.call(request);
        // A null response leaves finalResult_, msg and code at whatever values they held before.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Reads the response kept by ExecuteTask, so call it only after ExecuteTask has stored a
     * non-null one.
     */
    public List<SiteSearchHot> getResult() {
        return response.getSearchHot();
    }
}
