/*
 * Gets license info from SBDWrapper and, only when it is not null, passes it with the JSON
 * arguments and delegate to SBMock.camera.
 */
package io.gallero.sdk_wrapper.document.operations.mock

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.mock.SBMock

import org.json.JSONObject

object SBDMock {

    @JvmStatic
    fun camera(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBMock.camera(licenseInfo, argsAsJson, resultDelegate)
        }
    }
}
