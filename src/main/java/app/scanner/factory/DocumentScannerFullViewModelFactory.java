package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.valvono.detector.DocumentDetectorProvider;
import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/**
 * Builds the full scanner view model, taking both the host view model and a separate Android
 * application context, plus the detector provider.
 */
public final class DocumentScannerFullViewModelFactory implements e_2 {
  public final DocumentScanningModule module;

  public final e_2 contextProvider;

  public final e_2 flowProvider;

  public final e_2 scannerFactoryProvider;

  public final e_2 analyzerFactoryProvider;

  public final e_2 callbacksProvider;

  public final e_2 optionsProvider;

  public final e_2 applicationContextProvider;

  public final e_2 bundleProvider;

  /**
   * Nine providers are stored in the order create passes them; swapping two of the same declared
   * type compiles but fails at a cast in get.
   */
  public DocumentScannerFullViewModelFactory(DocumentScanningModule module,
      e_2 contextProvider, e_2 flowProvider,
      e_2 scannerFactoryProvider, e_2 analyzerFactoryProvider,
      e_2 callbacksProvider, e_2 optionsProvider,
      e_2 applicationContextProvider, e_2 bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.analyzerFactoryProvider = analyzerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.optionsProvider = optionsProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.bundleProvider = bundleProvider;
  }

  public static DocumentScannerFullViewModelFactory create(DocumentScanningModule module,
      e_2 contextProvider, e_2 flowProvider,
      e_2 scannerFactoryProvider, e_2 analyzerFactoryProvider,
      e_2 callbacksProvider, e_2 optionsProvider,
      e_2 applicationContextProvider, e_2 bundleProvider) {
    return new DocumentScannerFullViewModelFactory(module, contextProvider, flowProvider, scannerFactoryProvider, analyzerFactoryProvider, callbacksProvider, optionsProvider, applicationContextProvider, bundleProvider);
  }

  /**
   * context is the host view model and applicationContext is the Android Context; mixing them up
   * breaks the casts in get.
   */
  public static ViewModel provideDocumentScannerFullViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, IDocumentScannerFactory scannerFactory,
      IDocumentQualityAnalyzerFactory analyzerFactory, ScanCallbacks callbacks,
      DocumentDetectorProvider options, Context applicationContext, Bundle bundle) {
    return (ViewModel) d_2.e(instance.createFullScannerViewModel(context, flow, scannerFactory, analyzerFactory, callbacks, options, applicationContext, bundle));
  }

  /**
   * Resolves all eight providers on each call, so each call builds a new full view model.
   */
  @Override
  public ViewModel get() {
    return provideDocumentScannerFullViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (IDocumentScannerFactory) scannerFactoryProvider.get(), (IDocumentQualityAnalyzerFactory) analyzerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (DocumentDetectorProvider) optionsProvider.get(), (Context) applicationContextProvider.get(), (Bundle) bundleProvider.get());
  }
}
