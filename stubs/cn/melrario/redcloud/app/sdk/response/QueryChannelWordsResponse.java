// Stand-in for the news-server SDK response QueryChannelWordsResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.site.ChannelWords;
import java.util.List;

/**
 * Answer to QueryChannelWordsRequest.
 */
public class QueryChannelWordsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String channelTopImg;
    private List<ChannelWords> channelWordsList;

    public String getChannelTopImg() {
        return channelTopImg;
    }

    public void setChannelTopImg(String channelTopImg) {
        this.channelTopImg = channelTopImg;
    }

    public List<ChannelWords> getChannelWordsList() {
        return channelWordsList;
    }

    public void setChannelWordsList(List<ChannelWords> channelWordsList) {
        this.channelWordsList = channelWordsList;
    }
}
