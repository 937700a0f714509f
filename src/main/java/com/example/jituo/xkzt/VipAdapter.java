/*
 * Binds each Gds plan into one row of the VIP plan list: name, remark and Alipay price, a hot tag
 * for plans whose name contains "永久", and a WeChat price only when a WeChat id is configured and
 * the plan's payway includes "1". The pay row and both price views are registered as child click
 * targets.
 */
package com.example.jituo.xkzt;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<Gds, BaseViewHolder> {


    public VipAdapter(int layoutResId, @Nullable List<Gds> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gds item) {
        helper.setText(R.id.vipName,item.getName())
                .setText(R.id.vipContext,item.getRemark())
                .setText(R.id.zfb_price,"支付宝支付："+item.getPrice());

        // Both branches set the tag explicitly because rows are recycled, and a reused row would
        // otherwise keep the previous plan's tag.
        if (item.getName().contains("永久")){
            helper.setVisible(R.id.tv_hot,true);
        }else {
            helper.setVisible(R.id.tv_hot,false);
        }

        TextView wx_price=helper.getView(R.id.wx_price);
        // payway is checked with contains, so a value like "1,2" also enables the WeChat price.
        if (Utils.isNotEmpty(DataSaveUtils.getInstance().getWxId())&&item.getPayway().contains("1")){
            wx_price.setVisibility(View.VISIBLE);
            wx_price.setText("微信支付："+item.getXwprice());
        }else {
            wx_price.setVisibility(View.GONE);
        }
        // Registering these ids routes taps on them to the adapter's item-child click listener,
        // where the caller tells the views apart by id.
        helper.addOnClickListener(R.id.ll_pay);
        helper.addOnClickListener(R.id.zfb_price);
        helper.addOnClickListener(R.id.wx_price);
    }

}
