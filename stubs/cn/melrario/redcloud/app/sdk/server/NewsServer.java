// Stand-in for the news server behind the SDK (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.server;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * In-process replacement of the news server. Each request goes first to {@link ContentServer}
 * (content, channels, config), then to {@link UserServer} (accounts and the user's stored
 * state). Each answers a fresh response object, or null when the request is not its own.
 */
public final class NewsServer {

    private NewsServer() {
    }

    /**
     * Answers one request, or returns null when no part of the server knows it.
     */
    public static BaseResponse answer(BaseRequest<?> request) {
        BaseResponse response = ContentServer.answer(request);
        if (response == null) {
            response = UserServer.answer(request);
        }
        return response;
    }
}
