/*
 * Shows a preloaded native ad as a full-screen popup over the game's main activity and reports
 * show, failure and dismiss events to one registered listener. A singleton holds the popup, the ad
 * being displayed and the landscape button animator between calls. show posts a task to the
 * activity's decor view; that task records the application context and runs showInterstitial.
 * showInterstitial takes the ad from PreloadManager, builds the popup through initPopupWindow,
 * fills and registers its views in registerView, and then shows it. Dismissing the popup clears
 * the popup reference, so the next show builds a fresh one for the current orientation.
 */
package com.duapps.ad.games;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.R;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.image.ImageLoader;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.interstitial.InterstitialPopupWindow;
import com.duapps.ad.interstitial.RoundImageView;

/**
 * 游戏主场景插屏
 */
public class MainSceneInterstitial {

    private static final String TAG = "MainSceneInterstitial";

    private static MainSceneInterstitial sInstance;

    /**
     * Application context set by the task posted in show; registerView and initPopupWindow read
     * resources from it, and destory clears it.
     */
    private Context mContext;

    /**
     * Ad taken from PreloadManager for the current show; it is cleared once registerView has bound
     * it, so each fetched ad is displayed at most once here.
     */
    private NativeAd mLoadedDuNativeAd;

    private MainInterstitialAdListener mAdListener;

    /**
     * Created by initPopupWindow only when null, and set back to null on dismiss, close or
     * destory.
     */
    private InterstitialPopupWindow mAdPopupWindow;

    /**
     * The landscape button's endless animator, cancelled when the popup is dismissed.
     */
    private ObjectAnimator mButtonAnimator;

    /**
     * 获取插屏单例
     *
     * @return {@link MainSceneInterstitial#sInstance}
     */
    public static MainSceneInterstitial getInstance() {
        if (null == sInstance) {
            synchronized (MainSceneInterstitial.class) {
                if (null == sInstance) {
                    sInstance = new MainSceneInterstitial();
                }
            }
        }
        return sInstance;
    }

    private MainSceneInterstitial() {
    }

