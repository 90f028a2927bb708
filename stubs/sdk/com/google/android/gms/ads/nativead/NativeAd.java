package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
