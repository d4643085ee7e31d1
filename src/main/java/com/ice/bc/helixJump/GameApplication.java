/*
 * On start, calls super.onCreate and then hands the application to ActivityLifecycleMonitor, whose
 * callbacks then observe every activity of the process.
 */
package com.ice.bc.helixJump;

import android.app.Application;

import com.duapps.ad.games.ActivityLifecycleMonitor;

/**
 * The app's Application: registers the activity monitor before any activity is created.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityLifecycleMonitor.registerLifecycleCallbacks(this);
    }
}
