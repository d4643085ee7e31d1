package com.admob.mediation.optimized;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AdMob mediation wrapper's click handler: logs the activities it is handed.
 */
public class PerformClickHandler {

    private static final String TAG = "PerformClickHandler";

    private static final PerformClickHandler INSTANCE = new PerformClickHandler();

    public static PerformClickHandler getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
        Log.i(TAG, "onActivityCreate " + activity.getLocalClassName());
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "onActivityResume " + activity.getLocalClassName());
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "onActivityPause " + activity.getLocalClassName());
    }

    public void onActivityDestroy(Activity activity) {
        Log.i(TAG, "onActivityDestroy " + activity.getLocalClassName());
    }
}
