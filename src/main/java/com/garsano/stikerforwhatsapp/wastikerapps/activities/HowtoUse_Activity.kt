package com.garsano.stikerforwhatsapp.wastikerapps.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.garsano.stikerforwhatsapp.wastikerapps.AdHelper
import com.garsano.stikerforwhatsapp.wastikerapps.R

class HowtoUse_Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_howto_use_)
        // Throws if the activity theme provides no action bar; the screen is meant to show none.
        supportActionBar!!.hide()
        val fbBannerAdContainer2 = findViewById<LinearLayout>(R.id.fb_banner_ad_how_to_use2)
        // The view with this id must be a FrameLayout, or the call fails with a cast error.
        loadAdaptiveAdMobBanner(this, findViewById(R.id.adaptiveAdViewHowTo), AdHelper.getAdSize(this))
        loadFacebookBannerAd2(this, fbBannerAdContainer2)
    }


    /**
     * Loads a banner ad and place in the UI.
     *
     * @param adContainerView is the container where the banner ad should be placed.
     * @param adSize is the size of the banner ad to load.
     */
    private fun loadAdaptiveAdMobBanner(
        context: Context,
        adContainerView: FrameLayout,
        adSize: AdSize
    ) {
        // Create an ad view.
        val adView = AdView(context)
        adView.adUnitId = context.resources.getString(R.string.ad_mob_banner_id)
        adContainerView.addView(adView)

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()
        // AdMob needs both the size and the unit id set before loadAd is called.
        adView.setAdSize(adSize)
        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }


    private fun loadFacebookBannerAd2(context: Context, fbBannerAdContainer: LinearLayout) {
        val adView = com.facebook.ads.AdView(
            context,
            context.resources.getString(R.string.fb_banner2),
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )

        fbBannerAdContainer.addView(adView)

        // Only errors are acted on, and only by logging. A failed load leaves an empty ad view in
        // the container, so the layout does not shift.
        val adListener: com.facebook.ads.AdListener = object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                Log.e("**", "error fb banner: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Ad loaded callback
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        val loadAdConfig: com.facebook.ads.AdView.AdViewLoadConfig =
            adView.buildLoadAdConfig().withAdListener(adListener).build()
        // The listener reaches the ad only through this load config.
        adView.loadAd(loadAdConfig)
    }
}
