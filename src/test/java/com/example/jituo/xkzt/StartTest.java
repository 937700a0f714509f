/*
 * Robolectric tests of the splash activity on first and later starts. On a first start, agreeing
 * in the dialog stores the agreement, registers the device with ApiServer, saves the fetched data
 * and opens main. Disagreeing finishes without starting anything. The two links in the agreement
 * text open BrowserUsActivity on the matching URL. Later starts seed SpUtils so that no dialog
 * shows, and they check what the splash copies into ConstantsBean, with and without the server.
 */
package com.example.jituo.xkzt;

import static com.example.jituo.xkzt.AppRun.follow;
import static com.example.jituo.xkzt.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.jituo.xkzt.util.PhoneInfoUtil;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.jtjsb.feedbacklib.ConstantsBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiexample.ApiServer;

/** J1, J2, J12: the splash, the agreement and the pages it links to. */
public class StartTest extends AppRun {

    @Before
    public void setUp() {
        // Runs before every test, so the splash always starts with permissions granted.
        AppRun.grantPermissions();
    }

    @Test
    public void firstStartAgreedRegistersFetchesAndOpensMain() {
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The background stays visible while the dialog is up, and is hidden once the user agrees.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.yszc_bg).getVisibility());

        dialog.findViewById(R.id.sa_agree).performClick();
        assertTrue(SpUtils.getInstance().getBoolean("User_Agreement", false));
        assertEquals(View.GONE, splash.findViewById(R.id.yszc_bg).getVisibility());
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(ApiServer.devices.contains(PhoneInfoUtil.getDeviceId(splash)));
        // The default is true, so this passes only if the first-register flag was stored as false.
        assertFalse(SpUtils.getInstance().getBoolean("geetol_first_register", true));
        // After registration, DataSaveUtils holds three entries from getAllGds.
        assertEquals(3, DataSaveUtils.getInstance().getAllGds().size());
    }

    @Test
    public void firstStartDisagreedCloses() {
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getInstance().getBoolean("User_Agreement", false));
        // Disagreeing starts no activity at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenThePagesInTheBrowserScreen() {
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.sa_content);
        Spanned text = (Spanned) content.getText();
        // Collects every clickable span in the whole text, and there must be exactly two.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(content);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // The text each span covers decides which URL is expected. Any marker other than the
            // policy one is taken as the user agreement.
            String marker = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            boolean policy = marker.equals("《隐私政策》");
            String url = policy ? MainActivity.XY_POLICY : MainActivity.XY_USER;
            assertEquals(url, intent.getStringExtra("URL"));
            // Built from the Intent the link queued, so the URL extra reaches the WebView, which
            // is checked through its shadow.
            BrowserUsActivity page = Robolectric.buildActivity(BrowserUsActivity.class, intent).setup().get();
            assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals(policy ? "隐私政策" : "用户协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    @Test
    public void laterStartCopiesSavedUpdateInfoAndOpensMain() {
        // Seeding both flags makes the splash treat this as a later start, so it shows no dialog.
        SpUtils.getInstance().putBoolean("User_Agreement", true);
        SpUtils.getInstance().putBoolean("geetol_first_register", false);
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        follow(splash, MainActivity.class);
        assertNotNull(ConstantsBean.mVip);
        // The splash also stores the VIP expiry flag in the app_config preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getBoolean("vip_is_out", false));
        assertEquals(3, ConstantsBean.mFontInfos.size());
    }

    @Test
    public void laterStartWithoutServerKeepsTheSavedUpdateInfo() {
        // Reuses the previous test to leave saved data behind before the server stops.
        laterStartCopiesSavedUpdateInfoAndOpensMain();
        ApiServer.stop();
        // Clearing the list means the assertion below can only pass if the splash refilled it from
        // the saved data.
        ConstantsBean.mFontInfos = null;
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        follow(splash, MainActivity.class);
        assertEquals(3, ConstantsBean.mFontInfos.size());
    }
}
