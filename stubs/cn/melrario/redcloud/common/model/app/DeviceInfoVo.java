// Stand-in for the news-server SDK model DeviceInfoVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean DeviceInfoVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class DeviceInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String nickName;
    private Integer userId;

    public DeviceInfoVo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
