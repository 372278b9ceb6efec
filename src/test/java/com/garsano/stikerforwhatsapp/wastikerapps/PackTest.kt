/*
 * Exercises PackDetailActivityD from download to adding a pack and back, and the download manager
 * and unzip code under it. openPack builds the screen from the three extras MainActivity sends.
 * downloaded() first unzips a pack into filesDir/7 and passes a URL with no file behind it, so the
 * stickers can only come from that folder. Stickers are counted through the grid's adapter.
 * StickerContentProvider is set up only after the add click, once content.json has been written.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsano.stikerforwhatsapp.wastikerapps.activities.MainActivity
import com.garsano.stikerforwhatsapp.wastikerapps.activities.PackDetailActivityD
import com.garsano.stikerforwhatsapp.wastikerapps.database.DatabaseHelper
import com.garsano.stikerforwhatsapp.wastikerapps.utility.DownloadingDManager
import com.garsano.stikerforwhatsapp.wastikerapps.utility.UnzipUtility
import com.garsano.stikerforwhatsapp.wastikerapps.viewModels.PackDetailActivityViewModelD
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 6, 7 and 9: the pack screen, adding a pack to WhatsApp, downloads through Koin. */
class PackTest : AppTest() {
    /**
     * Both the add intent and the resolver queries are checked against this authority.
     */
    private val authority = "com.garsano.stikerforwhatsapp.wastikerapps.stickercontentprovider"

    private fun openPack(url: String): PackDetailActivityD {
        val intent = Intent(app, PackDetailActivityD::class.java)
            .putExtra("packName", "Cats").putExtra("packUrl", url).putExtra("packid", 7)
        return Robolectric.buildActivity(PackDetailActivityD::class.java, intent).setup().get()
    }

    private fun stickersShown(activity: PackDetailActivityD) = activity.findViewById<RecyclerView>(R.id.rvPackDetail).adapter!!.itemCount

    private fun downloaded(): PackDetailActivityD {
        UnzipUtility().unzip(packZip().path, File(app.filesDir, "7").path)
        return openPack("file:/not/fetched.zip")
    }

