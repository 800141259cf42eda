// Stand-in for the news-server SDK model RecommendNewsVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;
import java.util.List;

/**
 * News-server model bean RecommendNewsVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class RecommendNewsVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int channelId;
    private List<RecommendNewsDetailVo> recommendNewsDetailList;
    private Integer recommendPosition;
    private String title;

    public RecommendNewsVo() {
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public List<RecommendNewsDetailVo> getRecommendNewsDetailList() {
        return recommendNewsDetailList;
    }

    public void setRecommendNewsDetailList(List<RecommendNewsDetailVo> recommendNewsDetailList) {
        this.recommendNewsDetailList = recommendNewsDetailList;
    }

    public Integer getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(Integer recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
