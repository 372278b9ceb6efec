/*
 * Downloads a sticker pack's zip with PRDownloader into a folder named after the pack under
 * filesDir, unzips it there, deletes the zip and tells every registered listener of progress,
 * completion or failure. The workes map links each pack id to its download id while the download
 * runs. This makes a repeated request for the same pack do nothing and lets callers ask whether a
 * pack is in progress. An entry is added right after start and removed on completion or error.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.utility

import android.content.Context
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Progress
import java.io.File

class DownloadingDManager(
    var context: Context
) {
    var workes = HashMap<String, Int>()
    var listnersList = HashSet<DownloadingListner>()
    fun downloadFile(packId: String, packUrl: String) {
        // A pack already in workes is skipped, so a second call for it starts no second download.
        if (workes.containsKey(packId).not()) {
            val packDir = File(context.filesDir, packId)
            if (packDir.exists()) {
                packDir.delete()
            }
            val downloadingTaskId =
                PRDownloader.download(
                    packUrl,
                    packDir.toString(), "${packId}.zip"
                ).build()
                    .setOnStartOrResumeListener {
                    }.setOnPauseListener {
                    }
                    .setOnCancelListener {
                    }.setOnProgressListener { progress: Progress ->
                        // Without a known size there is no percentage to send.
                        if (progress.totalBytes > 0) {
                            // Whole percent by integer division: 512 of 2048 bytes gives 25, and
                            // 1023 of 2048 gives 49.
                            val value = progress.currentBytes * 100 / progress.totalBytes
                            sendProgressListner(packId, value)
                        }
                    }
                    .start(object : OnDownloadListener {
                        override fun onDownloadComplete() {
                            // The same folder and file name given to PRDownloader.download are
                            // rebuilt here to find the zip.
                            val path = File(context.filesDir, packId)
                            val source = File(path, "${packId}.zip")
                            try {
                                UnzipUtility().unzip(
                                    source.absolutePath,
                                    path.absolutePath
                                )
                                if (source.exists()) {
                                    source.delete()
                                }
                                for (item in listnersList) {
                                    item.onDownloadindComplete(packId)
                                }
                            } catch (e: Exception) {
                                // Unzipping or a listener failed: the listeners hear of it.
                                for (item in listnersList) {
                                    item.onDownloadingFailed(packId)
                                }
                            } finally {
                                // Either way the pack is no longer in progress.
                                workes.remove(packId)
                            }


                        }

                        // Every listener is told first; the entry is removed only if none of them
                        // throws, and any exception is swallowed.
                        override fun onError(error: Error) {
                            try {
                                for (item in listnersList) {
                                    item.onDownloadingFailed(packId)
                                }
                                workes.remove(packId)
                            } catch (e: Exception) {
                            }


                        }
                    })
            // The download id is only stored, as a marker that the pack is in progress.
            workes.put(packId, downloadingTaskId)

        }
    }

    private fun sendProgressListner(id: String, currentValue: Long) {
        for (item in listnersList) {
            item.onProgress(id, currentValue)
        }
    }

    fun addListner(list: DownloadingListner) {
        if (!listnersList.contains(list)) {

            listnersList.add(list)
        }
    }

    fun removeListner(listner: DownloadingListner) {
        listnersList.remove(listner)
    }

    /**
     * True from a downloadFile call for this id until its completion or error handler removes the
     * entry.
     */
    fun checkIsDownloadingOrNot(packId: String): Boolean {
        return workes.contains(packId)
    }


    /**
     * Callbacks carry the pack id as given to downloadFile; onProgress gets a percent from 0 to
     * 100.
     */
    interface DownloadingListner {
        fun onProgress(id: String, currentValue: Long)
        fun onDownloadindComplete(id: String)
        fun onDownloadingFailed(id: String)
    }

}
