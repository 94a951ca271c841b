/*
 * Sets up process-wide piano services once per process: a MIDI device manager built from the
 * available sources, a ratings prompt configured from injected rules and triggers, and a process
 * lifecycle observer. The observer starts and stops the native sampler, device sources and
 * analytics as the app enters and leaves the foreground. The companion holds the application
 * instance and a guard flag so that the setup body runs only once. PianoRange.midiDeviceManager is
 * assigned before the observer is registered, so lifecycle callbacks see the manager.
 */
package obnotix.android.shared.minipiano

import android.app.Application
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.github.stkent.amplify.c.a_2
import com.github.stkent.amplify.c.b_2.USER_DECLINED_CRITICAL_FEEDBACK
import com.github.stkent.amplify.c.b_2.USER_DECLINED_POSITIVE_FEEDBACK
import com.github.stkent.amplify.c.b_2.USER_GAVE_CRITICAL_FEEDBACK
import com.github.stkent.amplify.c.b_2.USER_GAVE_POSITIVE_FEEDBACK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nativesampler.SamplerEngine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.ObnotixApp
import obnotix.android.shared.minipiano.helper.ads.AdHelper
import obnotix.android.shared.minipiano.devices.MidiDeviceManager
import obnotix.android.shared.minipiano.midi.devices.handlers.BuiltInSource
import obnotix.android.shared.minipiano.midi.devices.handlers.MidiDeviceSource
import obnotix.android.shared.minipiano.ratings.RatingsConfig
import obnotix.android.shared.minipiano.startup.AppInitializer
import obnotix.android.shared.tools.analytics.AnalyticsLogger
import obnotix.android.shared.tools.analytics.service.AnalyticsService
import obnotix.android.shared.tools.analytics.buffer.EventBuffer

open class MiniPianoApp : ObnotixApp() {
    init {
        // Set in the constructor, so instance is readable before onCreate runs; because it is
        // lateinit, reading it before any MiniPianoApp is constructed throws.
        instance = this
    }

    companion object : KoinComponent {

        /**
         * Read and written only inside the synchronized initialize. It is set before any setup
         * step, so a second call returns early even if an earlier setup threw partway.
         */
        private var initialized = false

        lateinit var instance: MiniPianoApp

        @Synchronized
        fun initialize(application: Application) {
            if (initialized) return
            initialized = true

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            /************************************************************************************
             * Piano Range initialization
             ***********************************************************************************/
            PianoRange.midiDeviceManager = MidiDeviceManager(
                application,
                buildList {
                    // MIDI sources need API 23 and the platform MIDI feature
                    if (Build.VERSION.SDK_INT >= 23 &&
                        application.packageManager.hasSystemFeature("android.software.midi")
                    ) {
                        // The MIDI source is added ahead of the built-in source when supported;
                        // the built-in source is always added, so the list is never empty.
                        add(MidiDeviceSource(application))
                    }
                    add(BuiltInSource(application))
                }
            )

            /************************************************************************************
             * Ratings initialization
             ***********************************************************************************/
            try {
                // Resolved through Koin on first access. A missing definition throws and is caught
                // below, which skips the rest of the ratings setup but still lets the lifecycle
                // observer be registered.
                val ratingsConfig: RatingsConfig by inject()
                val amplify = a_2.a(application)
                    .a(*ratingsConfig.positiveRules().toTypedArray())
                    .b(*ratingsConfig.negativeRules().toTypedArray())
                    .c()
                    .a(USER_GAVE_POSITIVE_FEEDBACK, com.github.stkent.amplify.c.c.b_2())
                    .b(USER_GAVE_CRITICAL_FEEDBACK, com.github.stkent.amplify.c.c.c_2(application))
                    .b(USER_DECLINED_CRITICAL_FEEDBACK, com.github.stkent.amplify.c.c.c_2(application))
                    .b(USER_DECLINED_POSITIVE_FEEDBACK, com.github.stkent.amplify.c.c.c_2(application))
                    .apply {
                        ratingsConfig.triggers().forEach { a(it) }
                    }

                // The same reviewTrigger result feeds both the a and b calls on the configured
                // object.
                val adHelper: AdHelper by inject()
                amplify
                    .a(adHelper.reviewTrigger())
                    .b(adHelper.reviewTrigger())

            } catch (e: Throwable) {
                // Throwable catches errors as well as exceptions; the failure is printed and
                // reported, then initialization continues.
                e.printStackTrace()
                AnalyticsLogger.logError(e)
            }

            /************************************************************************************
             * Process lifecycle observer
             ***********************************************************************************/
            class AnalyticsLifecycleObserver(
                private val scope: CoroutineScope,
                private val analyticsService: Lazy<AnalyticsService>,
                private val analyticsTracker: Lazy<EventBuffer>,
            ) : DefaultLifecycleObserver {

                /**
                 * Synchronized only serializes launching: each launch returns immediately, and the
                 * jobs run concurrently on the IO dispatcher with no ordering between them.
                 */
                @Synchronized
                override fun onStart(owner: LifecycleOwner): Unit = with(scope) {
                    // Start the Native Sampler
                    launch { SamplerEngine.start() }

                    // Device Source
                    launch {
                        // A null manager skips this job. Otherwise it switches to foreground mode
                        // and calls onPause if the manager then reports itself inactive.
                        PianoRange.midiDeviceManager?.let {
                            it.setMode(MidiDeviceManager.ConnectionMode.Foreground)
                            if (it.isActive().not()) {
                                it.onPause()
                            }
                        }
                    }

                    // Analytics
                    launch { analyticsService.value.start() }
                    // The lazy values resolve on first use inside the coroutine, so the Koin
                    // lookup runs off the main thread.
                    launch { analyticsTracker.value.start() }
                }

                @Synchronized
                override fun onStop(owner: LifecycleOwner): Unit = with(scope) {
                    // The sampler keeps running only when a manager exists and reports
                    // background-ready; a null manager compares as not true, so the sampler stops.
                    launch { if (PianoRange.midiDeviceManager?.isBackgroundReady() != true) SamplerEngine.stop() }

                    launch {
                        with(PianoRange.midiDeviceManager) {
                            // Leaves the with block when no manager is set; after this line this
                            // is smart-cast to non-null for the calls below.
                            this ?: return@with
                            if (isBackgroundReady().not()) {
                                stopAll()
                            } else {
                                setMode(MidiDeviceManager.ConnectionMode.Background)
                            }
                        }
                    }

                    // Analytics
                    launch { analyticsService.value.stop() }
                    launch { analyticsTracker.value.restart() }
                }
            }

            // SupervisorJob keeps one failing job from cancelling its siblings or later callbacks;
            // the scope is never cancelled here, so it lives for the process.
            val observer = AnalyticsLifecycleObserver(
                scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
                analyticsService = inject<AnalyticsService>(),
                analyticsTracker = inject<EventBuffer>(),
            )

            // addObserver must run on the main thread; if the process is already started, the
            // observer gets onStart right after being added.
            CoroutineScope(Dispatchers.Main).launch { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }

        }
    }

    override fun onCreate() {
        super.onCreate()
        // Called after super.onCreate so the base application's own setup finishes first.
        AppInitializer.initialize(this)
    }
}
