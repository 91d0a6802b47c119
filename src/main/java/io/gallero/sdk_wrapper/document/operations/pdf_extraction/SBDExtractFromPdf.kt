/*
 * Exposes two PDF extraction calls that take JSON arguments and report back through a delegate.
 * Image extraction checks the license and passes on to SBExtractFromPdf with the shared images
 * extractor. Legacy page extraction skips the license check, wraps each extracted page in Page and
 * runs on the calling thread.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBWrapperExtractFromPdfArguments
import org.json.JSONObject

object SBDExtractFromPdf { 
    
    @JvmStatic
    fun extractImages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // A null result ends the call here and leaves any reply to getLicenseInfoOrReject.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBExtractFromPdf.extractImages(licenseInfo, argsAsJSON, resultDelegate, SBDWrapper.pdfImagesExtractor)
    }

    /**
     * Deserialization runs before the try, so bad arguments throw to the caller instead of
     * reaching the delegate.
     */
    fun extractLegacyPages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // Extracts the pages and sends them, or the failure, to the delegate
        val args = argsAsJSON.deserialize<SBWrapperExtractFromPdfArguments>()
        // The temporary PDF copy is deleted even when page extraction throws.
        try {
            // Each extracted item becomes a legacy Page before serialization.
            val pages = SBDWrapper.pdfPagesExtractor.pagesFromPdf(args.pdfFile).map { Page(it) }
            SBResultDelegate.sendResultOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(SBDPagesFromPdfResult(pages)))
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        } finally {
            args.deleteTmpPdfFile()
        }
    }

}
