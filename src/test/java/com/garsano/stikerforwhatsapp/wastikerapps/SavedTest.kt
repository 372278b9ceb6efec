/*
 * Checks the Saved tab of MainActivity against packs stored in the local database before the
 * screen is built. Three packs are saved, but only two have unzipped folders, so the third must
 * still be listed with an empty sticker row.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.NativeAdLayout
import com.garsano.stikerforwhatsapp.wastikerapps.activities.MainActivity
import com.garsano.stikerforwhatsapp.wastikerapps.database.DatabaseHelper
import com.garsano.stikerforwhatsapp.wastikerapps.utility.UnzipUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 8: the Saved tab. */
class SavedTest : AppTest() {
    @Test
    fun listsTheAddedPacksWithTheirStickersAndAPackWhoseFolderIsGone() {
        val db = DatabaseHelper(app)
        for ((id, name) in listOf("7" to "Cats", "8" to "Dogs", "9" to "Gone")) {
            db.addPackData(id, name, db)
        }
        UnzipUtility().unzip(packZip().path, File(app.filesDir, "7").path)
        // Pack 8 gets two stickers plus its tray image.
        UnzipUtility().unzip(packZip("a.png", "b.png", "treyImage.png").path, File(app.filesDir, "8").path)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.saved_stikers_recycler)
        // Three packs and an ad row after the first two give four rows.
        assertEquals(4, list.adapter!!.itemCount)
        val rows = boundRows(list)
        assertTrue(rows[2] is NativeAdLayout)
        val packs = listOf(rows[0], rows[1], rows[3])
        assertEquals(listOf("Cats", "Dogs", "Gone"), packs.map { it.findViewById<TextView>(R.id.pack_name).text })
        // The counts leave out the tray image: 3 for Cats, 2 for Dogs, and 0 for Gone, whose
        // folder does not exist.
        assertEquals(listOf(3, 2, 0), packs.map { it.findViewById<RecyclerView>(R.id.inner_recycler2).adapter!!.itemCount })
    }
}
