/*
 * Holds the name and address of a web page. It is Serializable so it can be passed between screens
 * as one object.
 */
package com.melrario.news.bean;

import java.io.Serializable;

/**
 * A web service page to open: its title and URL.
 */
public class ServiceInfoVo implements Serializable {

    /**
     * Fixed version for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String serviceName;
    private String serviceUrl;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
