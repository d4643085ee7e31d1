package com.ipl.iplclient.basic;

import android.util.Log;

import com.ipl.iplclient.delegate.ISender;

import org.json.JSONObject;

/**
 * Stand-in for the IPL reporting client: logs each report.
 */
public class IPLLib {

    private static final String TAG = "IPLLib";

    public static void reportJson(JSONObject json) {
        Log.i(TAG, "reportJson " + json);
    }

    public static void reportActive(ISender.ActiveLevel level) {
        Log.i(TAG, "reportActive " + level);
    }

    public static void reportEvent(String key, String value) {
        Log.i(TAG, "reportEvent " + key + " " + value);
    }
}
