/*
 * Single-method sink for screens; AnalyticsManager implements it by fanning events out.
 */
package analytics

import io.gallero.sdk.analytics.AnalyticsEvent

/** Where the screens report their analytics events. */
interface AnalyticsTracker {
    fun track(event: AnalyticsEvent)
}
