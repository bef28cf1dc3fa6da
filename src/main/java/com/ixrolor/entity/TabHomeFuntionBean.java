/*
 * Describes one home-screen function entry by a name and two int values, filled through the only
 * constructor and changeable afterwards with setters.
 */
package com.ixrolor.entity;

/**
 * 首页功能列表实体类
 */

public class TabHomeFuntionBean {

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs all
     * three values at creation; the fields it sets are declared below it, which Java allows.
     */
    public TabHomeFuntionBean(String funtion_name, int funtion_url, int funtion_type) {
        super();
        this.funtion_name = funtion_name;
        this.funtion_url = funtion_url;
        this.funtion_type = funtion_type;
    }

    private String funtion_name;

    /**
     * funtion_url holds an int, not text.
     */
    private int funtion_url;

    private int funtion_type;

    public String getFuntion_name() {
        return funtion_name;
    }

    public void setFuntion_name(String funtion_name) {
        this.funtion_name = funtion_name;
    }

    public int getFuntion_url() {
        return funtion_url;
    }

    public void setFuntion_url(int funtion_url) {
        this.funtion_url = funtion_url;
    }

    public int getFuntion_type() {
        return funtion_type;
    }

    public void setFuntion_type(int funtion_type) {
        this.funtion_type = funtion_type;
    }

}
