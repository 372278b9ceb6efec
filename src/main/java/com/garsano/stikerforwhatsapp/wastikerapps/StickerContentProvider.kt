/*
 * Serves sticker packs to another app through content URIs, reading everything from content.json
 * in the app's files folder on each call. query parses the file and keeps the packs named by the
 * second path segment, or all packs when there is none. It then answers either one metadata row
 * per pack or one row per sticker. openAssetFile opens a pack file read-only by the folder and
 * name given in the URI. No state is kept between calls, so a rewritten content.json is seen by
 * the next query.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.json.JSONObject
import java.io.File

/**
 * What WhatsApp reads at the authority that PackDetailActivityD hands it: the packs of the
 * content.json that it writes (metadata), their stickers (stickers/<identifier>) and each file
 * under filesDir/<identifier>/ (stickers_asset/<identifier>/<file name>).
 */
class StickerContentProvider : ContentProvider() {

    /**
     * Nothing is loaded here, since query reads content.json afresh each time.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        // A missing or malformed content.json makes the query throw.
        val content = JSONObject(File(context!!.filesDir, "content.json").readText())
        val packs = content.getJSONArray("sticker_packs")
        val segments = uri.pathSegments
        // The packs that the URI names: all of them, or the one with the identifier it gives.
        val selected = (0 until packs.length()).map { packs.getJSONObject(it) }
            .filter { segments.size == 1 || it.getString("identifier") == segments[1] }
        return when (segments[0]) {
            "metadata" -> MatrixCursor(metadataColumns.keys.toTypedArray()).apply {
                for (pack in selected) {
                    // A key missing from the pack is read from the file's top level.
                    addRow(metadataColumns.values.map {
                        // A cursor cell cannot hold a boolean, so true becomes 1 and false 0; a
                        // key absent in both places gives null.
                        when (val value = pack.opt(it) ?: content.opt(it)) {
                            is Boolean -> if (value) 1 else 0
                            else -> value
                        }
                    })
                }
            }
            "stickers" -> MatrixCursor(arrayOf("sticker_file_name", "sticker_emoji")).apply {
                for (pack in selected) {
                    val stickers = pack.getJSONArray("stickers")
                    for (j in 0 until stickers.length()) {
                        val sticker = stickers.getJSONObject(j)
                        val emojis = sticker.getJSONArray("emojis")
                        // Two emojis are joined as "a,b", and an empty array gives an empty
                        // string.
                        val emoji = (0 until emojis.length()).joinToString(",") { emojis.getString(it) }
                        addRow(arrayOf(sticker.getString("image_file"), emoji))
                    }
                }
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        val segments = uri.pathSegments
        // segments[1] is the folder under filesDir and segments[2] the file; the first segment is
        // not checked, and ParcelFileDescriptor.open throws FileNotFoundException when the file is
        // absent.
        val file = File(File(context!!.filesDir, segments[1]), segments[2])
        // Offset 0 and an unknown length hand over the whole file.
        return AssetFileDescriptor(
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH
        )
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * insert, delete and update all throw.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    /**
     * linkedMapOf keeps insertion order, which sets the column order of the metadata cursor. query
     * adds each row's values in the same order, so the cells stay under their columns.
     */
    companion object {
        /** WhatsApp's column, and the content.json key that fills it. */
        private val metadataColumns = linkedMapOf(
            "sticker_pack_identifier" to "identifier",
            "sticker_pack_name" to "name",
            "sticker_pack_publisher" to "publisher",
            "sticker_pack_icon" to "tray_image_file",
            "android_play_store_link" to "android_play_store_link",
            "ios_app_download_link" to "ios_app_download_link",
            "sticker_pack_publisher_email" to "publisher_email",
            "sticker_pack_publisher_website" to "publisher_website",
            "sticker_pack_privacy_policy_website" to "privacy_policy_website",
            "sticker_pack_license_agreement_website" to "license_agreement_website",
            "image_data_version" to "image_data_version",
            "whatsapp_will_not_cache_stickers" to "avoid_cache",
            "animated_sticker_pack" to "animated_sticker_pack"
        )
    }
}
