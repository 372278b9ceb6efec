/*
 * Passes pack download requests, listener registration and in-progress checks for the pack detail
 * screen to DataRepository, with pack ids as Int while DownloadingDManager keys them by String.
 * Listeners given here go to the repository, so a screen that adds one should remove it again.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.viewModels

import androidx.lifecycle.ViewModel
import com.garsano.stikerforwhatsapp.wastikerapps.DataRepository
import com.garsano.stikerforwhatsapp.wastikerapps.utility.DownloadingDManager

class PackDetailActivityViewModelD(private val dataRepository: DataRepository) : ViewModel() {
    fun downloadFile(packId: Int, packUrl: String) {
        dataRepository.downloadFile(packId, packUrl)
    }
    fun addDownloadingListner(listner: DownloadingDManager.DownloadingListner) {
        dataRepository.addDownloadingListner(listner)
    }
    fun removeDownloadingListner(listner: DownloadingDManager.DownloadingListner) {
        dataRepository.removeDownloadingListner(listner)
    }
    /**
     * Answers through the repository, so it reflects downloads started from any caller sharing it.
     */
    fun checkIsDownloadingOrNot(packId: Int):Boolean {
        return dataRepository.checkIsDownloadingOrNot(packId)
    }
}
