/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: one good of the VIP price list in the
 * saved update info.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Gds {
    private int gid;
    private String name;
    private String remark;
    private String price;
    private String xwprice;
    private String payway;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice() {
        return price;
    }

    public String getXwprice() {
        return xwprice;
    }

    public String getPayway() {
        return payway;
    }
}
