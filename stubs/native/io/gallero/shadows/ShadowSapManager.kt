// Stand-in for the licence side of the native engine behind io.gallero.sap.SapManager (the engine
// library cannot be had, and no key is made): it always refuses. The licence info is invalid with the
// project's own "not set" status and text, no feature is enabled, the licence is not active, and
// neither an installed key nor a failure handler is kept.
package io.gallero.shadows

import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = SapManager::class, isInAndroidSdk = false)
class ShadowSapManager {
    @Implementation
    fun install(context: Any?, licenseByteArray: ByteArray) {
    }

    @Implementation
    fun setLicenseFailureHandler(handler: SDKLicenseErrorHandler) {
    }

    @Implementation
    fun enabled(feature: Feature): Boolean = false

    @Implementation
    fun active(): Boolean = false

    @Implementation
    fun getLicenseInfo(): LicenseInfo = LicenseInfo(
        status = LicenseStatus.FAILURE_NOT_SET,
        isValid = false,
        licenseStatusMessage = "License is not set.",
        expirationTimestamp = 0.0,
        expirationDateString = "",
        errorMessage = "",
        onlineLicenseCheckInProgress = false,
        license = "",
        devices = null,
        nextOnlineLicenseCheckInMs = 0.0,
        deviceDeregistationErrors = emptyList(),
    )
}
