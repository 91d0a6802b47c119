/*
 * Builds the scanning SDK's objects from one SdkConfiguration, with one factory method per
 * dependency. Each method takes the objects it needs as parameters, so the results chain into one
 * another. Storage and strategy objects read the optional custom files directory and the OCR
 * package path, and both PDF extractors read one shared extractor type. Result storages are
 * returned as ResultStorage<*> so that the repository methods can later pick theirs out of a set.
 * Many factory methods also enable features in FeatureRegistry each time they run, so which
 * features are on depends on which factories have been created.
 */
package app.di2

import app.detector.DocumentDetector
import app.detector.DocumentDetectorFactory
import app.detector.DocumentDetectorProvider
import app.blobstore.BlobFileStore
import app.blobstore.BlobListBuilder
import app.tiff.TiffExporter
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import app.blobstore.BlobsStorage
import io.gallero.sap.SapManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeDocumentParserFactory
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalLruStorage
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalRepository
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.check.FennoNexFactory
import io.gallero.sdk.check.IFennoNexFactory
import io.gallero.sdk.creditcard.CreditCardScannerFactory
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.DocumentApiImpl
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.documentdata.DocumentDataExtractorFactory
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerFactory
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.DocumentScannerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.mrz.MrzScannerFactory
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfPagesExtractor
import io.gallero.sdk.pdfgeneration.IPdfGeneratorFactory
import io.gallero.sdk.pdfgeneration.PdfGeneratorFactory
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorage
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.textpattern.TextPatternScannerFactory
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.vin.IVinScannerFactory
import io.gallero.sdk.vin.VinScannerFactory
import app.binarizer.BitmapBinarizerImpl
import app.license.SapManagerFactory

/**
 * Holds only the configuration. Every method reads it at call time rather than caching values, so
 * objects built after a configuration change see the new values.
 */
internal class ScannerModule(private val configuration: GalleroSDK.SdkConfiguration) {

    /**
     * A new SapManagerFactory is built for each call, and its get() result is returned directly.
     */
    fun createSapManager(application: Application) = SapManagerFactory(application).get()

    /**
     * Exposes the injected BitmapBinarizerImpl under the BitmapBinarizer interface, returning the
     * same instance it receives.
     */
    fun createBitmapBinarizer(bitmapBinarizer: BitmapBinarizerImpl): BitmapBinarizer = bitmapBinarizer

    /**
     * When no custom files directory is configured, sdkFilesDirectory?.path is null and null is
     * passed on. The same rule applies to the document store strategy and the barcode file
     * storage, so all three share one optional root.
     */
    fun createBlobStoreStrategy(application: Application) =
        BlobStoreStrategy(application, customSdkPath = configuration.sdkFilesDirectory?.path)

    /**
     * A configured OCR language package path is parsed into a Uri. Uri.parse does not validate it,
     * so a malformed path surfaces only when the storage uses it. Without a path the no-argument
     * BlobsStorage is used.
     */
    fun createBlobsStorage(): BlobsStorage =
        configuration.ocrLanguagePackagePath?.let { BlobsStorage(Uri.parse(it)) } ?: BlobsStorage()

    /**
     * The list builder needs the blob store strategy, the blobs storage and the asset manager. Its
     * result is the blobFactory that createBlobManager requires.
     */
    fun createBlobFactory(
        blobStoreStrategy: BlobStoreStrategy,
        blobsStorage: BlobsStorage,
        assetManager: AssetManager
    ) = BlobListBuilder(blobStoreStrategy, blobsStorage, assetManager)

    /**
     * Depends on the BlobListBuilder from createBlobFactory, so that method must run first. The
     * resulting BlobFileStore is the blobManager handed to the OCR engine manager and the PDF
     * generator factory.
     */
    fun createBlobManager(
        blobStoreStrategy: BlobStoreStrategy,
        assetManager: AssetManager,
        blobFactory: BlobListBuilder
    ) = BlobFileStore(blobStoreStrategy, assetManager, blobFactory)

    /**
     * Takes both the legacy and the draft page storage processors, so it can only be built after
     * both exist.
     */
    fun createCleaner(
        documentStoreStrategy: DocumentStoreStrategy,
        pageStorageProcessor: PageStorageProcessor,
        draftPageStorageProcessor: DraftPageStorageProcessor
    ) = Cleaner(documentStoreStrategy, pageStorageProcessor, draftPageStorageProcessor)

