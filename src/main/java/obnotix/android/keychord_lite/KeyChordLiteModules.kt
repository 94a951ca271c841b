/*
 * Koin wiring for the Lite app: one shared AdHelper and one MainNavigator built with
 * MainDashboard's class. @JvmStatic lets Java call modules() directly, and each call builds a new
 * module.
 */
package obnotix.android.keychord_lite

import org.koin.core.module.Module
import org.koin.dsl.module
import obnotix.android.shared.keychord.MainDashboard
import obnotix.android.shared.minipiano.helper.ads.AdHelper
import obnotix.android.shared.minipiano.startup.MainNavigator

object KeyChordLiteModules {
    @JvmStatic
    fun modules(): List<Module> = listOf(module {
        single { AdHelper() }
        single { MainNavigator(MainDashboard::class.java) }
    })
}
