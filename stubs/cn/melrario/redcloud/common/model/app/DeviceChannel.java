// Stand-in for the news-server SDK model DeviceChannel (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean DeviceChannel. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class DeviceChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaCode;
    private int channelId;
    private String imei;

    public DeviceChannel() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
