package com.duapps.ad;

/**
 * Stand-in for the DU ads SDK's exit-page ad: only its listener type.
 */
public class ExitSceneAd {

    public interface ExitSceneAdListener {

        void onAdFail(int errorCode);

        void onAdLoaded();

        void onAdPresent();

        void onAdDismissed();

        void onAdClicked();

        void onExit();

        void onEnterMoreGames();

        void onCancel();
    }
}
