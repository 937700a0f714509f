/*
 * Stand-in for the maker's feedbacklib, which is not to be fetched: the font list of the saved update info,
 * and billing, which no service here can do: every payment answers unpaid.
 */
package com.jtjsb.feedbacklib;

import android.app.Activity;
import android.content.Context;

import com.gtdev5.geetolsdk.mylibrary.beans.FontInfo;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.jtjsb.feedbacklib.bean.MessageZF;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetData {
    /** Any result but 111 means the payment was not made. */
    public static final int UNPAID = 0;
    private static GetData instance;

    private GetData() {
    }

    public static synchronized GetData getInstance(Context context) {
        if (instance == null) {
            instance = new GetData();
        }
        return instance;
    }

    public List<FontInfo> getFontData() {
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        return bean == null || bean.getFonts() == null ? new ArrayList<FontInfo>() : bean.getFonts();
    }

    public void ToPay(int gid, Activity activity) {
        EventBus.getDefault().post(new MessageZF(UNPAID));
    }

    public void WX_ZF(int gid, Activity activity) {
        EventBus.getDefault().post(new MessageZF(UNPAID));
    }
}
