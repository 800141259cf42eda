// Stand-in for the news-server SDK response ServiceGetAPPConfigInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;
import java.util.List;
import java.util.Map;

/**
 * Answer to ServiceGetAppConfigInfoRequest.
 */
public class ServiceGetAPPConfigInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Object appMyComment;
    private String breakingNewsPhone;
    private Object commentHttps;
    private Object nickHeadTap;
    private List<SearchTypeVo> searchTypeList;
    private Map<String, String> suspensionConfig;
    private Object topBgImg;

    public Object getAppMyComment() {
        return appMyComment;
    }

    public void setAppMyComment(Object appMyComment) {
        this.appMyComment = appMyComment;
    }

    public String getBreakingNewsPhone() {
        return breakingNewsPhone;
    }

    public void setBreakingNewsPhone(String breakingNewsPhone) {
        this.breakingNewsPhone = breakingNewsPhone;
    }

    public Object getCommentHttps() {
        return commentHttps;
    }

    public void setCommentHttps(Object commentHttps) {
        this.commentHttps = commentHttps;
    }

    public Object getNickHeadTap() {
        return nickHeadTap;
    }

    public void setNickHeadTap(Object nickHeadTap) {
        this.nickHeadTap = nickHeadTap;
    }

    public List<SearchTypeVo> getSearchTypeList() {
        return searchTypeList;
    }

    public void setSearchTypeList(List<SearchTypeVo> searchTypeList) {
        this.searchTypeList = searchTypeList;
    }

    public Map<String, String> getSuspensionConfig() {
        return suspensionConfig;
    }

    public void setSuspensionConfig(Map<String, String> suspensionConfig) {
        this.suspensionConfig = suspensionConfig;
    }

    public Object getTopBgImg() {
        return topBgImg;
    }

    public void setTopBgImg(Object topBgImg) {
        this.topBgImg = topBgImg;
    }
}
