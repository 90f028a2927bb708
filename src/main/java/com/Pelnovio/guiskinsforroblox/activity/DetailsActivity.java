/*
 * Shows one skin described by intent extras (name, view and download counts, image, download link)
 * and offers two buttons that fetch it, with ads around the screen. onCreate reads the extras,
 * requests storage permissions on Android 6 and later, prepares the folder through
 * Utils.createFileFolder, wires the buttons, then creates the ad objects and loads native, banner
 * and interstitial ads from the provider each stored mode string names. Both buttons open the link
 * in a browser from Android 10 on and otherwise hand it to Utils.startDownload, then try an
 * interstitial. Back and the toolbar's up arrow both go through dialogLoading, where AdsManager
 * decides whether an interstitial follows finishing.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Pelnovio.guiskinsforroblox.Config;
import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.ads.AdmobAd;
import com.Pelnovio.guiskinsforroblox.ads.AdsManager;
import com.Pelnovio.guiskinsforroblox.ads.MaxAd;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.Pelnovio.guiskinsforroblox.util.Utils;
import com.applovin.mediation.ads.MaxAdView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends AppCompatActivity {

    private static final String TAG = "DetailsActivity";
    TextView titleSkin, textMostView, textMostDownload;
    ImageView imageSkin;
    LinearLayout btnDownloadSkin, btnOpenSkin;
    /**
     * Set only when the intent has extras; otherwise it stays null and the buttons pass null on.
     */
    String downloadUrl;
    /**
     * Storage permissions requested at startup on Android 6 and later.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Created near the end of onCreate, after the button listeners are set; that works because
     * clicks only arrive after onCreate returns, when showInterAd can read shared and these
     * objects.
     */
    AdmobAd admobAd;
    MaxAd maxAd;
    FrameLayout frameLayoutBanner, frameLayoutNative;
    Shared shared;
    /**
     * Replaced by a new instance on every call to dialogLoading.
     */
    AdsManager adsManager;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        titleSkin = findViewById(R.id.text_skin_name);
        imageSkin = findViewById(R.id.image_skin);
        textMostView = findViewById(R.id.text_most_view);
        textMostDownload = findViewById(R.id.text_most_download);
        btnDownloadSkin = findViewById(R.id.btn_download);
        btnOpenSkin = findViewById(R.id.btn_open);
        frameLayoutBanner = findViewById(R.id.layoutBannerAd);
        frameLayoutNative = findViewById(R.id.layoutNativeAd);
        toolbar = findViewById(R.id.toolBar);

        // The toolbar must be installed as the action bar before getSupportActionBar can be
        // configured for the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Runtime permission requests exist from Android 6 on; request code 0 is used and the
        // returned boolean is not consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(0);
        }

        Utils.createFileFolder();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleSkin.setText(bundle.getString("data_skin_name"));
            // getInt yields 0 for a missing extra, so the text becomes the count plus a localized
            // suffix, e.g. 120 gives "120 " followed by text_view.
            textMostView.setText(bundle.getInt("data_skin_most_views") + " " + getResources().getString(R.string.text_view));
            textMostDownload.setText(bundle.getInt("data_skin_most_downloads") + " " + getResources().getString(R.string.text_download));
            String imageUrl = bundle.getString("data_skin_icon");
            // An http or https address is loaded with Glide; any other string must be a decimal
            // drawable resource id, because Integer.parseInt throws NumberFormatException
            // otherwise.
            if (imageUrl.contains("https://") || imageUrl.contains("http://")) {
                Glide.with(DetailsActivity.this).load(imageUrl).into(imageSkin);
            } else {
                imageSkin.setImageResource(Integer.parseInt(imageUrl));
            }
            downloadUrl = bundle.getString("data_skin_url");
        }

        btnDownloadSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 10 on the link is opened in a browser instead of going through
                // Utils.startDownload.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    openWebPage(downloadUrl);
                } else {
                    // The file name embeds the current millisecond time, so each press gets a
                    // distinct name; the final false is the only difference from the open button's
                    // call.
                    Utils.startDownload(downloadUrl, "/skins/", DetailsActivity.this,
                            "skin" + System.currentTimeMillis() + ".png", false);
                }
                // Tried right after the download or browser step, whatever its outcome.
                showInterAd();
            }
        });

        // Same path as the download button, except Utils.startDownload receives true as its final
        // flag.
        btnOpenSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    openWebPage(downloadUrl);
                } else {
                    Utils.startDownload(downloadUrl, "/skins/", DetailsActivity.this,
                            "skin" + System.currentTimeMillis() + ".png", true);
                }
                showInterAd();
            }
        });

        // Must be set before the ad calls below, which read the ad modes from shared.
        shared = new Shared(this);
        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this);

        // Native and banner ads are created and native display is switched on before the
        // interstitial is prepared for later button presses.
        createNativeAd();
        showNativeAd(true);
        createInterAd();
    }

    @Override
    public void onBackPressed() {
        dialogLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same ad-then-finish path as Back; super's result is
        // still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                dialogLoading();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests only the permissions not yet granted, with process as request code, and returns
     * true only when every listed permission is already granted.
     */
    private boolean checkPermissions(int process) {
        List<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(DetailsActivity.this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(p);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(DetailsActivity.this, permissionList.toArray(new String[permissionList.size()]), process);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Starts an ACTION_VIEW intent for a valid URL, logs anything URLUtil rejects (including the
     * null downloadUrl left when there were no extras), and shows a toast when no app can open it.
     */
    private void openWebPage(String url) {
        try {
            if(!URLUtil.isValidUrl(url)) {
                Log.e(TAG, " This is not a valid link");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    private void back() {
            finish();
    }

    /**
     * Loads the native and banner ads from the provider named by each stored mode; an empty or
     * unrecognised mode loads nothing. Each loaded callback replaces the container's contents, and
     * a failure leaves the container as it was.
     */
    private void createNativeAd() {
        String modeAdsNative = shared.getString("ModeAdsNative", "");
        if(modeAdsNative.equals("admob")) {
            admobAd.createNative(new AdmobAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(NativeAdView nativeAd) {
                    frameLayoutNative.removeAllViews();
                    frameLayoutNative.addView(nativeAd);
                }
                @Override
                public void onNativeAdFailedToLoad(String error) {
                }
            });
        } else if(modeAdsNative.equals("max")) {
            maxAd.createNative(new MaxAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(MaxAdView nativeAd) {
                    frameLayoutNative.removeAllViews();
                    frameLayoutNative.addView(nativeAd);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }
            });
        }

        // The banner mode is read independently of the native mode, so the two slots can use
        // different providers.
        String modeAdsBanner = shared.getString("ModeAdsBanner", "");
        if(modeAdsBanner.equals("admob")) {
            admobAd.createBanner(new AdmobAd.BannerAdCallback() {
                @Override
                public void onBannerAdLoaded(View bannerAd) {
                    frameLayoutBanner.removeAllViews();
                    frameLayoutBanner.addView(bannerAd);
                }
                @Override
                public void onBannerAdFailedToLoad(String error) {
                }
            });
        } else if(modeAdsBanner.equals("max")) {
            maxAd.createNative(new MaxAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(MaxAdView nativeAd) {
                    frameLayoutBanner.removeAllViews();
                    frameLayoutBanner.addView(nativeAd);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }
            });
        }
    }

    /**
     * Forwards the visibility flag to the provider chosen by ModeAdsNative; other modes do
     * nothing.
     */
    private void showNativeAd(boolean state) {
        String modeAdsNative = shared.getString("ModeAdsNative", "");
        if(modeAdsNative.equals("admob")) {
            admobAd.show_native_ad(state);
        } else if(modeAdsNative.equals("max")) {
            maxAd.show_native_ad(state);
        }
    }

    /**
     * Prepares an interstitial so showInterAd has one to show later; unrecognised modes skip it.
     */
    private void createInterAd() {
        String modeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");
        if(modeAdsInterstitial.equals("admob")) {
            admobAd.createInterstitial();
        } else if(modeAdsInterstitial.equals("max")) {
            maxAd.createInterstitial();
        }
    }

    /**
     * Shows the prepared interstitial of the provider named by ModeAdsInterstitial; with any other
     * mode the call does nothing.
     */
    private void showInterAd() {
        String modeAdsInterstitial = shared.getString("ModeAdsInterstitial", "");
        if(modeAdsInterstitial.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if(modeAdsInterstitial.equals("max")) {
            maxAd.show_interstitial_ad();
        }
    }

    /**
     * Runs AdsManager with Config.timeOfDialogAds and both ad objects; when it reports back, the
     * activity is finished first and an interstitial is shown only if the reported state is true.
     */
    private void dialogLoading() {
        adsManager = new AdsManager(this, Config.timeOfDialogAds, admobAd, maxAd, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean state) {
                back();
                if (state){
                    showInterAd();
                }
            }
        });
        adsManager.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
    }
}
