/*
 * Runs the main screen: a toolbar and navigation drawer whose menu swaps fragments into
 * R.id.frame, opens AppsActivity and finishes, or calls the rate and share helpers. onCreate wires
 * the drawer and shows HomeFragment, then builds the two ad helpers and Shared before creating and
 * showing a banner. The stored "ModeAdsBanner" string picks which helper serves the banner:
 * "admob" or "max". Any other value, the empty default included, shows none. Pause, resume and
 * destroy are forwarded to the helpers.
 */
package com.Pelnovio.guiskinsforroblox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.ads.AdmobAd;
import com.Pelnovio.guiskinsforroblox.ads.AdsManager;
import com.Pelnovio.guiskinsforroblox.ads.MaxAd;
import com.Pelnovio.guiskinsforroblox.fragment.HomeFragment;
import com.Pelnovio.guiskinsforroblox.fragment.MostDownloadedFragment;
import com.Pelnovio.guiskinsforroblox.fragment.MostViewedFragment;
import com.Pelnovio.guiskinsforroblox.fragment.PrivacyPolicyFragment;
import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.Pelnovio.guiskinsforroblox.util.Utils;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.navigation.NavigationView;
import com.safedk.android.utils.Logger;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;

    FrameLayout frameLayoutBanner;

    AdsManager adsManager;

    AdmobAd admobAd;
    MaxAd maxAd;

    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frameLayoutBanner = findViewById(R.id.layoutBannerAd);

        drawerLayout = findViewById(R.id.drawer);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        // Passing the toolbar lets the toggle own its navigation icon, which opens and closes the
        // drawer. syncState after registering the listener sets the icon to match the drawer's
        // current state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Every handled item returns true, which marks it as selected. An id outside these
                // cases reaches the final return true as well and does nothing.
                switch(item.getItemId()){
                    case R.id.home:
                        loadFragment(new HomeFragment());
                        return true;
                    case R.id.most_viewed:
                        loadFragment(new MostViewedFragment());
                        return true;
                    case R.id.most_downloaded:
                        loadFragment(new MostDownloadedFragment());
                        return true;
                    case R.id.more:
                        // Starting AppsActivity and then finishing takes this activity out of the
                        // task, so back from AppsActivity does not come back here. loadFragment is
                        // not called, so the drawer is not closed by this branch.
                        safedkStartActivity(MainActivity.this,
                                new Intent(MainActivity.this, AppsActivity.class));
                        finish();
                        return true;
                    case R.id.privacy:
                        loadFragment(new PrivacyPolicyFragment());
                        return true;
                    case R.id.rate:
                        // Rate and share call static helpers and replace no fragment, so the
                        // current fragment and the open drawer stay as they are.
                        Utils.Rate_App(MainActivity.this);
                        return true;
                    case R.id.share:
                        Utils.share_app(MainActivity.this);
                        return true;
                }
                return true;
            }
        });

       // loadFragment closes the drawer through drawerLayout, so this call must stay after the
       // drawer is looked up at the top of onCreate.
       loadFragment(new HomeFragment());

        // Both helpers and shared must exist before createBannerAds and showBannerAd, which read
        // the stored mode and call into the helpers.
        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this);

        shared = new Shared(this);

        createBannerAds();
        showBannerAd(true);


    }

    /**
     * Replaces the content of R.id.frame and closes the drawer, so each selection shows a single
     * fragment. The fragment it replaces goes on the back stack; the first one has none to keep.
     */
    private void loadFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentById(R.id.frame) != null) transaction.addToBackStack(null);
        transaction.replace(R.id.frame, fragment).commit();

        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Asks the helper selected by "ModeAdsBanner" to load an ad and places the loaded view in the
     * banner container. The container is emptied first, so a second load replaces the earlier view
     * instead of stacking beside it. Failure callbacks are empty and leave the container as it
     * was.
     */
    public void createBannerAds(){
        String modeAdsBanner = shared.getString("ModeAdsBanner", "");

        if(modeAdsBanner.equals("admob")){
            admobAd.createBanner(new AdmobAd.BannerAdCallback() {
                @Override
                public void onBannerAdLoaded(View view) {
                    frameLayoutBanner.removeAllViews();
                    frameLayoutBanner.addView(view);
                }

                @Override
                public void onBannerAdFailedToLoad(String error) {

                }
            });
        }else if(modeAdsBanner.equals("max")){
            // The "max" branch goes through MaxAd's createNative callback, and the MaxAdView it
            // returns is put in the same banner container.
            maxAd.createNative(new MaxAd.NativeAdCallback() {
                @Override
                public void onNativeAdLoaded(MaxAdView nativeAdView) {
                    frameLayoutBanner.removeAllViews();
                    frameLayoutBanner.addView(nativeAdView);
                }

                @Override
                public void onNativeAdFailedToLoad(String error) {

                }

            });
        }
    }

    /**
     * Reads the same mode key as createBannerAds and forwards addMargin to the matching helper.
     * With any other value, including the empty default, nothing is shown.
     */
    private void showBannerAd(boolean addMargin){
        String modeAdsBanner = shared.getString("ModeAdsBanner", "");
        if(modeAdsBanner.equals("admob")){
            admobAd.show_banner_ad(addMargin);
        }else if (modeAdsBanner.equals("max")){
            maxAd.show_banner_ad(addMargin);
        }
    }

    /**
     * Only the AdMob helper receives the resume and pause calls here; both helpers are released on
     * destroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // Here the helpers are released before super.onDestroy runs.
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
    }

    /**
     * Logs the call, then starts intent from activity. A null intent is ignored rather than passed
     * to startActivity.
     */
    public static void safedkStartActivity(MainActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/Pelnovio/guiskinsforroblox/activity/MainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
