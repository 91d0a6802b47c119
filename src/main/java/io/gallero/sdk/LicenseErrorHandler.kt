/*
 * Receives license errors from the license manager and logs the status, message and unavailable
 * feature through the given logger on the main thread.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper

import app.di2.GalleroSdkComponent

import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.util.log.Logger

internal class LicenseErrorHandler(
    component: GalleroSdkComponent? = null,
    val logger: Logger
) :
    SDKLicenseErrorHandler {
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
        // Posting to the main looper makes logging run after handle returns, in post order.
        handler.post {
            logger.e("GalleroSDK", "license status:" + status.name + " message:" + errorMessage)
            logger.e("GalleroSDK", "feature not available:" + feature.name)
        }
    }
}
