/*
 * Fetches the data of a channel column by parent id and turns parts of it into typed objects. The
 * constructor stores the column id, an operation type and the command type. ExecuteTask sends the
 * version, site 60 and the id through a new JsonClient, keeps the response's info map in mResult,
 * and copies success, message and code into inherited fields. The two parsers then read entries of
 * that map, and both return null when no map was received.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import com.alibaba.fastjson.JSON;
import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryListByPidRequest;
import cn.melrario.redcloud.app.sdk.response.QueryListByPidResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * 互联网云：查频道栏目数据(栏目頻道)
 */
public class MelrarioCloudQueryListByPidRequest extends BaseMelrarioCloud {
    private int mSubColumnId = 0;//父级频道id
    private QueryListByPidResponse response;
    /**
     * A loosely typed map taken from the response; null when there was no response.
     */
    private Map<String, Object> mResult;//分类新闻数据列表
    /**
     * Only stored and returned by getOperationType; it is not sent with the request.
     */
    private String mOperationType = "none";//运营类型

    public MelrarioCloudQueryListByPidRequest(int subColumnId, String operationType){
        this.mOperationType = operationType;
        cmdType_ = 4099;
        this.mSubColumnId = subColumnId;
    }

    /**
     * 互联网云：在互联网云中执行查频道栏目数据(栏目頻道)
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        QueryListByPidRequest cloudRequest = new QueryListByPidRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        cloudRequest.setpId(mSubColumnId);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        // Assigned on every call, so after a call with no response the parsers see null rather
        // than a map left from an earlier call.
        mResult = response != null ? response.getInfoData() : null;
        if (response !=null){
            finalResult_=response.isSuccess();
            this.msg=response.getMessage();
            this.code=response.getCode();
        }

    }
    //解析频道数据
    public ChannelMapInfoVo getSubColumnInfo() {
        if (mResult != null) {
            // The map value has no fixed Java type, so it is written back to JSON text with
            // fastjson and parsed again into ChannelMapInfoVo.
            return JSON.parseObject(JSON.toJSONString(mResult.get("ChannelMapInfo")), ChannelMapInfoVo.class);
        }
        return null;
    }
    //解析栏目下新闻文章数据列表
    public List<ContentDigestVo> getCategoryNewsList(String type) {
        // The caller's type string is used as the map key, and its value goes through the same
        // JSON round trip into a list of ContentDigestVo.
        if (mResult != null) {
            return JSON.parseArray(JSON.toJSONString(mResult.get(type)), ContentDigestVo.class);
        }
        return null;
    }

    public String getOperationType() {
        return mOperationType;
    }
}
