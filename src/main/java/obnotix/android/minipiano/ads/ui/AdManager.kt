/*
 * Shows one ad at a time in the given container by trying the registered adapters in order until
 * one starts loading, then reacting to their callbacks: a failure moves on to the next adapter,
 * and a success puts the ad view, plus an optional block-ads button, into the container. A timer
 * checks connectivity every 25 seconds on a single background thread, and the resulting offline
 * flag limits loading to adapters that work offline. Every lifecycle event is reported to both
 * AdStatsReporter and the analytics tracker. Adapters must be added before loadAd, and destroyAll
 * ends both the adapters and the background checks.
 */
package obnotix.android.minipiano.ads.ui

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

import obnotix.android.minipiano.ads.ui.analytics.AnalyticsEventMap
import obnotix.android.minipiano.ads.ui.adapters.AdAdapter
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterListener
import obnotix.android.minipiano.ads.ui.adapters.DownloadEvent
import obnotix.android.minipiano.ads.ui.exceptions.AdException
import obnotix.android.minipiano.marker.PianoMarker
import obnotix.android.minipiano.lite.R
import obnotix.android.shared.minipiano.events.MiniPianoAdsEvent
import obnotix.android.shared.minipiano.helper.ads.AdHelper
import obnotix.android.shared.tools.analytics.AdStatsReporter
import obnotix.android.shared.tools.analytics.CrashReporter
import obnotix.android.shared.tools.analytics.buffer.AnalyticsTracker2
import obnotix.android.shared.tools.analytics.buffer.events.AnalyticsEvent

