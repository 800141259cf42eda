package com.melrario.news.bean;

/**
 * An area (city or county) of the local area database.
 */
public class AreaInfo {

    /** area code, 7 digits for a city and longer for a county */
    private String areaCode;
    /** area name */
    private String area;
    /** level: "2" city, "3" county */
    private String level;
    private String parentArea;
    private String parentAreaCode;
    private String weatherCode;
    /** "1" when the area can be subscribed */
    private String functionCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentArea() {
        return parentArea;
    }

    public void setParentArea(String parentArea) {
        this.parentArea = parentArea;
    }

    public String getParentAreaCode() {
        return parentAreaCode;
    }

    public void setParentAreaCode(String parentAreaCode) {
        this.parentAreaCode = parentAreaCode;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    /**
     * The area name, as the area wheels show it and the voice area choice stores it.
     */
    @Override
    public String toString() {
        return area;
    }

}
