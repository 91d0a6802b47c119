/*
 * Parses a JSON wrapper configuration into a document data extractor configuration, has the base
 * class launch the extractor screen with its result contract, and converts what comes back. On
 * success each extraction result becomes JSON, is closed, and goes into one array sent to the
 * result delegate. A not-OK result is routed by its code, and an OK result without data counts as
 * a failure.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_data_extractor

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONArray
import org.json.JSONObject

class SBDRtuUiDocumentDataExtractor(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate
) : SBRtuUiBase<
        DocumentDataExtractorConfiguration,
        DocumentDataExtractorActivity.Result
        >(
        wrapperConfiguration,
        resultDelegate,
        DocumentDataExtractorActivity.ResultContract(),
        SBDRtuUiRequestCodes.DOCUMENT_DATA_EXTRACTOR,
        "DocumentDataExtractorScreen"
) {

    private val configuration: DocumentDataExtractorConfiguration =
            DocumentDataExtractorConfiguration.fromJson(wrapperConfiguration.toString())

    override fun getConfiguration() = configuration

    // Runs after configuration is parsed, since Kotlin initializes in declaration order; moved
    // above that property, the hook would see it still null.
    init {
        onConfigurationLoaded()
    }

    override fun handleSuccessResult(activityResult: DocumentDataExtractorActivity.Result) {
        if (!activityResult.resultOk) {
            activityResult.resultCode.let { handleResultCode(it) }
        } else {
            activityResult.result?.let { documents ->
                val jsonArray = JSONArray()
                for (document: DocumentDataExtractionResult in documents) {
                    // use closes each result once it is converted, even if toJson throws, so these
                    // objects cannot be used afterwards.
                    val jsonObject = document.use { it.toJson() }
                    jsonArray.put(jsonObject)
                }
                SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), jsonArray)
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
