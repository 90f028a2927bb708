package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + " Message: " + message;
    }
}
