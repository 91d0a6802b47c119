package app.di2;

import M5.e_2;
import M5.f_2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import binarizer.BitmapBinarizerImpl;

import app.blobstore.BlobFileStore;
import app.blobstore.BlobListBuilder;

import detector.DocumentDetectorFactory;
import detector.DocumentDetectorProvider;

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
 * Wires the SDK object graph. Fields wrapped with M5.b_2.b are built once per component, while
 * getters that call provider methods directly build new objects on every call.
 */
public final class AppComponentImpl implements GalleroSdkComponent {
  public final ScannerModule serviceModule;

  public final e_2<Application> applicationProvider;

  public final e_2<SapManager> sapManagerProvider;

  public final e_2<Context> contextProvider;

  public final e_2<FileIOProcessor> fileIOProcessorProvider;

  public final DocumentScannerFactoryProvider documentScannerFactoryProvider;

  public final e_2<io.gallero.sdk.persistence.page.PageStorageSettings> pageStorageSettingsProvider;

  public final e_2<LegacyPageStorage> legacyPageStorageProvider;

  public final e_2<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public final e_2<io.gallero.sdk.persistence.page.legacy.PageFileStorage> pageFileStorageProvider;

  public final e_2<io.gallero.sdk.ocr.intelligence.OcrSettings> ocrSettingsProvider;

  public final e_2<DraftPageStorage> draftPageStorageProvider;

  public final e_2<DraftPageFileStorage> draftPageFileStorageProvider;

  public final e_2<AssetManager> assetManagerProvider;

  public final e_2<DocumentStorage> documentStorageProvider;

  public final e_2<DocumentPageStorage> documentPageStorageProvider;

  public final e_2<io.gallero.sdk.persistence.page.PageFileStorage> documentPageFileStorageProvider;

  public final e_2<ResultStorage> resultStorageProvider;

  public final e_2<ResultStorage> resultStorageFactoryProvider;

  public final e_2<DocumentDetectorFactory> configProvider;

  public final e_2<DocumentDetectorProvider> configSecondaryProvider;

  public AppComponentImpl(ApplicationModule applicationModule, ScannerModule serviceModule,
      StorageModule storageModule) {
    this.serviceModule = serviceModule;
    // Each provider must be created after the providers it receives, so this assignment order
    // follows the dependency order.
    this.applicationProvider = M5.b_2.b(ApplicationProvider.create(applicationModule));
    this.sapManagerProvider = M5.b_2.b(SapManagerProvider.create(serviceModule, applicationProvider));
    this.contextProvider = M5.b_2.b(ContextProvider.create(applicationModule));
    this.fileIOProcessorProvider = M5.b_2.b(FileIOProcessorFactory.create(storageModule));
    // Left unwrapped, so nothing here caches its result; getters also call its static provide
    // method directly.
    this.documentScannerFactoryProvider
        = DocumentScannerFactoryProvider.create(serviceModule);
    // One settings provider feeds the legacy, draft and document page storages, so all three share
    // the same settings.
    this.pageStorageSettingsProvider = M5.b_2.b(PageStorageSettingsFactory.create(storageModule));
    this.legacyPageStorageProvider = M5.b_2.b(LegacyPageStorageFactory.create(storageModule, pageStorageSettingsProvider));
    this.imageFileIOProcessorProvider = M5.b_2.b(ImageFileIOProcessorFactory.create(storageModule, fileIOProcessorProvider));
    // The page storage processor factory is passed unwrapped into the file storage factory. This
    // gives no caching at this level; only the outer PageFileStorage is wrapped.
    this.pageFileStorageProvider = M5.b_2.b(PageFileStorageFactory.create(storageModule, PageStorageProcessorProvider.create(serviceModule, documentScannerFactoryProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider), legacyPageStorageProvider, fileIOProcessorProvider));
    this.ocrSettingsProvider = M5.b_2.b(OcrSettingsProvider.create(serviceModule));
    this.draftPageStorageProvider = M5.b_2.b(DraftPageStorageFactory.create(storageModule, pageStorageSettingsProvider));
    // The draft processor receives both the draft storage and the legacy storage, so
    // draftPageStorageProvider must be assigned before this line.
    this.draftPageFileStorageProvider = M5.b_2.b(DraftPageFileStorageFactory.create(storageModule, DraftPageStorageProcessorProvider.create(serviceModule, documentScannerFactoryProvider, draftPageStorageProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider), draftPageStorageProvider, fileIOProcessorProvider));
    this.assetManagerProvider = M5.b_2.b(AssetManagerProvider.create(applicationModule));
    this.documentStorageProvider = M5.b_2.b(DocumentStorageProvider.create(storageModule));
    this.documentPageStorageProvider = M5.b_2.b(DocumentPageStorageProvider.create(storageModule, pageStorageSettingsProvider, documentStorageProvider));
    // The document processor uses the plain FileIOProcessor, while the legacy and draft processors
    // use the image variant.
    this.documentPageFileStorageProvider = M5.b_2.b(DocumentPageFileStorageFactory.create(storageModule, DocumentPageStorageProcessorProvider.create(serviceModule, documentPageStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider), documentPageStorageProvider, fileIOProcessorProvider));
    this.resultStorageProvider = M5.b_2.b(ResultStorageProvider.create(serviceModule));
    // Two separate ResultStorage providers are created; the repository getters later combine both
    // into one set.
    this.resultStorageFactoryProvider = M5.b_2.b(ResultStorageFactory.create(serviceModule));
    this.configProvider = M5.b_2.b(ConfigProvider.create(serviceModule));
    this.configSecondaryProvider = M5.b_2.b(ConfigSecondaryProvider.create(serviceModule));
  }