    fun createComposerCache(context: Context): ComposerCache = InternalComposerCache(context)

    /**
     * The page storage here is the non-legacy io.gallero.sdk.persistence.page.PageFileStorage,
     * written out in full because the short name PageFileStorage in this file refers to the legacy
     * class.
     */
    fun createDocumentApi(
        documentStorage: DocumentStorage,
        pageFileStorage: io.gallero.sdk.persistence.page.PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentRepository: DocumentRepository
    ): DocumentApi =
        DocumentApiImpl(
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentRepository = documentRepository,
        )

    /**
     * Picks from the set the first storage whose acceptedType is Document, such as the one from
     * createDocumentStorage. If the set holds none, first throws NoSuchElementException. The cast
     * is unchecked and relies on acceptedType matching the storage's real element type.
     */
    @Suppress("UNCHECKED_CAST")
    fun createDocumentRepository(storages: Set<ResultStorage<*>>) =
        DocumentRepository(storages.first { it.acceptedType == io.gallero.sdk.docprocessing.Document::class.java } as ResultStorage<Document>)

    /**
     * Typed as ResultStorage<*> so it can join the set of storages that createDocumentRepository
     * searches by acceptedType.
     */
    fun createDocumentStorage(): ResultStorage<*> = io.gallero.sdk.docprocessing.DocumentStorage()

    fun createDocumentStoreStrategy(context: Context) =
        DocumentStoreStrategy(context, customSdkFilesPath = configuration.sdkFilesDirectory?.path)

    /**
     * Unlike the legacy processors, which receive an ImageFileIOProcessor, this one wraps the
     * given FileIOProcessor in a fresh ImageFileIOProcessor on every call.
     */
    fun createDocumentPageStorageProcessor(
        documentPageStorage: DocumentPageStorage,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor
    ): DocumentPageStorageProcessor =
        DocumentPageStorageProcessor(
            pageStorage = documentPageStorage,
            pageStorageSettings = pageStorageSettings,
            imageFileIOProcessor = ImageFileIOProcessor(fileIOProcessor),
        )

    /**
     * Calls documentScannerFactory.create() for the scanner wrapper, separately from
     * createPageStorageProcessor's own call. It writes drafts through draftPageStorage and is also
     * given the main legacy page storage.
     */
    fun createDraftPageStorageProcessor(
        documentScannerFactory: IDocumentScannerFactory,
        draftPageStorage: DraftPageStorage,
        mainPageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor,
    ): DraftPageStorageProcessor = DraftPageStorageProcessor(
        documentScannerWrapper = documentScannerFactory.create(),
        draftPageStorage = draftPageStorage,
        mainPageStorage = mainPageStorage,
        pageStorageSettings = pageStorageSettings,
        imageFileIOProcessor = imageFileIOProcessor
    )

    /**
     * Every argument is forwarded unchanged to GalleroOcrEngineManager.
     */
    fun createOcrEngineManager(
        context: Context,
        sapManager: SapManager,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        ocrSettings: OcrSettings,
        bitmapBinarizer: BitmapBinarizer,
        blobManager: BlobFileStore
    ): OcrEngineManager {

        // Both branches build the same GalleroOcrEngineManager with the same arguments, so the
        // license and registry result does not change which engine is returned.
        // checkLicenseStatusSilently is only reached when FeatureRegistry.isActive() is true.
        if (!FeatureRegistry.isActive() || !sapManager.checkLicenseStatusSilently(Feature.OCR)) {
            return GalleroOcrEngineManager(
                context = context,
                blobManager = blobManager,
                sapManager = sapManager,
                blobStoreStrategy = blobStoreStrategy,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer
            )
        } else {
            return GalleroOcrEngineManager(
                context = context,
                blobManager = blobManager,
                sapManager = sapManager,
                blobStoreStrategy = blobStoreStrategy,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer
            )
        }
    }

    fun createOcrSettings(): OcrSettings {
        // Uses the configured OCR settings when present; otherwise it builds the defaults from an
        // empty OcrSettings.Builder.
        return configuration.ocrSettings ?: OcrSettings.Builder().build()
    }

