package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

/**
 * Builds the launch view model, which needs only the host, the flow and the callbacks, with no
 * bundle or scanner factories.
 */
public final class DocumentScanningLaunchViewModelFactory implements e_2 {
  public final DocumentScanningModule module;

  public final e_2 contextProvider;

  public final e_2 flowProvider;

  public final e_2 callbacksProvider;

  public DocumentScanningLaunchViewModelFactory(DocumentScanningModule module,
      e_2 contextProvider, e_2 flowProvider,
      e_2 callbacksProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.callbacksProvider = callbacksProvider;
  }

  public static DocumentScanningLaunchViewModelFactory create(DocumentScanningModule module,
      e_2 contextProvider, e_2 flowProvider,
      e_2 callbacksProvider) {
    return new DocumentScanningLaunchViewModelFactory(module, contextProvider, flowProvider, callbacksProvider);
  }

  /**
   * The argument order must match createLaunchViewModel.
   */
  public static ViewModel provideDocumentScanningLaunchViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, ScanCallbacks callbacks) {
    return (ViewModel) d_2.e(instance.createLaunchViewModel(context, flow, callbacks));
  }

  /**
   * Each call resolves the three providers and builds a new view model.
   */
  @Override
  public ViewModel get() {
    return provideDocumentScanningLaunchViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (ScanCallbacks) callbacksProvider.get());
  }
}
