/*
 * Builds the document scanner ViewModel for injection from the document scanning module. Six
 * providers supply the host ViewModel, scanning flow, scanner factory, quality analyzer factory,
 * callbacks and Bundle. get() takes one value from each, casts it, and passes them to
 * createScannerViewModel. Unlike the full variant, it takes no detector provider and no
 * application Context. The result must be non-null, and no instance is kept between get() calls.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

public final class DocumentScannerViewModelFactory implements Factory {
  public final DocumentScanningModule module;

  /**
   * Yields the DocScannerHostViewModel that get() passes as the context argument.
   */
  public final Provider contextProvider;

  public final Provider flowProvider;

  public final Provider scannerFactoryProvider;

  /**
   * Supplies the IDocumentQualityAnalyzerFactory that is handed to the module alongside the
   * scanner factory.
   */
  public final Provider analyzerFactoryProvider;

  public final Provider callbacksProvider;

  public final Provider bundleProvider;

  public DocumentScannerViewModelFactory(DocumentScanningModule module, Provider contextProvider,
      Provider flowProvider, Provider scannerFactoryProvider,
      Provider analyzerFactoryProvider, Provider callbacksProvider,
      Provider bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.scannerFactoryProvider = scannerFactoryProvider;
    this.analyzerFactoryProvider = analyzerFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.bundleProvider = bundleProvider;
  }

  public static DocumentScannerViewModelFactory create(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider scannerFactoryProvider, Provider analyzerFactoryProvider,
      Provider callbacksProvider, Provider bundleProvider) {
    return new DocumentScannerViewModelFactory(module, contextProvider, flowProvider, scannerFactoryProvider, analyzerFactoryProvider, callbacksProvider, bundleProvider);
  }

  public static ViewModel provideDocumentScannerViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, IDocumentScannerFactory scannerFactory,
      IDocumentQualityAnalyzerFactory analyzerFactory, ScanCallbacks callbacks, Bundle bundle) {
    // A null result from the module throws NullPointerException instead of being injected.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createScannerViewModel(context, flow, scannerFactory, analyzerFactory, callbacks, bundle));
  }

  @Override
  public ViewModel get() {
    // Each provider is queried once per call, left to right. A provider of the wrong type fails at
    // its cast with ClassCastException.
    return provideDocumentScannerViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (IDocumentScannerFactory) scannerFactoryProvider.get(), (IDocumentQualityAnalyzerFactory) analyzerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Bundle) bundleProvider.get());
  }
}
