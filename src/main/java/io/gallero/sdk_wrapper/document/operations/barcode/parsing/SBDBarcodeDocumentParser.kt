/*
 * Parses a barcode document by checking the license, getting SBDWrapper's barcode document parser
 * and passing both, with the JSON arguments, to SBBarcodeDocumentParser.
 */
package io.gallero.sdk_wrapper.document.operations.barcode.parsing

import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBarcodeDocumentParser
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDBarcodeDocumentParser {

    @JvmStatic
    fun parseDocument(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // If getting the parser throws, the error is sent to the delegate on the main thread and
        // parsing is skipped.
        val documentParser = try {
            SBDWrapper.barcodeDocumentParser
        } catch (t: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
            return
        }

        SBBarcodeDocumentParser.parseDocument(licenseInfo, argsAsJSON, documentParser, resultDelegate)
    }
}
