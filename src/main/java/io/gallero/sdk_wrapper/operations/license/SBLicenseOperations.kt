package io.gallero.sdk_wrapper.operations.license

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

/**
 * Object that provides functions for serializing the available license information of the Gallero SDK
 */
object SBLicenseOperations {

    /**
     * Serialize license info to json and send it to the delegate
     */
    @JvmStatic
    fun sendLicenseInfo(
        delegate: SBResultDelegate,
        info: LicenseInfo
    ) {
        // The license info is serialized with toJson and delivered on the main thread.
        SBResultDelegate.sendResultOnMainThread(delegate, info.toJson())
    }

    /**
     * Get license info and send it to the delegate as json
     */
    fun getLicenseInfo(
        licenseInfo: LicenseInfo,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate, false, false) {
        // Both boolean flags are passed as false here, unlike the mock and pdf operations that use
        // the defaults.
        sendLicenseInfo(resultDelegate, licenseInfo)
    }

}
