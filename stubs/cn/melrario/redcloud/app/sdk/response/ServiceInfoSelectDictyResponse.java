// Stand-in for the news-server SDK response ServiceInfoSelectDictyResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.sys.Dictionary;
import java.util.List;

/**
 * Answer to ServiceInfoSelectDictyRequest: the column categories (dicKey = category id).
 */
public class ServiceInfoSelectDictyResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<Dictionary> classList;

    public List<Dictionary> getClassList() {
        return classList;
    }

    public void setClassList(List<Dictionary> classList) {
        this.classList = classList;
    }
}