    /**
     * 展示插屏
     *
     * @param activity main activity context
     */
    public void show(final Activity activity) {
        try {
            LogHelper.d(TAG, "call show");
            // Posting defers the work to the activity's UI thread message queue; the try covers
            // only the posting, and the posted task runs later outside it.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mContext = activity.getApplicationContext();
                    showInterstitial(activity);
                }
            });
        } catch (Exception e) {
            LogHelper.e(TAG, "show exception " + e.getMessage());
        }
    }

    /**
     * 注册插屏监听器
     *
     * @param adListener {@link MainInterstitialAdListener}
     */
    public void setAdListener(MainInterstitialAdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * 根据给定的 activity 上下文展示插屏
     *
     * @param activity
     */
    private void showInterstitial(Activity activity) {
        LogHelper.d(TAG, "showInterstitial");
        // A null or finishing activity gets onAdShowFail and no popup is built.
        if (null == activity || activity.isFinishing()) {
            LogHelper.d(TAG, "showInterstitial Main activity is null or isFinishing");
            if (mAdListener != null) {
                mAdListener.onAdShowFail();
            }
            return;
        }

        mLoadedDuNativeAd = PreloadManager.getInstance().getLoadedAd();

        if (null == mLoadedDuNativeAd) {
            //广告为空

            LogHelper.d(TAG, "showInterstitial fail ad is null, to preload next ad");

            if (null != mAdListener) {
                mAdListener.onAdShowFail();
            }
            return;
        }
        //创建 inflate popupWind 并注册 nativeAd

        initPopupWindow(activity);
        // initPopupWindow must run first because registerView reads views from the popup's content
        // view.
        registerView(mLoadedDuNativeAd);
        try {
            // A failure here is reported as onAdShowFail, but registerView has already run, so the
            // show event has been reported and the ad cleared even though the popup never
            // appeared.
            mAdPopupWindow.show();
            if (null != mAdListener) {
                mAdListener.onAdShow();
            }
        } catch (Exception e) {
            LogHelper.d(TAG, "showPopWindow exception " + e.getMessage());
            if (mAdListener != null) {
                mAdListener.onAdShowFail();
            }
        }
    }

    /**
     * 为给定的 nativeAd 注册点击区域
     *
     * @param nativeAd
     */
    private void registerView(NativeAd nativeAd) {
        ViewGroup contentView = (ViewGroup) mAdPopupWindow.getContentView();
        ViewGroup container = (ViewGroup) contentView.findViewById(R.id.container);
        ImageView bigImage = (ImageView) contentView.findViewById(R.id.image);

        int orientation = mContext.getResources().getConfiguration().orientation;
        // The two orientations are filled differently: landscape fills the icon, button, title and
        // description and pulses the button forever, while portrait only animates the whole
        // container.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏

            //设置图标
            RoundImageView icon = (RoundImageView) contentView.findViewById(R.id.icon);
            if (icon != null) {
                if (TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
                    // An ad without an icon URL hides the icon view instead of leaving it empty.
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundResource(R.drawable.ad_icon_bg);
                    ImageLoader.getInstance().displayImage(nativeAd.getAdIconUrl(), icon);
                }
            }

            //设置按钮
            TextView button = (TextView) contentView.findViewById(R.id.button);
            if (button != null) {
                button.setText(nativeAd.getAdCallToAction());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mButtonAnimator = AnimationHelper.createAnimator(button, 0.5f);
                    // The endless animator is kept in a field so that the dismiss listener can
                    // cancel it.
                    mButtonAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    mButtonAnimator.start();
                }
            }

            //设置标题
            TextView adTitle = (TextView) contentView.findViewById(R.id.title);
            if (adTitle != null) {
                adTitle.setText(nativeAd.getAdTitle());
            }

            //设置描述
            TextView adBody = (TextView) contentView.findViewById(R.id.desc);
            if (adBody != null) {
                adBody.setText(nativeAd.getAdBody());
            }
        } else {
            //竖屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ObjectAnimator anim = AnimationHelper.createAnimator(container, 0.5f);
                // A repeat count of 3 plays the animation four times in total, so no handle is
                // kept for cancelling it.
                anim.setRepeatCount(3);
                anim.start();
            }
        }
        bigImage.setBackgroundResource(R.drawable.ad_image_bg);
        LogHelper.i("MainSceneInterstitial", "image url :" + nativeAd.getAdCoverImageUrl());
        ImageLoader.getInstance().displayImage(nativeAd.getAdCoverImageUrl(), bigImage, null);

        // Only clicks are acted on, and each one reports game_offer_click; error and load
        // callbacks are ignored.
        nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdError(AdError adError) {
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdClick() {
                DuAdNetwork.reportEvent("game_offer_click", null);
            }
        });
        // The whole container becomes the interaction area. Clearing the field afterwards means
        // the next showInterstitial must get a new ad from PreloadManager.
        mLoadedDuNativeAd.registerViewForInteraction(container);
        mLoadedDuNativeAd = null;
        DuAdNetwork.reportEvent("game_offer_show", null);
    }

    /**
     * 初始化插屏 popupWindow
     */
    private void initPopupWindow(Activity activity) {
        // The popup is built once per popup lifetime. Because onDismiss nulls the field, a later
        // show builds it again with the current screen size and orientation.
        if (null == mAdPopupWindow) {
            mAdPopupWindow = new InterstitialPopupWindow(activity, R.layout.main_scene_interstitial);
            ViewGroup container = (ViewGroup) mAdPopupWindow.getContentView();
            View close = container.findViewById(R.id.close);

            //设置popWindow顶部状态栏之下

            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Top padding equal to the visible frame's top keeps the content below the status bar.
            container.setPadding(0, rect.top, 0, 0);

            int screenH = mContext.getResources().getDisplayMetrics().heightPixels;

            //根据横竖屏调整 distance
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                int distance = (int) ((screenH - rect.top) * 0.8);
                LinearLayout wrapper = (LinearLayout) container.findViewById(R.id.container);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (distance / 1.7), distance,
                        Gravity.CENTER);
                wrapper.setLayoutParams(params);
            } else {
                // 横屏
                int distance = (int) ((screenH - rect.top) * 0.88);
                ImageView bigImage = (ImageView) container.findViewById(R.id.image);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (distance / 1.7), distance);
                params.setMargins(8, 8, 8, 8);
                bigImage.setLayoutParams(params);
            }

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mAdPopupWindow) {
                        mAdPopupWindow.dismiss();
                    }
                }
            });

            //监听弹窗被关闭的动作

            mAdPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mAdListener) {
                        mAdListener.onAdDismiss();
                    }

                    if (null != mButtonAnimator) {
                        mButtonAnimator.cancel();
                        mButtonAnimator = null;
                    }

                    // Dropping the reference makes the next show create a new popup rather than
                    // reuse this one.
                    if (null != mAdPopupWindow) {
                        mAdPopupWindow = null;
                    }
                }
            });

            // 设置PopupWindow可触摸、可获取焦点

            mAdPopupWindow.setTouchable(true);
            mAdPopupWindow.setFocusable(true);
            mAdPopupWindow.setOutsideTouchable(false);
            mAdPopupWindow.update();
        }
    }

    //关闭弹窗

    public void close() {
        // Dismiss runs the dismiss listener, which already nulls the field; the assignment below
        // also clears a popup that was built but is not showing.
        if (null != mAdPopupWindow && mAdPopupWindow.isShowing()) {
            mAdPopupWindow.dismiss();
        }
        mAdPopupWindow = null;
    }

    /**
     * Besides dismissing the popup, this drops the context and the listener, so setAdListener must
     * be called again before callbacks resume.
     */
    public void destory() {
        if (null != mAdPopupWindow) {
            mAdPopupWindow.dismiss();
            mAdPopupWindow = null;
        }
        mContext = null;
        mAdListener = null;
    }

    /**
     * Called from showInterstitial and the popup's dismiss listener: onAdShow after a successful
     * popup show, onAdShowFail on each failure path in showInterstitial, and onAdDismiss when the
     * popup closes.
     */
    public interface MainInterstitialAdListener {

        /**
         * 广告展示出来
         */
        void onAdShow();

        /**
         * 广告没有展示出来
         */
        void onAdShowFail();

        /**
         * 广告被关闭
         */
        void onAdDismiss();
    }
}
