/*
 * Robolectric tests of the VIP center. Each test opens it from settings and registers a Payments
 * subscriber on EventBus's default bus, which collects the result of every MessageZF posted. Price
 * rows are read through row, which waits until the RecyclerView has bound the requested position.
 * tearDown unregisters the subscriber, because the default bus is shared by all tests in the
 * process.
 */
package com.example.jituo.xkzt;

import static com.example.jituo.xkzt.AppRun.follow;
import static com.example.jituo.xkzt.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.jtjsb.feedbacklib.bean.MessageZF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J8: the VIP center's goods, its login gate and the payments' answers. */
public class VipTest extends AppRun {
    private OpenVipActivity vip;
    private final Payments payments = new Payments();

    public static class Payments {
        final List<Integer> results = new ArrayList<>();

        @Subscribe
        public void onPayment(MessageZF message) {
            // Keeps results in the order they were posted; the tests check how many there are.
            results.add(message.getResult());
        }
    }

    @Before
    public void setUp() {
        SettingActivity settings = AppRun.openSettings();
        settings.findViewById(R.id.vip_center_rl).performClick();
        vip = follow(settings, OpenVipActivity.class);
        // Registered after the screen opens, so posts made while it opens are not counted.
        EventBus.getDefault().register(payments);
    }

    @After
    public void tearDown() {
        // Without this, this test's subscriber would stay on the shared bus and keep receiving
        // later tests' posts.
        EventBus.getDefault().unregister(payments);
    }

    /**
     * Waits until the position is bound, then returns that holder's item view.
     */
    private View row(int position) {
        RecyclerView list = vip.findViewById(R.id.vipPriceRV);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String vipTime() {
        return ((TextView) vip.findViewById(R.id.vipTime)).getText().toString();
    }

    @Test
    public void goodsAreListedAndPaymentsAnswerUnpaidAfterLogin() {
        assertEquals("月度会员", text(row(0), R.id.vipName));
        assertEquals("支付宝支付：12.00", text(row(0), R.id.zfb_price));
        assertEquals("微信支付：12.00", text(row(0), R.id.wx_price));
        // Row 1 has no WeChat price, and only row 2 is marked hot.
        assertEquals(View.GONE, row(1).findViewById(R.id.wx_price).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.tv_hot).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.tv_hot).getVisibility());
        assertEquals("暂未开通会员", vipTime());

        row(0).findViewById(R.id.zfb_price).performClick();
        // Without a login, the Alipay price opens the code login screen and posts nothing.
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, payments.results.size());

        // With "user_name" set, the same click posts one payment result.
        SpUtils.getInstance().putBoolean("user_name", true);
        row(0).findViewById(R.id.zfb_price).performClick();
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertEquals(1, payments.results.size());
        // The result must differ from 111, the value the other test posts to show an expiry, so
        // the VIP text stays unchanged.
        assertNotEquals(111, (int) payments.results.get(0));
        assertEquals("暂未开通会员", vipTime());

        row(0).findViewById(R.id.wx_price).performClick();
        // The WeChat price only shows a toast here and posts no further result.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(1, payments.results.size());
    }

    @Test
    public void paidAnswerShowsTheSavedVipExpiry() {
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        // Replaces the VIP in the saved update data before the answer is posted.
        update.setVip(new Vip("2027-12-31 23:59", false));
        DataSaveUtils.getInstance().saveAppData(update);
        EventBus.getDefault().post(new MessageZF(111));
        // Posting 111 makes the screen show the expiry it reads from the saved data.
        assertEquals("2027-12-31 23:59", vipTime());
    }
}
