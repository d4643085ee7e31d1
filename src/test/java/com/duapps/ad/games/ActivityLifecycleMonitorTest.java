/*
 * Robolectric tests that build UnityPlayerActivity and MoreGamesActivity and read what the
 * registered monitor did from ShadowLog, by tag. They check the level reported for launcher and
 * non-launcher starts. They check that each launcher start yields one preloaded ad, handed out
 * once. They also check that a launcher stop reports its run time in whole seconds. Logs pile up
 * within a test, so assertions read either the last message or a count.
 */
package com.duapps.ad.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.duapps.ad.entity.strategy.NativeAd;
import com.ice.bc.helixJump.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity monitor as the app's Application registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleMonitorTest {

    /**
     * An ACTION_MAIN intent with the launcher category; the tests show that only this pair counts
     * as the launcher start.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void forgetPreloadedAd() {
        // PreloadManager is a singleton that outlives each test, and a held ad makes preload skip,
        // so any ad left over is taken and dropped.
        PreloadManager.getInstance().getLoadedAd();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws if IPLLib logged nothing, since the list is then empty.
     */
    private static String lastReport() {
        List<String> reports = logs("IPLLib");
        return reports.get(reports.size() - 1);
    }

    @Test
    public void launcherIsActiveLevelOneAndAnyOtherActivityLevelTwo() {
        Robolectric.buildActivity(UnityPlayerActivity.class, LAUNCHER).create();
        assertEquals("reportActive LEVEL_1", lastReport());
        assertTrue(logs("ActivityTracker").contains("track UnityPlayerActivity"));
        assertTrue(logs("PerformClickHandler").contains("onActivityCreate UnityPlayerActivity"));

        // Neither an intent without action or categories nor one without categories is the launcher.
        Robolectric.buildActivity(UnityPlayerActivity.class, new Intent()).create();
        assertEquals("reportActive LEVEL_2", lastReport());
        Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        assertEquals("reportActive LEVEL_2", lastReport());
        ActivityController<MoreGamesActivity> moreGames = Robolectric.buildActivity(MoreGamesActivity.class).setup();
        assertTrue(logs("IPLLib").contains("reportActive LEVEL_2"));
        moreGames.pause().stop().destroy();
        assertTrue(logs("PerformClickHandler").contains("onActivityResume com.duapps.ad.games.MoreGamesActivity"));
        assertTrue(logs("PerformClickHandler").contains("onActivityPause com.duapps.ad.games.MoreGamesActivity"));
        assertTrue(logs("PerformClickHandler").contains("onActivityDestroy com.duapps.ad.games.MoreGamesActivity"));
    }

    @Test
    public void eachLauncherStartPreloadsOneAdThatIsHandedOverOnce() {
        Robolectric.buildActivity(MoreGamesActivity.class).setup();
        // A non-launcher start triggers no preload, so there is nothing to hand over.
        assertNull(PreloadManager.getInstance().getLoadedAd());

        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, LAUNCHER).setup();
        NativeAd first = PreloadManager.getInstance().getLoadedAd();
        assertNotNull(first);
        // The handover empties the holder, so a second call right after it gets null.
        assertNull(PreloadManager.getInstance().getLoadedAd());

        controller.pause().stop().restart().resume();
        // Idling lets the load started by the first restart answer. The second restart then finds
        // the ad held and is skipped, which is why exactly one skip is counted.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().resume();
        assertEquals(1, logs("PreloadManager").stream().filter(m -> m.startsWith("preload skipped")).count());
        NativeAd second = PreloadManager.getInstance().getLoadedAd();
        assertNotNull(second);
        // The second handover is a new NativeAd from the second load, not the first one again.
        assertNotSame(first, second);
        assertNull(PreloadManager.getInstance().getLoadedAd());
    }

    @Test
    public void launcherStopReportsItsRuntimeInWholeSecondsNeverBelowOne() throws InterruptedException {
        // The monitor reads the wall clock, which Robolectric does not drive.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, LAUNCHER).setup();
        controller.pause().stop();
        // Stopped within the same second it started, yet reported as 1, because the run time is
        // never below one.
        assertEquals("reportEvent runtime 1", lastReport());

        controller.restart().resume();
        // Sleeping 2.1 seconds makes the whole-second run time come out as 2, with a little
        // margin.
        Thread.sleep(2100);
        controller.pause().stop();
        assertEquals("reportEvent runtime 2", lastReport());

        Robolectric.buildActivity(MoreGamesActivity.class).setup().pause().stop();
        // Stopping MoreGamesActivity adds no runtime report, so both counted reports come from the
        // launcher.
        assertEquals(2, logs("IPLLib").stream().filter(m -> m.startsWith("reportEvent runtime")).count());
    }
}
