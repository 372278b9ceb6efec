/*
 * Sets up process-wide services once when the app starts: the ad helper's context, Koin with the
 * app module, the file downloader, Firebase offline persistence and both ad SDKs.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.app.Application
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.FirebaseDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class ApplicationClass : Application() {
    override fun onCreate() {
        super.onCreate()
        AdHelper.context = this
        startKoin {
            androidContext(this@ApplicationClass)
            modules(AppModule.getModule)
        }
        initializeDownloader()
        // Firebase allows persistence to be set only before the database instance is first used,
        // and Koin creates its FirebaseDatabase single lazily, so this call must stay ahead of any
        // database access.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this) { }
    }

    private fun initializeDownloader() {
        // Both timeouts are 30000 ms, that is 30 seconds.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()
        PRDownloader.initialize(applicationContext, config)
    }
}
