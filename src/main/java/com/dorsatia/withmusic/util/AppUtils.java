/*
 * Static helpers for Google Mobile Ads and connectivity. loadFull requests an interstitial and
 * stores the outcome in the public static field mAdManagerInterstitialAd when the load finishes.
 * populateNativeAdView binds a native ad's text to the views of an ad layout and registers them
 * with the NativeAdView. getAdSize sizes a full-width adaptive banner, and isInternetAvailable
 * reports whether the active network is connected.
 */
package com.dorsatia.withmusic.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.dorsatia.withmusic.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Ad and network helpers shared by the screens.
 */
public class AppUtils {
    // The loaded interstitial, null while none is ready.
    public static AdManagerInterstitialAd mAdManagerInterstitialAd;

    /**
     * Loads with the ad unit id from the afull string resource and returns at once. The field
     * changes only when a callback below runs, so when two loads overlap, whichever finishes last
     * decides its value.
     */
    public static void loadFull(Activity activity) {
        AdManagerInterstitialAd.load(activity, activity.getString(R.string.afull), new AdRequest.Builder().build(),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        mAdManagerInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load also clears any earlier ad, so a non-null field means the
                        // last finished load succeeded.
                        mAdManagerInterstitialAd = null;
                    }
                });
    }

    /**
     * Expects adView to come from a layout holding the ad_* ids; a missing id gives a null view,
     * and the setText calls then throw. This method sets text only for headline, body and
     * call-to-action; the icon, star and media views are only registered.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // setNativeAd comes last, after every asset view is registered, so the views are bound to
        // this ad.
        adView.setNativeAd(nativeAd);
    }

    // An adaptive banner as wide as the screen.
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // Screen width in dp, truncated by the cast: 1080 px at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null from getActiveNetworkInfo means no active network and reads as offline. A true
        // result means a connected network, not a reachable server.
        return networkInfo != null && networkInfo.isConnected();
    }
}