  @Override
  public DocumentStorage getDocumentStorage() {
    return documentStorageProvider.get();
  }

  @Override
  public DocumentDetectorFactory getConfig() {
    return configProvider.get();
  }

  @Override
  public Cleaner getCleaner() {
    // Builds a new Cleaner on each call, with new page and draft processors instead of the ones
    // held inside the cached file storages.
    return CleanerProvider.provideCleaner(serviceModule, DocumentStoreStrategyProvider.provideDocumentStoreStrategy(serviceModule, contextProvider.get()), createPageStorageProcessor(), createDraftPageStorageProcessor());
  }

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

  @Override
  public IFennoNexFactory getFennoNexFactory() {
    return FennoNexFactoryProvider.provideFennoNexFactory(serviceModule, sapManagerProvider.get());
  }

  @Override
  public IVinScannerFactory getVinScannerFactory() {
    return VinScannerFactoryProvider.provideVinScannerFactory(serviceModule);
  }

  @Override
  public IPdfGeneratorFactory getPdfGeneratorFactory() {
    // A new PDF generator factory is built on every call. The document store strategy is built
    // three separate times within this single call.
    return PdfGeneratorFactoryProvider.providePdfGeneratorFactory(serviceModule, contextProvider.get(), fileIOProcessorProvider.get(), DocumentStoreStrategyProvider.provideDocumentStoreStrategy(serviceModule, contextProvider.get()), pageFileStorageProvider.get(), BitmapBinarizerFactory.provideBitmapBinarizer(serviceModule, new BitmapBinarizerImpl()), ComposerCacheProvider.provideComposerCache(serviceModule, contextProvider.get()), SimpleComposerProvider.provideSimpleComposer(serviceModule, DocumentStoreStrategyProvider.provideDocumentStoreStrategy(serviceModule, contextProvider.get()), pageFileStorageProvider.get(), fileIOProcessorProvider.get()), sapManagerProvider.get(), getBinarizer(), ocrSettingsProvider.get());
  }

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

  @Override
  public BlobFileStore getBinarizer() {
    // getBinarizer returns the asset BlobFileStore, built from a new blob store strategy and the
    // document blob builder.
    return AssetBlobStoreFactory.provideAssetBlobStore(serviceModule, BlobStoreStrategyProvider.provideBlobStoreStrategy(serviceModule, applicationProvider.get()), assetManagerProvider.get(), getDocumentStoreStrategy());
  }

