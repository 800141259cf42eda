/*
 * Loads the personalised channel feed from the cloud SDK and exposes its parts. The constructor
 * stores the channel id, date-time and page size with the command type. ExecuteTask sends them,
 * with the version and site 60, through a new JsonClient. When a response arrives, it copies
 * success, message and code into inherited fields. Every getter reads the single stored response
 * and returns null before one exists, so results from several getters always come from the same
 * call.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryIndividuationListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryIndividuationListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 互联网云：查个性化频道数据接口
 *
 */
public class MelrarioCloudQueryIndividuationRequest extends BaseMelrarioCloud {
    /**
     * Public fields, read when ExecuteTask builds the request, so changes made before then are
     * what is sent.
     */
    public Integer channelId;//频道id
    public String dateTime;//日期
    public int pageNumber;
    QueryIndividuationListResponse response;
    /**
     * Unlike the home list query, no area is taken, and no user id is sent either.
     */
    public MelrarioCloudQueryIndividuationRequest(Integer channelId, String dateTime, int pageNumber){
        this.channelId = channelId;
        this.dateTime = dateTime;
        this.pageNumber = pageNumber;
        cmdType_=4100;
    }
    /**
     *  在互联网云中执行查询个性化频道的请求
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        QueryIndividuationListRequest cloudRequest=new QueryIndividuationListRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        cloudRequest.setDatetime(dateTime);
        // pageNumber is a primitive int, so a page size is always sent.
        cloudRequest.setPageSize(pageNumber);
        cloudRequest.setChannelId(channelId);
        JsonClient jsonClient=new JsonClient();
        response = jsonClient.call(cloudRequest);
        // On a null response the inherited success flag, message and code keep their earlier
        // values.
        if (response !=null){
            finalResult_=response.isSuccess();
            this.msg=response.getMessage();
            this.code=response.getCode();

        }

    }

    /**
     * 得到结果
     * @return 查询结果
     */

    public List<ContentDigestVo> getBannerList(){
        if (response!=null){
            return response.getBannerList();
        }else {
            return null;
        }
    }
    public List<ContentDigestVo> getDigestList(){
        if (response!=null){
            return response.getDigestList();
        }else {
            return null;
        }
    }
    /**
     * Besides the banner and digest lists, this feed also carries a list of channels.
     */
    public List<ChannelInfoVo> getChannelList(){
        if (response!=null){
            return response.getChannelList();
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
     * Weather and children info share the ChannelExtAttrVo type, so only the getter used tells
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
     * Reads the response's top-left slot, a single recommended item.
     */
    public RecommendNewsDetailVo getRecommendNewsDetailVo(){
        if (response !=null){
            return response.getTopLeft();

        }else {
            return null;
        }
    }

    /**
     * Reads the response's top-right slot, a list of recommended items.
     */
    public List<RecommendNewsDetailVo> getRecommendNewsDetailVos(){
        if (response !=null){
            return response.getTopRight();

        }else {
            return null;
        }
    }

}
