/*
 * Thin layer that forwards pack download requests, listener registration and status checks to the
 * download manager, turning Int pack ids into its String keys.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import com.google.firebase.database.FirebaseDatabase
import com.garsano.stikerforwhatsapp.wastikerapps.utility.DownloadingDManager

class DataRepository(
    var downloadsIdsMap: HashMap<Int, Int>,
    private val firebaseDatabase: FirebaseDatabase,
    private val downloadingManager: DownloadingDManager
) {

    fun downloadFile(packId: Int, packUrl: String) {
        downloadingManager.downloadFile(packId.toString(), packUrl)
    }

    fun addDownloadingListner(listner: DownloadingDManager.DownloadingListner) {
        downloadingManager.addListner(listner)
    }


    fun removeDownloadingListner(listner: DownloadingDManager.DownloadingListner) {
        downloadingManager.removeListner(listner)
    }

    fun checkIsDownloadingOrNot(packId: Int): Boolean {
        // Pack 12 is looked up as "12", the same key downloadFile uses.
        return downloadingManager.checkIsDownloadingOrNot(packId.toString())
    }
}
