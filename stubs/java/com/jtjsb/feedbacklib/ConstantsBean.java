/*
 * Stand-in for the maker's feedbacklib, which is not to be fetched: the values shared by the screens.
 */
package com.jtjsb.feedbacklib;

import com.gtdev5.geetolsdk.mylibrary.beans.FontInfo;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.util.List;

public class ConstantsBean {
    public static UpdateBean mUpdateBean;
    public static Vip mVip;
    public static List<FontInfo> mFontInfos;
}
