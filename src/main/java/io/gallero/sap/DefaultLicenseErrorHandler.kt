/*
 * Provides a license error handler that ignores every failure report.
 */
package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

class DefaultLicenseErrorHandler : SDKLicenseErrorHandler {

    override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
        // do nothing
    }
}
