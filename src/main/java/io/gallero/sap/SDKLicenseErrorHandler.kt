/*
 * Callback that receives the status, feature and message of a failed license check.
 */
package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

interface SDKLicenseErrorHandler {

    fun handle(status: LicenseStatus, feature: Feature, errorMessage: String)
}
