/*
 * Loads a page of video index entries for one channel, along with a word id and word name. The
 * constructor keeps every argument as a public field. ExecuteTask parses the channel id from its
 * string form and sends it with the version name, site id 60, datetime, page size and the two word
 * fields in a QueryRedVideoIndexListRequest through a new JsonClient. It stores the response,
 * whose digest list getDigestListResponse returns.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryRedVideoIndexListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryRedVideoIndexListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudRedVideoListRequest extends BaseMelrarioCloud {

    public String channelId;
    public String areaId;
    public String dateTime;
    public int pageNumber;
    QueryRedVideoIndexListResponse response;
    public Integer mWordsId;
    public String mWordsName;

    public MelrarioCloudRedVideoListRequest(String channelId, String areaId, String dateTime, int pageNumber,Integer mWordsId, String mWordsName) {

        this.areaId = areaId;
        this.channelId = channelId;
        this.dateTime = dateTime;
        this.pageNumber = pageNumber;
        this.mWordsId = mWordsId;
        this.mWordsName = mWordsName;
        cmdType_ = 4098;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryRedVideoIndexListRequest request = new QueryRedVideoIndexListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        // channelId must hold a decimal integer such as "12"; for anything else, including null,
        // Integer.valueOf throws NumberFormatException out of ExecuteTask, and the request is
        // never sent.
        request.setChannelId(Integer.valueOf(channelId));
        request.setDatetime(dateTime);
        // The value stored as pageNumber is sent as the page size.
        request.setPageSize(pageNumber);
        request.setWordsId(mWordsId);
        request.setWordsName(mWordsName);
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // Status fields are updated only when the call returns a response.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * Returns null until ExecuteTask has stored a non-null response.
     */
    public List<ContentDigestVo> getDigestListResponse() {
        if (response != null) {
            return response.getDigestList();
        }
        return null;
    }

}
