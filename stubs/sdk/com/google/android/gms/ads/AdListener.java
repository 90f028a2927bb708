package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
