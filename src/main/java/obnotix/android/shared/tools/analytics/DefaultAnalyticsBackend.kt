/*
 * Keeps two flags, both false at first, and turns the injected EventBuffer on only when both are
 * true. Either setter recomputes the result, so the order of the calls does not matter.
 */
package obnotix.android.shared.tools.analytics

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend
import obnotix.android.shared.tools.analytics.buffer.EventBuffer

class DefaultAnalyticsBackend : AnalyticsBackend, KoinComponent {
    /**
     * Injected lazily by Koin on first use, which is the first setter call.
     */
    private val buffer: EventBuffer by inject()
    private var enabled = false
    private var consent = false

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        buffer.setEnabled(this.enabled && consent)
    }

    override fun setConsent(consent: Boolean) {
        this.consent = consent
        buffer.setEnabled(enabled && this.consent)
    }
}
