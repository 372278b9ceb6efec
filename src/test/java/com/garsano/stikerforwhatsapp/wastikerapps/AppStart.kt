/*
 * Chains the app's screens together: each activity is built from the intent the previous one
 * started, set up, and its visible text printed as an indented tree. The steps depend on their
 * order. The pack comes from the category list once the database is read. The Saved tab can list
 * the pack only after the simulated answer to the add intent. Beyond the lookups and the idleUntil
 * waits, nothing is asserted.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garsano.stikerforwhatsapp.wastikerapps.activities.MainActivity
import com.garsano.stikerforwhatsapp.wastikerapps.activities.PackDetailActivityD
import com.garsano.stikerforwhatsapp.wastikerapps.activities.Splash
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start, not one of the tests: runs the app from Splash under Robolectric, as a first
 * start, opens each screen that the app opens and prints what each shows.
 */
@Config(qualifiers = "w411dp-h891dp")
class AppStart : AppTest() {
    /**
     * Runs pending main-thread messages first, so the printout shows the screen after its posted
     * work.
     */
    private fun show(title: String, root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== $title")
        fun walk(view: View, depth: Int) {
            // Hidden views and their children are skipped. Each level of nesting adds two spaces
            // of indent.
            if (!view.isShown) return
            val text = (view as? TextView)?.text
            if (!text.isNullOrEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + ": " + text)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(root, 0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // The class comes from the started intent, so the same helper opens whichever screen the
        // previous one chose.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        show(type.simpleName, activity.window.decorView)
        return activity
    }

    /**
     * Each call consumes one intent that the activity started.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun start() {
        // Nothing is stored in preferences yet, so Splash starts the tutorial rather than
        // MainActivity.
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val tutorial = open(next(splash))
        tutorial.findViewById<View>(R.id.finish_btn).performClick()
        val main = open(next(tutorial)) as MainActivity
        val categories = main.findViewById<RecyclerView>(R.id.main_recycler)
        // The category list fills from work off the main thread, so the loop waits for it.
        idleUntil { categories.adapter!!.itemCount > 0 }
        show("MainActivity, Explore tab, once the database is read", main.window.decorView)

        // The menu item starts another screen, which is opened and printed, while MainActivity
        // stays for the next steps.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.use))
        open(next(main))

        // Takes the first pack of the first category.
        val packs = categories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.inner_recycler)
        packs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pack = open(next(main)) as PackDetailActivityD
        val stickers = pack.findViewById<RecyclerView>(R.id.rvPackDetail)
        idleUntil { stickers.adapter!!.itemCount > 0 }
        show("PackDetailActivityD, once downloaded: ${stickers.adapter!!.itemCount} stickers", pack.window.decorView)

        pack.findViewById<View>(R.id.addto_whatsapp).performClick()
        val toWhatsApp = shadowOf(pack).nextStartedActivityForResult.intent
        println("== Sent to WhatsApp: ${toWhatsApp.action} ${toWhatsApp.extras}")
        // WhatsApp answers that the pack was added.
        shadowOf(pack).receiveResult(toWhatsApp, Activity.RESULT_OK, null)
        show("PackDetailActivityD, once added", pack.window.decorView)

        // Back from the pack screen starts a fresh MainActivity, on which the Saved tab is then
        // selected.
        pack.onBackPressed()
        val again = open(next(pack))
        again.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        show("MainActivity, Saved tab", again.findViewById(R.id.saved_stikers_recycler))
        again.onBackPressed()
        // Back on MainActivity shows a dialog, and the latest dialog is the one printed.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        show("Exit dialog", dialog.window!!.decorView)
    }
}
