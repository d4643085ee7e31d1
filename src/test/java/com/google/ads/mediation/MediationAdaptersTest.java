/*
 * Robolectric tests that drive the Dap and ad exchange mediation adapters as the Google Mobile Ads
 * SDK would. Every listener is a dynamic proxy that records each call into calls. Each test idles
 * the main looper so posted loads and shows finish, then compares calls with the expected
 * sequence. The tests cover interstitial load and show relays, the rejection of bad placements and
 * non-activity contexts, how error codes are mapped, and the rewarded video's initialise, load,
 * show and reward flow.
 */
package com.google.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.duapps.ad.AdError;
import com.google.ads.mediation.adx.AdExchangeAdapter;
import com.google.ads.mediation.dap.DapAdapter;
import com.google.ads.mediation.dap.DapCustomEvent;
import com.google.ads.mediation.dap.DapCustomInterstitialEventForwarder;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mediation adapters, driven as the Google Mobile Ads SDK drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {

    /**
     * An activity that has been through setup, for the requests that need one; application is a
     * plain context for the failure cases.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Context application = RuntimeEnvironment.getApplication();
    /** Each listener call, as its name and its error code if it has one. */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // The last argument counts as an error code only when it is an Integer. So
            // onAdFailedToLoad(adapter, 3) is recorded as onAdFailedToLoad 3, while
            // onAdLoaded(adapter) is recorded by its name alone.
            Object code = args == null ? null : args[args.length - 1];
            calls.add(method.getName() + (code instanceof Integer ? " " + code : ""));
            return null;
        });
    }

    private static Bundle parameter(String placement) {
        Bundle bundle = new Bundle();
        // The placement goes under the key parameter, where the adapters read it.
        bundle.putString("parameter", placement);
        return bundle;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dapCustomEventLoadsAndRelaysTheInterstitialsEvents() {
        DapCustomEvent event = new DapCustomEvent();
        event.requestInterstitialAd(activity, listener(CustomEventInterstitialListener.class), "12345", null, null);
        // Idling lets the load answer, so onAdLoaded is recorded before the show.
        idle();
        event.showInterstitial();
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    @Test
    public void dapAdapterInterstitialLoadsAndRelaysItsEvents() {
        DapAdapter adapter = new DapAdapter();
        adapter.requestInterstitialAd(activity, listener(MediationInterstitialListener.class), parameter("12345"), null, null);
        idle();
        adapter.showInterstitial();
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    @Test
    public void adExchangeAdapterShowsOnlyOnceLoadedAndRelaysItsEvents() {
        AdExchangeAdapter adapter = new AdExchangeAdapter();
        // A show before any request records nothing. So does the show right after the request,
        // because the load has not answered until idle runs.
        adapter.showInterstitial();
        adapter.requestInterstitialAd(activity, listener(CustomEventInterstitialListener.class), "unit-1", null, null);
        adapter.showInterstitial();
        idle();
        adapter.showInterstitial();
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    @Test
    public void invalidRequestsFailBeforeAnythingLoads() {
        CustomEventInterstitialListener custom = listener(CustomEventInterstitialListener.class);
        // An empty placement, a placement with a letter in it, and an application context each
        // make the Dap event fail.
        new DapCustomEvent().requestInterstitialAd(activity, custom, "", null, null);
        new DapCustomEvent().requestInterstitialAd(activity, custom, "12a", null, null);
        new DapCustomEvent().requestInterstitialAd(application, custom, "12345", null, null);
        // The exchange adapter fails on an empty unit and on a non-activity context.
        new AdExchangeAdapter().requestInterstitialAd(activity, custom, "", null, null);
        new AdExchangeAdapter().requestInterstitialAd(application, custom, "unit-1", null, null);
        MediationInterstitialListener mediation = listener(MediationInterstitialListener.class);
        // A missing bundle and a negative placement make DapAdapter fail too.
        new DapAdapter().requestInterstitialAd(activity, mediation, null, null, null);
        new DapAdapter().requestInterstitialAd(activity, mediation, parameter("-5"), null, null);
        DapAdapter video = new DapAdapter();
        // An empty placement makes the video's initialisation fail with onAdFailedToLoad and
        // leaves the adapter uninitialised.
        video.initialize(activity, null, null, listener(MediationRewardedVideoAdListener.class), parameter(""), null);
        assertFalse(video.isInitialized());
        idle();
        // Eight requests give eight calls, all with code 1. No interstitial was logged under
        // either ad tag, so each request was refused before any loading.
        assertEquals(8, calls.size());
        assertTrue(calls.stream().allMatch("onAdFailedToLoad 1"::equals));
        assertTrue(ShadowLog.getLogsForTag("DuInterstitialAd").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("GoogleInterstitialAd").isEmpty());
    }

    @Test
    public void duErrorCodesMapAsWritten() {
        DapCustomInterstitialEventForwarder forwarder = new DapCustomInterstitialEventForwarder(listener(CustomEventInterstitialListener.class));
        for (int code : new int[] {1000, 1001, 1002, 2001, 3000}) {
            forwarder.onAdFail(code);
        }
        // The interstitial forwarder maps 1000 to 2, 1001 to 3, both 1002 and 2001 to 1, and 3000
        // to 0.
        assertEquals(Arrays.asList("onAdFailedToLoad 2", "onAdFailedToLoad 3", "onAdFailedToLoad 1", "onAdFailedToLoad 1", "onAdFailedToLoad 0"), calls);
        calls.clear();

        DapAdapter adapter = new DapAdapter();
        adapter.initialize(activity, null, null, listener(MediationRewardedVideoAdListener.class), parameter("77"), null);
        DapAdapter.DapVideoAdListener video = adapter.new DapVideoAdListener();
        for (int code : new int[] {1000, 1001, 1002, 2001, 3000}) {
            video.onAdError(new AdError(code, "error " + code));
        }
        // The first entry comes from initialize. The video listener maps the same codes as the
        // forwarder, except 2001, which gives 3 here instead of 1.
        assertEquals(Arrays.asList("onInitializationSucceeded", "onAdFailedToLoad 2", "onAdFailedToLoad 3", "onAdFailedToLoad 1",
                "onAdFailedToLoad 3", "onAdFailedToLoad 0"), calls);
    }

    @Test
    public void dapAdapterVideoInitialisesLoadsAndPlays() {
        DapAdapter adapter = new DapAdapter();
        adapter.initialize(activity, null, null, listener(MediationRewardedVideoAdListener.class), parameter("12345"), null);
        assertTrue(adapter.isInitialized());
        // The load needs initialize to have succeeded first, and it answers only once the looper
        // idles.
        adapter.loadAd(null, parameter("12345"), null);
        idle();
        // Already playable: loaded at once.
        adapter.loadAd(null, parameter("12345"), null);
        adapter.showVideo();
        idle();
        // Watched to its end: rewarded before the close.
        assertEquals(Arrays.asList("onInitializationSucceeded", "onAdLoaded", "onAdLoaded", "onAdOpened", "onVideoStarted",
                "onRewarded", "onAdClosed"), calls);

        // Nothing playable now: the show still gets an open and a close.
        calls.clear();
        adapter.showVideo();
        assertEquals(Arrays.asList("onAdOpened", "onAdClosed"), calls);
    }

    @Test
    public void dapAdapterVideoFailsWithoutInitialisationOrActivity() {
        DapAdapter adapter = new DapAdapter();
        MediationRewardedVideoAdListener listener = listener(MediationRewardedVideoAdListener.class);
        adapter.initialize(activity, null, null, listener, parameter("x"), null);
        // Placement x is not a number, so initialize fails with code 1. The load after it then
        // fails with 0, because the adapter was never initialised.
        adapter.loadAd(null, parameter("x"), null);
        assertEquals(Arrays.asList("onAdFailedToLoad 1", "onAdFailedToLoad 0"), calls);

        calls.clear();
        // A numeric placement with an application context: initialize succeeds, but showVideo
        // reports onInitializationFailed 0 and leaves the adapter uninitialised.
        adapter.initialize(application, null, null, listener, parameter("54321"), null);
        adapter.showVideo();
        assertFalse(adapter.isInitialized());
        assertEquals(Arrays.asList("onInitializationSucceeded", "onInitializationFailed 0"), calls);
    }
}
