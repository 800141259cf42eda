/*
 * Loads the home list for a channel and area from the cloud SDK and exposes its parts. The
 * constructor stores the channel id, area id, date-time and page size, and sets the command type.
 * ExecuteTask copies them, with the version and site 60, into the SDK request and sends it through
 * a new JsonClient. When a response arrives, it copies success, message and code into inherited
 * fields. Every getter reads one part of that single stored response, so all of them reflect the
 * same call and return null before a response exists.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryIndexListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryIndexListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 互联网云：查询首页接口
 */
public class MelrarioCloudQueryIndexListRequest extends BaseMelrarioCloud {
    /**
     * Public fields; whatever they hold when ExecuteTask runs is what gets sent.
     */
    public String areaId;//地区
    public String channelId;//频道id
    public String dateTime;//日期
    /**
     * A primitive int, so a page size is always sent, even 0 if the caller passed 0.
     */
    public int pageNumber;
    QueryIndexListResponse response;

    /**
     *互联网云：查询首页接口
     * @param areaId 地区id
     * @param dateTime 日期时间
     * @param pageNumber 取数量
     * @param channelId 频道id
     */
    public MelrarioCloudQueryIndexListRequest(String channelId, String areaId, String dateTime, int pageNumber) {
        // The constructor takes the channel id first and the area id second, the reverse of the
        // field order, so callers must keep that argument order.
        this.areaId = areaId;
        this.channelId = channelId;
        this.dateTime = dateTime;
        this.pageNumber = pageNumber;
        cmdType_=4098;
    }
    /**在互联网云中执行查询首页功能
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        QueryIndexListRequest cloudRequest = new QueryIndexListRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        cloudRequest.setChannelId(channelId);
        cloudRequest.setDatetime(dateTime);
        // The area id is sent as the area code.
        cloudRequest.setAreaCode(areaId);
        cloudRequest.setPageSize(pageNumber);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        // A null response leaves the inherited status fields as they were.
        if (response!=null){
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }
    /**
     * 得到结果
     * @return 查询结果
     */
    public List<ContentDigestVo> getBannerListResponse() {
        // Banner entries, kept separate from the digest list returned by the next getter.
        if (response !=null){
            return response.getBannerList();

        }else {
            return null;
        }
    }

    /**
     * The main digest list of the page, exactly as the response holds it.
     */
    public List<ContentDigestVo> getDigestListResponse() {
        if (response !=null){
            return response.getDigestList();

        }else {
            return null;
        }

    }

    public RecommendNewsVo getRecommendNews(){
        if (response !=null){
            return response.getRecommendNews();

        }else {
            return null;
        }

    }

    /**
     * Weather and children info share the ChannelExtAttrVo type, so only the getter chosen tells
     * them apart.
     */
    public ChannelExtAttrVo getWeatherInfo(){
        if (response !=null){
            return response.getWeatherInfo();

        }else {
            return null;
        }
    }

    public ChannelExtAttrVo getChildrenInfo(){
        if (response !=null){
            return response.getChildrenInfo();

        }else {
            return null;
        }
    }

    /**
     * Maps to the response's top-left slot, which holds a single item.
     */
    public RecommendNewsDetailVo getRecommendNewsDetailVo(){
        if (response !=null){
            return response.getTopLeft();

        }else {
            return null;
        }
    }

    /**
     * Maps to the response's top-right slot, which holds a list of items.
     */
    public List<RecommendNewsDetailVo> getRecommendNewsDetailVos(){
        if (response !=null){
            return response.getTopRight();

        }else {
            return null;
        }
    }
}
