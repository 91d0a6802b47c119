/*
 * Lists what the screen components obtain from the SDK graph. Each method returns one object: the
 * application Context, scanner and extractor factories, the document scanner and quality analyser
 * factories, the document detector, and the document storage, API, repository, page file storage
 * and file IO processor. DocumentCameraViewModel's constructor takes the scanner factory, the
 * quality analyser factory, the detector provider and the context as arguments.
 */
package app.di;

import android.content.Context;

import app.detector.DocumentDetectorProvider;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.check.IFennoNexFactory;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.vin.IVinScannerFactory;

/**
 * The screens' graph: what the screen components (MrzComponent, DocumentDataComponent,
 * DocumentComponent, …) take from the SDK. Built over the SDK's own graph by
 * {@link ComponentBuilderFactory}.
 */
public interface AppComponent {
    Context context();

    IMrzScannerFactory mrzScannerFactory();

    IBarcodeScannerFactory barcodeScannerFactory();

    ICreditCardScannerFactory creditCardScannerFactory();

    IFennoNexFactory fennoNexFactory();

    IVinScannerFactory vinScannerFactory();

    ITextPatternScannerFactory textPatternScannerFactory();

    IDocumentDataExtractorFactory documentDataExtractorFactory();

    IDocumentScannerFactory documentScannerFactory();

    IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory();

    DocumentDetectorProvider documentDetectorProvider();

    DocumentStorage documentStorage();

    DocumentApi documentApi();

    DocumentRepository documentRepository();

    PageFileStorage pageFileStorage();

    FileIOProcessor fileIOProcessor();
}
