/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: keeps the last update info the server
 * sent, as JSON in the settings.
 */
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

import java.util.ArrayList;
import java.util.List;

public class DataSaveUtils {
    private static final String UPDATE = "update_data";
    private static final DataSaveUtils instance = new DataSaveUtils();

    public static DataSaveUtils getInstance() {
        return instance;
    }

    public void saveAppData(UpdateBean bean) {
        SpUtils.getInstance().putString(UPDATE, new Gson().toJson(bean));
    }

    public UpdateBean getUpdate() {
        String json = SpUtils.getInstance().getString(UPDATE);
        return Utils.isEmpty(json) ? null : new Gson().fromJson(json, UpdateBean.class);
    }

    public List<Gds> getAllGds() {
        UpdateBean bean = getUpdate();
        return bean == null || bean.getGds() == null ? new ArrayList<Gds>() : bean.getGds();
    }

    public String getWxId() {
        UpdateBean bean = getUpdate();
        return bean == null ? null : bean.getWxid();
    }
}
