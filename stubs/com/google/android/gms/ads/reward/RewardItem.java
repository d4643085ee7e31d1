package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's reward: nothing of it is read.
 */
public interface RewardItem {
}
