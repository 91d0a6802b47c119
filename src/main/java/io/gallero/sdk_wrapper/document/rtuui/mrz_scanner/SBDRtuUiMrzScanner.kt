/*
 * Connects the MRZ scanner screen to the wrapper. The MRZ screen configuration is built from the
 * wrapper JSON, and the base class gets the activity's result contract and the MRZ request code. A
 * successful scan result is converted to JSON and passed to the result delegate on the main
 * thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.mrz_scanner

import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiMrzScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<MrzScannerScreenConfiguration, MrzScannerUiResult>(
    wrapperConfiguration,
    resultDelegate,
    MrzScannerActivity.ResultContract(),
    SBDRtuUiRequestCodes.MRZ_SCANNER,
) {
    private val configuration = MrzScannerScreenConfiguration(wrapperConfiguration)

    override fun getConfiguration() = configuration
    init {
        init()
    }

    // Setup hook run after the configuration is built; nothing to do for this screen.
    fun init() {}

    override fun handleSuccessResult(result: MrzScannerUiResult) {
        // use closes the MRZ result once toJson has run, so the delegate receives only the JSON
        // form.
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.use { it.toJson() })
    }
}
