/*
 * Declares the shared Koin definitions. All are singletons except SplashViewModel, a factory that
 * gives every request a new instance. SongDialogController and PreloadRepository get the
 * SongsLoader singleton, so the songs the preload reads once are the same list the picker sorts.
 */
package obnotix.android.shared.minipiano.koin

import nl.obnotix.android.shared.miditools.addons.AddonManager
import obnotix.android.shared.visualpiano.implementations.startup.VisualPianoInitializer
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.preload.PreloadRepository
import obnotix.android.shared.minipiano.songs.dialog.SongDialogController
import obnotix.android.shared.minipiano.songs.dialog.SongsLoader
import obnotix.android.shared.minipiano.splash.SplashViewModel
import obnotix.android.shared.minipiano.helper.TempoTerms
import obnotix.android.shared.minipiano.preferences.PreferenceStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The definitions every mini-piano flavour shares. */
val miniPianoModule = module {
    single { PreferenceStore(androidContext()) }
    single { TempoTerms() }
    single { AddonManager() }
    single { VisualPianoInitializer() }
    factory { SplashViewModel() }
    single { AppPreferences(get()) }
    single { SongsLoader(get()) }
    single { SongDialogController(get()) }
    single { PreloadRepository(get()) }
}
