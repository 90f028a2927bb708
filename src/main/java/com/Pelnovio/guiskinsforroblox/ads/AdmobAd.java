/*
 * Wraps the Google Mobile Ads SDK for one activity. Each create method starts a load with a unit
 * id read from preferences, and the SDK's callbacks then fill the matching view or ad field. The
 * banner and native views go to the caller's callback when they load. show_banner_ad and
 * show_native_ad later switch them on or off on the UI thread. Interstitial and rewarded ads are
 * held until a single show call, which clears the field, so another create call must load a new ad
 * before the next show. The host activity forwards pause, resume and destroy so the banner follows
 * its lifecycle.
 */
package com.Pelnovio.guiskinsforroblox.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The AdMob twin of MaxAd: banner, native, interstitial and rewarded units, whose ids are read
 * from Shared. Each show method does nothing until its matching create method has run.
 */
public class AdmobAd {
    /**
     * Receives the banner view once it has loaded, or the SDK's error text. The view is still
     * hidden then, unless show_banner_ad(true) already ran.
     */
    public interface BannerAdCallback {
        void onBannerAdLoaded(View adView);
        void onBannerAdFailedToLoad(String err);
    }
    public interface NativeAdCallback {
        void onNativeAdLoaded(NativeAdView adView);
        void onNativeAdFailedToLoad(String err);
    }
    /**
     * Used only by rewarded ads. createRewarded reports whether the load succeeded, and
     * show_rewarded_video calls onRewarded(true) when the user earns the reward. No call in this
     * class passes false.
     */
    public interface Callback {
        void onRewarded(Boolean reward);
        void onAdLoaded();
        void onAdFailedToLoad();
    }
    private static final String TAG = "AdmobAd";
    Activity activity;
    private AdView adView;
    private NativeAdView adNativeView;
    /**
     * Null until a load succeeds. It is set back to null on a failed load and once the ad is
     * shown, and is_interstitial_ad_loaded reads it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Follows the same null rules as interstitialAd, and is_rewarded_video_loaded reads it.
     */
    private RewardedAd rewardedAd;
    Shared shared;

    /**
     * Only the preferences are bound here. Unit ids are read at each create call, so a value
     * stored after construction is still used.
     */
    public AdmobAd(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
        MobileAds.initialize(activity);
    }

    public void createBanner(BannerAdCallback bannerAdCallback) {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(shared.getString("AdmobBannerUnitId", ""));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdCallback.onBannerAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                bannerAdCallback.onBannerAdFailedToLoad(error.toString());
            }
        });
        // Like MaxAd, the banner starts disabled and INVISIBLE until show_banner_ad(true).
        adView.setEnabled(false);
        adView.setVisibility(View.INVISIBLE);
        // The load starts only after the listener is set, so the listener is in place for either
        // outcome.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void createNative(NativeAdCallback nativeAdCallback) {
        // Starts hidden and disabled, like the banner, until show_native_ad(true) is called.
        adNativeView = new NativeAdView(activity);
        adNativeView.setEnabled(false);
        adNativeView.setVisibility(View.INVISIBLE);
        // The loader is a local; only adNativeView outlives this call, and every loaded NativeAd
        // is bound into that one view.
        AdLoader adLoader = new AdLoader.Builder(activity, shared.getString("AdmobNativeUnitId", ""))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // The ad is bound before the callback runs, so the caller always receives
                        // a view that already holds it.
                        adNativeView.setNativeAd(nativeAd);
                        nativeAdCallback.onNativeAdLoaded(adNativeView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        nativeAdCallback.onNativeAdFailedToLoad(error.toString());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Nothing is reported back, so callers poll is_interstitial_ad_loaded. A failed load leaves
     * the field null, and show_interstitial_ad then only logs.
     */
    public void createInterstitial() {
        InterstitialAd.load(activity, shared.getString("AdmobInterUnitId", ""), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Unlike the interstitial, the load result is reported. The same Callback type is later passed
     * to show_rewarded_video to receive the reward.
     */
    public void createRewarded(Callback callback) {
        RewardedAd.load(activity, shared.getString("AdmobRewardedVideoUnitId", ""), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        callback.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        rewardedAd = null;
                        callback.onAdFailedToLoad();
                    }
                });
    }

    public void show_banner_ad(boolean show) {
        show(adView, show);
    }

    /**
     * Same show and hide rules as show_banner_ad. It does nothing before createNative.
     */
    public void show_native_ad(boolean show) {
        show(adNativeView, show);
    }

    /**
     * The view is null before its create call, so the request is dropped. The change is posted to
     * the UI thread, so callers may use any thread. Shown means enabled and VISIBLE. Hidden means
     * disabled and INVISIBLE, so the view keeps its layout space.
     */
    private void show(View view, boolean show) {
        if (view == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                view.setEnabled(show);
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void show_interstitial_ad() {
        if (interstitialAd == null) {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            return;
        }
        // Showing and clearing run together on the UI thread, so a second call that is already
        // queued can still see the old ad.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                interstitialAd.show(activity);
                // An ad is shown once, so it is no longer ready afterwards.
                interstitialAd = null;
            }
        });
    }

    /**
     * The reward is reported to the given callback. A rewarded ad that is not ready is skipped
     * with a log line.
     */
    public void show_rewarded_video(Callback callback) {
        if (rewardedAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        callback.onRewarded(true);
                    }
                });
                // Cleared right after show is called rather than when the ad closes, so
                // is_rewarded_video_loaded is false while the ad is on screen.
                rewardedAd = null;
            }
        });
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialAd != null;
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedAd != null;
    }

    /**
     * Only the banner is paused and resumed; the native view is touched only by destroy in
     * onMainDestroy.
     */
    public void onMainPause() {
        if (adView != null) adView.pause();
    }

    public void onMainResume() {
        if (adView != null) adView.resume();
    }

    public void onMainDestroy() {
        if (adView != null) adView.destroy();
        if (adNativeView != null) adNativeView.destroy();
    }
}