    @Test
    fun openingAPackDownloadsAndUnzipsItThenShowsItsStickersAtOnce() {
        // The server answers every path with the same zip of three stickers and a tray image.
        val server = serve(packZip().readBytes())
        val activity = openPack("http://127.0.0.1:${server.address.port}/7.zip")
        assertEquals("Cats", activity.findViewById<TextView>(R.id.p_name).text)
        // Four files unzip but only three stickers show, because the tray image treyImage.png is
        // left out of the grid.
        idleUntil { stickersShown(activity) == 3 }
        assertEquals(setOf("1.png", "2.png", "3.png", "treyImage.png"), File(app.filesDir, "7").list()!!.toSet())
        assertEquals(3, (activity.findViewById<RecyclerView>(R.id.rvPackDetail).layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.addto_whatsapp).visibility)
        server.stop(0)

        // The folder from the first download remains, so a second screen with an unreadable URL
        // still shows the three stickers.
        val again = openPack("file:/not/fetched.zip")
        assertEquals(3, stickersShown(again))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.addto_whatsapp).visibility)
    }

    @Test
    fun aPackWhoseUrlFailsLeavesTheScreenUp() {
        // A missing file makes the download fail; the screen must stay open with no stickers and
        // no add button.
        val activity = openPack("file:/no/such/pack.zip")
        // Waits until the manager no longer lists id "7" as downloading.
        idleUntil { !activity.downloadingManager.checkIsDownloadingOrNot("7") }
        assertFalse(activity.isFinishing)
        assertEquals(0, stickersShown(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.addto_whatsapp).visibility)
    }

    @Test
    fun addSendsThePackToWhatsAppWhichReadsItThroughTheProvider() {
        val activity = downloaded()
        activity.findViewById<View>(R.id.addto_whatsapp).performClick()
        val sent = shadowOf(activity).nextStartedActivityForResult.intent
        // The intent carries the pack id as a string, the provider's authority and the pack name.
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.action)
        assertEquals("7", sent.getStringExtra("sticker_pack_id"))
        assertEquals(authority, sent.getStringExtra("sticker_pack_authority"))
        assertEquals("Cats", sent.getStringExtra("sticker_pack_name"))
        // Pressing add also writes content.json, with the identifier stored as a number.
        assertEquals(7, JSONObject(File(app.filesDir, "content.json").readText()).getJSONArray("sticker_packs").getJSONObject(0).getInt("identifier"))

        // Registered only now, after content.json exists, because query reads that file on every
        // call.
        Robolectric.setupContentProvider(StickerContentProvider::class.java, authority)
        val resolver = app.contentResolver
        // metadata/7 selects exactly one pack. Its icon is the tray image, and the animated flag
        // reads as 0.
        resolver.query(Uri.parse("content://$authority/metadata/7"), null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Cats", it.getString(it.getColumnIndexOrThrow("sticker_pack_name")))
            assertEquals("treyImage.png", it.getString(it.getColumnIndexOrThrow("sticker_pack_icon")))
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow("animated_sticker_pack")))
            assertEquals(1, it.count)
        }
        resolver.query(Uri.parse("content://$authority/stickers/7"), null, null, null, null)!!.use {
            assertEquals(3, it.count)
            assertTrue(it.moveToFirst())
            // The first sticker's two emojis arrive joined by a comma.
            assertEquals("\ud83d\udc4d,\ud83d\udc4d", it.getString(it.getColumnIndexOrThrow("sticker_emoji")))
            val file = it.getString(it.getColumnIndexOrThrow("sticker_file_name"))
            // Each zip entry's body is its own name, so the bytes read back through stickers_asset
            // must equal the file name.
            resolver.openInputStream(Uri.parse("content://$authority/stickers_asset/7/$file"))!!.use { stream ->
                assertEquals(file, String(stream.readBytes()))
            }
        }

        // A success answer hides the add button and stores the pack as "7" and "Cats" in columns 1
        // and 2 of the saved table.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.addto_whatsapp).visibility)
        DatabaseHelper(app).let { it.getPacksData(it) }.use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf("7", "Cats"), listOf(it.getString(1), it.getString(2)))
        }
    }

    @Test
    fun addWithNoWhatsAppShowsError() {
        val activity = downloaded()
        // With activity checking on, nothing answers the add intent, so starting it fails and the
        // screen shows the Error toast.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.addto_whatsapp).performClick()
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backButtonFinishesAndBackOpensMain() {
        val activity = downloaded()
        // System back starts MainActivity, whereas the on-screen back button only finishes the
        // screen.
        activity.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun koinViewModelDownloadsOverTheOneManager() {
        val viewModel = downloaded().packDetailViewModel
        val ended = ArrayList<String>()
        viewModel.addDownloadingListner(object : DownloadingDManager.DownloadingListner {
            override fun onProgress(id: String, currentValue: Long) {}
            override fun onDownloadindComplete(id: String) {
                ended.add("complete $id")
            }
            override fun onDownloadingFailed(id: String) {
                ended.add("failed $id")
            }
        })
        // The download runs in the background. Another view model taken from Koin already sees id
        // 8 as downloading, so both read one shared manager.
        viewModel.downloadFile(8, packZip().toURI().toString())
        val another = GlobalContext.get().get<PackDetailActivityViewModelD>()
        assertTrue(another.checkIsDownloadingOrNot(8))
        idleUntil { ended.isNotEmpty() }
        assertEquals(listOf("complete 8"), ended)
        assertFalse(viewModel.checkIsDownloadingOrNot(8))
        // Three stickers and the tray image give four files.
        assertEquals(4, File(app.filesDir, "8").list()!!.size)

        // A zip cut short in its first sticker cannot be unzipped: the download fails and ends.
        val cut = packZip().apply { writeBytes(readBytes().copyOf(40)) }
        // Keeping only 40 bytes cuts the zip inside its first entry. The listener gets "failed 9",
        // and the id is no longer downloading.
        viewModel.downloadFile(9, cut.toURI().toString())
        idleUntil { ended.size == 2 }
        assertEquals("failed 9", ended[1])
        assertFalse(viewModel.checkIsDownloadingOrNot(9))
    }

    @Test
    fun unzipSkipsAnEntryThatLeavesTheFolderAndMakesTheFoldersOfOneInside() {
        val folder = File(app.filesDir, "9")
        // "../outside.png" steps out of the folder and must be dropped, while "more/deeper.png"
        // must create the subfolder more inside it.
        UnzipUtility().unzip(packZip("../outside.png", "inside.png", "more/deeper.png").path, folder.path)
        assertEquals(setOf("inside.png", "more"), folder.list()!!.toSet())
        assertEquals("more/deeper.png", File(folder, "more/deeper.png").readText())
        // Nothing lands beside the pack folder.
        assertFalse(File(app.filesDir, "outside.png").exists())
    }
}
