/*
 * Keeps at most one analytics subscriber registered with SBDWrapper's analytics manager and passes
 * each event to a caller's handler as a JSON string. subscribe checks the license, then inside
 * SBWrapper.runFunction adds, updates or removes the subscriber and reports success.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBDAnalytics {

    /**
     * Shared across calls; while set, a later subscribe only swaps its handler, so no second
     * subscriber is registered.
     */
    private var analyticsSubscriber: SBDWrapperAnalyticsSubscriber? = null

    private fun updateAnalyticsSubscription(
        eventHandler: ((message: String) -> Unit)?,
        delegate: SBResultDelegate
    ) {
        if (eventHandler != null) {
            when (val subscriber = analyticsSubscriber) {
                null -> {
                    analyticsSubscriber = SBDWrapperAnalyticsSubscriber(eventHandler).also {
                        SBDWrapper.analyticsManager.addSubscriber(it)
                    }
                }
                else -> subscriber.eventHandler = eventHandler
            }
        } else {
            // A null handler unsubscribes; with nothing registered this does nothing, yet success
            // is still reported.
            analyticsSubscriber?.let { SBDWrapper.analyticsManager.removeSubscriber(it) }
            analyticsSubscriber = null
        }

        SBResultDelegate.sendSuccessOnMainThread(delegate)
    }

    @JvmStatic
    fun subscribe(resultDelegate: SBResultDelegate, eventHandler: ((message: String) -> Unit)?) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            updateAnalyticsSubscription(eventHandler, resultDelegate)
        }
    }
}
