// Stand-in for the news-server SDK request CreateBreakingNewsRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.CreateBreakingNewsResponse;
import cn.melrario.redcloud.common.model.content.BreakingNews;

/**
 * Submits a breaking news item with its uploaded files. Answered by {@link
 * CreateBreakingNewsResponse}.
 */
public class CreateBreakingNewsRequest extends BaseRequest<CreateBreakingNewsResponse> {
    private static final long serialVersionUID = 1L;

    private BreakingNews newsDto;
    private String token;
    private Integer userId;

    public BreakingNews getNewsDto() {
        return newsDto;
    }

    public void setNewsDto(BreakingNews newsDto) {
        this.newsDto = newsDto;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
