/*
 * Hooks into the application's activity lifecycle. It tracks activities, reports activity levels
 * and launcher-activity run time through IPLLib, preloads the main interstitial, and forwards
 * create, resume, pause and destroy events to PerformClickHandler. Nothing runs until
 * registerLifecycleCallbacks is called with the Application, and each call registers another
 * MonitorLifecycleCallbacks instance. The timing and preload logic applies only to activities that
 * isLauncherActivity accepts, meaning their intent carries both the MAIN action and the LAUNCHER
 * category.
 */
package com.duapps.ad.games;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.admob.mediation.optimized.PerformClickHandler;
import com.duapps.ad.ActivityTracker;
import com.duapps.ad.base.LogHelper;
import com.ipl.iplclient.basic.IPLLib;
import com.ipl.iplclient.delegate.ISender;

import java.util.Set;

/**
 * Activity 生命周期监控器
 */
public class ActivityLifecycleMonitor {

    public static void registerLifecycleCallbacks(Application context) {
        LogHelper.d("ActivityLifecycleMonitor", "registerActivityLifecycleCallbacks");
        try {
            // Callbacks are registered from API 14, where they were introduced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                context.registerActivityLifecycleCallbacks(new MonitorLifecycleCallbacks());
            }
        } catch (Exception e) {
            // Any exception during registration is only logged, so the app continues without
            // lifecycle monitoring.
            LogHelper.d("ActivityLifecycleMonitor", "registerActivityLifecycleCallbacks fail exception: " + e.getMessage());
        }
    }

    /**
     * 判断当前Activity是否是主Activity
     *
     * @param activity 当前的Activity
     * @return 是否是MainActivity
     */
    private static boolean isLauncherActivity(Activity activity) {
        try {
            if (activity != null) {
                // A null action or a null category set throws inside the try, and the catch turns
                // that into false instead of letting the exception reach the lifecycle callback.
                boolean isMainAction = activity.getIntent().getAction().equals(Intent.ACTION_MAIN);

                Set<String> categories = activity.getIntent().getCategories();

                return isMainAction && categories.contains(Intent.CATEGORY_LAUNCHER);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 监听Activity生命周期的SDK接口
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class MonitorLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Time of the last launcher-activity start, read by onActivityStopped to compute run time;
         * it stays 0 until such a start happens.
         */
        private long lastStartTime = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "#onActivityCreated ");

            ActivityTracker.getInstance().track(activity);

            // The launcher activity reports LEVEL_1 and every other created activity reports
            // LEVEL_2, so each creation sends exactly one report.
            if (ActivityLifecycleMonitor.isLauncherActivity(activity)) {
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_1);
            } else {
                IPLLib.reportActive(ISender.ActiveLevel.LEVEL_2);
            }
            PerformClickHandler.getInstance().onActivityCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "#onActivityStarted");
            if (ActivityLifecycleMonitor.isLauncherActivity(activity)) {
                LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "Main Activity start to preload MainInterstitial");

                // Each start of the launcher activity, including a return from the background,
                // triggers a preload and restarts the run-time clock.
                PreloadManager.getInstance().preload();
                lastStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "#onActivityResumed");
            PerformClickHandler.getInstance().onActivityResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "#onActivityPaused");
            PerformClickHandler.getInstance().onActivityPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "#onActivityStopped");
            if (ActivityLifecycleMonitor.isLauncherActivity(activity)) {
                // Run time is reported in whole seconds with a floor of 1: 4500 ms gives "4",
                // while 800 ms or exactly 1000 ms gives "1".
                long runtime = System.currentTimeMillis() - lastStartTime;
                IPLLib.reportEvent("runtime", "" + (runtime > 1000 ? (runtime / 1000) : 1));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogHelper.d("ActivityLifecycleMonitor", activity.getLocalClassName() + "#onActivityDestroyed");
            PerformClickHandler.getInstance().onActivityDestroy(activity);
        }
    }
}
