package com.example.jituo.xkzt.bean;

/**
 * One item of the recommended (welfare) list: its name, a line about it and its address.
 */
public class TuijianBean {
    private String name;
    private String remark;
    private String url;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}
