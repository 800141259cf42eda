// Stand-in for the news-server SDK response QueryIndividuationListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;
import java.util.List;

/**
 * Answer to QueryIndividuationListRequest.
 */
public class QueryIndividuationListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ContentDigestVo> bannerList;
    private List<ChannelInfoVo> channelList;
    private ChannelExtAttrVo childrenInfo;
    private List<ContentDigestVo> digestList;
    private RecommendNewsVo recommendNews;
    private RecommendNewsDetailVo topLeft;
    private List<RecommendNewsDetailVo> topRight;
    private ChannelExtAttrVo weatherInfo;

    public List<ContentDigestVo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ContentDigestVo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ChannelInfoVo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelInfoVo> channelList) {
        this.channelList = channelList;
    }

    public ChannelExtAttrVo getChildrenInfo() {
        return childrenInfo;
    }

    public void setChildrenInfo(ChannelExtAttrVo childrenInfo) {
        this.childrenInfo = childrenInfo;
    }

    public List<ContentDigestVo> getDigestList() {
        return digestList;
    }

    public void setDigestList(List<ContentDigestVo> digestList) {
        this.digestList = digestList;
    }

    public RecommendNewsVo getRecommendNews() {
        return recommendNews;
    }

    public void setRecommendNews(RecommendNewsVo recommendNews) {
        this.recommendNews = recommendNews;
    }

    public RecommendNewsDetailVo getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(RecommendNewsDetailVo topLeft) {
        this.topLeft = topLeft;
    }

    public List<RecommendNewsDetailVo> getTopRight() {
        return topRight;
    }

    public void setTopRight(List<RecommendNewsDetailVo> topRight) {
        this.topRight = topRight;
    }

    public ChannelExtAttrVo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(ChannelExtAttrVo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
