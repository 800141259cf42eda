// Stand-in for the news-server SDK request ChannelQueryAreaMapRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ChannelQueryAreaMapResponse;

/**
 * Request answered by {@link ChannelQueryAreaMapResponse}.
 */
public class ChannelQueryAreaMapRequest extends BaseRequest<ChannelQueryAreaMapResponse> {
    private static final long serialVersionUID = 1L;
}
