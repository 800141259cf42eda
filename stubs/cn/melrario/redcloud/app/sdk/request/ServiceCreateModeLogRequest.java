// Stand-in for the news-server SDK request ServiceCreateModeLogRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceCreateModeLogResponse;

/**
 * Request answered by {@link ServiceCreateModeLogResponse}.
 */
public class ServiceCreateModeLogRequest extends BaseRequest<ServiceCreateModeLogResponse> {
    private static final long serialVersionUID = 1L;

    private String modelType;
    private Integer relevanceId;
    private String viewType;

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public Integer getRelevanceId() {
        return relevanceId;
    }

    public void setRelevanceId(Integer relevanceId) {
        this.relevanceId = relevanceId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
