/*
 * Holds constants shared across the app: key names passed to Shared, fixed string values compared
 * with config data, and a few URLs and timings. App uses the location keys, the completion flag,
 * OneSignalAppId and jsonDataUrl. getDataCountry and getDataCountry2 both write the location keys,
 * so either service's result is read from the same place. The other groups name update, ad-network
 * and offer settings under their own keys.
 */
package com.Pelnovio.guiskinsforroblox;

public class Config {


    // Keys to get getters from shared preference
    public static final String sharedCity = "shared_city";
    /**
     * These keys are written by both IP lookups in App, whatever field names each service returns.
     */
    public static final String sharedCountry = "shared_country";
    public static final String sharedCountryCode = "shared_country_code";
    public static final String sharedTimeZone = "shared_time_zone";
    public static final String sharedIp = "shared_ip";
    /**
     * Either lookup sets this to true only after storing all five location fields; once it is
     * true, neither lookup sends a request again.
     */
    public static final String sharedDataCountryCompleted = "shared_data_country_completed";


    // OneSignal AppId
    public static final String OneSignalAppId = "OneSignalAppId";

    public static final int timeOfDialogAds = 4;

    // Time of splash screen
    public static final int SPLASH_DISPLAY_DURATION = 4000;

    public static final String True = "true";
    public static final String False = "false";
    public static final String NoThing = "0";


    // Json api
    public static final String jsonDataUrl = "https://config-host.example/data/config.json";

    // About update
    public static final String UpdateMsg = "UpdateMsg";
    public static final String UpdateState = "UpdateState";
    public static final String UpdateClosed = "UpdateClosed";
    public static final String UpdateAction = "UpdateAction";
    public static final String UpdateTitle = "UpdateTitle";

    // Local offers and others
    public static final String AppsInRecycleView = "AppInRecycleView:";
    public static final String InterstitialAd = "InterstitialAd:";
    public static final String NativeAd = "NativeAd:";
    public static final String App = "App:";
    public static final String LocalOffers = "local_offer";
    public static final String LocalOfferState = "LocalOfferState";

    // Free, vip, cpa rate
    public static final String Free = "free";
    public static final String Vip = "vip";
    public static final String Cpa = "cpa";
    public static final String CpaBuild = "cpabuild";
    public static final String Facebook = "facebook";
    public static final String Admob = "admob";
    public static final String Max = "max";
    public static final String Rate = "rate";

    // Admob
    public static final String AdmobUnitId = "AdmobUnitId";
    public static final String AdmobBannerUnitId = "AdmobBannerUnitId";
    public static final String AdmobInterUnitId = "AdmobInterUnitId";
    public static final String AdmobNativeUnitId = "AdmobNativeUnitId";
    public static final String AdmobRewardedVideoUnitId = "AdmobRewardedVideoUnitId";

    // Max
    public static final String MaxBannerUnitId = "MaxBannerUnitId";
    public static final String MaxInterUnitId = "MaxInterUnitId";
    public static final String MaxNativeUnitId = "MaxNativeUnitId";
    public static final String MaxRewardedVideoUnitId = "MaxRewardedVideoUnitId";

    // ModeAds
    public static final String ModeAdsBanner = "ModeAdsBanner";
    public static final String ModeAdsInterstitial = "ModeAdsInterstitial";
    public static final String ModeAdsNative = "ModeAdsNative";
    public static final String ModeAdsRewardedVideo = "ModeAdsRewardedVideo";

    // CpaBuild
    public static final String CpaBuildOfferApiKey = "CpaBuildOfferApiKey";
    public static final String CpaBuildOfferUserId = "CpaBuildOfferUserId";
    public static final String CpaBuildOfferState = "CpaBuildOfferState";
    /**
     * Ends with "?", so query parameters are appended directly after it.
     */
    public static final String jsonCpaUrl = "https://cpabuild.com/public/offers/feed.php?";


    // OfferOgAds
    public static final String OfferOgAdsOfferPubId = "OfferOgAdsOfferPubId";
    public static final String OfferOgAdsOfferState = "OfferOgAdsOfferState";
    public static final String OgAds = "ogads";
    /**
     * Also ends with "?", so parameters are appended directly after it.
     */
    public static final String offerOgAdsApi = "https://mobverify.com/api/v1/?";

    public static final String INTENT_RATING = "intent_rating";



}
