package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
