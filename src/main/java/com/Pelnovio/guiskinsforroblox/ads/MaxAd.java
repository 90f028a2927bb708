/*
 * Wraps AppLovin MAX ads for one Activity: a banner, a 300x250 MREC view (called native here), an
 * interstitial and a rewarded ad, each built from an ad unit id read from Shared. Each create
 * method makes its ad, attaches a listener and starts loading at once. The banner and MREC views
 * start disabled and invisible, are handed to the caller's callback when loaded so it can place
 * them in a layout, and are later revealed or hidden by the show methods. The show and is-loaded
 * methods do nothing or return false until the matching create method has run, and onMainDestroy
 * releases the banner, MREC and interstitial.
 */
package com.Pelnovio.guiskinsforroblox.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAd {
    /**
     * Receives the loaded banner view, or the MAX error's text when loading fails.
     */
    public interface BannerAdCallback {
        void onBannerAdLoaded(View adView);
        void onBannerAdFailedToLoad(String err);
    }
    /**
     * Receives the MREC view once it has loaded; the view is set up invisible and disabled, and
     * show_native_ad(true) reveals it.
     */
    public interface NativeAdCallback {
        void onNativeAdLoaded(MaxAdView adView);
        void onNativeAdFailedToLoad(String err);
    }
    /**
     * onRewarded is only ever called with true, from onUserRewarded, while onAdLoaded and
     * onAdFailedToLoad report how loading went.
     */
    public interface RewardedCallback {
        void onRewarded(Boolean reward);
        void onAdLoaded();
        void onAdFailedToLoad(String err);
    }
    private static final String TAG = "MaxAd";
    Activity activity;
    /**
     * Each ad object stays null until its create method runs, and the show and is-loaded methods
     * test for that.
     */
    private MaxAdView adView;
    private MaxAdView adNativeView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Source of the MAX ad unit ids, created from the same Activity.
     */
    Shared shared;

    public MaxAd(Activity activity) {
        this.activity = activity;
        shared = new Shared(activity);
    }

    public void createBanner(BannerAdCallback bannerAdCallback) {
        // The unit id comes from the MaxBannerUnitId key, with an empty default.
        adView = new MaxAdView(shared.getString("MaxBannerUnitId",""), activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                // The field is passed on rather than the listener's ad argument, so the caller
                // receives the same view it will later toggle with show_banner_ad.
                bannerAdCallback.onBannerAdLoaded(adView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                bannerAdCallback.onBannerAdFailedToLoad(error.toString());
            }

            @Override
            public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdClicked(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdExpanded(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {

            }
        });
        // The height is the banner_height dimension converted to whole pixels, and the width fills
        // the parent.
        int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        adView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        // The view is disabled and invisible before loading, so it takes no input and shows
        // nothing until show_banner_ad(true). INVISIBLE still reserves its space once the view is
        // attached.
        adView.setEnabled(false);
        adView.setVisibility(View.INVISIBLE);
        adView.loadAd();
    }

    public void createNative(NativeAdCallback nativeAdCallback) {
        // MREC is the 300x250 medium-rectangle format, and the unit id comes from MaxNativeUnitId.
        adNativeView = new MaxAdView(shared.getString("MaxNativeUnitId",""), MaxAdFormat.MREC, activity);
        adNativeView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                nativeAdCallback.onNativeAdLoaded(adNativeView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                nativeAdCallback.onNativeAdFailedToLoad(error.toString());
            }

            @Override
            public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdClicked(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdExpanded(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {

            }
        });
        // dpToPx scales the MREC's 300x250 dp to pixels, giving 600x500 px on a screen of density
        // 2.
        int width = AppLovinSdkUtils.dpToPx(activity, 300);
        int heightPx = AppLovinSdkUtils.dpToPx(activity, 250);
        adNativeView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        adNativeView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        adNativeView.setEnabled(false);
        adNativeView.setVisibility(View.INVISIBLE);
        adNativeView.loadAd();
    }

    public void createInterstitial() {
        interstitialAd = new MaxInterstitialAd(shared.getString("MaxInterUnitId",""), activity);
        // Every listener method is empty, so readiness is seen only through isReady. Nothing here
        // loads again after a show or a failure, so another load needs another createInterstitial
        // call.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdClicked(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {

            }
        });
        interstitialAd.loadAd();
    }

    public void createRewarded(RewardedCallback rewardedCallback) {
        // getInstance is given the unit id from MaxRewardedVideoUnitId, and the listener and load
        // below apply to that instance.
        rewardedAd = MaxRewardedAd.getInstance(shared.getString("MaxRewardedVideoUnitId",""), activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                rewardedCallback.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                rewardedCallback.onAdFailedToLoad(error.toString());
            }

            @Override
            public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdClicked(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {

            }

            @Override
            public void onRewardedVideoStarted(com.applovin.mediation.MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(com.applovin.mediation.MaxAd ad) {

            }

            // Only this event grants the reward; an ad closed early reaches onAdHidden, which
            // reports nothing.
            @Override
            public void onUserRewarded(com.applovin.mediation.MaxAd ad, MaxReward reward) {
                rewardedCallback.onRewarded(true);
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * The toggle runs on the UI thread, so this may be called from any thread, and it returns
     * silently if createBanner never ran.
     */
    public void show_banner_ad(boolean show) {
        if (adView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (show) {
                    if (!adView.isEnabled()) {
                        adView.setEnabled(true);
                    }
                    // Only an INVISIBLE view is made visible, so a view set GONE elsewhere stays
                    // GONE. Hiding below turns any other state, GONE included, into INVISIBLE.
                    if (adView.getVisibility() == View.INVISIBLE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adView.isEnabled()) {
                        adView.setEnabled(false);
                    }
                    if (adView.getVisibility() != View.INVISIBLE) {
                        adView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Applies the same enable and visibility rules as show_banner_ad to the MREC view from
     * createNative.
     */
    public void show_native_ad(boolean show) {
        if (adNativeView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (show) {
                    if (!adNativeView.isEnabled()) {
                        adNativeView.setEnabled(true);
                    }
                    if (adNativeView.getVisibility() == View.INVISIBLE) {
                        adNativeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adNativeView.isEnabled()) {
                        adNativeView.setEnabled(false);
                    }
                    if (adNativeView.getVisibility() != View.INVISIBLE) {
                        adNativeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Shows the interstitial on the UI thread only once it has finished loading, and otherwise
     * only logs. AdsManager polls is_interstitial_ad_loaded for this same readiness.
     */
    public void show_interstitial_ad() {
        if (interstitialAd == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

            }
        });
    }

    /**
     * Shows the rewarded ad on the UI thread only when it is ready; the reward arrives later
     * through the RewardedCallback given to createRewarded.
     */
    public void show_rewarded_ad() {
        if (rewardedAd == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

            }
        });
    }

    /**
     * AdsManager reads this from its background thread once per second while it waits.
     */
    public boolean is_interstitial_ad_loaded() {
        return interstitialAd == null? false : interstitialAd.isReady();
    }

    /**
     * Stays false until createRewarded has run and the ad has finished loading.
     */
    public boolean is_rewarded_video_loaded() {
        return rewardedAd == null ? false : rewardedAd.isReady();
    }

    public void onMainPause() {

    }

    public void onMainResume() {


    }

    /**
     * The banner and MREC views and the interstitial are destroyed here. Each is checked for null
     * because its create method may never have run.
     */
    public void onMainDestroy() {
        if (adView!= null) adView.destroy();
        if (adNativeView!= null) adNativeView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
    }
}
