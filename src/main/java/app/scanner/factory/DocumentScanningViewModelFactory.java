/*
 * Builds the document scanning ViewModel for injection. Five providers supply the host ViewModel,
 * scanning flow, callbacks, document detector provider and Bundle. get() fetches each once, casts
 * it, and passes them to createDocumentScanningViewModel on the module. Unlike the scanner
 * factories in this package, it takes no scanner factory and no quality analyzer factory. Dagger's
 * null check guards the result.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.detector.DocumentDetectorProvider;
import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

public final class DocumentScanningViewModelFactory implements Factory {
  public final DocumentScanningModule module;

  /**
   * Yields the DocScannerHostViewModel passed as context, not an Android Context.
   */
  public final Provider contextProvider;

  public final Provider flowProvider;

  public final Provider callbacksProvider;

  /**
   * Supplies the DocumentDetectorProvider that the module receives as its options argument.
   */
  public final Provider optionsProvider;

  public final Provider bundleProvider;

  public DocumentScanningViewModelFactory(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider callbacksProvider, Provider optionsProvider,
      Provider bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.callbacksProvider = callbacksProvider;
    this.optionsProvider = optionsProvider;
    this.bundleProvider = bundleProvider;
  }

  public static DocumentScanningViewModelFactory create(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider callbacksProvider, Provider optionsProvider,
      Provider bundleProvider) {
    return new DocumentScanningViewModelFactory(module, contextProvider, flowProvider, callbacksProvider, optionsProvider, bundleProvider);
  }

  public static ViewModel provideDocumentScanningViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, ScanCallbacks callbacks, DocumentDetectorProvider options,
      Bundle bundle) {
    // A null ViewModel from the module throws NullPointerException instead of reaching the caller.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createDocumentScanningViewModel(context, flow, callbacks, options, bundle));
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the providers run in the order their fields are
    // declared.
    return provideDocumentScanningViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (ScanCallbacks) callbacksProvider.get(), (DocumentDetectorProvider) optionsProvider.get(), (Bundle) bundleProvider.get());
  }
}