class AdManager(private val activity: FragmentActivity, private val container: ViewGroup) :
    KoinComponent, AdAdapterListener {
    /**
     * Position of the adapter last tried, or -1 before any; loadNextAdapter increments it before
     * reading, so -1 makes the first try use index 0.
     */
    private var adIndex = -1
    private val analytics: AnalyticsTracker2 = KoinJavaComponent.get(AnalyticsTracker2::class.java)
    private val adapterCollection: AdAdapterCollection = KoinJavaComponent.get(AdAdapterCollection::class.java)
    private val helper: PianoMarker by inject()
    private val sharedHelper: AdHelper by inject()
    private var ready = false
    private var adapters = mutableListOf<AdAdapter>()
    /**
     * Adapter whose view was last placed by onLoaded; loadAd checks it for blocking and
     * resumeCurrent resumes it.
     */
    private var currentAd: AdAdapter? = null
    private val random = Random()
    /**
     * Written by updateOfflineState on the executor thread and read by loadAd; it stays false
     * until a check finishes.
     */
    private var offline = false
    private val timer = Timer()

    private var executor: ExecutorService? = null

    init {
        // Delay 0 and period 25000 ms start a check at once and then every 25 s; the timer thread
        // only hands the work to the executor.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                scheduleOfflineCheck(this@AdManager)
            }
        }, 0, 25000)
    }

    /**
     * The class needs a public constructor taking (AdAdapterListener, boolean). The result is true
     * only when setup succeeds; any exception, a missing constructor included, gives false. Order
     * of successful calls is the order adapters are tried in.
     */
    fun addAdapter(adapterClass: Class<out AdAdapter>, small: Boolean): Boolean {
        try {
            val constructor = adapterClass.getConstructor(
                AdAdapterListener::class.java, Boolean::class.java
            )
            val adapter = constructor.newInstance(this, small) as AdAdapter
            if (adapter.setup((activity as Activity?)!!, container)) {
                adapters.add(adapter)
                return true
            }
            return false
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    fun loadAd() {
        // && binds tighter than ||: offline always forces house ads; otherwise, with house ads
        // enabled, nextInt(100) gives 0 to 99 and only 0, 1 and 2 pass, about 3 loads in 100.
        val toHouseAds =
            offline || adapterCollection.enableHouseAds && random.nextInt(100) < 3
        if (currentAd?.isBlockingNewAd == true) {
            return
        }

        adIndex = -1
        // Stops once an adapter starts loading or the index runs past the end. With three adapters
        // where only the third works offline, house-ad mode tries index 0 (skipped), 1 (skipped),
        // 2 (true). If none starts, the index ends at the list size.
        while (adIndex < adapters.size && !loadNextAdapter(toHouseAds)) {
            // nop
        }
    }

    /**
     * No active network counts as offline; if the lookup throws, the result is false, so loading
     * treats the device as online.
     */
    private fun isOffline(): Boolean {
        try {
            val connectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo == null || !networkInfo.isConnected
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * True only when an adapter in range was resumed and its load started without throwing; a
     * skipped, throwing or out-of-range step gives false. Resume comes first because onLoaded and
     * onFailToLoad pause adapters.
     */
    private fun loadNextAdapter(toHouseAds: Boolean): Boolean {
        adIndex++
        if (adIndex < adapters.size) {
            val adapter: AdAdapter = adapters[adIndex]
            if (toHouseAds && !adapter.isAvailableOffline) {
                return false
            }
            try {
                adapter.resume()
                adapter.loadAd()

                trackAdEvent(adapter, AdEvent.Request)
            } catch (e: Throwable) {
                // Got an unhandled exception
                e.printStackTrace()
                CrashReporter.e(e)
                return false
            }
            return true
        }
        return false
    }

    /**
     * Steps on from the shared adIndex using the live connectivity state only, without the random
     * house-ad chance. A false result is not retried here, so the chain goes on only when the next
     * adapter starts loading.
     */
    override fun onFailToLoad(adapter: AdAdapter, exception: AdException) {
        trackAdEvent(adapter, AdEvent.ReceiveFailed)
        adapter.pause()
        loadNextAdapter(isOffline())
    }

    /**
     * Other adapters are paused before the container is cleared. currentAd is set only after the
     * view is added, so an exception here leaves the previous current ad in place.
     */
    override fun onLoaded(adapter: AdAdapter, view: View, params: RelativeLayout.LayoutParams) {
        try {
            adapters.forEach { a ->
                if (a !== adapter) {
                    a.pause()
                }
            }
            this.container.removeAllViews()
            container.addView(view, params)

            // Optionally show the block-ads button next to the ad
            try {
                // A failure in the button is caught on its own so the ad that was just added stays
                // shown.
                val x = sharedHelper.isBlockAdsButtonEnabled()
                if (x) {
                    val removeAdsButton = getRemoveAdsButton(view)
                    container.addView(removeAdsButton, getRemoveAdButtonParams(view))
                }
            } catch (ex: Exception) {
                CrashReporter.e(ex)
            }
            currentAd = adapter

            trackAdEvent(adapter, AdEvent.Receive)
        } catch (ex: Exception) {
            ex.printStackTrace()
            CrashReporter.e("Ad onLoaded failed", ex)
        }
    }

    /**
     * Setting the ad view's id is a needed side effect: getRemoveAdButtonParams anchors END_OF
     * that id, so this must run first, as it does in onLoaded. Padding is 8 dp, so at density 2.0
     * it is 16 px.
     */
    private fun getRemoveAdsButton(view: View): View {
        val res = container.context
        val button = RelativeLayout(res)
        val image = ImageView(res).apply {
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    res.resources,
                    R.drawable.ic_block_ads,
                    null
                )
            )
            val dp = (8f * res.resources.displayMetrics.density).toInt()
            setPadding(dp, dp, dp, dp)
            setOnClickListener { onBlockAdsClick(it) }
        }
        view.id = R.id.ad_view
        val px = res.resources.getDimension(R.dimen.block_ads_button_size)
            .toInt()
        button.addView(image, RelativeLayout.LayoutParams(px, px).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
        return button
    }

    /**
     * Places the button after the ad view at the parent's end, stretched from top to bottom.
     */
    private fun getRemoveAdButtonParams(view: View): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.END_OF, view.id)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }

    private fun onBlockAdsClick(view: View) {
        // Only resolves its dependencies; the click has no further effect
        val marker = helper
        val source = activity
        val event = MiniPianoAdsEvent.BlockAdsButton
    }

    /**
     * The container is cleared but currentAd keeps its value and no new load starts.
     */
    override fun onDislikeAd(adapter: AdAdapter) {
        adapter.pause()
        this.container.removeAllViews()
        trackAdEvent(adapter, AdEvent.Dislike)
    }

    override fun onClick(adapter: AdAdapter) {
        trackAdEvent(adapter, AdEvent.Click)
    }

    override fun onSetupFailed(adapter: AdAdapter, ex: AdException) {
        CrashReporter.e(ex)
        trackAdEvent(adapter, AdEvent.SetupFailed)
    }

    /**
     * Paid and download events go only to the analytics tracker, not to AdStatsReporter.
     */
    override fun onPaidEvent(adapter: AdAdapter, value: Long, currency: String, adUnitId: String) {
        val event = AnalyticsEvent.PaidAdEvent(value, currency, adUnitId)
        analytics.track(event, adapter.adSize, adapter.name)
    }

    override fun onDownloadEvent(adapter: AdAdapter, type: DownloadEvent) {
        val event = type.toAdEvent()
        analytics.track(event, adapter.adSize, adapter.name)
    }

    /**
     * AdStatsReporter gets the enum constant's name as text, while the tracker gets the mapped
     * analytics event.
     */
    private fun trackAdEvent(adapter: AdAdapter, e: AdEvent) {
        val event = e.name
        AdStatsReporter.logAdEvent(adapter.name, event, adapter.adSize)
        analytics.track(
            AnalyticsEventMap.toAnalyticsEvent(e),
            adapter.adSize,
            adapter.name
        )
    }

    /**
     * The try wraps the whole loop, so an exception from one adapter leaves the ones after it
     * unpaused.
     */
    fun pauseAll() {
        try {
            adapters.forEach { adapter -> adapter.pause() }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    fun resumeCurrent() {
        try {
            currentAd?.resume()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    fun destroyAll() {
        container.removeAllViews()
        adapters.forEach { adapter ->
            try {
                adapter.destroy()
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
        // Each destroy has its own try, so every adapter is destroyed; the empty list means
        // adapters must be added again before loadAd can show anything.
        adapters = mutableListOf<AdAdapter>()
        // The offline check's timer and thread end with the ads, so they no longer hold the activity.
        timer.cancel()
        executor?.shutdown()
    }

    companion object {
        /**
         * Priority 2 is below the normal 5, so checks give way to UI work.
         */
        private fun newThread(runnable: Runnable?): Thread {
            val thread = Thread(runnable)
            thread.priority = 2
            thread.name = "checkOfflineAsync"
            return thread
        }

        private fun updateOfflineState(adManager: AdManager) {
            adManager.offline = adManager.isOffline()
        }

        /**
         * The executor is created on the first timer tick; having a single thread, checks run one
         * at a time in order.
         */
        fun scheduleOfflineCheck(adManager: AdManager) {
            if (adManager.executor == null) {
                adManager.executor = Executors.newSingleThreadExecutor(::newThread)
            }
            try {
                val executor = adManager.executor
                executor?.execute { updateOfflineState(adManager) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Constant names are logged as strings, so renaming one changes the reported event name.
     */
    enum class AdEvent {
        Request,
        Receive,
        ReceiveFailed,
        Click,
        SetupFailed,
        Dislike
    }

}
