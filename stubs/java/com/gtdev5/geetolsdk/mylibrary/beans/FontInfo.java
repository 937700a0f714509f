/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: one downloadable font of the update info:
 * its name, preview picture and font file addresses.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class FontInfo {
    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
