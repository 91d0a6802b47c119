/*
 * Adapts the SDK's analytics subscriber interface by handing each logged event, serialized to a
 * JSON string, to a replaceable handler.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import analytics.AnalyticsSubscriber
import io.gallero.sdk.analytics.AnalyticsEvent

internal class SBDWrapperAnalyticsSubscriber(var eventHandler: (message: String) -> Unit) : AnalyticsSubscriber {

    override fun logEvent(event: AnalyticsEvent) {
        eventHandler.invoke(event.toJson().toString())
    }
}
