/*
 * Drives the app's launch and main screen under Robolectric, where setup() takes each activity
 * through create, start and resume. Each test then reads the intents an activity started from its
 * shadow. startSplash builds the splash screen and returns the intent it started. The first two
 * tests follow that intent into the tutorial or the main screen, depending on the isFirstTime flag
 * in the shared preferences. The other tests start MainActivity directly and drive its drawer, its
 * rate action and its back-press dialog, reading static state such as Splash.isComingFromSplash
 * and AdHelper.nativeAd directly.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.garsano.stikerforwhatsapp.wastikerapps.activities.HowtoUse_Activity
import com.garsano.stikerforwhatsapp.wastikerapps.activities.MainActivity
import com.garsano.stikerforwhatsapp.wastikerapps.activities.Splash
import com.garsano.stikerforwhatsapp.wastikerapps.activities.TutorialActivity3
import com.garsano.stikerforwhatsapp.wastikerapps.fragments.ExploreStikersFragment
import com.garsano.stikerforwhatsapp.wastikerapps.fragments.SavedStikersFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 1 to 4: the start, the main screen, its drawer and the exit dialog. */
class StartTest : AppTest() {
    /**
     * A getter, so each use asks the current app for the file; this name has to match the file the
     * activities write, or the isFirstTime checks read a different file.
     */
    private val prefs get() = app.getSharedPreferences("sharedprefrencedata", Context.MODE_PRIVATE)

    private fun startSplash(): Intent {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertTrue(splash.isFinishing)
        // nextStartedActivity gives the oldest started intent not yet taken, which here is the
        // splash screen's target.
        return shadowOf(splash).nextStartedActivity
    }

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun firstStartOpensTutorialWhoseFinishOpensMain() {
        // No isFirstTime value has been stored yet, so the splash screen picks the tutorial.
        val tutorialIntent = startSplash()
        assertEquals(TutorialActivity3::class.java.name, tutorialIntent.component!!.className)
        val tutorial = Robolectric.buildActivity(TutorialActivity3::class.java, tutorialIntent).setup().get()
        tutorial.findViewById<View>(R.id.finish_btn).performClick()
        // With true as the default, this holds only if pressing the finish button really stored
        // false.
        assertFalse(prefs.getBoolean("isFirstTime", true))
        assertTrue(Splash.isComingFromSplash)
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterStartOpensMainWhichTakesTheSplashFlagOnce() {
        // commit() writes at once, so the splash screen built next already reads false.
        prefs.edit().putBoolean("isFirstTime", false).commit()
        val mainIntent = startSplash()
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertTrue(Splash.isComingFromSplash)
        // Setting up MainActivity resets the flag to false, so each splash start is read only
        // once.
        Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        assertFalse(Splash.isComingFromSplash)
    }

    @Test
    fun mainShowsToolbarDrawerBannersAndBothTabs() {
        val main = startMain()
        assertTrue(main.supportActionBar!!.isShowing)
        val tabs = main.findViewById<TabLayout>(R.id.tab)
        assertEquals(listOf("Explore", "Saved"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // Idling the main looper runs the pending fragment transactions, so the fragment manager
        // lists the pager's fragments.
        shadowOf(main.mainLooper).idle()
        val fragments = main.supportFragmentManager.fragments.map { it.javaClass }
        assertTrue(fragments.containsAll(listOf(ExploreStikersFragment::class.java, SavedStikersFragment::class.java)))
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        assertNotNull(menu.findItem(R.id.use))
        assertNotNull(menu.findItem(R.id.rate))
        // Each banner container should hold one child, the view the activity added for its ad,
        // even though no ad loads.
        assertEquals(1, main.findViewById<FrameLayout>(R.id.adaptiveAdViewMain).childCount)
        assertEquals(1, main.findViewById<LinearLayout>(R.id.fb_banner_ad_main2).childCount)
    }

    @Test
    fun drawerOpensHowToUseAndRatesInTheStoreOrOnTheWeb() {
        val main = startMain()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The item handler is called directly instead of opening the drawer; the intent it started
        // then feeds a new HowtoUse_Activity.
        main.onNavigationItemSelected(menu.findItem(R.id.use))
        val howTo = Robolectric.buildActivity(HowtoUse_Activity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertFalse(howTo.supportActionBar!!.isShowing)
        assertEquals(1, howTo.findViewById<LinearLayout>(R.id.fb_banner_ad_how_to_use2).childCount)

        main.onNavigationItemSelected(menu.findItem(R.id.rate))
        // By default Robolectric does not check that an activity can handle an intent, so the
        // market: link counts as started even with no store installed.
        assertEquals("market://details?id=" + app.packageName, shadowOf(main).nextStartedActivity.dataString)

        // With no store app, the web page opens.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(web, browser)
        // Only the web link now resolves, so starting the market: link throws
        // ActivityNotFoundException, and rateApp must fall back to the web page.
        shadowOf(app).checkActivities(true)
        main.rateApp()
        assertEquals(web.dataString, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun backOpensExitDialogWhoseChoicesWork() {
        val main = startMain()
        // This field is static, so a value left by an earlier test would change what the dialog
        // does.
        AdHelper.nativeAd = null
        main.onBackPressed()
        // Returns the most recently created dialog, so each back press below looks its dialog up
        // again.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // No native ad had loaded, so one starts loading for the next dialog.
        assertNotNull(AdHelper.nativeAd)
        dialog.findViewById<View>(R.id.no).performClick()
        assertFalse(dialog.isShowing)

        main.onBackPressed()
        // The rate choice closes the dialog and opens the same market: link as the drawer's rate
        // item.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rateus).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("market://details?id=" + app.packageName, shadowOf(main).nextStartedActivity.dataString)

        main.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        // isFinishing turns true as soon as finish() has been called.
        assertTrue(main.isFinishing)
    }
}
