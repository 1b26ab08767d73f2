/*
 * Sets up process-wide state when the app starts. Multidex is installed in attachBaseContext,
 * before onCreate runs; onCreate then initialises maps, opens two private preference files and
 * keeps their editors in static fields, turns on vector resources and replaces four default
 * typefaces. The static preference fields are null until onCreate has run. A static flag, changed
 * by activityResumed and activityPaused, records whether an activity is in the foreground.
 */
package com.teltalor.ibsacademy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.google.android.gms.maps.MapsInitializer;
import com.teltalor.ibsacademy.utils.FontsOverride;

public class MyApplication extends Application {
    //To check status of activity
    public static boolean activityVisible;

    // Session Manager Class
    public static SharedPreferences.Editor ibs_session_editor;
    /**
     * Read and written from elsewhere through these static fields; the editors stay the same
     * objects for the whole process.
     */
    public static SharedPreferences ibs_session;
    public static SharedPreferences.Editor ibs_login_session_editor;
    public static SharedPreferences ibs_login_session;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Has to run here, before onCreate, so classes in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MapsInitializer.initialize(this);

        /*	MODE_PRIVATE: the preferences file is only accessible by this application.*/
        ibs_session = getSharedPreferences("IBS_SESSION", Context.MODE_PRIVATE);
        ibs_session_editor = ibs_session.edit();

        ibs_login_session = getSharedPreferences("IBS_SESSION_USER", Context.MODE_PRIVATE);
        ibs_login_session_editor = ibs_login_session.edit();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Each call swaps one named system typeface for an asset font: DEFAULT and MONOSPACE get
        // the regular weight, SERIF and SANS_SERIF the bold.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/Cairo-Regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Cairo-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/Cairo-Bold.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/Cairo-Bold.ttf");

    }

}
