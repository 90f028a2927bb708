package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
