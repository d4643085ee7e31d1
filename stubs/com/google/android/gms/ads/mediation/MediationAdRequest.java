package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the Google Mobile Ads SDK's mediation request: the adapters read nothing of it.
 */
public interface MediationAdRequest {
}
