/*
 * Connects the document data extractor screen to the wrapper. The extractor screen configuration
 * is built from the wrapper JSON, and the base class gets the activity's result contract and the
 * extractor request code. A successful extraction result is serialized to JSON and delivered to
 * the result delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_data_extractor

import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiDDE(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<DocumentDataExtractorScreenConfiguration, DocumentDataExtractorUiResult>(
    wrapperConfiguration,
    resultDelegate,
    DocumentDataExtractorActivity.ResultContract(),
    SBDRtuUiRequestCodes.DOCUMENT_DATA_EXTRACTOR,
) {
    private val configuration = DocumentDataExtractorScreenConfiguration(wrapperConfiguration)

    override fun getConfiguration() = configuration
    init {
        init()
    }

    // Setup hook run after the configuration is built; nothing to do for this screen.
    fun init() {}

    override fun handleSuccessResult(result: DocumentDataExtractorUiResult) {
        // use closes the extraction result after toJson has produced the JSON, even when toJson
        // throws.
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.use { it.toJson() })
    }
}
