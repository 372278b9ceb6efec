/*
 * Shows one sticker pack as a three-column grid and lets the user send it to WhatsApp. onCreate
 * reads the pack id, download URL and name from the launching intent, then sets up the ads, the
 * adapter and the click listeners. onResume checks for a folder named after the pack id under
 * filesDir. If the folder is missing it starts a DownloadingDManager download; if present, or once
 * the download reports completion, createEmojiList fills the shared emojiList and the add button
 * appears. Tapping that button writes content.json and sends WhatsApp's enable-sticker-pack
 * intent; a RESULT_OK reply stores the pack through DatabaseHelper and hides the button.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.garsano.stikerforwhatsapp.wastikerapps.AdHelper
import com.garsano.stikerforwhatsapp.wastikerapps.R
import com.garsano.stikerforwhatsapp.wastikerapps.adapters.PackDetailAdapterD
import com.garsano.stikerforwhatsapp.wastikerapps.database.DatabaseHelper
import com.garsano.stikerforwhatsapp.wastikerapps.utility.DownloadingDManager
import com.garsano.stikerforwhatsapp.wastikerapps.viewModels.PackDetailActivityViewModelD

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.inject

class PackDetailActivityD : AppCompatActivity(), View.OnClickListener {
    lateinit var toolbar: Toolbar
    lateinit var downloadingManager: DownloadingDManager
    lateinit var databaseHelper: DatabaseHelper
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the WhatsApp reply.
     */
    val RC_ADD_TO_WHATSAPP = 200
    var packDetailAdapter: PackDetailAdapterD? = null
    /**
     * Absolute paths of the pack's sticker files; this same list instance is handed to the adapter
     * and is cleared and refilled by createEmojiList.
     */
    val emojiList = ArrayList<String>()
    var packid = 0
    var packurl = ""
    var packName = ""
    val packDetailViewModel: PackDetailActivityViewModelD by inject()
    /**
     * Each getter calls findViewById on every access, so these only work after setContentView has
     * run in onCreate.
     */
    private val p_name get() = findViewById<TextView>(R.id.p_name)
    private val rvPackDetail get() = findViewById<RecyclerView>(R.id.rvPackDetail)
    private val progress_lotti get() = findViewById<View>(R.id.progress_lotti)
    private val addto_whatsapp get() = findViewById<View>(R.id.addto_whatsapp)
    private val back_btn get() = findViewById<View>(R.id.back_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pack_detail_d)

        AdHelper.displayFBInterstitialAd1()

//        AdMob Adappter Banner
        val adaptiveBannerContainer = findViewById<FrameLayout>(R.id.adaptiveAdViewPackDetails)
        loadAdaptiveAdMobBanner(this, adaptiveBannerContainer, AdHelper.getAdSize(this))

