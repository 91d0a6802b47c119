/*
 * Parses a JSON wrapper configuration into a finder document scanner configuration, which the base
 * class uses to launch that screen, and converts what the screen returns. The screen yields a
 * single page or none. A page is wrapped in a one-item list so the JSON has the same pages shape
 * as the legacy multi-page scanner. A not-OK result goes to handleResultCode, and an OK one
 * without a page goes to handleFailureResult.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyFinderDocumentScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate
) : SBRtuUiBase<
        FinderDocumentScannerConfiguration,
        FinderDocumentScannerActivity.Result
        >(
        wrapperConfiguration,
        resultDelegate,
        FinderDocumentScannerActivity.ResultContract(),
        280402,
        "FinderDocumentScanner"
) {

    private val configuration: FinderDocumentScannerConfiguration =
            FinderDocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    init {
        onConfigurationLoaded()
    }

    override fun handleSuccessResult(activityResult: FinderDocumentScannerActivity.Result) {
        if (!activityResult.resultOk) {
            activityResult.resultCode.let { handleResultCode(it) }
        } else {
            activityResult.result?.let {
                val resultData = SBDRtuUiLegacyDocumentScannerResult(listOf(it))
                val result = SBWrapper.gson.toJSONObject(resultData)
                // Unlike the legacy scanner, only the result object is sent, with no settings
                // object.
                SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(),
                        result)
            } ?: run {
                handleFailureResult()
            }

        }
    }

    // region Undefined Configuration Overrides

    open fun onConfigurationLoaded() {
    }
    // endregion
}
