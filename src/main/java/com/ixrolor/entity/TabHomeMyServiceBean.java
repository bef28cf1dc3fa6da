/*
 * One my-service entry built in code: name, subtitle, a drawable resource id in service_url and an
 * int service type, all fixed by the constructor.
 */
package com.ixrolor.entity;

/**
 * 首页我的服务列表实体类
 */

public class TabHomeMyServiceBean {

    public TabHomeMyServiceBean(String service_name, String service_subtitle, int service_url, int service_type) {
        super();
        this.service_name = service_name;
        this.service_subtitle = service_subtitle;
        this.service_url = service_url;
        this.service_type = service_type;
    }

    private String service_name;

    private String service_subtitle;

    /**
     * Used as a drawable resource id by TabHomeMyServiceAdapter.
     */
    private int service_url;

    private int service_type;

    public String getService_name() {
        return service_name;
    }

    public String getService_subtitle() {
        return service_subtitle;
    }

    public int getService_url() {
        return service_url;
    }

    public int getService_type() {
        return service_type;
    }

}
