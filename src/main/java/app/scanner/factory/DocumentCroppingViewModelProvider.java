/*
 * Builds the document cropping ViewModel on demand from CroppingFactory. The create factory
 * captures the component and seven raw Providers. get() resolves them in the order createViewModel
 * expects, casts each one and calls the static provide method, which delegates to the component
 * and turns a null result into a NullPointerException. Because the Providers are raw, a wrongly
 * bound dependency fails only as a ClassCastException inside get().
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
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

import app.scanner.common.ScanCallbacks;

/**
 * Supplies the cropping ViewModel from CroppingFactory.createViewModel, wiring in the
 * configuration, callbacks, storage, API, repository and file IO dependencies.
 */
public final class DocumentCroppingViewModelProvider implements Provider {
   public final CroppingFactory component;

   /**
    * Must yield a CroppingConfiguration; CroppingConfigurationProvider is one Provider whose get()
    * returns that type.
    */
   public final Provider croppingConfiguration;

   /**
    * Despite its name, this must yield ScanCallbacks, as the cast in get() requires.
    */
   public final Provider scannerFactory;

   public final Provider documentStorage;

   public final Provider documentApi;

   public final Provider documentRepository;

   public final Provider pageFileStorage;

   public final Provider fileIOProcessor;

   /**
    * The constructor's parameter order matches the argument order passed to createViewModel:
    * storage comes before the API and repository, and page storage and file IO come last.
    */
   public DocumentCroppingViewModelProvider(
      CroppingFactory component, Provider croppingConfiguration, Provider scannerFactory, Provider documentStorage, Provider documentApi, Provider documentRepository, Provider pageFileStorage, Provider fileIOProcessor
   ) {
      this.component = component;
      this.croppingConfiguration = croppingConfiguration;
      this.scannerFactory = scannerFactory;
      this.documentStorage = documentStorage;
      this.documentApi = documentApi;
      this.documentRepository = documentRepository;
      this.pageFileStorage = pageFileStorage;
      this.fileIOProcessor = fileIOProcessor;
   }

   public static DocumentCroppingViewModelProvider create(
      CroppingFactory component, Provider croppingConfiguration, Provider scannerFactory, Provider documentStorage, Provider documentApi, Provider documentRepository, Provider pageFileStorage, Provider fileIOProcessor
   ) {
      return new DocumentCroppingViewModelProvider(component, croppingConfiguration, scannerFactory, documentStorage, documentApi, documentRepository, pageFileStorage, fileIOProcessor);
   }

   /**
    * Callers that already hold resolved dependencies can use this directly; it adds only the null
    * check around the component call.
    */
   public static ViewModel provideDocumentCroppingViewModel(
      CroppingFactory component,
      CroppingConfiguration croppingConfiguration,
      ScanCallbacks scannerFactory,
      DocumentStorage documentStorage,
      DocumentApi documentApi,
      DocumentRepository documentRepository,
      PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor
   ) {
      // The component's result goes through Preconditions.checkNotNull before the cast.
      return (ViewModel)Preconditions.checkNotNull(component.createViewModel(croppingConfiguration, scannerFactory, documentStorage, documentApi, documentRepository, pageFileStorage, fileIOProcessor));
   }

   @Override
   public ViewModel get() {
      // All seven Providers are resolved on every call and nothing is kept, so a repeated get()
      // runs createViewModel again with whatever the Providers return at that point.
      return provideDocumentCroppingViewModel(
         this.component,
         (CroppingConfiguration)this.croppingConfiguration.get(),
         (ScanCallbacks)this.scannerFactory.get(),
         (DocumentStorage)this.documentStorage.get(),
         (DocumentApi)this.documentApi.get(),
         (DocumentRepository)this.documentRepository.get(),
         (PageFileStorage)this.pageFileStorage.get(),
         (FileIOProcessor)this.fileIOProcessor.get()
      );
   }
}
