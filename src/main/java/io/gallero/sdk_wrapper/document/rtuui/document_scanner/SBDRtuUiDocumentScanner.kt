/*
 * Connects the document scanner screen to the wrapper. A DocumentScanningFlow built from the
 * wrapper JSON serves as the configuration, and the base class gets the scanner's result contract
 * and request code. On success the scanned Document itself is the result, and its JSON is sent to
 * the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<DocumentScanningFlow, Document>(
    wrapperConfiguration,
    resultDelegate,
    DocumentScannerActivity.DocumentScannerResultContract(),
    SBDRtuUiRequestCodes.DOCUMENT_SCANNER,
) {
    private val configuration = DocumentScanningFlow(wrapperConfiguration)

    override fun getConfiguration() = configuration

    init {
        init()
    }

    // Setup hook run after the configuration is built; nothing to do for this screen.
    fun init() {}

    override fun handleSuccessResult(result: Document) {
        // The Document is serialized directly, with no use block around it.
        SBResultDelegate.sendResultWithStatusOnMainThread(getResultDelegate(), result.toJson())
    }
}
