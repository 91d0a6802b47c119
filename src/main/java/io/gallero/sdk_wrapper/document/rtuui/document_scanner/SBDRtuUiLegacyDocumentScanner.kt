/*
 * Parses a JSON wrapper configuration into a document scanner configuration, which the base class
 * uses to launch the scanner screen, then turns the screen's result into JSON. A not-OK result
 * goes to handleResultCode by its code, and an OK result without pages goes to
 * handleFailureResult. Otherwise the pages are wrapped, converted with the shared Gson, and sent
 * together with the screen's returned settings as a second JSON object.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyDocumentScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate
) : SBRtuUiBase<
        DocumentScannerConfiguration,
        DocumentScannerActivity.Result
        >(
        wrapperConfiguration,
        resultDelegate,
        DocumentScannerActivity.ResultContract(),
        280401,
        "DocumentScanner"
) {

    private val configuration: DocumentScannerConfiguration =
            DocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    // Placed after configuration so the hook runs only once that value is parsed.
    init {
        onConfigurationLoaded()
    }

    override fun handleSuccessResult(activityResult: DocumentScannerActivity.Result) {
        if (!activityResult.resultOk) {
            activityResult.resultCode.let { handleResultCode(it) }
        } else {
            activityResult.result?.let { pages ->
                val resultData = SBDRtuUiLegacyDocumentScannerResult(pages)
                val result = SBWrapper.gson.toJSONObject(resultData)
                val settings = SBWrapper.gson.toJSONObject(activityResult.settings)

                SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(),
                        result, settings)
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
