/*
 * Base activity that can switch the app to a fixed language when its context is attached, runs
 * startup work when created, and reapplies window and settings state each time it resumes. The
 * language is applied in attachBaseContext, which Android calls before onCreate. Analytics and
 * sampler setup run only while the splash screen has not yet been shown. Window flags and settings
 * are applied again in onResume, so a preference changed elsewhere takes effect when the user
 * returns.
 */
package obnotix.android.shared.minipiano

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.config.MiniPianoConfig
import obnotix.android.shared.minipiano.startup.AppInitializer
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RedesignSettings
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsHelper
import obnotix.android.shared.minipiano.helper.LocaleContextWrapper
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsInitializer
import obnotix.android.shared.tools.analytics.buffer.AnalyticsSettings

open class MiniPianoActivity : DolbyActivity() {

    companion object {

        private val forcedLanguage: String? = null
    }

    override fun attachBaseContext(newBase: Context) {

        // When forcedLanguage is null, the base context is passed on unchanged.
        if (forcedLanguage != null) {

            val configuration = newBase.resources.configuration
            // Newer releases read the first entry of the locale list; older ones use the single
            // legacy locale field.
            val currentLanguage: String =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) configuration.locales.get(
                    0
                ).language else configuration.locale.language
            val langIsDifferent: Boolean = forcedLanguage != currentLanguage

            // An empty string or a language that already matches leaves the configuration
            // unchanged, but the context below is still built and wrapped.
            if (forcedLanguage != "" && langIsDifferent) {

                // A tag such as "pt-BR" splits into language "pt" and country "BR"; any parts
                // after the second are ignored.
                val locale: Locale =
                    if (forcedLanguage.contains("-")) {
                        val parts: List<String> = forcedLanguage.split("-")

                        Locale(parts[0], parts[1])
                    } else {

                        Locale(forcedLanguage)

                    }

                // The JVM default is set as well, so locale-aware formatting outside this context
                // follows the same language.
                Locale.setDefault(locale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    configuration.setLocale(locale)
                } else {

                    configuration.locale = locale
                }
            }

            // The localized context replaces newBase, so resources loaded through the activity use
            // the chosen locale.
            val localizedContext = newBase.createConfigurationContext(configuration)

            super.attachBaseContext(LocaleContextWrapper(localizedContext))

            return
        }

        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // This runs before super.onCreate, as does MiniPianoApp.initialize below.
        AppInitializer.initialize(this)

        if (!SplashScreenActivity.isSplashShown()) {
            val settings by SplashScreenActivity.inject<AnalyticsSettings>()
            val config by SplashScreenActivity.inject<MiniPianoConfig>()

            // Bridge the config to the analytics flows
            AnalyticsInitializer.initialize(
                context = this,
                analyticsConsent = MutableStateFlow(!config.isDebug),
                userConsent = MutableStateFlow(!config.isDebug),
                distribution = settings,
                debugMode = config.isDebug
            )

            // Run the sampler initialization in a background scope
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch(
                block = InitializeSamplerCoroutine(
                    context = this@MiniPianoActivity,
                )
            )
        }

        MiniPianoApp.initialize(application)

        super.onCreate(savedInstanceState)

        window?.let {

            ToastHelper.configureWindow(it, false)
        }
    }

    override fun onResume() {

        super.onResume()

        window?.let {

            ToastHelper.configureWindow(it, false)
        }

        SettingsHelper.refresh()

        RedesignSettings.refresh()

        // The preference is read on every resume, and the keep-screen-on flag is set or cleared to
        // match it.
        val appPreferences: AppPreferences = org.koin.java.KoinJavaComponent.get(AppPreferences::class.java)

        if (appPreferences.isKeepScreenOn()) {

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {

            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
