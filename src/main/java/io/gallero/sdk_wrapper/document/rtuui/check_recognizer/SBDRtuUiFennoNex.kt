/*
 * Connects the FennoNex check screen to the wrapper. The screen configuration is built from the
 * wrapper JSON, and the base class gets the activity's result parser and the check-scanner request
 * code. A successful result is turned into JSON and sent to the result delegate on the main
 * thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.ui_v2.check.FennoNexActivity
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiFennoNex(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<FennoNexScreenConfiguration, FennoNexUiResult>(
    wrapperConfiguration,
    resultDelegate,
    FennoNexActivity.ResultParser(),
    SBDRtuUiRequestCodes.CHECK_SCANNER,
) {
    private val configuration = FennoNexScreenConfiguration(wrapperConfiguration)

    override fun getConfiguration() = configuration
    init {
        init()
    }

    // Setup hook run after the configuration is built; nothing to do for this screen.
    fun init() {}

    override fun handleSuccessResult(result: FennoNexUiResult) {
        // use closes the result after toJson has run, even when toJson throws, so only the JSON
        // copy outlives this call.
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.use { it.toJson() })
    }
}
