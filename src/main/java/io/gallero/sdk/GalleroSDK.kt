/*
 * Picks the object graph once, when the facade is constructed, and keeps it in sdkComponent for
 * the facade's lifetime. The getters read the graph's parts anew on every access, and each create
 * method calls one of the graph's factories, returning failures inside a Result. A facade made
 * with a configuration always builds a new graph and replaces the stored one. Facades made earlier
 * keep the graph they captured.
 */
package io.gallero.sdk

import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import app.blobstore.BlobFileStore
import app.blobstore.BlobListBuilder
import app.di2.AppComponent
import app.di2.ApplicationModule
import app.di2.GalleroSdkComponent
import app.di2.ScannerModule
import app.di2.StorageModule
import app.tiff.TiffExporter
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import java.io.File

/**
 * The SDK facade: the one entry point of the wrapper, the camera views and the screens. Every member
 * reads the SDK's object graph ([GalleroSdkComponent]), which is kept once per process: built with
 * the initializer's [SdkConfiguration], and reused by each facade made from a context alone.
 */
class GalleroSDK internal constructor(context: Context, configuration: SdkConfiguration?) {

    /**
     * Passes a null configuration, so this facade reuses the stored graph when one exists.
     */
    constructor(context: Context) : this(context, null)

    /** What [GalleroSDKInitializer] hands to the graph; the defaults apply without an initializer. */
    internal data class SdkConfiguration(
        val ocrLanguagePackagePath: String? = null,
        val sdkFilesDirectory: File? = null,
        val documentDraftExtractor: DocumentDraftExtractor? = null,
        val ocrSettings: OcrSettings? = null,
        val pdfImagesExtractorSettings: PdfImagesExtractorSettings =
            PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER),
        val documentScannerConfig: DocumentScannerConfiguration = DocumentScannerConfiguration(),
    )

    /**
     * Runs under the shared ScannerModule.lock, so two facades made at once without a
     * configuration cannot both build a graph. For example, the initializer builds the graph with
     * its configuration and a later GalleroSDK(context) reuses it. A second configured facade then
     * builds and stores a new graph, while older facades keep the old one.
     */
    val sdkComponent: GalleroSdkComponent = synchronized(ScannerModule.lock) {
        val current = component
        if (configuration == null && current != null) {
            current
        } else {
            // The as cast throws ClassCastException if the application context is not an
            // Application.
            val application = context.applicationContext as Application
            // Without a configuration every SdkConfiguration default applies, including the
            // ANDROID_PDF_WRITER images extractor.
            val sdkConfiguration = configuration ?: SdkConfiguration()
            AppComponent.builder()
                .setApplicationModule(ApplicationModule(application))
                .setServiceModule(ScannerModule(sdkConfiguration))
                .setStorageModule(StorageModule(application, sdkConfiguration.sdkFilesDirectory?.path))
                .build()
                .also { component = it }
        }
    }

    /** The licence as the licence manager reports it now. */
    val licenseInfo: LicenseInfo get() = sdkComponent.sapManager.getLicenseInfo()

    /**
     * Each getter reads the graph this facade captured at construction, not the newest stored one.
     */
    val documentApi: DocumentApi get() = sdkComponent.documentApi

    val fileIOProcessor: FileIOProcessor get() = sdkComponent.fileIOProcessor

    /** Lists the blobs (models, OCR data, fonts) that the SDK ships in its assets. */
    val primaryCache: BlobListBuilder get() = sdkComponent.documentStoreStrategy

    /** The blob manager: copies the blobs into the SDK's files and finds them there. */
    internal val secondaryCache: BlobFileStore get() = sdkComponent.binarizer

    /** Storage of the pages of the legacy page model. */
    val pageFileStorage: PageFileStorage get() = sdkComponent.pageFileStorage

    internal val cleaner: Cleaner get() = sdkComponent.cleaner

    val tiffGenerator: TiffExporter get() = sdkComponent.externalCache

    val pdfPagesExtractor: PdfPagesExtractor get() = sdkComponent.pdfPagesExtractor

    val pdfImagesExtractor: PdfImagesExtractor get() = sdkComponent.pdfImagesExtractor

    /**
     * With no OCR config the factory receives null.
     */
    fun createPdfGenerator(ocrConfig: OcrEngineManager.OcrConfig? = null): PdfGenerator =
        sdkComponent.pdfGeneratorFactory.create(ocrConfig)

    /** Takes subscribers of the SDK's analytics events; the screens track their events here. */
    val analyticsManager: AnalyticsManager get() = sdkComponent.analyticsManager

    /**
     * Despite the name, this reads ocrEngineManager from the graph instead of calling a factory.
     */
    fun createOcrEngineManager(): OcrEngineManager = sdkComponent.ocrEngineManager

    /**
     * Each create call goes to the factory again, so every call asks for a new engine; a failure
     * comes back inside the Result instead of being thrown.
     */
    fun createDocumentScanner(): Result<DocumentScanner> = sdkComponent.documentScannerFactory.create()

    fun createDocumentQualityAnalyzer(): Result<DocumentQualityAnalyzer> =
        sdkComponent.documentQualityAnalyzerFactory.create()

    fun createDocumentDataExtractor(): Result<DocumentDataExtractor> =
        sdkComponent.documentDataExtractorFactory.create()

    fun createMrzScanner(): Result<MrzScanner> = sdkComponent.mrzScannerFactory.create()

    fun createCreditCardScanner(): Result<CreditCardScanner> = sdkComponent.creditCardScannerFactory.create()

    fun createFennoNex(): Result<FennoNex> = sdkComponent.fennoNexFactory.create()

    fun createBarcodeScanner(): Result<BarcodeScanner> = sdkComponent.barcodeScannerFactory.create()

    fun createBarcodeDocumentParser(): Result<BarcodeDocumentParser> =
        sdkComponent.barcodeDocumentParserFactory.create()

    private companion object {
        // Read and written only inside the lock. @Volatile also makes the latest graph visible to
        // any other reader.
        @Volatile
        var component: GalleroSdkComponent? = null
    }
}
