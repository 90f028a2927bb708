package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
