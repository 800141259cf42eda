// Stand-in for the news-server SDK request ServiceInfoSelectDictyRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceInfoSelectDictyResponse;

/**
 * Asks for the column categories. Answered by {@link ServiceInfoSelectDictyResponse}.
 */
public class ServiceInfoSelectDictyRequest extends BaseRequest<ServiceInfoSelectDictyResponse> {
    private static final long serialVersionUID = 1L;
}
