/*
 * Builds the document file ViewModel for injection from the document scanning module. Five
 * providers supply the host ViewModel, scanning flow, callbacks, file I/O processor and Bundle.
 * get() fetches each value, casts it, and passes them to createFileViewModel on the module. The
 * result goes through Dagger's null check, and nothing is stored, so each get() repeats the
 * lookup.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.valvono.host.DocScannerHostViewModel;
import app.scanner.common.ScanCallbacks;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

public final class DocumentFileViewModelFactory implements Factory {
  public final DocumentScanningModule module;

  /**
   * Despite its name, get() casts this provider's value to DocScannerHostViewModel, not to an
   * Android Context.
   */
  public final Provider contextProvider;

  public final Provider flowProvider;

  public final Provider callbacksProvider;

  public final Provider fileProcessorProvider;

  public final Provider bundleProvider;

  public DocumentFileViewModelFactory(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider callbacksProvider, Provider fileProcessorProvider,
      Provider bundleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flowProvider = flowProvider;
    this.callbacksProvider = callbacksProvider;
    this.fileProcessorProvider = fileProcessorProvider;
    this.bundleProvider = bundleProvider;
  }

  public static DocumentFileViewModelFactory create(DocumentScanningModule module,
      Provider contextProvider, Provider flowProvider,
      Provider callbacksProvider, Provider fileProcessorProvider,
      Provider bundleProvider) {
    return new DocumentFileViewModelFactory(module, contextProvider, flowProvider, callbacksProvider, fileProcessorProvider, bundleProvider);
  }

  public static ViewModel provideDocumentFileViewModel(
      DocumentScanningModule instance, DocScannerHostViewModel context,
      DocumentScanningFlow flow, ScanCallbacks callbacks, FileIOProcessor fileProcessor,
      Bundle bundle) {
    // A null result from the module throws NullPointerException here.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createFileViewModel(context, flow, callbacks, fileProcessor, bundle));
  }

  @Override
  public ViewModel get() {
    // The providers run in argument order, host ViewModel first and Bundle last, each once per
    // call.
    return provideDocumentFileViewModel(module, (DocScannerHostViewModel) contextProvider.get(), (DocumentScanningFlow) flowProvider.get(), (ScanCallbacks) callbacksProvider.get(), (FileIOProcessor) fileProcessorProvider.get(), (Bundle) bundleProvider.get());
  }
}
