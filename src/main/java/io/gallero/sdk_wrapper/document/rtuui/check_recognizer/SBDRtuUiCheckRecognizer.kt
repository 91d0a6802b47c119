/*
 * Opens the check recognizer screen through SBRtuUiBase, configured from the wrapper's JSON. It
 * turns the screen's outcome into one delegate call: a JSON result with status, a failure, or
 * handling of the result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.ui.view.check.FennoNexActivity
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiCheckRecognizer(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<FennoNexConfiguration, FennoNexActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = FennoNexActivity.ResultContract(),
    requestCode = 280410,
    screenName = "CheckRecognizer"
) {
    /**
     * Parsed once at construction from the whole wrapper JSON, serialized back to a string.
     */
    private val configuration: FennoNexConfiguration =
        FennoNexConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    init {
        setUp()
    }

    /**
     * An OK outcome with a result sends its JSON, an OK outcome without a result counts as a
     * failure, and any other outcome is handled by its result code.
     */
    override fun handleSuccessResult(activityResult: FennoNexActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                // result.use closes the recognition result once its JSON has been built.
                SBResultDelegate.sendResultWithStatusOnMainThread(
                    getResultDelegate(),
                    result.use { it.toJson() }
                )
            } else {
                handleFailureResult()
            }
        } else {
            handleResultCode(activityResult.resultCode)
        }
    }

    private fun setUp() {

    }
}
