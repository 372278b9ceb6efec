package com.garsano.stikerforwhatsapp.wastikerapps

import android.app.Activity
import android.content.Context
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.InterstitialAd

/**
 * The ads that several screens share. ApplicationClass sets context before any screen opens.
 */
object AdHelper {
    lateinit var context: Context
    private var interstitialAdMob: InterstitialAd? = null
    var nativeAd: NativeAd? = null

    /** The adaptive banner size for the full width of the screen, in dp. */
    fun getAdSize(activity: Activity): AdSize {
        val outMetrics = activity.resources.displayMetrics
        val adWidth = (outMetrics.widthPixels / outMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /** Called by Splash; showInterstitialAdMob shows this ad. */
    fun loadInterstitialAdMob() {
        interstitialAdMob = InterstitialAd(context)
        interstitialAdMob!!.setAdUnitId(context.getString(R.string.ad_mob_interstitial_id))
        interstitialAdMob!!.loadAd(AdRequest.Builder().build())
    }

    /** Shows the interstitial that the splash loaded, if it has loaded. */
    fun showInterstitialAdMob() {
        if (interstitialAdMob?.isLoaded == true) {
            interstitialAdMob!!.show()
        }
    }

    /** Requests a FAN interstitial and shows it once it has loaded. */
    fun displayFBInterstitialAd1() {
        val interstitialAd = com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_interstitial1))
        val listener = object : AbstractAdListener() {
            override fun onAdLoaded(ad: Ad) {
                interstitialAd.show()
            }
        }
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build())
    }

    /** Starts loading the native ad of the exit dialog into nativeAd. */
    fun loadNativeAd(context: Context) {
        nativeAd = NativeAd(context, context.getString(R.string.fb_native_ad))
        nativeAd!!.loadAd()
    }

    /** Puts a loaded native ad into the container, drawn by FAN's template. */
    fun showNativeAd(context: Context, nativeAd: NativeAd, container: NativeAdLayout) {
        container.removeAllViews()
        container.addView(NativeAdView.render(context, nativeAd))
    }
}
