/*
 * Hosts the Unity player view, wires ad SDKs to it and passes the activity lifecycle and input
 * events through. onCreate stores the instance in a static field for AdManager, builds the
 * interstitial, rewarded-video and banner objects, and only then starts the first interstitial and
 * video loads. Ad outcomes return to the game through UnitySendMessage to "OcObject", using the
 * shared flags hasIntAd, hasVideoAd and hasVideoCallBack, which the ad callbacks set. Pressing
 * back opens an exit-scene ad and reports each outcome through AdManager.ReportEvent. Facebook
 * sharing builds a CallbackManager that onActivityResult later feeds.
 */
package com.ice.bc.helixJump;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.admob.mediation.InterstitialAdManager;
import com.admob.mediation.RewardedVideoAdManager;
import com.chartboost.sdk.Chartboost;
import com.duapps.ad.ExitSceneAd;
import com.duapps.ad.GameEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.share.Sharer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ice.bc.ad.AdManager;
import com.ice.bc.ad.FaceBookShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity{
	private static final String TAG="UnityPlayerActivity";
	private static final String ADMOB_VIDEO_ID="YOUR_ADMOB_VIDEO_AD_UNIT_ID";
	private static final String FACEBOOK_BANNER_ID="YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
	private static final String ADMOB_INTERSTITIAL_ID="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private InterstitialAdManager mInterstitialAd;
	protected UnityPlayer mUnityPlayer;
	private static RelativeLayout bannerLayout;
	/**
	 * Cleared by showRewardedVideoAd and set by onRewarded, so on close it tells whether the video
	 * that just played granted its reward.
	 */
	private boolean hasVideoCallBack;


  // Setup activity layout
  @Override protected void onCreate (Bundle savedInstanceState)
  {

	// Assigned first because initBannerAd builds its views with _activity and AdManager reaches
	// this object only through getInstance().
	_activity=this;
    // The no-title feature must be requested before any content view is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE); super.onCreate(savedInstanceState);
    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();

	  // The init calls must come before the loads, since loadInterstitialAd uses mInterstitialAd.
	  // The banner is set up after setContentView, so its layout is added on top of the Unity
	  // view.
	  initIntersitialAd();
	  initRewardVideoAd();
	  initBannerAd();
      loadInterstitialAd();
      loadRewardedVideoAd();
  }

  private static UnityPlayerActivity _activity;
  public static UnityPlayerActivity getInstance() {
    return _activity;
  }

  //Banner
	private  	AdView adView;
	/**
	 * Adds a full-width container aligned to the bottom of the screen and puts a 50-dp-high
	 * Facebook banner in it. Nothing is requested here; the ad is fetched only when loadBannerAd
	 * runs.
	 */
	private void initBannerAd()
	{
		bannerLayout=new RelativeLayout(_activity);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		_activity.addContentView(bannerLayout,lp);

		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

		adView = new AdView(this, FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_50);
		bannerLayout.addView(adView, lp2);

		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i(TAG,"facebook onError"+adError.getErrorMessage());

			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.i(TAG,"onAdLoaded");

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

	}



	public void loadBannerAd()
	{
		// Posted to the UI thread because view calls are made here and the request can come
		// through AdManager from another thread. Each call issues a fresh loadAd before the view
		// is made visible.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.loadAd();
				adView.setVisibility(View.VISIBLE);
			}
		});

	}


	public void closeBannerAd()
	{
		// Hiding uses INVISIBLE, so the banner view stays in the layout and a later loadBannerAd
		// can show it again.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView!=null)
				{
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});


	}

	//Intersitial

	private boolean hasIntAd;


	private void initIntersitialAd() {

		hasIntAd=false;
		mInterstitialAd = new InterstitialAdManager(this, ADMOB_INTERSTITIAL_ID, new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// After the ad closes, Unity gets interstitialAdCallBack and a new load starts, so
				// the next show request has a fresh ad.
				UnityPlayer.UnitySendMessage("OcObject","interstitialAdCallBack","");
				loadInterstitialAd();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				Log.i(TAG,"onAdFailedToLoad");
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.ReportEvent("interstitial_click","","");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.i(TAG,"onAdOpened");
				AdManager.ReportEvent("interstitial_show","","");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.i(TAG,"onAdLoaded");
				hasIntAd=true;
				AdManager.ReportEvent("can_showinterstitial","","");
			}


		});
	}

	private void loadInterstitialAd()
	{
		Log.i(TAG,"loadInterstitialAd");
		hasIntAd=false;
		AdRequest ad = new AdRequest.Builder().build();
		mInterstitialAd .loadAd(ad);
	}

	public void showInterstitialAd()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When no ad is loaded, Unity still gets the same interstitialAdCallBack it gets
				// after a close, so the game continues either way, and a new load is started.
				if (mInterstitialAd.isLoaded())
				{
					Log.i(TAG,"showInterstitialAd hasIntAd = true");
					mInterstitialAd.show();
				}else {
					Log.i(TAG,"showInterstitialAd hasIntAd = false");
					UnityPlayer.UnitySendMessage("OcObject","interstitialAdCallBack","");
					loadInterstitialAd();
				}
			}
		});

	}

	//admob video
	private boolean hasVideoAd;
	private void initRewardVideoAd() {
		RewardedVideoAdManager.init(this, ADMOB_VIDEO_ID, new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				hasVideoAd=true;

			}

			@Override
			public void onRewardedVideoAdOpened() {
				Log.i(TAG,"onRewardedVideoAdOpened");
				AdManager.ReportEvent("video_show","","");
			}

			@Override
			public void onRewardedVideoStarted() {

			}

			@Override
			public void onRewardedVideoAdClosed() {
				// Each close starts the next load. If onRewarded did not fire since the last
				// showRewardedVideoAd, Unity gets videoCallBackFail.
				loadRewardedVideoAd();
				if (!hasVideoCallBack)
				{
					UnityPlayer.UnitySendMessage("OcObject","videoCallBackFail","");
				}
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				// The flag is set before messaging Unity, so the close callback that follows does
				// not also report failure.
				hasVideoCallBack = true;
				UnityPlayer.UnitySendMessage("OcObject","videoCallBack","");
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				Log.i(TAG,"onRewardedVideoAdLeftApplication");
				AdManager.ReportEvent("video_click","","");
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {

			}
		});
	}

	public boolean hasLoadRewardedVideoAd()
	{
		return hasVideoAd;
	}

	public void showRewardedVideoAd()
	{
		// Cleared before the show is posted, so a reward from an earlier video cannot mark this
		// one as rewarded.
		hasVideoCallBack=false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (RewardedVideoAdManager.isLoaded()) {
					RewardedVideoAdManager.show();
				}
				else {
					// With no loaded video, a load is started and Unity is told at once that the
					// video failed.
					_activity.loadRewardedVideoAd();
					UnityPlayer.UnitySendMessage("OcObject","videoCallBackFail","");
				}

			}
		});
	}
	private void loadRewardedVideoAd()
	{
		hasVideoAd=false;
		RewardedVideoAdManager.loadAd(new AdRequest.Builder().build());
	}

  // Quit Unity
  @Override protected void onDestroy ()
  {
    // Unity is quit, then the banner and the rewarded-video manager are released.
    mUnityPlayer.quit();
      super.onDestroy();
	  if (adView!=null)
		  adView.destroy();
      RewardedVideoAdManager.destroy(this);
  }

  // Pause Unity
  @Override protected void onPause()
  {
    super.onPause();
    mUnityPlayer.pause();
      // The rewarded-video manager, Chartboost and Umeng analytics are paused with the activity;
      // onResume resumes the same three.
      RewardedVideoAdManager.pause(this);
      Chartboost.onPause(this);
		MobclickAgent.onPause(this);
  }

  // Resume Unity
  @Override protected void onResume()
  {
    super.onResume();
    mUnityPlayer.resume();
      RewardedVideoAdManager.resume(this);
      Chartboost.onResume(this);
		MobclickAgent.onResume(this);
  }

  @Override public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
  }


  @Override public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only ACTION_MULTIPLE key events go straight to Unity; the rest take the normal dispatch path
    // to onKeyDown and onKeyUp.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  @Override public boolean onKeyUp(int keyCode, KeyEvent event)   {
    return mUnityPlayer.injectEvent(event);
  }

  /**
   * Back runs the exit-ad flow in onBackPressed, and the key event is still passed on to Unity.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ( keyCode == KeyEvent.KEYCODE_BACK )
    {
        onBackPressed();
    }
    return mUnityPlayer.injectEvent(event);
  }


  /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)   {
    return mUnityPlayer.injectEvent(event);
  }

	@Override
	public void onBackPressed() {
		GameEvent.onExitGame(this, new ExitSceneAd.ExitSceneAdListener() {
			@Override
			public void onAdFail(int errorCode) {
				AdManager.ReportEvent("quitpage_show","2","");
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdPresent() {
				AdManager.ReportEvent("quitpage_show","1","");
			}

			@Override
			public void onAdDismissed() {

			}

			@Override
			public void onAdClicked(){
				AdManager.ReportEvent("quitpage_click","1","");
			}
			@Override
			public void onExit() {
				AdManager.ReportEvent("quitpage_click","2","");
			}

			@Override
			public void onEnterMoreGames() {
				AdManager.ReportEvent("quitpage_click","3","");

			}

			@Override
			public void onCancel() {
				AdManager.ReportEvent("quitpage_click","4","");
			}
		});

		// Reported on every back press as soon as the exit scene is requested, before any listener
		// outcome.
		AdManager.ReportEvent("quit_out","1","");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so that getIntent returns it rather than the one that first
		// started the activity.
		setIntent(intent);
	}
	@Override protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
		Chartboost.onStart(this);
	}

	@Override protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Of all trim levels, only RUNNING_CRITICAL is passed to Unity as low memory.
		if (level == Application.TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	// Pass events straight to UnityPlayer
	@Override public boolean onTouchEvent(MotionEvent event)                 { return mUnityPlayer.injectEvent(event); }

	/**
	 * Replaced on each share; onActivityResult passes share results to the manager from the latest
	 * share.
	 */
	private CallbackManager callBackManager;
	public void shareFaceBook()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callBackManager = CallbackManager.Factory.create();

				FaceBookShareUtils utils = new FaceBookShareUtils(UnityPlayer.currentActivity, callBackManager, facebookCallback);
				// Shares through FaceBookShareUtils with the title "Rushing Balls", an empty
				// second argument and the text "Go Go Go!".
				utils.share("Rushing Balls","","Go Go Go!");
			}

		});


	}

	/**
	 * Outcome codes written into Message.what by the share callback below: 0 complete, 1 cancel, 2
	 * error.
	 */
	private static int SHARE_COMPLETE = 0;
	private static int SHARE_CANCEL = 1;
	private static int SHARE_ERROR = 2;

	private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			Message message = Message.obtain();
			message.what = SHARE_COMPLETE;
		}

		@Override
		public void onCancel() {
			Message message = Message.obtain();
			message.what = SHARE_CANCEL;

		}

		@Override
		public void onError(FacebookException e) {
			Message message = Message.obtain();
			message.what = SHARE_ERROR;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code used for the Facebook share dialog
		if (FaceBookShareUtils.REQUEST_CODE == requestCode) {
			// Only results carrying the Facebook share request code go to the callback manager;
			// others are ignored, and super.onActivityResult is not called.
			callBackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

}
