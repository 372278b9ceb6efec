/*
 * Checks the Explore tab of MainActivity against a database that each test points to through a
 * system property. That database is either a temporary JSON file or a local HTTP server. The
 * helpers build category and pack JSON in the shape the list reads. boundRows binds every row so
 * that ad rows and category rows can be told apart. The tests cover ordering and the ad row, the
 * offline retry path, and a list left behind by a recreated screen.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAdLayout
import com.garsano.stikerforwhatsapp.wastikerapps.activities.MainActivity
import com.garsano.stikerforwhatsapp.wastikerapps.activities.PackDetailActivityD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** Job 5: the Explore tab. */
class ExploreTest : AppTest() {
    /**
     * With no packs, packList is an empty array.
     */
    private fun category(name: String, vararg packs: String) = """{"categoryName": "$name", "packList": [${packs.joinToString(",")}]}"""
    /**
     * The picture fields are empty, and packUrl is named after the id: pack(8, ...) gives
     * file:/packs/8.zip.
     */
    private fun pack(id: Int, name: String) =
        """{"packId": $id, "packName": "$name", "packPic1": "", "packPic2": "", "packPic3": "", "packPic4": "", "packUrl": "file:/packs/$id.zip"}"""

    private fun useDatabase(json: String) {
        val file = File.createTempFile("database", ".json")
        file.writeText(json)
        // Set before MainActivity is built, so the activities built afterwards use this file.
        System.setProperty("firebase.database.url", file.toURI().toString())
    }

    @Test
    fun listsCategoriesWithTheirPacksAndAnAdRowAfterEveryTwo() {
        // The keys b, a and c under debug come back as Cats, Dogs, Birds, which is key order a, b,
        // c. The other node adds no rows.
        useDatabase("""{"debug": {"b": ${category("Dogs")}, "a": ${category("Cats", pack(7, "Kittens"), pack(8, "Lions"))},
            "c": ${category("Birds")}}, "other": {}}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.main_recycler)
        // Three categories plus one ad row give four items.
        idleUntil { list.adapter!!.itemCount == 4 }
        val rows = boundRows(list)
        // The ad row follows the first two categories at position 2, which moves Birds to position
        // 3.
        assertTrue(rows[2] is NativeAdLayout)
        assertEquals(listOf("Cats", "Dogs", "Birds"), listOf(rows[0], rows[1], rows[3]).map { it.findViewById<TextView>(R.id.categryName).text })

        val packs = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.inner_recycler)
        // The inner list is filled by posted work, so the loop runs once more before counting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, packs.adapter!!.itemCount)
        val second = packs.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Lions", second.findViewById<TextView>(R.id.packName).text)
        second.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PackDetailActivityD::class.java.name, opened.component!!.className)
        // The extras carry the tapped pack's name, URL and id, the id under the lower-case key
        // packid.
        assertEquals("Lions", opened.getStringExtra("packName"))
        assertEquals("file:/packs/8.zip", opened.getStringExtra("packUrl"))
        assertEquals(8, opened.getIntExtra("packid", 0))
    }

    @Test
    fun offlineWithNothingLoadedShowsRetryAfterTwoSecondsWhichRecreatesTheScreen() {
        // The document cannot be read either: the listener is told, and nothing crashes.
        System.setProperty("firebase.database.url", "file:/no/such/database.json")
        // No active network, on top of the unreadable database.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val retry = controller.get().findViewById<View>(R.id.try_btn)
        // The retry button starts hidden and shows only after the failed read and two more
        // seconds.
        assertEquals(View.INVISIBLE, retry.visibility)
        idleUntil { ShadowLog.getLogsForTag("*").any { it.msg == "Failed to read value." } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        for (id in listOf(R.id.try_btn, R.id.imag1, R.id.t1)) {
            assertEquals(View.VISIBLE, controller.get().findViewById<View>(id).visibility)
        }
        retry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A different view instance shows that the click recreated the activity.
        assertNotSame(retry, controller.get().findViewById<View>(R.id.try_btn))
    }

    @Test
    fun aRecreatedScreenNoLongerFillsTheListItLeft() {
        // The database answers only once the screen has been recreated, as the retry button does.
        val gate = CountDownLatch(1)
        val json = """{"debug": {"a": ${category("Cats")}}}""".toByteArray()
        // Each request blocks on the latch, so no answer arrives before countDown.
        val server = serve(json) { gate.await() }
        System.setProperty("firebase.database.url", "http://127.0.0.1:${server.address.port}/")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val left = controller.get().findViewById<RecyclerView>(R.id.main_recycler)
        // The first screen is recreated while its request is still waiting.
        controller.recreate()
        gate.countDown()
        val list = controller.get().findViewById<RecyclerView>(R.id.main_recycler)
        idleUntil { list.adapter!!.itemCount == 1 }
        // The sleep and the extra idle give a late answer for the first screen time to arrive, so
        // a count of 0 shows it never reached the old list.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, left.adapter!!.itemCount)
        server.stop(0)
    }
}
