/*
 * Holds the SDK object graph for one component instance and answers each GalleroSdkComponent
 * getter from it. The constructor turns the three modules into a chain of providers, and each
 * provider is built from providers assigned before it. Getters either read one of those providers
 * or call a module's static provide method directly, assembling the arguments from other getters
 * and providers. getPdfGeneratorFactory and getOcrEngineManager follow the deepest path: they
 * combine cached storage and settings objects with binarizer and blob-store objects that are
 * requested again on every call.
 */
package app.di2;

import analytics.AnalyticsManager;
import dagger.internal.DoubleCheck;
import dagger.internal.SetBuilder;
import javax.inject.Provider;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import app.binarizer.BitmapBinarizerImpl;

import app.blobstore.BlobFileStore;
import app.blobstore.BlobListBuilder;

import app.detector.DocumentDetectorFactory;
import app.detector.DocumentDetectorProvider;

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
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.vin.IVinScannerFactory;

import java.util.Collections;
import java.util.Set;

/**
 * Wires the SDK object graph. Fields wrapped with DoubleCheck.provider are built once per component, while
 * getters that call provider methods directly build new objects on every call.
 */
public final class AppComponentImpl implements GalleroSdkComponent {
  /**
   * Kept as a field because the getters call the scanner module's static provide methods directly;
   * the application and storage modules are reached only through providers set up in the
   * constructor.
   */
  public final ScannerModule serviceModule;

  public final Provider<Application> applicationProvider;

  public final Provider<SapManager> sapManagerProvider;

  public final Provider<Context> contextProvider;

  public final Provider<FileIOProcessor> fileIOProcessorProvider;

  /**
   * Unlike every other provider field, this one is not wrapped in DoubleCheck, so nothing here
   * caches what its get() returns.
   */
  public final DocumentScannerFactoryProvider documentScannerFactoryProvider;

  public final Provider<io.gallero.sdk.persistence.page.PageStorageSettings> pageStorageSettingsProvider;

  public final Provider<LegacyPageStorage> legacyPageStorageProvider;

  public final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public final Provider<io.gallero.sdk.persistence.page.legacy.PageFileStorage> pageFileStorageProvider;

  public final Provider<io.gallero.sdk.ocr.intelligence.OcrSettings> ocrSettingsProvider;

  public final Provider<DraftPageStorage> draftPageStorageProvider;

  public final Provider<DraftPageFileStorage> draftPageFileStorageProvider;

  public final Provider<AssetManager> assetManagerProvider;

  public final Provider<DocumentStorage> documentStorageProvider;

  public final Provider<DocumentPageStorage> documentPageStorageProvider;

  public final Provider<io.gallero.sdk.persistence.page.PageFileStorage> documentPageFileStorageProvider;

  /**
   * Two independently cached ResultStorage providers, one from ResultStorageProvider and one from
   * ResultStorageFactory; the repository getters put both into one set, which holds a single
   * element if the two objects are equal.
   */
  public final Provider<ResultStorage> resultStorageProvider;

  public final Provider<ResultStorage> resultStorageFactoryProvider;

  public final Provider<DocumentDetectorFactory> configProvider;

  public final Provider<DocumentDetectorProvider> configSecondaryProvider;

  /**
   * Initialized at its declaration, before the constructor body runs, from AnalyticsManager's
   * no-argument constructor, so it needs none of the modules.
   */
  public final Provider<AnalyticsManager> analyticsManagerProvider = DoubleCheck.provider(AnalyticsManager::new);

