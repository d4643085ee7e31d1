package com.duapps.ad;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the DU ads SDK's activity tracker: logs the activities it is handed.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity) {
        Log.i("ActivityTracker", "track " + activity.getLocalClassName());
    }
}
