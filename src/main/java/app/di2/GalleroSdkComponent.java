/*
 * Declares the objects that a dependency graph exposes to its callers: the Android context,
 * detector setup, blob and page storage, the scanner, extractor and PDF generator factories, OCR,
 * PDF extraction and analytics. Each method takes no arguments and returns one object, which the
 * implementing component must supply. The providers in this package show how several of these
 * types are assembled from ScannerModule, StorageModule and ApplicationModule.
 */
package app.di2;

import analytics.AnalyticsManager;
import android.content.Context;

import app.blobstore.BlobListBuilder;
import app.blobstore.BlobFileStore;
import app.tiff.TiffExporter;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;
import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.check.IFennoNexFactory;
import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.ocr.OcrEngineManager;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.pdfgeneration.IPdfGeneratorFactory;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.vin.IVinScannerFactory;

import app.detector.DocumentDetectorFactory;
import app.detector.DocumentDetectorProvider;

import java.util.Set;

public interface GalleroSdkComponent {

    Context getContext();

    /**
     * Returns a DocumentDetectorFactory, the same type ConfigProvider yields from
     * ScannerModule.createDocumentDetector().
     */
    DocumentDetectorFactory getConfig();

    /**
     * Returns a DocumentDetectorProvider, the same type ConfigSecondaryProvider yields.
     */
    DocumentDetectorProvider getSettings();

    /**
     * Returns a BlobFileStore, a type also passed to the OCR engine manager and PDF generator
     * providers.
     */
    BlobFileStore getBinarizer();

    SapManager getSapManager();

    /**
     * Fully qualified because the imported PageFileStorage, used by the next getter, is the legacy
     * one from persistence.page.legacy. This getter returns the other, non-legacy type.
     */
    io.gallero.sdk.persistence.page.PageFileStorage getPageStorage();

    /**
     * Returns the legacy PageFileStorage, the type the OCR, PDF generation, composer and PDF page
     * extraction providers take.
     */
    PageFileStorage getPageFileStorage();

    /**
     * Returns a TiffExporter, the type ExternalCacheProvider produces.
     */
    TiffExporter getExternalCache();

    Cleaner getCleaner();

    /*
     * Gallero Factories
     */
    IMrzScannerFactory getMrzScannerFactory();

    IDocumentDataExtractorFactory getDocumentDataExtractorFactory();

    ICreditCardScannerFactory getCreditCardScannerFactory();

    IBarcodeScannerFactory getBarcodeScannerFactory();

    IBarcodeDocumentParserFactory getBarcodeDocumentParserFactory();

    IDocumentQualityAnalyzerFactory getDocumentQualityAnalyzerFactory();

    IFennoNexFactory getFennoNexFactory();

    IVinScannerFactory getVinScannerFactory();

    IDocumentScannerFactory getDocumentScannerFactory();

    ITextPatternScannerFactory getTextPatternScannerFactory();

    OcrEngineManager getOcrEngineManager();

    IPdfGeneratorFactory getPdfGeneratorFactory();

    /*
     * Document Storage & Repository
     */
    BlobListBuilder getDocumentStoreStrategy();

    DocumentRepository getDocumentRepository();

    DocumentStorage getDocumentStorage();

    FileIOProcessor getFileIOProcessor();

    /**
     * Returns the DocumentApi, which DocumentApiProvider builds from the storage, file IO and
     * repository objects listed nearby.
     */
    DocumentApi getDocumentApi();

    PdfImagesExtractor getPdfImagesExtractor();

    PdfPagesExtractor getPdfPagesExtractor();

    BarcodeFileStorage getBarcodeFileStorage();

    AnalyticsManager getAnalyticsManager();

    /**
     * Raw Set with no element type. DocumentRepositoryProvider likewise takes a raw Set when
     * building the repository.
     */
    Set getTypeSet();
}
