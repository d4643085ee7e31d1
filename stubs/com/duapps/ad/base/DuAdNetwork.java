package com.duapps.ad.base;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the DU ads SDK's network: logs each event reported.
 */
public class DuAdNetwork {

    public static void reportEvent(String eventName, Bundle extras) {
        Log.i("DuAdNetwork", "reportEvent " + eventName + " " + extras);
    }
}
