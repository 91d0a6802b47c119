/*
 * Delivers each tracked event synchronously, on the caller's thread, to every registered
 * subscriber.
 */
package analytics

import io.gallero.sdk.analytics.AnalyticsEvent
import java.util.concurrent.CopyOnWriteArraySet

/** Hands each tracked event to the subscribers registered at the time. */
class AnalyticsManager : AnalyticsTracker {
    /**
     * A set, so adding one subscriber twice keeps one entry. Iteration walks a snapshot, so
     * changes made during track apply from the next event.
     */
    private val subscribers = CopyOnWriteArraySet<AnalyticsSubscriber>()

    fun addSubscriber(subscriber: AnalyticsSubscriber) {
        subscribers.add(subscriber)
    }

    fun removeSubscriber(subscriber: AnalyticsSubscriber) {
        subscribers.remove(subscriber)
    }

    override fun track(event: AnalyticsEvent) {
        subscribers.forEach { it.logEvent(event) }
    }
}
