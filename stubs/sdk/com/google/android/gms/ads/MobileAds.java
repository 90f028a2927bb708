package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Stand-in for the Google Mobile Ads SDK (v20 API), which no registry serves here. */
public class MobileAds {

    /** Every load answers "no fill" unless a test sets this to true. */
    public static boolean fill = false;

    public static void initialize(Context context) {
    }

    /** Answers a load on the main thread, a little later, as the SDK does. */
    public static void answer(Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (fill) {
                    loaded.run();
                } else {
                    failed.accept(new LoadAdError(3, "No fill."));
                }
            }
        });
    }
}
