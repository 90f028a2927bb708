package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public interface RewardItem {
}
