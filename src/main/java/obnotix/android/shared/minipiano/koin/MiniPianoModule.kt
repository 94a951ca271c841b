package obnotix.android.shared.minipiano.koin

import nl.obnotix.android.shared.miditools.addons.AddonManager
import obnotix.android.shared.visualpiano.implementations.startup.VisualPianoInitializer
import org.koin.dsl.module

/** The definitions every mini-piano flavour shares. */
val miniPianoModule = module {
    single { AddonManager() }
    single { VisualPianoInitializer() }
}
