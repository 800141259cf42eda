/*
 * Holds one row of the sys_config table. Its cfg_code column is the primary key, so each key has
 * at most one row.
 */
package com.melrario.news.bean;

/**
 * A key-value row of the local configuration table.
 */
public class SysConfig {

    /** configuration key */
    private String cfgCode;
    private String cfgValue;
    /**
     * Config.putValue sets this to "1" on every write.
     */
    private String flag;

    public String getCfgCode() {
        return cfgCode;
    }

    public void setCfgCode(String cfgCode) {
        this.cfgCode = cfgCode;
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
