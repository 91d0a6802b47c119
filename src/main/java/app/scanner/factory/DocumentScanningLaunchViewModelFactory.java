/*
 * Builds the document scanning launch ViewModel for injection from three providers. get() takes
 * the host ViewModel, scanning flow and callbacks, casts them, and passes them to
 * createLaunchViewModel on the module. The module's result must be non-null.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

public final class DocumentScanningLaunchViewModelFactory implements Factory {
  public final DocumentScanningModule module;

  /**
   * get() casts this value to DocScannerHostViewModel and passes it as the context argument.
   */
  public final Provider contextProvider;

  public final Provider flowProvider;

  public final Provider callbacksProvider;

  public DocumentScanningLaunchViewModelFactory(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider callbacksProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.callbacksProvider = callbacksProvider;
  }

  public static DocumentScanningLaunchViewModelFactory create(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider callbacksProvider) {
    return new DocumentScanningLaunchViewModelFactory(module, contextProvider, flowProvider, callbacksProvider);
  }

  public static ViewModel provideDocumentScanningLaunchViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, ScanCallbacks callbacks) {
    // A null from createLaunchViewModel throws NullPointerException here.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createLaunchViewModel(context, flow, callbacks));
  }

  @Override
  public ViewModel get() {
    // The providers are queried once each, left to right, on every call. Nothing is cached between
    // calls.
    return provideDocumentScanningLaunchViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (ScanCallbacks) callbacksProvider.get());
  }
}
