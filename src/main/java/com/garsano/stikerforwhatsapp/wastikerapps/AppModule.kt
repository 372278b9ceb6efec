/*
 * Koin module that builds one shared download manager, repository, id map and Firebase database,
 * plus the pack detail view model.
 */
package com.garsano.stikerforwhatsapp.wastikerapps

import com.google.firebase.database.FirebaseDatabase
import com.garsano.stikerforwhatsapp.wastikerapps.utility.DownloadingDManager
import com.garsano.stikerforwhatsapp.wastikerapps.viewModels.PackDetailActivityViewModelD
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {
    val getModule: Module = module {
        single { DownloadingDManager(get()) }
        // Koin resolves each get() by type, so the Int map, FirebaseDatabase and
        // DownloadingDManager singles fill the constructor.
        single { DataRepository(get(), get(), get()) }
        single { HashMap<Int, Int>() }
        single { FirebaseDatabase.getInstance() }
        viewModel { PackDetailActivityViewModelD(get()) }
    }
}
