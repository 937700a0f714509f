/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: one switch of the update info; "1" is on.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Swt {
    private String code;
    private String val;

    public String getCode() {
        return code;
    }

    public String getVal() {
        return val;
    }
}
