package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/**
 * Builds the scanner view model with the scanner and quality analyzer factories; unlike the full
 * variant, it takes no detector or application context.
 */
public final class DocumentScannerViewModelFactory implements e_2 {
  public final DocumentScanningModule module;

  public final e_2 contextProvider;

  public final e_2 flowProvider;

  public final e_2 scannerFactoryProvider;

  public final e_2 analyzerFactoryProvider;

  public final e_2 callbacksProvider;

  public final e_2 bundleProvider;

  /**
   * The seven providers are kept unresolved; construction does no work beyond storing them.
   */
  public DocumentScannerViewModelFactory(DocumentScanningModule module, e_2 contextProvider,
      e_2 flowProvider, e_2 scannerFactoryProvider,
      e_2 analyzerFactoryProvider, e_2 callbacksProvider,
      e_2 bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.analyzerFactoryProvider = analyzerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.bundleProvider = bundleProvider;
  }

  public static DocumentScannerViewModelFactory create(DocumentScanningModule module,
      e_2 contextProvider, e_2 flowProvider,
      e_2 scannerFactoryProvider, e_2 analyzerFactoryProvider,
      e_2 callbacksProvider, e_2 bundleProvider) {
    return new DocumentScannerViewModelFactory(module, contextProvider, flowProvider, scannerFactoryProvider, analyzerFactoryProvider, callbacksProvider, bundleProvider);
  }

  /**
   * The argument order must match createScannerViewModel: host, flow, scanner factory, analyzer
   * factory, callbacks, bundle.
   */
  public static ViewModel provideDocumentScannerViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, IDocumentScannerFactory scannerFactory,
      IDocumentQualityAnalyzerFactory analyzerFactory, ScanCallbacks callbacks, Bundle bundle) {
    return (ViewModel) d_2.e(instance.createScannerViewModel(context, flow, scannerFactory, analyzerFactory, callbacks, bundle));
  }

  /**
   * Each provider is resolved once per call; a provider bound to the wrong type fails at its cast
   * before the module is reached.
   */
  @Override
  public ViewModel get() {
    return provideDocumentScannerViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (IDocumentScannerFactory) scannerFactoryProvider.get(), (IDocumentQualityAnalyzerFactory) analyzerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Bundle) bundleProvider.get());
  }
}
