/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: the server's answer of code and message.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class ResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
