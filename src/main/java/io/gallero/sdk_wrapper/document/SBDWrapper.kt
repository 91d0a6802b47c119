/*
 * Gives the wrapper one shared access point to the SDK's components. Most component getters go
 * through galleroSDK, which builds a GalleroSDK from SBWrapper.application on each read and throws
 * SBWrapperError.ApplicationNotSet when no application is set. Factories that return results are
 * unwrapped with getOrThrow, so a failed creation reaches the caller as an exception. gsonBuilder
 * extends SBWrapper's builder with the document type adapters the first time it is read.
 * getLicenseInfoOrReject turns any failure to read the license into a null result, and
 * getAllScannedDocumentsWithPages uses it as a gate before listing stored documents.
 */
package io.gallero.sdk_wrapper.document

import com.google.gson.GsonBuilder

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.tiffgeneration.UserFieldValue
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.json_helpers.SBDDocumentDataExtractorConfigurationTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageSizeTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDOcrPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDParametricFilterTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDUserFieldValueTypeAdapter
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

/**
 * Main entry point of the Document scanning Wrapper of Gallero SDK
 */
object SBDWrapper {

    const val wrapperVersion = "8.0.1.4"

    private val gsonBuilderLazy = lazy { createGsonBuilder() }
    internal val gsonBuilder get() = gsonBuilderLazy.value
    /**
     * Runs only once, through the lazy delegate, on the first read of gsonBuilder. The enum
     * factory claims only ImageFilterType and Language. Each of the other adapters binds one exact
     * class, so the legacy persistence Page and the OCR Page each get their own adapter.
     */
    private fun createGsonBuilder(): GsonBuilder {
        return SBWrapper.gsonBuilder
            .registerTypeAdapterFactory(SBDGenericEnumTypeAdapterFactory()) // Note: Only needed for ImageFilterType and Language
            .registerTypeAdapter(io.gallero.sdk.persistence.page.legacy.Page.Size::class.java, SBDLegacyPageSizeTypeAdapter())
            .registerTypeAdapter(ParametricFilter::class.java, SBDParametricFilterTypeAdapter())
            .registerTypeAdapter(UserFieldValue::class.java, SBDUserFieldValueTypeAdapter())
            .registerTypeAdapter(io.gallero.sdk.persistence.page.legacy.Page::class.java, SBDLegacyPageTypeAdapter())
            .registerTypeAdapter(io.gallero.sdk.ocr.Page::class.java, SBDOcrPageTypeAdapter())
            .registerTypeAdapter(DocumentDataExtractorConfiguration::class.java, SBDDocumentDataExtractorConfigurationTypeAdapter())
    }

    /*
     * Storage Image Format setting
     */
    internal var storageImageFormat: CameraImageFormat = CameraImageFormat.JPG
    internal var storageImageQuality: Int = 80

    /*
     * Document scanning utility functions
     */
    fun getAllScannedDocumentsWithPages(): List<JSONObject> {
        // An empty list comes back when the license is null or invalid; it is null when reading it
        // threw, which includes the case where no application is set. Because the delegate passed
        // is null, that failure is not reported anywhere.
        if (getLicenseInfoOrReject(null)?.isValid != true) return emptyList()
        val json = mutableListOf<JSONObject>()

        // getOrThrow rethrows a failed lookup or load, so one unreadable document aborts the whole
        // listing instead of being skipped.
        val storedDocumentIds = documentApi.storedDocumentIds().getOrThrow()
        // The draft document id is left out. The output is flat: for each document, one entry that
        // holds only documentUuid, then one entry per page. Two documents with 2 and 1 pages give
        // 5 entries, and a document with no pages gives only its own entry.
        storedDocumentIds.filter { it != "_draft_document_uuid_" }.forEach { documentUuid ->
            json.add(JSONObject().apply { put("documentUuid", documentUuid) })

            documentApi.loadDocument(documentUuid).getOrThrow().pages.forEachIndexed { pageIndex, page ->
                json.add(JSONObject().apply {
                    put("documentUuid", documentUuid)
                    put("pageUuid", page.uuid)
                    // pageIndex is the page's position in the loaded document's pages list,
                    // counting from 0.
                    put("pageIndex", pageIndex)
                    put("originalImageUri", page.originalFileUri)
                    put("documentImageUri", page.documentPreviewFileUri)
                })
            }
        }

        return json
    }

