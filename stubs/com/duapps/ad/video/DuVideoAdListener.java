package com.duapps.ad.video;

import com.duapps.ad.AdError;

/**
 * Stand-in for the DU ads SDK's video listener.
 */
public interface DuVideoAdListener {

    void onAdEnd(AdResult adResult);

    void onAdStart();

    void onAdError(AdError adError);

    void onAdPlayable();
}
