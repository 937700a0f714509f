/*
 * Drives the app as a user would: agree on the splash, type text, pick templates and a star font,
 * save a GIF, then open settings. It makes no assertions. screenshot composes each picture in
 * layers: decor.draw paints the window, drawSurfaces overlays each SurfaceView's last posted
 * bitmap from LiveSurfaceShadow, then every showing dialog is dimmed over and centred on top. The
 * shot counter numbers the files in the order taken, so the folder sorts in the order of the run.
 */
package com.example.jituo.xkzt;

import static com.example.jituo.xkzt.AppRun.follow;
import static com.example.jituo.xkzt.AppRun.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app as a user would, under Robolectric with the stand-in server, and writes what is
 * on screen as PNG files into the folder of -Dshots (target/screens by default):
 * mvn test -Dtest=StartApp
 */
public class StartApp extends AppRun {
    /**
     * Read once per test instance; -Dshots replaces the default relative folder.
     */
    private final File dir = new File(System.getProperty("shots", "target/screens"));
    /**
     * Pre-incremented when used, so the first file is 1-splash-agreement.png.
     */
    private int shot;

    @Test
    public void start() throws IOException {
        dir.mkdirs();
        AppRun.grantPermissions();
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        screenshot(splash, "splash-agreement");
        // The agreement dialog opened by the splash is the latest dialog, and the shot above
        // captured it before agreeing.
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_agree).performClick();
        MainActivity main = follow(splash, MainActivity.class);

        ((EditText) main.findViewById(R.id.etText)).setText("你好吗");
        pause(1000);
        screenshot(main, "main-text");
        ListView templates = main.findViewById(R.id.lvTemplate);
        // Picks the template at position 3; the one below is at position 13.
        templates.performItemClick(null, 3, 3);
        pause(1000);
        screenshot(main, "main-template-3");
        templates.performItemClick(null, 13, 13);
        pause(1000);
        screenshot(main, "main-template-13");
        RecyclerView stars = main.findViewById(R.id.rvStarFont);
        // Clicks the first star-font item through its bound view holder's itemView.
        stars.findViewHolderForAdapterPosition(0).itemView.performClick();
        pause(2000);
        screenshot(main, "main-star-font");
        main.findViewById(R.id.btnGif).performClick();
        pause(100);
        // The toast text is printed, then cut from its first '/' to get the saved file's path. For
        // example, "saved /a/b.gif" gives "/a/b.gif". A toast with no '/' makes substring(-1)
        // throw.
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("GIF button: " + toast);
        File gif = new File(toast.substring(toast.indexOf('/')));
        // REPLACE_EXISTING lets a rerun overwrite saved.gif.
        Files.copy(gif.toPath(), new File(dir, "saved.gif").toPath(), StandardCopyOption.REPLACE_EXISTING);

        main.findViewById(R.id.tvSetting).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        screenshot(settings, "settings");
        System.out.println("screenshots in " + dir.getAbsolutePath());
    }

    /**
     * Waits until wall-clock time passes end, then advances the main looper by 10 ms so tasks due
     * by then run before the next shot.
     */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The activity's window, the surfaces' last pictures in their places, and dialogs on top. */
    private void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. A decor of width or height 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Surfaces are drawn after the window, so their pictures cover the SurfaceViews' places in
        // it.
        drawSurfaces(decor, canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Each showing dialog first darkens everything below it with black at alpha 120 of
                // 255.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                View view = dialog.getWindow().getDecorView();
                canvas.save();
                // Centres the dialog. For example, a 1080-wide bitmap and a 900-wide dialog shift
                // it by 90. save and restore stop the shift carrying over to the next dialog.
                canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Names files like 3-main-template-3.png.
        File file = new File(dir, String.format("%d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth-first. Shadow.extract only casts cleanly while LiveSurfaceShadow
     * is the installed SurfaceView shadow.
     */
    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView) {
            Bitmap posted = ((LiveSurfaceShadow) Shadow.extract(view)).getPosted();
            // Skips a surface that has not yet posted a picture.
            if (posted != null) {
                int[] at = new int[2];
                // Window coordinates match the decor's origin, which is where the canvas starts.
                view.getLocationInWindow(at);
                canvas.drawBitmap(posted, at[0], at[1], null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }
}
