/*
 * Robolectric tests of the account screens. They click and type against the ApiServer that AppRun
 * starts. Helpers fill fields, click and wait for the toast that follows, and press dialog
 * buttons. The tests then check the text of the settings login row and the SpUtils keys
 * phone_number and user_name, which hold the session. The flows covered are registering, logging
 * in and logging out from settings, the confirmation before cancelling the account, and the order
 * of field checks on the register and login screens.
 */
package com.example.jituo.xkzt;

import static com.example.jituo.xkzt.AppRun.follow;
import static com.example.jituo.xkzt.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiexample.ApiServer;

/** J7: register, log in, exit and cancel the account. */
public class AccountTest extends AppRun {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the button and answers the toast that follows, after the server's answer if any. */
    private static String toastAfter(Activity activity, int button) {
        // Clearing first means a toast left by an earlier click cannot end the wait.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // Checks that go to the server answer from a background thread, so the main looper is run
        // until a toast shows up.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the confirm dialog; its buttons act through the main looper. */
    private static void answerDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Without idling, the effect of the button click would not run before the asserts that
        // follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loginRow(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.dl_tv)).getText().toString();
    }

    @Test
    public void registerLogInAndCancelFromSettings() {
        SettingActivity settings = AppRun.openSettings();
        assertEquals("登录", loginRow(settings));
        settings.findViewById(R.id.dl_rl).performClick();
        CodeLoginActivity login = follow(settings, CodeLoginActivity.class);

        login.findViewById(R.id.tvRegister).performClick();
        // Register is started for a result. Its intent is kept so the result can be passed back to
        // login by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forResult.intent).setup().get();
        // nanoTime makes a new address on each run, so the account is not already in the server's
        // user table.
        String account = "new" + System.nanoTime() + "@example.com";
        type(register, R.id.etAccount, account);
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etPasswordAgain, "secret1");
        register.findViewById(R.id.tvRegister).performClick();
        waitUntil(register::isFinishing);
        // The two activities were built apart, so the register result is delivered by hand. The
        // assert below shows login filled its account field from that result.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(account, ((EditText) login.findViewById(R.id.etAccount)).getText().toString());

        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.tvLogin).performClick();
        waitUntil(login::isFinishing);
        // Login finished over settings, and resuming settings makes it redraw its row from the
        // stored session.
        AppRun.resume(settings);
        assertEquals("账号退出", loginRow(settings));
        assertEquals(account, SpUtils.getInstance().getString("phone_number"));

        settings.findViewById(R.id.logout_rl).performClick();
        // Confirming clears both session keys and returns the row to its logged-out label.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录", loginRow(settings));
        assertEquals("", SpUtils.getInstance().getString("phone_number"));
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));
    }

    @Test
    public void loginRowExitsAndCancelAsksFirst() {
        SettingActivity settings = AppRun.openSettings();
        // With no session, the logout row shows only a toast and opens no dialog.
        assertEquals("请登录账号", toastAfter(settings, R.id.logout_rl));

        // A session is made directly through the stored keys, and resume makes settings show it.
        SpUtils.getInstance().putString("phone_number", "someone@example.com");
        SpUtils.getInstance().putBoolean("user_name", true);
        AppRun.resume(settings);
        settings.findViewById(R.id.logout_rl).performClick();
        // The negative button leaves the session and the row as they were.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("账号退出", loginRow(settings));
        assertTrue(SpUtils.getInstance().getBoolean("user_name"));

        // While logged in, the login row logs out at once and starts no screen, as the null next
        // activity shows.
        settings.findViewById(R.id.dl_rl).performClick();
        assertEquals("登录", loginRow(settings));
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void registerChecksStopAtTheFirstFaultAndTakenNamesGetTheServersMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each click stops at the first fault, in this order: empty account, empty password, empty
        // confirmation, then a mismatch.
        assertEquals("请输入邮箱号", toastAfter(register, R.id.tvRegister));
        type(register, R.id.etAccount, "taken@example.com");
        assertEquals("请输入密码", toastAfter(register, R.id.tvRegister));
        type(register, R.id.etPassword, "secret1");
        assertEquals("请输入确认密码", toastAfter(register, R.id.tvRegister));
        type(register, R.id.etPasswordAgain, "secret2");
        assertEquals("两次密码输入不一致", toastAfter(register, R.id.tvRegister));
        // Putting the name straight into the server's user table makes the last click get the
        // server's taken-name answer.
        ApiServer.users.put("taken@example.com", "other");
        type(register, R.id.etPasswordAgain, "secret1");
        assertEquals("该账号已注册", toastAfter(register, R.id.tvRegister));
        // A refused registration leaves the screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsAndRefusesAWrongPassword() {
        // The account is known with the password "right", so typing "wrong" must be refused.
        ApiServer.users.put("known@example.com", "right");
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        assertEquals("请输入邮箱号", toastAfter(login, R.id.tvLogin));
        type(login, R.id.etAccount, "known@example.com");
        assertEquals("请输入密码", toastAfter(login, R.id.tvLogin));
        type(login, R.id.etPassword, "wrong");
        assertEquals("账号或密码错误", toastAfter(login, R.id.tvLogin));
        assertFalse(login.isFinishing());
        // A refused login sets no session flag.
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));
    }
}
