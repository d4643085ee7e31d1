/*
 * Robolectric tests that launch the game from a launcher intent before each test and then call
 * AdManager as the game's scripts do. They check started intents, views, dialogs and ShadowLog
 * messages under tags such as Unity, IPLLib and UnityPlayerActivity. They cover the banner,
 * interstitial and rewarded video flows, the exit page behind the back key, sharing, store and
 * link intents, event reports, and the lifecycle and input passed on to UnityPlayer.
 */
package com.ice.bc.helixJump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.admob.mediation.RewardedVideoAdManager;
import com.duapps.ad.games.MoreGamesActivity;
import com.facebook.ads.AdView;
import com.ice.bc.ad.AdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's features as its Unity scripts reach them: through AdManager's static methods on the
 * launched UnityPlayerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create through resume, so each test starts after the launch has already
        // requested each ad once.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
        activity = controller.get();
    }

    @After
    public void watchToEnd() {
        // watchToEnd is static and one test turns it off, so it is set back after every test to
        // keep the other tests rewarded.
        RewardedVideoAdManager.watchToEnd = true;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int count(String tag, String message) {
        int count = 0;
        for (String logged : logs(tag)) {
            count += logged.equals(message) ? 1 : 0;
        }
        return count;
    }

    private static String unity(String method) {
        // For example, unity("videoCallBack") gives UnitySendMessage OcObject.videoCallBack().
        return "UnitySendMessage OcObject." + method + "()";
    }

    private static String report(String key, String type) {
        // Always with an empty remark. For example, report("quit_out", "1") gives reportJson
        // {"key":"quit_out","type":"1","remark":""}.
        return "reportJson {\"key\":\"" + key + "\",\"type\":\"" + type + "\",\"remark\":\"\"}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartCreatesUnityViewBannerStripAndBothAdLoads() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(activity, UnityPlayer.currentActivity);
        // The content view's second child is the banner strip, and its first child is the AdView.
        View adView = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertTrue(adView instanceof AdView);
        int[] at = new int[2];
        adView.getLocationInWindow(at);
        assertTrue(at[1] > 0);
        // The banner's top lies below the window top and its bottom meets the content view's
        // bottom, so it sits at the foot of the screen.
        assertEquals(content.getHeight(), at[1] + adView.getHeight());
        assertEquals(1, count("UnityPlayerActivity", "loadInterstitialAd"));
        assertEquals(1, count("RewardedVideoAdManager", "loadAd"));
        assertTrue(logs("IPLLib").contains("reportActive LEVEL_1"));
    }

    @Test
    public void bannerShowsOnShowBannerAndHidesOnHideBanner() {
        View adView = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0);
        // HideBanner acts at once. ShowBanner needs an idle and loads the banner again, which
        // gives a second onAdLoaded.
        AdManager.HideBanner();
        assertEquals(View.INVISIBLE, adView.getVisibility());
        AdManager.ShowBanner();
        idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(2, count("UnityPlayerActivity", "onAdLoaded"));
    }

    @Test
    public void interstitialCallsBackOnCloseAndAtOnceWhenNoneIsLoaded() {
        // The launch already reported whether an interstitial can show.
        assertTrue(logs("IPLLib").contains(report("can_showinterstitial", "")));
        AdManager.ShowAdInt();
        assertTrue(logs("IPLLib").contains(report("interstitial_show", "")));
        // Closing the loaded interstitial calls the game back once and starts a second load.
        assertEquals(1, count("Unity", unity("interstitialAdCallBack")));
        assertEquals(2, count("UnityPlayerActivity", "loadInterstitialAd"));

        // The new load has not answered yet: the callback goes at once and one more load starts.
        AdManager.ShowAdInt();
        assertEquals(1, count("UnityPlayerActivity", "showInterstitialAd hasIntAd = false"));
        assertEquals(2, count("Unity", unity("interstitialAdCallBack")));
        assertEquals(3, count("UnityPlayerActivity", "loadInterstitialAd"));
    }

    @Test
    public void rewardedVideoRewardsOrFailsWhenClosedEarlyOrNotLoaded() {
        assertTrue(AdManager.IsAdVideoEnable());
        // The loaded video is watched to its end, giving videoCallBack. Afterwards no video is
        // enabled until another load answers.
        AdManager.ShowAdVideo();
        assertTrue(logs("IPLLib").contains(report("video_show", "")));
        assertEquals(1, count("Unity", unity("videoCallBack")));
        assertFalse(AdManager.IsAdVideoEnable());

        // Nothing loaded yet: the failure goes at once and a load starts.
        AdManager.ShowAdVideo();
        assertEquals(1, count("Unity", unity("videoCallBackFail")));
        // Three loads so far: the one at launch, one after the first show, and one started by this
        // failed show.
        assertEquals(3, count("RewardedVideoAdManager", "loadAd"));

        // Closed before the reward: a failure, and no reward left over from the first show.
        idle();
        // Idling first lets the pending load answer, so this show has a video to play and fails
        // only because it is closed early.
        RewardedVideoAdManager.watchToEnd = false;
        AdManager.ShowAdVideo();
        assertEquals(1, count("Unity", unity("videoCallBack")));
        assertEquals(2, count("Unity", unity("videoCallBackFail")));
    }

    private void pressOnExitPage(int button) {
        // Only the key-down of back is dispatched. It opens the exit page, which the latest-dialog
        // lookup then finds.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Lets whatever the button posted run before the assertions.
        idle();
    }

    @Test
    public void backOpensTheExitPageWhoseButtonsCancelOpenMoreGamesOrExit() {
        pressOnExitPage(DialogInterface.BUTTON_NEGATIVE);
        // After the cancel, the last thing passed to Unity is the back key-down event.
        assertTrue(logs("Unity").get(logs("Unity").size() - 1).startsWith("injectEvent KeyEvent { action=ACTION_DOWN, keyCode=4"));
        assertEquals(1, count("IPLLib", report("quit_out", "1")));
        assertEquals(1, count("IPLLib", report("quitpage_show", "1")));
        // Each button reports quitpage_click with its own type: 4 for the negative button, 3 for
        // the neutral one and 2 for the positive one.
        assertEquals(1, count("IPLLib", report("quitpage_click", "4")));
        assertFalse(activity.isFinishing());

        pressOnExitPage(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, count("IPLLib", report("quitpage_click", "3")));
        // The neutral button starts MoreGamesActivity.
        assertEquals(MoreGamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pressOnExitPage(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("IPLLib", report("quitpage_click", "2")));
        // The positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookShareStartsTheDialogAndItsResultReachesTheCallback() {
        AdManager.OpenFacebook();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // Started for a result with FaceBookShareUtils.REQUEST_CODE, 273.
        assertEquals(273, share.requestCode);
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals("Rushing Balls", share.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Go Go Go!", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Feeding the result back to the activity reaches the CallbackManager, which logs the
        // request code and the result code.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(1, count("CallbackManager", "onActivityResult 273 " + Activity.RESULT_OK));
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void storeAndLinksStartViewsAndAMissingAppFallsBackToItsStorePage() {
        AdManager.ShowRate();
        // Rating and more games both open market details pages, for this game and for the package
        // given in the code.
        assertEquals("market://details?id=com.ice.bc.helixJump", nextStarted());
        AdManager.ShowMoreGame();
        assertEquals("market://details?id=com.ice.bc.ballrace", nextStarted());
        AdManager.OpenStore("x", "com.example.game");
        assertEquals("market://details?id=com.example.game", nextStarted());
        AdManager.OpenLink("https://example.com/page");
        assertEquals("https://example.com/page", nextStarted());

        // A package with no installed app falls back to its store page. An installed one, here the
        // game itself, gets its launcher intent.
        AdManager.OpenApplication("x", "com.not.installed");
        assertEquals("market://details?id=com.not.installed", nextStarted());
        AdManager.OpenApplication("x", "com.ice.bc.helixJump");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void eventsReachTheReporterAsJsonAndUmeng() {
        AdManager.ReportEvent("level", "3", "won");
        assertTrue(logs("IPLLib").contains("reportJson {\"key\":\"level\",\"type\":\"3\",\"remark\":\"won\"}"));
        AdManager.UmEvent("share", "menu");
        // UmEvent reaches MobclickAgent.onEvent with both strings.
        assertTrue(logs("MobclickAgent").contains("onEvent share menu"));
    }

    @Test
    public void lifecycleAndInputReachUnityAndTrimIsLowMemoryOnlyWhenCritical() {
        controller.pause().resume();
        assertTrue(logs("Unity").contains("pause"));
        assertEquals(1, count("RewardedVideoAdManager", "pause"));
        assertEquals(1, count("Chartboost", "onPause UnityPlayerActivity"));
        assertEquals(1, count("MobclickAgent", "onPause"));
        // Two resumes reach Unity: one from setup and one from this resume.
        assertEquals(2, count("Unity", "resume"));

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(logs("Unity").contains("lowMemory"));
        // RUNNING_LOW is ignored, while RUNNING_CRITICAL makes Unity get lowMemory.
        activity.onTrimMemory(Application.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(1, count("Unity", "lowMemory"));

        // onTouchEvent returns true and hands the event to Unity as injectEvent.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(logs("Unity").get(logs("Unity").size() - 1).startsWith("injectEvent MotionEvent"));
    }
}
