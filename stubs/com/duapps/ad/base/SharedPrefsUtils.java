package com.duapps.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the DU ads SDK's preferences: the more games sid, 0 when none is configured.
 */
public class SharedPrefsUtils {

    private static final String KEY_MORE_GAMES_SID = "more_games_sid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("duapps_ad_prefs", Context.MODE_PRIVATE);
    }

    public static int getMoreGamesSid(Context context) {
        return prefs(context).getInt(KEY_MORE_GAMES_SID, 0);
    }

    public static void setMoreGamesSid(Context context, int sid) {
        prefs(context).edit().putInt(KEY_MORE_GAMES_SID, sid).apply();
    }
}
