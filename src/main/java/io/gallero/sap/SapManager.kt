package io.gallero.sap

import io.gallero.sdk.licensing.isLicenseValid

import android.content.Context
import android.text.TextUtils

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseInfo

import java.nio.charset.Charset

class SapManager {

    /**
     * Handler used for notifying when license check is failed.
     */
    @JvmField
    var payh: SDKLicenseErrorHandler = DefaultLicenseErrorHandler()

    /**
     * Setup the license.
     */
    fun install(context: Context?, licenseStr: String) {
        // An empty license string skips the native install, but the handler below is still
        // registered.
        if (TextUtils.isEmpty(licenseStr).not()) {
            // Convert the license to a null-terminated ASCII byte array.
            val licenseByteArray = ("$licenseStr\u0000").toByteArray(charset = Charset.forName("ASCII"))
            install(context, licenseByteArray)
        }

        setLicenseFailureHandler(payh)
    }

    /**
     * Check if the license is valid and the given feature is enabled.
     * Notifies the license error handler otherwise.
     *
     * @param feature
     * Feature that needs to be checked if it is licensed.
     *
     * @return True if the license is valid and the feature is enabled. False otherwise.
     */
    fun checkLicenseStatus(feature: Feature): Boolean {
        val licenseInfo: LicenseInfo = getLicenseInfo()
        // enabled() is only consulted when the license itself is valid.
        val licenseValid: Boolean = isLicenseValid(licenseInfo) && enabled(feature)

        if (licenseValid.not()) {
            payh.handle(licenseInfo.status, feature, licenseInfo.licenseStatusMessage)
        }

        return licenseValid
    }

    /**
     * Same result as checkLicenseStatus, but the error handler is never notified.
     */
    fun checkLicenseStatusSilently(feature: Feature): Boolean {
        val licenseInfo: LicenseInfo = getLicenseInfo()
        return isLicenseValid(licenseInfo) && enabled(feature)
    }

    /**
     * Returns whether the license is active.
     */
    fun isLicenseActive(): Boolean {
        return active()
    }

    /**
     * Updates both the Kotlin field, used by checkLicenseStatus, and the native handler, so the
     * two stay the same.
     */
    fun setLicenseErrorHandler(licenseErrorHandler: SDKLicenseErrorHandler) {
        payh = licenseErrorHandler
        setLicenseFailureHandler(licenseErrorHandler)
    }

    /**
     * Internal methods. You will not need to call this directly.
     */
    private external fun install(context: Any?, licenseByteArray: ByteArray)

    private external fun setLicenseFailureHandler(handler: SDKLicenseErrorHandler)

    private external fun enabled(feature: Feature): Boolean

    private external fun active(): Boolean

    external fun getLicenseInfo(): LicenseInfo
}
