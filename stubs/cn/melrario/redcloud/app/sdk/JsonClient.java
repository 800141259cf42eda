// Stand-in for the news-server SDK's JsonClient (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk;

import cn.melrario.redcloud.app.sdk.server.NewsServer;
import cn.melrario.redcloud.common.exception.ApiException;

/**
 * Client of the news server. The real server is out of reach, so every call is answered
 * in-process by {@link NewsServer}, which keeps its state in memory.
 */
public class JsonClient {

    public JsonClient() {
    }

    /**
     * Sends the request and returns its response.
     *
     * @throws ApiException when the server has no answer for the request
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseResponse> T call(BaseRequest<T> request) throws ApiException {
        if (request == null) {
            throw new ApiException("-1", "request is null");
        }
        BaseResponse response;
        try {
            response = NewsServer.answer(request);
        } catch (RuntimeException e) {
            throw new ApiException("server error: " + request.getClass().getSimpleName(), e);
        }
        if (response == null) {
            throw new ApiException("-1", "no answer for " + request.getClass().getSimpleName());
        }
        return (T) response;
    }
}
