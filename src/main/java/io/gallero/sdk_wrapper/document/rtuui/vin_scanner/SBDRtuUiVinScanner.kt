/*
 * Connects the VIN scanner screen to the wrapper: the given JSON becomes the screen configuration,
 * the base class gets the VIN activity's result contract and request code, and a successful result
 * is sent to the delegate as JSON.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Screen wrapper for the VIN scanner, in the form of the MRZ scanner's.
 */
class SBDRtuUiVinScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<VinScannerScreenConfiguration, VinScannerUiResult>(
    wrapperConfiguration,
    resultDelegate,
    VinScannerActivity.VinScannerResultContract(),
    SBDRtuUiRequestCodes.VIN_SCANNER,
) {
    /**
     * Parsed once at construction; every getConfiguration call returns this same instance.
     */
    private val configuration = VinScannerScreenConfiguration(wrapperConfiguration)

    override fun getConfiguration() = configuration

    override fun handleSuccessResult(result: VinScannerUiResult) {
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.toJson())
    }
}
