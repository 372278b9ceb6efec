/*
 * Main screen: it shows an interstitial once after the splash flag is set, loads an adaptive AdMob
 * banner and a Facebook banner into empty containers from the layout, and wires the toolbar,
 * navigation drawer and a tabbed ViewPager. Drawer items open the how-to screen or the store
 * rating page, and both closing the drawer and rating also run from the back-press dialog.
 * Pressing back shows an interstitial and then a dialog offering exit, stay or rate, with a native
 * ad placed in it when one is already loaded. Rating tries the store app first and falls back to
 * the web page.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.garsano.stikerforwhatsapp.wastikerapps.AdHelper
import com.garsano.stikerforwhatsapp.wastikerapps.R
import com.garsano.stikerforwhatsapp.wastikerapps.adapterViewPager.ViewPagerAdapter
import com.garsano.stikerforwhatsapp.wastikerapps.models.Pack
import com.garsano.stikerforwhatsapp.wastikerapps.models.StickerCategoryModel

import java.util.ArrayList

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {


    private var mFirebase: DatabaseReference? = null
    private var categoryList: ArrayList<StickerCategoryModel>? = null
    var progressBar: ProgressBar? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The flag is cleared right after the interstitial is requested, so a later creation of
        // this activity, such as after rotation, does not show it again until the flag is set to
        // true once more.
        if (Splash.isComingFromSplash){
            AdHelper.showInterstitialAdMob()
            Splash.isComingFromSplash=false
        }
        val fbBannerAdContainer = findViewById<LinearLayout>(R.id.fb_banner_ad_main2)
        // Both banners are built in code, so the layout only supplies empty containers: a
        // FrameLayout for AdMob and a LinearLayout for the Facebook banner.
        loadAdaptiveAdMobBanner(this, findViewById(R.id.adaptiveAdViewMain), AdHelper.getAdSize(this))
        loadFacebookBannerAd1(this, fbBannerAdContainer)
        progressBar = findViewById(R.id.progress_bar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        categoryList = ArrayList()
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state; without it the toggle icon may not show until the drawer first moves.
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // Drawer menu taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        val tab = findViewById<TabLayout>(R.id.tab)
        // The TabLayout builds one tab per adapter page and takes each tab's title from the
        // adapter's page titles.
        tab.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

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
        // The ad unit id and size are both set before loadAd, because the AdMob view needs both in
        // place when the request starts.
        adView.setAdSize(adSize)
        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }


    /**
     * Builds a fixed 50dp Facebook banner with the fb_banner1 unit id. The listener only logs load
     * errors, and its other callbacks do nothing.
     */
    private fun loadFacebookBannerAd1(context: Context, fbBannerAdContainer: LinearLayout) {
        val adView = com.facebook.ads.AdView(
            context,
            context.resources.getString(R.string.fb_banner1),
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )

        fbBannerAdContainer.addView(adView)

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

        // The listener reaches the view only through this load config, so it has to be built into
        // the config before loadAd is called.
        val loadAdConfig: com.facebook.ads.AdView.AdViewLoadConfig =
            adView.buildLoadAdConfig().withAdListener(adListener).build()
        adView.loadAd(loadAdConfig)
    }
    /**
     * Only the use and rate ids start anything, and any other id just closes the drawer. Returning
     * true marks the item as handled.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.use -> {
                val intent = Intent(this@MainActivity, HowtoUse_Activity::class.java)
                // With CLEAR_TOP, a how-to screen already in the task is brought forward and
                // anything above it is cleared, instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            R.id.rate -> rateApp()
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    private fun fetchDatafromDB() {
        mFirebase!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (isFinishing) {
                    return
                }
                if (dataSnapshot.childrenCount > 0 && !categoryList!!.isEmpty()) {
                    categoryList!!.clear()
                }
                for (categorySnapShot in dataSnapshot.children) {
                    val model = StickerCategoryModel()
                    val categoryName = categorySnapShot.child("categoryName")
                    model.categoryName = categoryName.value.toString()
                    val packList = categorySnapShot.child("packList")
                    for (stickerPackSnapShot in packList.children) {
                        model.packList.add(stickerPackSnapShot.getValue(Pack::class.java))
                    }
                    categoryList!!.add(model)
                }
                Log.e("", "" + categoryList)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("*", "Failed to read value.", databaseError.toException())
            }
        })
    }

    /**
     * super is not called, so back never finishes the activity by itself. Leaving happens only
     * through the dialog's yes button.
     */
    override fun onBackPressed() {
        AdHelper.showInterstitialAdMob()
        BackpressNativeAdDialog()
    }


    private fun BackpressNativeAdDialog() {
        val context = this
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.backpressdialogewithnative_ad)
        // The window size and background are set after setContentView, so they apply to the
        // dialog's final window. The width fills the screen and the height wraps the layout.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window leaves only the layout's own background visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val nativeAdContainerBackPress = dialog.findViewById<NativeAdLayout>(R.id.native_ad_container_back_dialog)

        val yes = dialog.findViewById<TextView>(R.id.yes)
        val no = dialog.findViewById<TextView>(R.id.no)
        val rateUs = dialog.findViewById<TextView>(R.id.rateus)

        no.setOnClickListener { dialog.dismiss() }
        yes.setOnClickListener {
            dialog.dismiss()
            // finishAffinity finishes this activity and every activity below it in the task that
            // shares its affinity, which closes the app's screens.
            ActivityCompat.finishAffinity(this@MainActivity)
        }
        rateUs.setOnClickListener {
            rateApp()
            dialog.dismiss()
        }
        // There are three cases. If a native ad exists and is loaded, it is shown in this dialog's
        // container. If it exists but is not loaded yet, the dialog opens without it. If it is
        // null, a load is started, but that call gets no container, so this dialog still opens
        // without an ad.
        if (AdHelper.nativeAd != null) {
            if (AdHelper.nativeAd!!.isAdLoaded) {
                AdHelper.showNativeAd(
                    context,
                    AdHelper.nativeAd!!,nativeAdContainerBackPress)
            }
        } else {
            AdHelper.loadNativeAd(context)
        }
        dialog.show()
    }




    /**
     * The market scheme opens the store app. If no installed app handles it,
     * ActivityNotFoundException leads to the same page as a web URL.
     */
    fun rateApp() {
        try {
            startActivity(rateIntentForUrl("market://details?id="))
        } catch (e: ActivityNotFoundException) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details?id="))
        }
    }

    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName))
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task from this app's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        return intent
    }


}
