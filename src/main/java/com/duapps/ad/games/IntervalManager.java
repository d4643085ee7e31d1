/*
 * Decides whether splash, interstitial and exit ads are held back, using show counters and dates
 * kept through SharedPrefsUtils plus one in-memory counter. Record methods bump the day's count,
 * starting again at 1 when the stored date is not today, and reset methods set it to 0. Check
 * methods compare those counts with configured intervals, and isSplashAdIntervalLimit both checks
 * and records. isAdLimited combines the new-user, seconds-between and placement-spacing checks for
 * interstitials. Dates are compared as yyyy-MM-dd strings in the device's default time zone.
 */
package com.duapps.ad.games;

import android.content.Context;

import com.duapps.ad.InterstitialAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告请求频率
 */
public class IntervalManager {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Counts calls to isInterAdSpaceLimit in memory only, so the spacing cycle restarts at 0
     * whenever the process starts.
     */
    private static int spaceCounter;

    /**
     * 记录插屏显示次数
     *
     * @param context 上下文
     */
    public static void recordInterstitialShow(Context context) {
        String now = dateFormat.format(new Date());
        int showCount = SharedPrefsUtils.getInterstitialAdShowCount(context);
        // A stored date other than today means a new day, so the count restarts at 1 instead of
        // adding to the earlier total.
        if (now.equals(SharedPrefsUtils.getInterstitialAdShowDate(context))) {
            SharedPrefsUtils.setInterstitalAdShowCount(context, showCount + 1);
        } else {
            SharedPrefsUtils.setInterstitalAdShowDate(context, now);
            SharedPrefsUtils.setInterstitalAdShowCount(context, 1);
        }
    }

    /**
     * 记录开屏显示次数
     *
     * @param context  上下文
     * @param interval 开屏间隔量
     */
    public static void recordSplashShow(Context context, int interval) {
        int showCount = SharedPrefsUtils.getSplashAdShowCount(context);
        if (interval > 0) {
            showCount = showCount + 1;
            // Stores the count modulo interval so it stays in 0..interval-1; with interval 3 the
            // stored values run 1, 2, 0, 1 and so on. A non-positive interval leaves the count
            // untouched.
            SharedPrefsUtils.setSplashAdShowCount(context, showCount % interval);
        }
    }

    /**
     * 重置展现次数
     *
     * @param context 上下文管理器
     */
    public static void resetInterstitialShow(Context context) {
        SharedPrefsUtils.setInterstitalAdShowDate(context, dateFormat.format(new Date()));
        SharedPrefsUtils.setInterstitalAdShowCount(context, 0);
    }

    /**
     * 开屏广告是否应该展示的判断
     *
     * @param context 上下文管理器
     * @return 开屏广告展示次数满足配置
     */
    public static boolean isSplashAdIntervalLimit(Context context) {
        // Reads a two-element config: within each cycle, element 0 is the number of calls that
        // return false and element 1 is the number that return true.
        int[] intervalNums = SharedPrefsUtils.getInterstitialAdWithOffer(context);
        if (null != intervalNums && intervalNums.length > 1) {
            int showCount = SharedPrefsUtils.getSplashAdShowCount(context);
            int showInterval = intervalNums[0];
            int offerInterval = intervalNums[1];
            if (offerInterval <= 0) {
                LogHelper.d("no config interval, isSplashAdIntervalLimit", "false");
                return false;
            }
            LogHelper.i("isSplashAdIntervalLimit", "showCount:" + showCount + ",interNum:" + showInterval + ",offerNUm:" + offerInterval);
            int interval = offerInterval + showInterval;
            // Example with {2, 1}: the cycle length is 3, and stored counts 0, 1, 2 give false,
            // false, true. The count is advanced in both branches, so every call moves the cycle
            // forward.
            if (((showCount % interval)) > showInterval - 1) {
                LogHelper.d("isSplashAdIntervalLimit", "true");
                recordSplashShow(context, interval);
                return true;
            } else {
                recordSplashShow(context, interval);
            }
        }
        LogHelper.d("isSplashAdIntervalLimit", "false");
        return false;
    }

