/*
 * logEvent runs on whichever thread calls AnalyticsManager.track.
 */
package analytics

import io.gallero.sdk.analytics.AnalyticsEvent

/** Receives every analytics event tracked while it is subscribed to the [AnalyticsManager]. */
interface AnalyticsSubscriber {
    fun logEvent(event: AnalyticsEvent)
}
