/*
 * Factory for banner views. Each function builds an Ad Manager or AdMob banner with the given unit
 * id and size, and calls loadAd before returning, so the caller only has to attach the view.
 */
package image.savedgallery

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Banner views that start loading as soon as they are made.
 */
object CustomAdManager {
    fun getAdManagerAdView(context: Context, adUnitId: String, adSize: AdSize): View =
        AdManagerAdView(context).apply {
            setAdUnitId(adUnitId)
            // Unit id and size are set before loadAd, which needs both.
            setAdSize(adSize)
            loadAd(AdRequest.Builder().build())
        }

    fun getAdMobAdView(context: Context, adUnitId: String, adSize: AdSize): View =
        AdView(context).apply {
            setAdUnitId(adUnitId)
            setAdSize(adSize)
            loadAd(AdRequest.Builder().build())
        }
}
