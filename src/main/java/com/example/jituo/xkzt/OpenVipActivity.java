/*
 * Shows the membership purchase screen: a list of goods loaded from DataSaveUtils, each row with
 * its own pay buttons, plus the current membership expiry. onCreate copies the saved update data
 * into ConstantsBean.mUpdateBean and registers with EventBus before building the views, and
 * onDestroy unregisters. A row click first passes the NewUtils.isRecharge check, then starts
 * GetData.ToPay or GetData.WX_ZF with the gid of the chosen goods. A MessageZF event with result
 * 111 refreshes the expiry text.
 */
package com.example.jituo.xkzt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jaeger.library.StatusBarUtil;
import com.jtjsb.feedbacklib.ConstantsBean;
import com.jtjsb.feedbacklib.GetData;
import com.jtjsb.feedbacklib.bean.MessageZF;
import com.jtjsb.feedbacklib.utils.NewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenVipActivity extends AppCompatActivity{
    private ImageView backImage;
    private RecyclerView mVipPriceRV;
    private TextView vipType,mVipTime;
    /**
     * Set from the "isOldVip" intent extra in onCreate; false when the extra is absent.
     */
    private boolean isOldVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_open_vip);
        // Must run before any row click, because the click handler reads goods ids from this
        // cached bean rather than from the adapter.
        ConstantsBean.mUpdateBean= DataSaveUtils.getInstance().getUpdate();
        // Registered here and unregistered in onDestroy, so onGetMessage receives payment results
        // only while this activity exists.
        EventBus.getDefault().register(this);
        isOldVip = getIntent().getBooleanExtra("isOldVip",false);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {

        List<Gds> bean = DataSaveUtils.getInstance().getAllGds();
        vipType = findViewById(R.id.vipType);
        mVipTime = findViewById(R.id.vipTime);
        backImage = findViewById(R.id.backIcon);
        mVipPriceRV = findViewById(R.id.vipPriceRV);
        backImage.setOnClickListener(__ -> finish());
        mVipPriceRV.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from getAllGds(); the click handler below works from row positions in this
        // list.
        VipAdapter vipAdapter=new VipAdapter(R.layout.vip_item,bean);
        mVipPriceRV.setAdapter(vipAdapter);

        vipAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing happens unless NewUtils.isRecharge returns true for this activity with
                // CodeLoginActivity passed in.
                if(NewUtils.isRecharge("S0620365", OpenVipActivity.this, CodeLoginActivity.class)) {
                    // zfb_price and ll_pay both start ToPay, and wx_price starts WX_ZF; a click on
                    // any other child view does nothing.
                    if (view.getId() == R.id.zfb_price || view.getId() == R.id.ll_pay) {
                        // The gid is read from ConstantsBean.mUpdateBean's goods list at the
                        // clicked position, so that list must hold at least position + 1 entries.
                        GetData.getInstance(OpenVipActivity.this).ToPay(ConstantsBean.mUpdateBean.getGds().get(position).getGid(), OpenVipActivity.this);
                    } else if (view.getId() == R.id.wx_price) {
                        // Stops with a long toast asking the user to install the client app first
                        // when NewUtils reports it missing or unsupported.
                        if (!NewUtils.isWXAppInstalledAndSupported(OpenVipActivity.this)){
                            Toast.makeText(OpenVipActivity.this,"请先安装微信客户端",Toast.LENGTH_LONG).show();
                            return;
                        }
                        GetData.getInstance(OpenVipActivity.this).WX_ZF(ConstantsBean.mUpdateBean.getGds().get(position).getGid(), OpenVipActivity.this);
                    }
                }
            }
        });
        vipType.setText("会员到期时间");
        //设置会员状态
        setVipType();
    }

    /**
     * Reads the saved update fresh on each call, so after a payment it shows whatever
     * DataSaveUtils holds at that moment. The expiry date appears only when a Vip exists,
     * isIsout() is false and its time is non-empty. A null update, a null vip, the out flag or an
     * empty time each show the not-yet-opened text instead.
     */
    private void setVipType(){
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        Vip vip = update == null ? null : update.getVip();
        if (vip != null && !vip.isIsout() && Utils.isNotEmpty(vip.getTime())) {
            mVipTime.setText(vip.getTime());
        } else {
            mVipTime.setText("暂未开通会员");
        }
    }



    /**
     * Delivered on the main thread, so setVipType can touch views directly. Only a result of 111
     * refreshes the expiry; any other result is just logged, and a null message is ignored.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageZF message){
        if (message != null){
            if(message.getResult() == 111){
                Log.i("测试一下","微信支付成功");
                setVipType();
            }else {
                Log.i("测试一下","微信支付失败");
            }

        }
    }

    /**
     * Chooses between ToPay and WX_ZF for one goods item. The choice dialog appears only when a wx
     * id is saved and the goods' payway string contains "1"; otherwise ToPay runs directly. Both
     * paths require isRecharge to pass first.
     */
    private void payDialog(Gds gds ) {
        if(NewUtils.isRecharge("S0620365", this, CodeLoginActivity.class)) {
            if (Utils.isNotEmpty(DataSaveUtils.getInstance().getWxId())&&gds.getPayway().contains("1")) {

                // A one-element array lets the click lambdas change the selection. True means
                // ToPay, false means WX_ZF, and it starts as ToPay.
                final boolean[] select = {true};

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
                View inflate = LayoutInflater.from(this).inflate(R.layout.new_pay_dialog, null);
                View zfbzf = inflate.findViewById(R.id.zfbzf);
                View wxzf = inflate.findViewById(R.id.wxzf);
                TextView tvZfbPrice = inflate.findViewById(R.id.zfbzf_price);
                TextView tvWxPrice = inflate.findViewById(R.id.wxzf_price);
                // The first option shows getPrice and the second shows getXwprice, each prefixed
                // with the yuan sign.
                tvZfbPrice.setText("￥" + gds.getPrice());
                tvWxPrice.setText("￥" + gds.getXwprice());
                builder.setView(inflate).setCancelable(true).show();
                //支付宝
                inflate.findViewById(R.id.zfb_ll).setOnClickListener(view -> {
                    // Tapping an option starts its payment at once, besides marking it as the
                    // selection.
                    select[0] = true;
                    zfbzf.setBackgroundResource(R.drawable.npd_xz_bg);
                    wxzf.setBackgroundResource(R.drawable.npd_wxz_bg);
                    GetData.getInstance(OpenVipActivity.this).ToPay(gds.getGid(), OpenVipActivity.this);
                });
                //微信
                inflate.findViewById(R.id.wx_ll).setOnClickListener(view -> {
                    select[0] = false;
                    zfbzf.setBackgroundResource(R.drawable.npd_wxz_bg);
                    wxzf.setBackgroundResource(R.drawable.npd_xz_bg);
                    GetData.getInstance(OpenVipActivity.this).WX_ZF(gds.getGid(), OpenVipActivity.this);
                });
                //确认支付
                inflate.findViewById(R.id.confirm_payment).setOnClickListener(view -> {
                    // Confirm pays with whichever option was tapped last; if neither was tapped it
                    // uses ToPay.
                    if (select[0]) {
                        //支付宝支付
                        GetData.getInstance(this).ToPay(gds.getGid(), this);
                    } else {
                        //微信支付
                        GetData.getInstance(this).WX_ZF(gds.getGid(), this);
                    }
                });
            } else {
                GetData.getInstance(this).ToPay(gds.getGid(), this);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