  /**
   * The order of assignments matters: each create call reads provider fields assigned above it,
   * and a field not yet assigned would be passed as null and fail only when that provider is first
   * asked for a value.
   */
  public AppComponentImpl(ApplicationModule applicationModule, ScannerModule serviceModule,
      StorageModule storageModule) {
    this.serviceModule = serviceModule;
    this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(applicationModule));
    // Reads applicationProvider, so it must come after the line above.
    this.sapManagerProvider = DoubleCheck.provider(SapManagerProvider.create(serviceModule, applicationProvider));
    this.contextProvider = DoubleCheck.provider(ContextProvider.create(applicationModule));
    this.fileIOProcessorProvider = DoubleCheck.provider(FileIOProcessorFactory.create(storageModule));
    this.documentScannerFactoryProvider
        = DocumentScannerFactoryProvider.create(serviceModule);
    this.pageStorageSettingsProvider = DoubleCheck.provider(PageStorageSettingsFactory.create(storageModule));
    // The legacy, draft and document page storages all take the same cached PageStorageSettings
    // from pageStorageSettingsProvider.
    this.legacyPageStorageProvider = DoubleCheck.provider(LegacyPageStorageFactory.create(storageModule, pageStorageSettingsProvider));
    this.imageFileIOProcessorProvider = DoubleCheck.provider(ImageFileIOProcessorFactory.create(storageModule, fileIOProcessorProvider));
    // The page storage processor factory is created inline and not cached itself; it runs only
    // when the cached pageFileStorageProvider first builds its value, and
    // createPageStorageProcessor obtains a separate processor.
    this.pageFileStorageProvider = DoubleCheck.provider(PageFileStorageFactory.create(storageModule, PageStorageProcessorProvider.create(serviceModule, documentScannerFactoryProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider), legacyPageStorageProvider, fileIOProcessorProvider));
    this.ocrSettingsProvider = DoubleCheck.provider(OcrSettingsProvider.create(serviceModule));
    this.draftPageStorageProvider = DoubleCheck.provider(DraftPageStorageFactory.create(storageModule, pageStorageSettingsProvider));
    // Same pattern for drafts: the draft processor takes both the draft and the legacy page
    // storage, so all of the storage providers above must already be assigned.
    this.draftPageFileStorageProvider = DoubleCheck.provider(DraftPageFileStorageFactory.create(storageModule, DraftPageStorageProcessorProvider.create(serviceModule, documentScannerFactoryProvider, draftPageStorageProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider), draftPageStorageProvider, fileIOProcessorProvider));
    this.assetManagerProvider = DoubleCheck.provider(AssetManagerProvider.create(applicationModule));
    this.documentStorageProvider = DoubleCheck.provider(DocumentStorageProvider.create(storageModule));
    // documentStorageProvider is assigned just above because the document page storage takes it as
    // input.
    this.documentPageStorageProvider = DoubleCheck.provider(DocumentPageStorageProvider.create(storageModule, pageStorageSettingsProvider, documentStorageProvider));
    // Unlike the legacy and draft chains, the document page processor receives no document scanner
    // factory.
    this.documentPageFileStorageProvider = DoubleCheck.provider(DocumentPageFileStorageFactory.create(storageModule, DocumentPageStorageProcessorProvider.create(serviceModule, documentPageStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider), documentPageStorageProvider, fileIOProcessorProvider));
    this.resultStorageProvider = DoubleCheck.provider(ResultStorageProvider.create(serviceModule));
    this.resultStorageFactoryProvider = DoubleCheck.provider(ResultStorageFactory.create(serviceModule));
    this.configProvider = DoubleCheck.provider(ConfigProvider.create(serviceModule));
    this.configSecondaryProvider = DoubleCheck.provider(ConfigSecondaryProvider.create(serviceModule));
  }

  @Override
  public DocumentStorage getDocumentStorage() {
    return documentStorageProvider.get();
  }

  @Override
  public DocumentDetectorFactory getConfig() {
    return configProvider.get();
  }

  /**
   * Each call invokes the cleaner, document store strategy and both processor provide methods
   * again; the storages inside the processors come from the cached providers.
   */
  @Override
  public Cleaner getCleaner() {
    return CleanerProvider.provideCleaner(serviceModule, DocumentStoreStrategyProvider.provideDocumentStoreStrategy(serviceModule, contextProvider.get()), createPageStorageProcessor(), createDraftPageStorageProcessor());
  }

  /**
   * Passes the cached Context and FileIOProcessor; the TiffExporter comes from the scanner module
   * on every call.
   */
  @Override
  public TiffExporter getExternalCache() {
    return ExternalCacheProvider.provideExternalCache(serviceModule, contextProvider.get(), fileIOProcessorProvider.get());
  }

  @Override
  public IMrzScannerFactory getMrzScannerFactory() {
    return MrzScannerFactoryProvider.provideMrzScannerFactory(serviceModule);
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public IDocumentDataExtractorFactory getDocumentDataExtractorFactory() {
    return DocumentDataExtractorFactoryProvider.provideDocumentDataExtractorFactory(serviceModule);
  }

  @Override
  public ICreditCardScannerFactory getCreditCardScannerFactory() {
    return CreditCardScannerFactoryProvider.provideCreditCardScannerFactory(serviceModule);
  }

  @Override
  public IBarcodeScannerFactory getBarcodeScannerFactory() {
    return BarcodeScannerFactoryProvider.provideBarcodeScannerFactory(serviceModule);
  }

  @Override
  public IDocumentQualityAnalyzerFactory getDocumentQualityAnalyzerFactory() {
    return DocumentQualityAnalyzerFactoryProvider.provideDocumentQualityAnalyzerFactory(serviceModule);
  }

  @Override
  public FileIOProcessor getFileIOProcessor() {
    return fileIOProcessorProvider.get();
  }

  /**
   * Unlike the other scanner factories, this one also receives the cached SapManager.
   */
  @Override
  public IFennoNexFactory getFennoNexFactory() {
    return FennoNexFactoryProvider.provideFennoNexFactory(serviceModule, sapManagerProvider.get());
  }

  @Override
  public IVinScannerFactory getVinScannerFactory() {
    return VinScannerFactoryProvider.provideVinScannerFactory(serviceModule);
  }

  /**
   * Combines cached Context, FileIOProcessor, legacy page file storage, SapManager and OCR
   * settings with objects from provide methods run on this call: the document store strategy
   * (requested twice, once for the generator and once inside the simple composer), a binarizer
   * wrapping a new BitmapBinarizerImpl, the composer cache and the BlobFileStore from
   * getBinarizer().
   */
  @Override
  public IPdfGeneratorFactory getPdfGeneratorFactory() {
    return PdfGeneratorFactoryProvider.providePdfGeneratorFactory(serviceModule, contextProvider.get(), fileIOProcessorProvider.get(), DocumentStoreStrategyProvider.provideDocumentStoreStrategy(serviceModule, contextProvider.get()), pageFileStorageProvider.get(), BitmapBinarizerFactory.provideBitmapBinarizer(serviceModule, new BitmapBinarizerImpl()), ComposerCacheProvider.provideComposerCache(serviceModule, contextProvider.get()), SimpleComposerProvider.provideSimpleComposer(serviceModule, DocumentStoreStrategyProvider.provideDocumentStoreStrategy(serviceModule, contextProvider.get()), pageFileStorageProvider.get(), fileIOProcessorProvider.get()), sapManagerProvider.get(), getBinarizer(), ocrSettingsProvider.get());
  }

  /**
   * Calls the static provide method rather than documentScannerFactoryProvider.get().
   */
  @Override
  public IDocumentScannerFactory getDocumentScannerFactory() {
    return DocumentScannerFactoryProvider.provideDocumentScannerFactory(serviceModule);
  }

  @Override
  public ITextPatternScannerFactory getTextPatternScannerFactory() {
    return TextPatternScannerFactoryProvider.provideTextPatternScannerFactory(serviceModule);
  }

  @Override
  public SapManager getSapManager() {
    return sapManagerProvider.get();
  }

  @Override
  public io.gallero.sdk.persistence.page.legacy.PageFileStorage getPageFileStorage() {
    return pageFileStorageProvider.get();
  }

  /**
   * Combines a blob store strategy built over the cached Application, the cached AssetManager and
   * the BlobListBuilder from getDocumentStoreStrategy, which is itself requested again on each
   * call.
   */
  @Override
  public BlobFileStore getBinarizer() {
    return AssetBlobStoreFactory.provideAssetBlobStore(serviceModule, BlobStoreStrategyProvider.provideBlobStoreStrategy(serviceModule, applicationProvider.get()), assetManagerProvider.get(), getDocumentStoreStrategy());
  }

  /**
   * Gets its BlobFileStore through getBinarizer and, like getPdfGeneratorFactory, hands a new
   * BitmapBinarizerImpl to BitmapBinarizerFactory on every call.
   */
  @Override
  public OcrEngineManager getOcrEngineManager() {
    return OcrEngineManagerProvider.provideOcrEngineManager(serviceModule, contextProvider.get(), sapManagerProvider.get(), BlobStoreStrategyProvider.provideBlobStoreStrategy(serviceModule, applicationProvider.get()), pageFileStorageProvider.get(), fileIOProcessorProvider.get(), ocrSettingsProvider.get(), BitmapBinarizerFactory.provideBitmapBinarizer(serviceModule, new BitmapBinarizerImpl()), getBinarizer());
  }

  /**
   * The set is rebuilt on every call from the two cached storages; equal storages would collapse
   * into one element.
   */
  @Override
  public DocumentRepository getDocumentRepository() {
    // SetBuilder.newSetBuilder(2) is given the two ResultStorage instances, and .build() produces the set passed to the
    // repository.
    return DocumentRepositoryProvider.provideDocumentRepository(serviceModule, SetBuilder.newSetBuilder(2).add(resultStorageProvider.get()).add(resultStorageFactoryProvider.get()).build());
  }

  /**
   * Builds its own DocumentRepository with the same expression as getDocumentRepository instead of
   * calling it, then adds the cached document storage, document page file storage and
   * FileIOProcessor.
   */
  @Override
  public DocumentApi getDocumentApi() {
    return DocumentApiProvider.provideDocumentApi(serviceModule, documentStorageProvider.get(), documentPageFileStorageProvider.get(), fileIOProcessorProvider.get(), DocumentRepositoryProvider.provideDocumentRepository(serviceModule, SetBuilder.newSetBuilder(2).add(resultStorageProvider.get()).add(resultStorageFactoryProvider.get()).build()));
  }

  /**
   * Returns the document page file storage, not the legacy one from getPageFileStorage; the two
   * PageFileStorage types live in different packages.
   */
  @Override
  public io.gallero.sdk.persistence.page.PageFileStorage getPageStorage() {
    return documentPageFileStorageProvider.get();
  }

  @Override
  public IBarcodeDocumentParserFactory getBarcodeDocumentParserFactory() {
    return BarcodeDocumentParserFactoryProvider.provideBarcodeDocumentParserFactory(serviceModule);
  }

  /**
   * Built from a blob store strategy over the cached Application, the scanner module's extra
   * storage and the cached AssetManager; getBinarizer calls this each time it runs.
   */
  @Override
  public BlobListBuilder getDocumentStoreStrategy() {
    return DocumentBlobStoreFactory.provideDocumentBlobStore(serviceModule, BlobStoreStrategyProvider.provideBlobStoreStrategy(serviceModule, applicationProvider.get()), ExtraStorageProvider.provideExtraStorage(serviceModule), assetManagerProvider.get());
  }

  /**
   * Wraps one ResultRepository, built from the same two-storage set as the document repository, in
   * an immutable single-element set returned as a raw Set.
   */
  @Override
  public Set getTypeSet() {
    return Collections.<ResultRepository>singleton(ResultRepositoryFactory.provideResultRepository(serviceModule, SetBuilder.newSetBuilder(2).add(resultStorageProvider.get()).add(resultStorageFactoryProvider.get()).build()));
  }

  @Override
  public DocumentDetectorProvider getSettings() {
    return configSecondaryProvider.get();
  }

  /**
   * Returns the same AnalyticsManager for the life of this component.
   */
  @Override
  public AnalyticsManager getAnalyticsManager() {
    return analyticsManagerProvider.get();
  }

  /**
   * Passes the cached Application itself rather than the Context from contextProvider.
   */
  @Override
  public BarcodeFileStorage getBarcodeFileStorage() {
    return BarcodeFileStorageFactory.provideBarcodeFileStorage(serviceModule, applicationProvider.get());
  }

  /**
   * Used by getCleaner; the draft and legacy storages, page settings and image file processor come
   * from cached providers, while the document scanner factory comes straight from its provide
   * method.
   */
  public DraftPageStorageProcessor createDraftPageStorageProcessor() {
    return DraftPageStorageProcessorProvider.provideDraftPageStorageProcessor(serviceModule, DocumentScannerFactoryProvider.provideDocumentScannerFactory(serviceModule), draftPageStorageProvider.get(), legacyPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  /**
   * Both PDF extractors receive the cached Application and FileIOProcessor; the pages extractor
   * below also takes the legacy page file storage.
   */
  @Override
  public PdfImagesExtractor getPdfImagesExtractor() {
    return PdfImagesExtractorProvider.providePdfImagesExtractor(serviceModule, fileIOProcessorProvider.get(), applicationProvider.get());
  }

  /**
   * Used by getCleaner; matches the draft version but without a draft storage.
   */
  public PageStorageProcessor createPageStorageProcessor() {
    return PageStorageProcessorProvider.providePageStorageProcessor(serviceModule, DocumentScannerFactoryProvider.provideDocumentScannerFactory(serviceModule), legacyPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  @Override
  public PdfPagesExtractor getPdfPagesExtractor() {
    return PdfPagesExtractorProvider.providePdfPagesExtractor(serviceModule, pageFileStorageProvider.get(), fileIOProcessorProvider.get(), applicationProvider.get());
  }
}