    /**
     * 插屏广告是否应该展示的判断
     *
     * @param context 上下文管理器
     * @return 插屏广告展示次数满足配置
     */
    public static boolean isInterstitialAdIntervalLimit(Context context) {
        // Unlike the splash check, this only reads the count that recordInterstitialShow keeps,
        // and it returns false when nothing has been recorded today.
        String now = dateFormat.format(new Date());
        if (now.equals(SharedPrefsUtils.getInterstitialAdShowDate(context))) {
            int[] interAdInterval = SharedPrefsUtils.getInterstitialAdWithOffer(context);
            if (null != interAdInterval && interAdInterval.length > 1) {
                int showCount = SharedPrefsUtils.getInterstitialAdShowCount(context);
                int interNum = interAdInterval[0];
                int offerNum = interAdInterval[1];
                if (offerNum <= 0) {
                    return false;
                }
                // Same cycle arithmetic as the splash check: with {2, 1}, today's counts 2, 5 and
                // 8 return true and all others return false.
                if (((showCount % (interNum + offerNum))) > interNum - 1) {
                    LogHelper.d("isIntersAdIntervalLimit", "true");
                    return true;
                } else {
                    LogHelper.d("isIntersAdIntervalLimit", "false");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 退屏广告记录展示次数
     *
     * @param context 上下文管理器
     */
    public static void recordExitShow(Context context) {
        String now = dateFormat.format(new Date());
        if (now.equals(SharedPrefsUtils.getExitAdShowDate(context))) {
            int showCount = SharedPrefsUtils.getExitAdShowCount(context);
            SharedPrefsUtils.setExitAdShowCount(context, showCount + 1);
        } else {
            SharedPrefsUtils.setExitAdShowDate(context, now);
            SharedPrefsUtils.setExitAdShowCount(context, 1);
        }
    }

    /**
     * 重置展现次数
     *
     * @param context 上下文管理器
     */
    public static void resetExitShow(Context context) {
        SharedPrefsUtils.setExitAdShowDate(context, dateFormat.format(new Date()));
        SharedPrefsUtils.setExitAdShowCount(context, 0);
    }

    /**
     * 退屏广告是否应该展示的判断
     *
     * @param context 上下文管理器
     * @return 退屏广告展示次数满足配置
     */
    public static boolean isExitAdIntervalLimit(Context context) {
        String now = dateFormat.format(new Date());
        boolean currentDay = now.equals(SharedPrefsUtils.getExitAdShowDate(context));
        if (currentDay) {
            int interNum = SharedPrefsUtils.getExitAdShowInterval(context);
            if (interNum > 0) {
                int adShowCount = SharedPrefsUtils.getExitAdShowCount(context);
                LogHelper.i("ExitSceneAd", "show count" + adShowCount + "showInterval:" + interNum);
                // True once today's exit-ad count reaches the configured interval; a non-positive
                // interval, or a date other than today, never limits.
                return (adShowCount >= interNum);
            }
        }
        return false;
    }

    /**
     * 判断新用户插屏频率
     *
     * @param context 上下文
     * @return 是否做限制
     */
    public static boolean isNewUserLimit(Context context) {
        int currentCount = SharedPrefsUtils.getInterAdNewUserCount(context);
        int interval = SharedPrefsUtils.getInterAdNewUserInterval(context);
        // Each of the first interval calls returns true and bumps the stored count. With interval
        // 3, calls one to three return true and later calls return false, after which the count
        // stops changing.
        if (currentCount < interval) {
            currentCount++;
            SharedPrefsUtils.setInterAdNewUserCount(context, currentCount);
            LogHelper.d("AdIntervalManagerisNewUserLimit", "true");
            return true;
        } else {
            LogHelper.d("AdIntervalManagerisNewUserLimit", "false");
            return false;
        }
    }

    /**
     * 多个插屏间隔 x 秒
     *
     * @param context 上下文管理器
     * @return 是否要限制
     */
    public static boolean isSecondIntervalLimit(Context context) {
        long lastShowTime = InterstitialAd.getLashInterAdShowTime();
        long now = System.currentTimeMillis();
        // Elapsed time is truncated to whole seconds, so with a limit of 5, 5999 ms (5 s) still
        // limits while 6000 ms (6 s) does not.
        long interval = (now - lastShowTime) / 1000;
        if (interval > SharedPrefsUtils.getInterAdSecondInterval(context)) {
            LogHelper.d("AdIntervalManagerisSecondBetweenInterAdLimit", "false");
            return false;
        } else {
            LogHelper.d("AdIntervalManagerisSecondBetweenInterAdLimit", "true");
            return true;
        }
    }

    /**
     * 对插屏位置进行间隔 n 个
     *
     * @return 是否要限制
     */
    public static boolean isInterAdSpaceLimit(Context context) {
        // Config element 0 is the number of passing calls per cycle and element 1 the number of
        // limited calls. A null config, or 0 in element 1, disables the check without advancing
        // the counter.
        int[] spaceNum = SharedPrefsUtils.getInterstitialAdSpace(context);
        int adNum = 0;
        int startNum = 0;
        if (null != spaceNum) {
            adNum = spaceNum[0];
            startNum = spaceNum[1];
        }
        if (startNum == 0) {
            return false;
        }
        // Example with {1, 2}: counter values 0, 1, 2, 3 give false, true, true, false, and the
        // counter advances on both outcomes.
        if (spaceCounter % (startNum + adNum) > adNum - 1) {
            LogHelper.d("AdIntervalManagerisInterAdSpaceLimit", "true" + " -- " + spaceCounter + " -- "
                    + adNum + " -- " + startNum);
            spaceCounter++;
            return true;
        }
        spaceCounter++;
        LogHelper.d("AdIntervalManagerisInterAdSpaceLimit", "false" );
        return false;
    }

    /**
     * 综合判断插屏是否展示
     *
     * @param context 上下文管理器
     * @return 是否要限制 true 为限制,  false 为不限制
     */
    public static boolean isAdLimited(Context context) {
        // The || short-circuits. The new-user counter advances on every call while it is below its
        // interval, and the seconds and spacing checks run only when the earlier checks pass, so
        // spaceCounter moves only on calls that get that far.
        return isNewUserLimit(context) || isSecondIntervalLimit(context) || isInterAdSpaceLimit(context);
    }
}
