package com.example.jituo.xkzt.bean;

/**
 * One entry of the template list or the star-font grid: a bundled picture (fontIcon) or, for a
 * font to download, the address of its preview (fontImage).
 */
public class FontBean {
    private int fontIcon;
    private String fontName;
    private boolean free;
    private boolean needDown;
    private String fontImage;

    public FontBean(int fontIcon, String fontName, boolean free) {
        this.fontIcon = fontIcon;
        this.fontName = fontName;
        this.free = free;
    }

    public FontBean(String fontName, String fontImage) {
        this.fontName = fontName;
        this.fontImage = fontImage;
        this.needDown = true;
    }

    public int getFontIcon() {
        return fontIcon;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isNeedDown() {
        return needDown;
    }

    public String getFontImage() {
        return fontImage;
    }
}
