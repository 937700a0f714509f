/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: the VIP state in the update info.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Vip {
    private String time;
    private boolean isout;

    public Vip(String time, boolean isout) {
        this.time = time;
        this.isout = isout;
    }

    public String getTime() {
        return time;
    }

    public boolean isIsout() {
        return isout;
    }
}