  @Override
  public OcrEngineManager getOcrEngineManager() {
    return OcrEngineManagerProvider.provideOcrEngineManager(serviceModule, contextProvider.get(), sapManagerProvider.get(), BlobStoreStrategyProvider.provideBlobStoreStrategy(serviceModule, applicationProvider.get()), pageFileStorageProvider.get(), fileIOProcessorProvider.get(), ocrSettingsProvider.get(), BitmapBinarizerFactory.provideBitmapBinarizer(serviceModule, new BitmapBinarizerImpl()), getBinarizer());
  }

  @Override
  public DocumentRepository getDocumentRepository() {
    // f_2.c(2) is given the two ResultStorage instances, and .b() produces the set passed to the
    // repository.
    return DocumentRepositoryProvider.provideDocumentRepository(serviceModule, f_2.c(2).a(resultStorageProvider.get()).a(resultStorageFactoryProvider.get()).b());
  }

  @Override
  public DocumentApi getDocumentApi() {
    // The repository is rebuilt here instead of calling getDocumentRepository, so it is a separate
    // instance from that getter's result.
    return DocumentApiProvider.provideDocumentApi(serviceModule, documentStorageProvider.get(), documentPageFileStorageProvider.get(), fileIOProcessorProvider.get(), DocumentRepositoryProvider.provideDocumentRepository(serviceModule, f_2.c(2).a(resultStorageProvider.get()).a(resultStorageFactoryProvider.get()).b()));
  }

  @Override
  public io.gallero.sdk.persistence.page.PageFileStorage getPageStorage() {
    // Despite its name, this returns the document page file storage, not the legacy one from
    // getPageFileStorage.
    return documentPageFileStorageProvider.get();
  }

  @Override
  public IBarcodeDocumentParserFactory getBarcodeDocumentParserFactory() {
    return BarcodeDocumentParserFactoryProvider.provideBarcodeDocumentParserFactory(serviceModule);
  }

  @Override
  public BlobListBuilder getDocumentStoreStrategy() {
    return DocumentBlobStoreFactory.provideDocumentBlobStore(serviceModule, BlobStoreStrategyProvider.provideBlobStoreStrategy(serviceModule, applicationProvider.get()), ExtraStorageProvider.provideExtraStorage(serviceModule), assetManagerProvider.get());
  }

  @Override
  public Set getTypeSet() {
    // Returns a one element set holding a new ResultRepository built from both result storages.
    return Collections.<ResultRepository>singleton(ResultRepositoryFactory.provideResultRepository(serviceModule, f_2.c(2).a(resultStorageProvider.get()).a(resultStorageFactoryProvider.get()).b()));
  }

  @Override
  public DocumentDetectorProvider getSettings() {
    return configSecondaryProvider.get();
  }

  @Override
  public BarcodeFileStorage getBarcodeFileStorage() {
    return BarcodeFileStorageFactory.provideBarcodeFileStorage(serviceModule, applicationProvider.get());
  }

  public DraftPageStorageProcessor createDraftPageStorageProcessor() {
    // Builds a new draft processor on every call; it is used by getCleaner.
    return DraftPageStorageProcessorProvider.provideDraftPageStorageProcessor(serviceModule, DocumentScannerFactoryProvider.provideDocumentScannerFactory(serviceModule), draftPageStorageProvider.get(), legacyPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  @Override
  public PdfImagesExtractor getPdfImagesExtractor() {
    return PdfImagesExtractorProvider.providePdfImagesExtractor(serviceModule, fileIOProcessorProvider.get(), applicationProvider.get());
  }

  public PageStorageProcessor createPageStorageProcessor() {
    // Builds a new legacy page processor on every call; it is used by getCleaner.
    return PageStorageProcessorProvider.providePageStorageProcessor(serviceModule, DocumentScannerFactoryProvider.provideDocumentScannerFactory(serviceModule), legacyPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  @Override
  public PdfPagesExtractor getPdfPagesExtractor() {
    return PdfPagesExtractorProvider.providePdfPagesExtractor(serviceModule, pageFileStorageProvider.get(), fileIOProcessorProvider.get(), applicationProvider.get());
  }
}
