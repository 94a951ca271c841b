/*
 * Shows a splash screen, runs app-wide startup work in the background, then opens the main screen.
 * onCreate initializes the app on an IO coroutine and collects the view model's state flow. When a
 * Timed state arrives, it waits the given delay, runs initializeAsync, then calls
 * startMainActivity, which switches to the main thread, starts the navigator's target activity and
 * finishes the splash. initializeAsync configures the sampler and loads ads first. It then runs
 * defaults, sampler loading, dialog preparation and preloading as concurrent child jobs, and waits
 * for all of them.
 */
package obnotix.android.shared.minipiano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nativesampler.NativeSampler
import nativesampler.SamplerEngine
import nativesampler.SamplerError
import nl.obnotix.android.shared.miditools.addons.AddonManager
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RedesignSettings
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsHelper
import obnotix.android.shared.minipiano.helper.ads.AdHelper
import obnotix.android.shared.minipiano.helper.setFullScreen
import obnotix.android.shared.minipiano.preload.PreloadRepository
import obnotix.android.shared.minipiano.songs.dialog.SongDialogController
import obnotix.android.shared.minipiano.splash.SplashState
import obnotix.android.shared.minipiano.splash.SplashViewModel
import obnotix.android.shared.minipiano.startup.AppInitializer
import obnotix.android.shared.minipiano.startup.MainNavigator
import obnotix.android.shared.splash.SplashLauncher
import obnotix.android.shared.tools.analytics.AdStatsReporter
import obnotix.android.shared.tools.analytics.Analytics
import obnotix.android.shared.tools.analytics.AnalyticsLogger
import obnotix.android.shared.visualpiano.implementations.startup.VisualPianoInitializer
import obnotix.apollo.util.NoteRange

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Injected lazily through Koin, so it is first resolved inside the IO coroutine when stateFlow
     * is read.
     */
    private val viewModel: SplashViewModel by inject()
    private var onResumeCalledOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onResumeCalledOnce = false
        setContentView(R.layout.activity_splash_screen)
        AppInitializer.initialize(this)
        window?.setFullScreen(true)
        SplashLauncher(this).show(R.mipmap.splash_icon)

        // lifecycleScope cancels this work when the activity is destroyed. collectLatest restarts
        // the block if a newer state arrives during the delay, so only the latest Timed state
        // leads to navigation.
        lifecycleScope.launch(Dispatchers.IO) {
            MiniPianoApp.initialize(application)
            // States other than Timed are ignored and never navigate.
            viewModel.stateFlow.collectLatest { state ->
                if (state is SplashState.Timed) {
                    // For example, a delayMillis of 1500 means startup work begins no sooner than
                    // 1.5 s after the state arrives. The splash then stays up for that delay plus
                    // the full initialization time.
                    delay(state.delayMillis)
                    initializeAsync(this@SplashScreenActivity)
                    startMainActivity(this@SplashScreenActivity, viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!onResumeCalledOnce) {
            onResumeCalledOnce = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so a session is started each time the activity becomes visible
        // again.
        Analytics.startSession()
    }

    companion object : KoinComponent {
        /**
         * Lives in the companion, so it is shared by the whole process. It is set when
         * initializeAsync begins, not when the splash is first drawn.
         */
        private var splashShown = false
        fun isSplashShown() = splashShown
        fun markSplashShown() {
            splashShown = true
        }

        private suspend fun initializeAsync(context: Context) {
            // A cancellation while joining is printed and not rethrown, and any other exception is
            // logged. In both cases the function returns normally, and the caller goes on to
            // startMainActivity.
            try {
                markSplashShown()
                // This scope is not tied to the activity lifecycle, so the startup work keeps
                // running even if the splash is destroyed.
                val jobInitializeMain = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                    val adHelper: AdHelper by inject()

                    // configure sampler
                    configureSampler(context)
                    // configureSampler and ad loading finish in order before any child job starts.
                    // This means the engine's config, audio API and listener are set before
                    // loadSampler asks for an instance.
                    adHelper.load()
                    // Job: setting defaults
                    launch {
                        RedesignSettings.ensureDefaults()
                        inject<VisualPianoInitializer>().value.start()
                    }
                    // Job: loading instruments (samplers)
                    launch {
                        loadSampler(context)
                    }
                    // Job: preparing dialogs
                    launch {
                        prepareSongDialog()
                    }
                    // preloading
                    launch {
                        val preloadRepository: PreloadRepository by inject()
                        preloadRepository.preload()
                    }
                }
                // The outer job completes only after all four child launches finish, so this waits
                // for every startup step.
                jobInitializeMain.join()
            } catch (ce: CancellationException) {
                ce.printStackTrace()
            } catch (e: Exception) {
                AnalyticsLogger.logError(e)
            }
        }

        internal fun configureSampler(context: Context) {
            val addonManager: AddonManager by inject()
            // If there are no instruments, no config is set, but Dolby, audio API and the listener
            // are still applied.
            val instrument = addonManager.instruments.firstOrNull()
            instrument?.samplerConfig()?.let { SamplerEngine.setConfig(it) }
            SamplerEngine.setDolbyEnabled(!DolbyActivity.dolbyDisabled)
            // AAudio is used when the setting is on and OpenSLES otherwise. The openSLES flag
            // below records the same choice as a boolean.
            val audioApi = if (SettingsHelper.isAAudioEnabled(context)) NativeSampler.AudioApi.AAudio else NativeSampler.AudioApi.OpenSLES
            SamplerEngine.setAudioApi(audioApi)
            SamplerEngine.openSLES = !SettingsHelper.isAAudioEnabled(context)

            SamplerEngine.enabled = true
            // Forwards the native engine's callbacks to the analytics and stats reporters.
            SamplerEngine.setListener(object : SamplerEngine.SamplerListener {
                override fun onStatsEvent(reportSource: String, reportBody: String, reportMetadata: String) {
                    AdStatsReporter.report(reportSource, reportBody, reportMetadata)
                }

                override fun onMessage(message: String) {
                    AnalyticsLogger.logMessage(message)
                }

                override fun onEvent(category: String, action: String, label: String) {
                    AnalyticsLogger.logEvent(category, action, label)
                }

                override fun onSamplerError(reason: SamplerError) {
                    AnalyticsLogger.logSamplerError(reason)
                }

                override fun onThrowable(reason: Throwable) {
                    AnalyticsLogger.logError(reason)
                }
            })
        }

        internal fun loadSampler(context: Context) {
            try {
                val addonManager: AddonManager by inject()
                val specificInstrumentId = 1001
                val sampler: NativeSampler = SamplerEngine.getInstance(context)
                // Loading is skipped once the sampler reports it is loaded, so repeated calls do
                // not reload samples.
                if (!sampler.isLoaded()) {
                    val noteRanges = NoteRange.between(PianoRange.low, PianoRange.high)
                    // first throws if no instrument has this id. The catch below then logs the
                    // error and finishLoading is never called.
                    val instrument = addonManager.instruments.first { it.id == specificInstrumentId }
                    // Loads one sample per MIDI note from PianoRange.low to PianoRange.high, and
                    // marks loading finished only after every note is in.
                    noteRanges.forEach {
                        sampler.loadSample(it.midiNumber, instrument.getSample(it.midiNumber))
                    }
                    sampler.finishLoading()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsLogger.logError(e)
            }
        }

        private fun prepareSongDialog() {
            val songDialogController: SongDialogController by inject()
            songDialogController.prepare()
        }

        suspend fun startMainActivity(context: SplashScreenActivity, viewModel: SplashViewModel) {
            val navigator: MainNavigator by context.inject()
            // Starting the activity and finishing the splash are done on the main thread, because
            // this is called from an IO coroutine.
            withContext(Dispatchers.Main) {
                context.startActivity(Intent(context, navigator.targetClass()))
                context.finish()
            }
        }
    }
}
