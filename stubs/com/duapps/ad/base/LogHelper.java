package com.duapps.ad.base;

import android.util.Log;

/**
 * Stand-in for the DU ads SDK's log helper: hands on to android's Log.
 */
public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
