/*
 * Holds four string fields of a version announced by the server, with getters and no setters;
 * versioncode is a string, so comparing it as a number first needs parsing.
 */
package com.example.jituo.xkzt.bean;

/**
 * The newest version the server announces.
 */
public class VersionBean {
    private String versioncode;
    private String versionshow;
    private String content;
    private String downloadurl;

    public String getVersioncode() {
        return versioncode;
    }

    public String getVersionshow() {
        return versionshow;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
