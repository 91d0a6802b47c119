/*
 * Connects the text pattern scanner screen to the wrapper: the JSON it is given becomes the screen
 * configuration, the base class gets the activity's result contract and the text-pattern request
 * code, and a successful scan result goes back to the result delegate as JSON.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner

import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Screen wrapper for the text pattern scanner, in the form of the MRZ scanner's.
 */
class SBDRtuUiTextPatternScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<TextPatternScannerScreenConfiguration, TextPatternScannerUiResult>(
    wrapperConfiguration,
    resultDelegate,
    TextPatternScannerActivity.ResultContract(),
    SBDRtuUiRequestCodes.TEXT_PATTERN_SCANNER,
) {
    /**
     * Built once from the same JSON passed to the base class; getConfiguration hands out this one
     * instance on every call.
     */
    private val configuration = TextPatternScannerScreenConfiguration(wrapperConfiguration)

    override fun getConfiguration() = configuration

    override fun handleSuccessResult(result: TextPatternScannerUiResult) {
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.toJson())
    }
}
