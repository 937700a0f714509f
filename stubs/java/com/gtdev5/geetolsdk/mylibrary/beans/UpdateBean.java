/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: the update info the app's server sends at
 * start: goods, switches, WeChat id, VIP state, fonts and share address.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private List<Gds> gds;
    private List<Swt> swt;
    private List<FontInfo> fonts;
    private Vip vip;
    private String wxid;
    private String share_url;

    public List<Gds> getGds() {
        return gds;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public List<FontInfo> getFonts() {
        return fonts;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public String getWxid() {
        return wxid;
    }

    public String getShare_url() {
        return share_url;
    }
}
