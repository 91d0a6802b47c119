/*
 * Builds the document scanning ViewModel on demand from DocumentScanningFactory. The create
 * factory captures the component and eight raw Providers. get() resolves them, casts each to the
 * type createViewModel declares and passes them through the static provide method, which delegates
 * to the component and throws NullPointerException when it returns null. A Provider bound to the
 * wrong type fails only as a ClassCastException during get().
 */
package app.scanner.factory;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;

import app.scanner.common.ScanCallbacks;

/**
 * Supplies the document scanning ViewModel from DocumentScanningFactory.createViewModel; the
 * flow and all storage and processing dependencies stay as Providers.
 */
public final class DocumentScanningViewModelProvider implements Provider {
   public final DocumentScanningFactory component;

   /**
    * Must yield a DocumentScanningFlow; DocumentScanningFlowProvider supplies one from the same
    * kind of component.
    */
   public final Provider flow;

   /**
    * Must yield a DocumentNativeConfiguration, which only the cast in get() checks.
    */
   public final Provider nativeConfiguration;

   /**
    * Despite its name, this must yield ScanCallbacks.
    */
   public final Provider scannerFactory;

   public final Provider documentStorage;

   public final Provider pageFileStorage;

   public final Provider fileIOProcessor;

   public final Provider documentApi;

   public final Provider documentRepository;

   /**
    * Parameter order differs from DocumentCroppingViewModelProvider: here page storage and file IO
    * come before the API and repository, matching this component's createViewModel. Arguments
    * therefore cannot be reordered by analogy with the cropping provider.
    */
   public DocumentScanningViewModelProvider(
      DocumentScanningFactory component, Provider flow, Provider nativeConfiguration, Provider scannerFactory, Provider documentStorage, Provider pageFileStorage, Provider fileIOProcessor, Provider documentApi, Provider documentRepository
   ) {
      this.component = component;
      this.flow = flow;
      this.nativeConfiguration = nativeConfiguration;
      this.scannerFactory = scannerFactory;
      this.documentStorage = documentStorage;
      this.pageFileStorage = pageFileStorage;
      this.fileIOProcessor = fileIOProcessor;
      this.documentApi = documentApi;
      this.documentRepository = documentRepository;
   }

   public static DocumentScanningViewModelProvider create(
      DocumentScanningFactory component, Provider flow, Provider nativeConfiguration, Provider scannerFactory, Provider documentStorage, Provider pageFileStorage, Provider fileIOProcessor, Provider documentApi, Provider documentRepository
   ) {
      return new DocumentScanningViewModelProvider(component, flow, nativeConfiguration, scannerFactory, documentStorage, pageFileStorage, fileIOProcessor, documentApi, documentRepository);
   }

   /**
    * Callers that already hold resolved dependencies can call this directly; it wraps the
    * component call only with the null check.
    */
   public static ViewModel provideDocumentScanningViewModel(
      DocumentScanningFactory component,
      DocumentScanningFlow flow,
      DocumentNativeConfiguration nativeConfiguration,
      ScanCallbacks scannerFactory,
      DocumentStorage documentStorage,
      PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor,
      DocumentApi documentApi,
      DocumentRepository documentRepository
   ) {
      // The component's result goes through Preconditions.checkNotNull before the cast to ViewModel.
      return (ViewModel)Preconditions.checkNotNull(component.createViewModel(flow, nativeConfiguration, scannerFactory, documentStorage, pageFileStorage, fileIOProcessor, documentApi, documentRepository));
   }

   @Override
   public ViewModel get() {
      // All eight Providers are queried on every call and nothing is cached, so a repeated get()
      // calls createViewModel again with freshly resolved inputs.
      return provideDocumentScanningViewModel(
         this.component,
         (DocumentScanningFlow)this.flow.get(),
         (DocumentNativeConfiguration)this.nativeConfiguration.get(),
         (ScanCallbacks)this.scannerFactory.get(),
         (DocumentStorage)this.documentStorage.get(),
         (PageFileStorage)this.pageFileStorage.get(),
         (FileIOProcessor)this.fileIOProcessor.get(),
         (DocumentApi)this.documentApi.get(),
         (DocumentRepository)this.documentRepository.get()
      );
   }
}