//        FAN Banner Ad 2
        val fbBannerAdContainer2 = findViewById<LinearLayout>(R.id.fb_banner_ad_pack_details2)
        loadFacebookBannerAd2(this, fbBannerAdContainer2)


        databaseHelper = DatabaseHelper(this)


        // packid falls back to 0 when the extra is absent, but packUrl and packName must be
        // supplied because !! throws NullPointerException on a missing extra.
        packid = intent.getIntExtra("packid", 0)
        packurl = intent.getStringExtra("packUrl")!!
        packName = intent.getStringExtra("packName")!!
        p_name.text = packName


        downloadingManager = DownloadingDManager(this)

        packDetailAdapter = PackDetailAdapterD()
        packDetailAdapter?.setData(emojiList)
        rvPackDetail.layoutManager = GridLayoutManager(this, 3)
        rvPackDetail.adapter = packDetailAdapter

        // emojiList is a fresh, empty list at this point, so the progress animation is shown; it
        // is hidden later by createEmojiList.
        if (emojiList.size == 0) {
            progress_lotti.visibility = View.VISIBLE
        } else {
            progress_lotti.visibility = View.INVISIBLE
        }

        addto_whatsapp.setOnClickListener(this)
        back_btn.setOnClickListener(this)
    }

    /**
     * Creates an AdMob banner in code, attaches it to the container, applies the size from
     * AdHelper and requests an ad.
     */
    private fun loadAdaptiveAdMobBanner(context: Context, adContainerView: FrameLayout, adSize: AdSize) {
        val adView = AdView(context)
        adView.adUnitId = context.resources.getString(R.string.ad_mob_banner_id)
        adContainerView.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.adSize = adSize
        adView.loadAd(adRequest)
    }

    /**
     * Adds a Facebook banner of fixed 50 height to the container; of the listener callbacks, only
     * errors do anything, and they are logged under the tag "**".
     */
    private fun loadFacebookBannerAd2(context: Context, fbBannerAdContainer: LinearLayout) {
        val fbBannerAdView = com.facebook.ads.AdView(
            context,
            context.resources.getString(R.string.fb_banner2),
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        fbBannerAdContainer.addView(fbBannerAdView)
        val adListener = object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                Log.e("**", "error fb banner: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }
        fbBannerAdView.loadAd(fbBannerAdView.buildLoadAdConfig().withAdListener(adListener).build())
    }

    override fun onResume() {
        super.onResume()
        // The existence of the pack-id folder is the test for an already-downloaded pack; while it
        // is missing, each resume starts the download and registers the listener again.
        if (!File(filesDir, packid.toString()).exists()) {
            downloadingManager.downloadFile(packid.toString(), packurl)
            downloadingManager.addListner(downloadingListner)
        } else {
            addto_whatsapp.visibility = View.VISIBLE
            createEmojiList()
        }
    }

    /**
     * The manager reports ids as strings, so each callback compares against packid.toString() and
     * ignores events for other packs.
     */
    val downloadingListner = object : DownloadingDManager.DownloadingListner {
        override fun onProgress(id: String, currentValue: Long) {
            if (id == packid.toString()) {

            }
        }

        override fun onDownloadindComplete(id: String) {
            if (id == packid.toString()) {
                createEmojiList()
                addto_whatsapp.visibility = View.VISIBLE
            }
        }

        override fun onDownloadingFailed(id: String) {

        }

    }

    /**
     * Rebuilds emojiList from the pack folder, skipping the tray icon, then pushes it to the
     * adapter and removes the progress animation. For example, a folder with treyImage.png, 1.webp
     * and 2.webp yields two paths.
     */
    private fun createEmojiList() {
        this.emojiList.clear()
        for (singleFile in File(filesDir, packid.toString()).listFiles()) {
            if (singleFile.name != "treyImage.png")
                this.emojiList.add(singleFile.absolutePath)
        }
        packDetailAdapter?.setData(emojiList)
        progress_lotti.visibility = View.GONE
    }

    /**
     * Writes content.json in filesDir describing a single pack. Its identifier is packid, its tray
     * image is treyImage.png and its stickers are every other file in the pack folder. Each
     * sticker gets the same two-element emojis array.
     */
    private fun createJSONFile() {
        //Overall Data(name,publisher)
        val mainObj = JSONObject()
        mainObj.put("android_play_store_link", "https://play.google.com/store/apps/details?id=$packageName")
        val packs = JSONArray()
        //Overall data for sticker sets
        val singlePackObj = JSONObject()
        singlePackObj.put("identifier", packid)
        singlePackObj.put("name", packName)
        singlePackObj.put("publisher", "star")
        singlePackObj.put("image_data_version", 1)
        singlePackObj.put("tray_image_file", "treyImage.png")
        singlePackObj.put("publisher_email", "shcs")
        singlePackObj.put("publisher_website", "askj")
        singlePackObj.put("privacy_policy_website", "asjkh")
        singlePackObj.put("license_agreement_website", "asjkhx")


        val stickers = JSONArray()
        // index advances only when a sticker is added, so array positions stay contiguous even
        // though the tray file is skipped. For example, files a.webp, treyImage.png and b.webp
        // land at positions 0 and 1.
        var index = 0
        for (singleFile in File(filesDir, packid.toString()).listFiles()) {
            if (singleFile.name != "treyImage.png") {
                val singleStickerObj = JSONObject()
                val emojiesArray = JSONArray()
                singleStickerObj.put("image_file", singleFile.name)
                emojiesArray.put(0, "\ud83d\udc4d")
                emojiesArray.put(1, "\ud83d\udc4d")
                singleStickerObj.put("emojis", emojiesArray)
                stickers.put(index, singleStickerObj)
                index++
            }
        }
        singlePackObj.put("stickers", stickers)
        packs.put(0, singlePackObj)

        mainObj.put("sticker_packs", packs)

        // FileOutputStream replaces any earlier contents, so content.json only ever describes the
        // pack written last.
        val jsonFile = File(filesDir, "content.json")
        if (!jsonFile.exists())
            jsonFile.createNewFile()

        try {
            val fileOutputStream = FileOutputStream(jsonFile)
            fileOutputStream.write(mainObj.toString().toByteArray())
            fileOutputStream.close()
        } catch (e: IOException) {

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addto_whatsapp -> {
                // The JSON is rebuilt before the intent goes out, so the file matches this pack
                // when WhatsApp is asked to enable it.
                createJSONFile()
                val intent = Intent()
                intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
                // The pack id is sent as a string holding the same value that content.json stores
                // as the pack identifier.
                intent.putExtra("sticker_pack_id", packid.toString())
                intent.putExtra("sticker_pack_authority", "com.garsano.stikerforwhatsapp.wastikerapps.stickercontentprovider")
                intent.putExtra("sticker_pack_name", packName)
                try {
                    this.startActivityForResult(intent, RC_ADD_TO_WHATSAPP)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "Error", Toast.LENGTH_LONG).show()
                }
            }
            R.id.back_btn -> {
                this.finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super is called only when a result intent came back, while the request-code check below
        // runs either way.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == RC_ADD_TO_WHATSAPP) {
            // Only a successful reply hides the button and stores the pack id and name in the
            // database.
            if (resultCode == Activity.RESULT_OK) {
                addto_whatsapp.visibility =
                    View.GONE
                databaseHelper.addPackData(packid.toString(), packName, databaseHelper)
            }
        }
    }

    /**
     * Starts a new MainActivity instead of calling super, so this activity is not finished and
     * remains on the back stack.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }
}
