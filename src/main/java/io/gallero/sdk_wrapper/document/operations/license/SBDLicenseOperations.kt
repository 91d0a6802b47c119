/*
 * Fetches license info from SBDWrapper and, when it is not null, hands it with the delegate to
 * SBLicenseOperations to report license details.
 */
package io.gallero.sdk_wrapper.document.operations.license

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.license.SBLicenseOperations

object SBDLicenseOperations {

    @JvmStatic
    fun getLicenseInfo(resultDelegate: SBResultDelegate) {
        // A null license info ends the call here, so SBLicenseOperations is never reached.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBLicenseOperations.getLicenseInfo(licenseInfo, resultDelegate)
        }
    }
}
