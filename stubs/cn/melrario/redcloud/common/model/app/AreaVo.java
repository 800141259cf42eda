// Stand-in for the news-server SDK model AreaVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean AreaVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class AreaVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaCity;
    private String areaCode;
    private String areaLevel;
    private String areaLogo;
    private String areaParent;
    private String areaPath;
    private Integer isCustom;
    private String sort;

    public AreaVo() {
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(String areaLevel) {
        this.areaLevel = areaLevel;
    }

    public String getAreaLogo() {
        return areaLogo;
    }

    public void setAreaLogo(String areaLogo) {
        this.areaLogo = areaLogo;
    }

    public String getAreaParent() {
        return areaParent;
    }

    public void setAreaParent(String areaParent) {
        this.areaParent = areaParent;
    }

    public String getAreaPath() {
        return areaPath;
    }

    public void setAreaPath(String areaPath) {
        this.areaPath = areaPath;
    }

    public Integer getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Integer isCustom) {
        this.isCustom = isCustom;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