    /*
     * Core module functions
     */

    internal val galleroSDK get() = SBWrapper.application?.let { GalleroSDK(it) } ?: throw SBWrapperError.ApplicationNotSet()

    /*
     * License functions
     */
    internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate?): LicenseInfo? {
        // Any Throwable is caught here, including ApplicationNotSet thrown by galleroSDK, so
        // callers must treat null as a failure. When a delegate is given, it receives the error on
        // the main thread.
        return try {
            galleroSDK.licenseInfo
        } catch (t: Throwable) {
            resultDelegate?.let { SBResultDelegate.sendFailureOnMainThread(it, t) }
            null
        }
    }

    /*
     * DocumentApi module functions
     */

    internal val documentApi: DocumentApi get() = galleroSDK.documentApi

    internal val fileIOProcessor: FileIOProcessor get() = galleroSDK.fileIOProcessor

    /*
     * Document Scanning module functions
     */

    internal val documentScanner: DocumentScanner get() = galleroSDK.createDocumentScanner().getOrThrow()
    /**
     * These getters run on every access and never cache, so each read builds a new instance from a
     * fresh GalleroSDK.
     */
    internal val documentQualityAnalyzer: DocumentQualityAnalyzer get() = galleroSDK.createDocumentQualityAnalyzer().getOrThrow()


    /*
     * Cleaner module functions
     */

    internal val cleaner: Cleaner get() = galleroSDK.cleaner

    /*
     * Storage module functions
    */
    internal val tiffGenerator get() = galleroSDK.tiffGenerator

    internal val pdfPagesExtractor: PdfPagesExtractor get() = galleroSDK.pdfPagesExtractor

    /*
     * Image Processing modules functions
     */

    internal fun pdfGeneratorWithOcr(ocrConfig: OcrEngineManager.OcrConfig): PdfGenerator {
        // Unlike the pdfGenerator getter, this passes the OCR configuration to the SDK's factory.
        // Both build a new generator on each call.
        return galleroSDK.createPdfGenerator(ocrConfig)
    }

    internal val pdfGenerator: PdfGenerator get() = galleroSDK.createPdfGenerator()
    internal val pdfImagesExtractor: PdfImagesExtractor get() = galleroSDK.pdfImagesExtractor


    /*
     * OCR Module function
     */

    internal val ocrEngine: OcrEngineManager get() = galleroSDK.createOcrEngineManager()

    internal val analyticsManager get() = galleroSDK.analyticsManager

    /*
     * Data Extraction utility functions
     */
    internal val docDataExtractor: DocumentDataExtractor get() = galleroSDK.createDocumentDataExtractor().getOrThrow()

    internal val mrzScanner: MrzScanner get() = galleroSDK.createMrzScanner().getOrThrow()

    internal val creditCardScanner: CreditCardScanner get() = galleroSDK.createCreditCardScanner().getOrThrow()

    internal val fennoNex: FennoNex get() = galleroSDK.createFennoNex().getOrThrow()

    /** The health insurance card (EHIC) scanner on its engine; the facade hands out none. */
    internal val ehicRecognizer: HealthInsuranceCardScanner get() = DefaultHealthInsuranceCardScanner()

    /**
     * Created through the scanner's own static factory rather than through galleroSDK, so it does
     * not need SBWrapper.application. A failed creation is still rethrown by getOrThrow.
     */
    internal val medicalCertScanner: MedicalCertificateScanner get() = GalleroSdkMedicalCertificateScanner.create().getOrThrow()

    internal val barcodeScanner: BarcodeScanner get() = galleroSDK.createBarcodeScanner().getOrThrow()

    internal val barcodeDocumentParser: BarcodeDocumentParser get() = galleroSDK.createBarcodeDocumentParser().getOrThrow()

    /**
     * Getter of the blob manager
     */
    internal val blobManager get() = galleroSDK.secondaryCache

    internal val legacyPageFileStorage: PageFileStorage get() = galleroSDK.pageFileStorage
}
