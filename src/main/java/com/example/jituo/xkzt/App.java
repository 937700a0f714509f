/*
 * Hands the SDK's Utils the application at start, then follows activity lifecycle callbacks to
 * keep a static reference to whichever activity is currently resumed. Other code reads it through
 * getFrontActivity. Only onActivityResumed and onActivityPaused do anything: the first stores the
 * activity and the second clears it, so the reference exists only between a resume and the
 * matching pause.
 */
package com.example.jituo.xkzt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;

/**
 * Hands the SDK helpers the application context and keeps the activity in front for DoBack.
 */
public class App extends Application {

    /**
     * Static and written only from lifecycle callbacks, which run on the main thread.
     */
    private static Activity frontActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                frontActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the paused activity is the stored one, so a late pause of an
                // older activity can't erase the one resumed after it.
                if (frontActivity == activity) {
                    frontActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns null while no activity is resumed, for example between one activity's pause and the
     * next one's resume, or while the app is in the background.
     */
    public static Activity getFrontActivity() {
        return frontActivity;
    }
}
