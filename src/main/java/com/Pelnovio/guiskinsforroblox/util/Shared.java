/*
 * Wraps one private preferences file, named after the package, behind typed get and put methods.
 * Each single put opens its own editor and applies it. A reader in the same process sees the value
 * at once, while the disk write finishes in the background. putSplashData instead sends all its
 * values through one editor and a single apply, so the ad modes, unit ids, update-dialog fields
 * and offer settings change together.
 */
package com.Pelnovio.guiskinsforroblox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.Pelnovio.guiskinsforroblox.Config;

/**
 * The app's SharedPreferences. Every value is kept under a key from Config.
 */
public class Shared {

    private final SharedPreferences preferences;

    public Shared(Context context) {
        // Every instance opens the same named file, so the many short-lived Shared objects built
        // elsewhere all read and write one set of values.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        // Returns defValue when the key is absent. A key stored with another type throws
        // ClassCastException.
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the whole remote config at once, each value under the key that its readers use.
     */
    public void putSplashData(String modeAdsBanner, String modeAdsInterstitial,
                              String modeAdsNative, String modeAdsRewarded,
                              String admobUnitId, String admobBannerId, String admobInterstitialId, String admobNativeId, String admobRewardedId,
                              String maxBannerId, String maxInterstitialId, String maxNativeId, String maxRewardedId,
                              boolean updateState, String updateTitle, String updateMsg, String updateAction, boolean enableUpdateClosed,
                              boolean cpaBuildOfferState, String cpaBuildOfferUserId, String cpaBuildOfferApiKey,
                              boolean ogadsOfferState, String ogadsOfferPubId,
                              boolean localOfferState) {
        // One apply for the whole chain means a reader never sees new ad modes next to old unit
        // ids. A null string passed to putString removes that key, so getString then returns its
        // default.
        preferences.edit()
                .putString(Config.ModeAdsBanner, modeAdsBanner)
                .putString(Config.ModeAdsInterstitial, modeAdsInterstitial)
                .putString(Config.ModeAdsNative, modeAdsNative)
                .putString(Config.ModeAdsRewardedVideo, modeAdsRewarded)
                .putString(Config.AdmobUnitId, admobUnitId)
                .putString(Config.AdmobBannerUnitId, admobBannerId)
                .putString(Config.AdmobInterUnitId, admobInterstitialId)
                .putString(Config.AdmobNativeUnitId, admobNativeId)
                .putString(Config.AdmobRewardedVideoUnitId, admobRewardedId)
                .putString(Config.MaxBannerUnitId, maxBannerId)
                .putString(Config.MaxInterUnitId, maxInterstitialId)
                .putString(Config.MaxNativeUnitId, maxNativeId)
                .putString(Config.MaxRewardedVideoUnitId, maxRewardedId)
                .putBoolean(Config.UpdateState, updateState)
                .putString(Config.UpdateTitle, updateTitle)
                .putString(Config.UpdateMsg, updateMsg)
                .putString(Config.UpdateAction, updateAction)
                .putBoolean(Config.UpdateClosed, enableUpdateClosed)
                .putBoolean(Config.CpaBuildOfferState, cpaBuildOfferState)
                .putString(Config.CpaBuildOfferUserId, cpaBuildOfferUserId)
                .putString(Config.CpaBuildOfferApiKey, cpaBuildOfferApiKey)
                .putBoolean(Config.OfferOgAdsOfferState, ogadsOfferState)
                .putString(Config.OfferOgAdsOfferPubId, ogadsOfferPubId)
                .putBoolean(Config.LocalOfferState, localOfferState)
                .apply();
    }
}
