/*
 * Builds the full document scanner ViewModel for injection from eight providers. get() pulls the
 * host ViewModel, scanning flow, scanner factory, quality analyzer factory, callbacks, detector
 * provider, application Context and Bundle. It casts each value to its expected type and passes
 * them in that order to createFullScannerViewModel on the module. Dagger's helper checks that the
 * returned ViewModel is non-null. The factory stores no result, so each get() call repeats every
 * provider lookup and the module call.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.detector.DocumentDetectorProvider;
import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

public final class DocumentScannerFullViewModelFactory implements Factory {
  public final DocumentScanningModule module;

  /**
   * get() casts this value to DocScannerHostViewModel. The actual Android Context comes from
   * applicationContextProvider.
   */
  public final Provider contextProvider;

  public final Provider flowProvider;

  public final Provider scannerFactoryProvider;

  public final Provider analyzerFactoryProvider;

  public final Provider callbacksProvider;

  /**
   * Despite the name options, this value is cast to DocumentDetectorProvider and passed as the
   * options argument.
   */
  public final Provider optionsProvider;

  /**
   * Supplies the Android Context passed as applicationContext. It is separate from
   * contextProvider, which yields the host ViewModel.
   */
  public final Provider applicationContextProvider;

  public final Provider bundleProvider;

  public DocumentScannerFullViewModelFactory(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider scannerFactoryProvider, Provider analyzerFactoryProvider,
      Provider callbacksProvider, Provider optionsProvider,
      Provider applicationContextProvider, Provider bundleProvider) {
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
      Provider contextProvider, Provider flowProvider,
      Provider scannerFactoryProvider, Provider analyzerFactoryProvider,
      Provider callbacksProvider, Provider optionsProvider,
      Provider applicationContextProvider, Provider bundleProvider) {
    return new DocumentScannerFullViewModelFactory(module, contextProvider, flowProvider, scannerFactoryProvider, analyzerFactoryProvider, callbacksProvider, optionsProvider, applicationContextProvider, bundleProvider);
  }

  public static ViewModel provideDocumentScannerFullViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, IDocumentScannerFactory scannerFactory,
      IDocumentQualityAnalyzerFactory analyzerFactory, ScanCallbacks callbacks,
      DocumentDetectorProvider options, Context applicationContext, Bundle bundle) {
    // A null from createFullScannerViewModel throws NullPointerException here.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createFullScannerViewModel(context, flow, scannerFactory, analyzerFactory, callbacks, options, applicationContext, bundle));
  }

  @Override
  public ViewModel get() {
    // Java evaluates these arguments left to right, so the eight providers are queried in the
    // order listed, once each per call.
    return provideDocumentScannerFullViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (IDocumentScannerFactory) scannerFactoryProvider.get(), (IDocumentQualityAnalyzerFactory) analyzerFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (DocumentDetectorProvider) optionsProvider.get(), (Context) applicationContextProvider.get(), (Bundle) bundleProvider.get());
  }
}