    /**
     * Each processor gets the result of its own documentScannerFactory.create() call. A new
     * PageStorageProcessor is returned per call.
     */
    fun createPageStorageProcessor(
        documentScannerFactory: IDocumentScannerFactory,
        pageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
    ): PageStorageProcessor =
        PageStorageProcessor(
            documentScannerWrapper = documentScannerFactory.create(),
            pageStorage = pageStorage,
            pageStorageSettings = pageStorageSettings,
            imageFileIOProcessor = imageFileIOProcessor,
        )

    fun createSimpleComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): SimpleComposer =
        SimpleComposer(
            documentStoreStrategy = documentStoreStrategy,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor
        )

    /**
     * Both methods return the same DocumentDetector object, once as a factory and once as a
     * provider, so both hand out one shared instance.
     */
    fun createDocumentDetector(): DocumentDetectorFactory = DocumentDetector
    fun createDocumentDetectorProvider(): DocumentDetectorProvider = DocumentDetector

    fun createPdfImagesExtractor(
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfImagesExtractor {
        // The extractor type comes from the configuration. createPdfPagesExtractor reads the
        // same value, so the image and page extractors always use the same backend.
        val type = configuration.pdfImagesExtractorSettings.extractorType
        when (type) {
            // Only the PDFIUM choice enables PDFIUM_PAGES. createPdfPagesExtractor enables it as
            // well, so building both extractors enables the feature twice. The ANDROID_PDF_WRITER
            // branch enables no feature.
            PdfImagesExtractor.Type.PDFIUM -> {
                FeatureRegistry.enable(GalleroFeature.PDFIUM_PAGES)
                return PdfiumPdfImagesExtractor(fileIOProcessor, application)
            }

            PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> {
                return DefaultPdfImagesExtractor(fileIOProcessor)
            }

            else -> {
                // Any extractor type other than PDFIUM or ANDROID_PDF_WRITER throws here instead
                // of returning an extractor.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Create and configure an instance of the [PdfGeneratorFactory].
     */
    fun createPdfGeneratorFactory(
        context: Context,
        fileIOProcessor: FileIOProcessor,
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage,
        bitmapBinarizer: BitmapBinarizer,
        composerCache: ComposerCache,
        simpleComposer: SimpleComposer,
        sapManager: SapManager,
        blobManager: BlobFileStore,
        ocrSettings: OcrSettings
    ): IPdfGeneratorFactory {
        // Receives the same kinds of sapManager, blobManager, ocrSettings and bitmapBinarizer that
        // createOcrEngineManager takes, plus the composer cache and simple composer built by their
        // own factory methods.
        return PdfGeneratorFactory(
            context = context,
            fileIOProcessor = fileIOProcessor,
            documentStoreStrategy = documentStoreStrategy,
            pageFileStorage = pageFileStorage,
            bitmapBinarizer = bitmapBinarizer,
            composerCache = composerCache,
            ocrSettings = ocrSettings,
            blobManager = blobManager,
            sapManager = sapManager,
            simpleComposer = simpleComposer,
        )
    }

    /**
     * TiffExporter creation.
     */
    fun createOcrDataStorage(
        context: Context,
        fileIOProcessor: FileIOProcessor) = TiffExporter(context, fileIOProcessor)

    /**
     * Enables COMMON_OCR and TEXT_PATTERN before returning the factory. createVinScannerFactory
     * enables the same pair, so building either one turns on text pattern support.
     */
    fun createTextPatternScannerFactory(): ITextPatternScannerFactory {
        FeatureRegistry.enable(GalleroFeature.COMMON_OCR)
        FeatureRegistry.enable(GalleroFeature.TEXT_PATTERN)

        return TextPatternScannerFactory()
    }

    fun createPdfPagesExtractor(
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfPagesExtractor {
        val type = configuration.pdfImagesExtractorSettings.extractorType
        // The branch order is reversed compared with createPdfImagesExtractor, but the mapping is
        // the same. PDFIUM gives the Pdfium-based extractor and enables PDFIUM_PAGES, while
        // ANDROID_PDF_WRITER gives the default one.
        when (type) {
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> {
                return DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)
            }
            PdfImagesExtractor.Type.PDFIUM -> {
                FeatureRegistry.enable(GalleroFeature.PDFIUM_PAGES)
                return PdfiumPdfPagesExtractor(pageFileStorage, fileIOProcessor, application)
            }
            else -> {
                // As with the image extractor, any other type throws.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    fun createVinScannerFactory(): IVinScannerFactory {
        FeatureRegistry.enable(GalleroFeature.COMMON_OCR)
        FeatureRegistry.enable(GalleroFeature.TEXT_PATTERN)

        return VinScannerFactory()
    }

    /**
     * COMMON_OCR is enabled next to CREDIT_CARD, as the text pattern, VIN and document data
     * factories also do.
     */
    fun createCreditCardScannerFactory(): ICreditCardScannerFactory {
        FeatureRegistry.enable(GalleroFeature.COMMON_OCR)
        FeatureRegistry.enable(GalleroFeature.CREDIT_CARD)

        return CreditCardScannerFactory()
    }

    fun createBarcodeDocumentParserFactory(): IBarcodeDocumentParserFactory {
        return BarcodeDocumentParserFactory()
    }

    fun createBarcodeScannerFactory(): IBarcodeScannerFactory {
        return BarcodeScannerFactory()
    }

    /**
     * Uses the same optional custom directory as the blob and document store strategies, passed as
     * a path string or null.
     */
    fun createBarcodeFileStorage(application: Application): BarcodeFileStorage {
        return BarcodeFileStorage(application, configuration.sdkFilesDirectory?.path)
    }

    /**
     * Typed as ResultStorage<*> so it can sit in the storage set that createResultRepository
     * searches.
     */
    fun createResultStorage(): ResultStorage<*> {
        return BarcodeScannerUiResultInternalLruStorage()
    }

    /**
     * Because of type erasure, filterIsInstance only checks that an element is a ResultStorage.
     * The acceptedType test in first does the real selection, and first throws
     * NoSuchElementException if no storage accepts BarcodeScannerUiResultInternal.
     */
    fun createResultRepository(storages: Set<ResultStorage<*>>): ResultRepository<BarcodeScannerUiResultInternal> {
        return BarcodeScannerUiResultInternalRepository(storages
            .filterIsInstance<ResultStorage<BarcodeScannerUiResultInternal>>()
            .first { it.acceptedType == BarcodeScannerUiResultInternal::class.java}
        )
    }

    /**
     * Only MRZ is enabled here; COMMON_OCR is not turned on by this factory.
     */
    fun createMrzScannerFactory(): IMrzScannerFactory {
        FeatureRegistry.enable(GalleroFeature.MRZ)

        return MrzScannerFactory()
    }

    /**
     * Enables CHECK each time it is called, then returns a new FennoNexFactory.
     */
    fun createFennoNexFactory(sapManager: SapManager): IFennoNexFactory {
        FeatureRegistry.enable(GalleroFeature.CHECK)

        return FennoNexFactory()
    }

    /**
     * Enables DOCUMENT_DATA together with COMMON_OCR. The order of the two calls makes no
     * difference to the returned factory.
     */
    fun createDocumentDataExtractorFactory(): IDocumentDataExtractorFactory {
        FeatureRegistry.enable(GalleroFeature.DOCUMENT_DATA)
        FeatureRegistry.enable(GalleroFeature.COMMON_OCR)

        return DocumentDataExtractorFactory()
    }

    /**
     * Enables DQA and returns a new DocumentQualityAnalyzerFactory on every call.
     */
    fun createDocumentQualityAnalyzerFactory(): IDocumentQualityAnalyzerFactory {
        FeatureRegistry.enable(GalleroFeature.DQA)

        return DocumentQualityAnalyzerFactory()
    }

    fun createDocumentScannerFactory(): IDocumentScannerFactory {
        // engineMode is read from the configuration on every call, so each factory reflects the
        // configuration at the time it is created.
        FeatureRegistry.enable(GalleroFeature.DOCUMENT_SCANNER)

        return DocumentScannerFactory(
            documentScannerEngineMode = configuration.documentScannerConfig.engineMode
        )
    }

    companion object {
        /**
         * As a companion object value, the lock is a single object shared by all ScannerModule
         * instances.
         */
        val lock = Any()
    }
}
