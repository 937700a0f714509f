package com.example.jituo.xkzt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.example.jituo.xkzt.view.MySurfaceView;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import apiexample.ApiServer;

/**
 * Test helper and base of the app's tests: the app's start as a user runs it, with the
 * stand-in server up; after each test the dialogs close, the previews' threads end and the
 * server is up again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    @Before
    public void startServer() {
        serverUp();
    }

    @After
    public void closeApp() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        stopSurfaces();
        serverUp();
    }

    public static void serverUp() {
        try {
            ApiServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, with the clock going on, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {

                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and builds that one from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen comes back to the front after another one closed over it. */
    public static void resume(Activity activity) {
        controllers.get(activity).pause().resume();
    }

    /** Ends the previews' render threads, as closing their windows does. */
    public static void stopSurfaces() {
        for (LiveSurfaceShadow shadow : LiveSurfaceShadow.live) {
            Thread thread = ((MySurfaceView) shadow.destroy()).thread;
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A later start: the agreement accepted and the device registered before. */
    public static MainActivity startToMain() {
        SpUtils.getInstance().putBoolean("User_Agreement", true);
        SpUtils.getInstance().putBoolean("geetol_first_register", false);
        grantPermissions();
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        return follow(splash, MainActivity.class);
    }

    /** Settings, opened from the main screen after a later start. */
    public static SettingActivity openSettings() {
        MainActivity main = startToMain();
        main.findViewById(R.id.tvSetting).performClick();
        return follow(main, SettingActivity.class);
    }
}
