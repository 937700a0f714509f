/*
 * Robolectric tests of the settings screen and the screens its rows open. The click helper checks
 * most rows by the Intent each click queues, and only About and the privacy link are followed into
 * a new screen. The update and welfare screens are built directly and read their data from
 * ApiServer. Their failure cases call ApiServer.stop() before building the screen, then expect the
 * network-error dialog that assertNetworkDialog checks.
 */
package com.example.jituo.xkzt;

import static com.example.jituo.xkzt.AppRun.follow;
import static com.example.jituo.xkzt.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jituo.xkzt.feed.FeedbackListActivity;
import com.example.jituo.xkzt.util.PhoneInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiexample.ApiServer;

/** J6, J9, J10, J11: the settings rows and the screens they open. */
public class SettingsTest extends AppRun {

    /**
     * Returns the next Intent the activity started, or null if none. Robolectric removes that
     * Intent from its queue, so each click is read once, in the order the clicks happen.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * waitUntil first blocks on any dialog appearing. The check then reads the text from
     * android.R.id.message, the view where an AlertDialog puts its message.
     */
    private static void assertNetworkDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("网络连接异常！请检查网络设置！", message.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreensAndBackCloses() {
        SettingActivity settings = AppRun.openSettings();
        assertEquals("V 1.0", ((TextView) settings.findViewById(R.id.version_tv)).getText().toString());
        assertEquals(FuliActivity.class.getName(), click(settings, R.id.fuli_rl).getComponent().getClassName());
        assertEquals(FeedbackListActivity.class.getName(), click(settings, R.id.yijian_rl).getComponent().getClassName());
        Intent vip = click(settings, R.id.vip_center_rl);
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(vip.getBooleanExtra("isOldVip", true));
        assertEquals(UpDateActivity.class.getName(), click(settings, R.id.banben_rl).getComponent().getClassName());

        // About is built from the Intent that the row queued, so any extras in it reach the new
        // activity.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, click(settings, R.id.about_rl)).setup();
        assertEquals("动态文字图", ((TextView) about.get().findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("V 1.0", ((TextView) about.get().findViewById(R.id.tvVersion)).getText().toString());
        // About's lifecycle is ended and settings resumed before the link text is clicked, so
        // settings is the activity that starts the next Intent.
        about.pause().stop().destroy();
        AppRun.resume(settings);

        TextView links = settings.findViewById(R.id.yszc_fwxy);
        Spanned text = (Spanned) links.getText();
        // Takes the first clickable span starting in the first six characters and calls its
        // onClick with the TextView, as a tap would. The URL assertion below shows it is the
        // policy link.
        text.getSpans(0, 6, ClickableSpan.class)[0].onClick(links);
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(BrowserUsActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(MainActivity.XY_POLICY, policy.getStringExtra("URL"));

        settings.findViewById(R.id.setting_back).performClick();
        // isFinishing turns true once the back view has called finish().
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateScreenShowsTheNewerVersionAndOpensItsDownload() {
        // Built with no Intent, so the screen starts its version request on its own.
        UpDateActivity update = Robolectric.buildActivity(UpDateActivity.class).setup().get();
        TextView latest = update.findViewById(R.id.checkversion_tv);
        // The version text is empty until the server's answer arrives, so the assertions wait for
        // it.
        waitUntil(() -> latest.getText().length() > 0);
        assertEquals("最新版本：1.1", latest.getText().toString());
        assertEquals("更新内容：新增模板，修复保存GIF的问题", ((TextView) update.findViewById(R.id.content_tv)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_btn).getVisibility());
        // No stock browser here: another app that views https links opens the download.
        shadowOf(update.getApplication()).checkActivities(true);
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity only resolves to filters that declare CATEGORY_DEFAULT, so the
        // filter needs it.
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(update.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(update.getPackageManager()).addIntentFilterForActivity(viewer, links);
        Intent download = click(update, R.id.update_btn);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://api.example/download/xkzt-1.1.apk", download.getDataString());
    }

    @Test
    public void updateScreenWithoutServerShowsTheNetworkDialog() {
        ApiServer.stop();
        UpDateActivity update = Robolectric.buildActivity(UpDateActivity.class).setup().get();
        assertNetworkDialog();
        // With no answer from the server, the update button is never shown.
        assertEquals(View.GONE, update.findViewById(R.id.update_btn).getVisibility());
    }

    @Test
    public void feedbackIsSentAndListedAndEmptyIsRefused() {
        FeedbackListActivity feedback = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        // ApiServer.feedback is keyed by this device id.
        String device = PhoneInfoUtil.getDeviceId(feedback);
        ListView list = feedback.findViewById(R.id.listView);
        // The content field is still empty here, so this send must be refused with a toast.
        feedback.findViewById(R.id.tvSend).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // containsKey is checked first because get would give null for a device with no feedback
        // yet.
        assertFalse(ApiServer.feedback.containsKey(device) && ApiServer.feedback.get(device).contains(""));

        // Counts the entries the server already holds for this device (0 when none), so the
        // expected size is before + 1 whatever earlier tests sent.
        int before = ApiServer.feedback.getOrDefault(device, java.util.Collections.emptyList()).size();
        ((EditText) feedback.findViewById(R.id.etContent)).setText("希望增加更多模板");
        feedback.findViewById(R.id.tvSend).performClick();
        waitUntil(() -> list.getAdapter().getCount() == before + 1);
        // The new entry lands at index before, for example index 0 when the device had none.
        assertEquals("希望增加更多模板", list.getAdapter().getItem(before));
        // A successful send clears the input field.
        assertEquals("", ((EditText) feedback.findViewById(R.id.etContent)).getText().toString());
    }

    @Test
    public void welfareListsTheCategoryAndOpensAnItem() {
        FuliActivity fuli = Robolectric.buildActivity(FuliActivity.class).setup().get();
        ListView list = fuli.findViewById(R.id.listView);
        // The adapter is only set once the welfare data arrives, so the test waits for it.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the second item (position 1, id 1) without a view; the Intent it queues carries
        // that item's link.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(fuli).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://api.example/tj/ziti.html", open.getDataString());
    }

    @Test
    public void welfareWithoutServerShowsTheNetworkDialog() {
        ApiServer.stop();
        Robolectric.buildActivity(FuliActivity.class).setup();
        assertNetworkDialog();
    }
}
