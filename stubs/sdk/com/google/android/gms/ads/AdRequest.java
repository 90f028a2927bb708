package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
