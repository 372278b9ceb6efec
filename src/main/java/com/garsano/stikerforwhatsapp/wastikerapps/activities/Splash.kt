package com.garsano.stikerforwhatsapp.wastikerapps.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garsano.stikerforwhatsapp.wastikerapps.AdHelper

/**
 * The launcher: loads the interstitial that MainActivity shows, then opens the tutorial on the
 * first start and MainActivity on later ones.
 */
class Splash : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdHelper.loadInterstitialAdMob()
        val sharedPref = getSharedPreferences("sharedprefrencedata", Context.MODE_PRIVATE)
        if (sharedPref.getBoolean("isFirstTime", true)) {
            startActivity(Intent(this, TutorialActivity3::class.java))
        } else {
            isComingFromSplash = true
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    companion object {
        /** True while MainActivity has yet to show the interstitial loaded here. */
        var isComingFromSplash = false
    }
}
