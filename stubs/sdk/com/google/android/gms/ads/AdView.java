package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.width);
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Unlike the real SDK, this fetches nothing: the request is ignored and MobileAds.fill
        // alone decides the outcome.
        MobileAds.answer(listener::onAdLoaded, listener::onAdFailedToLoad);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
