/*
 * Builds the document scanner ViewModel on demand from CroppingViewModelFactory. The component and
 * five raw Providers are captured at construction. get() resolves them, casts each to the type the
 * component declares and calls the static provide method, which passes them to createViewModel and
 * throws NullPointerException on a null result. The first dependency is a host ViewModel that
 * serves as the scanning parameters.
 */
package app.scanner.factory;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

import app.valvono.host.DocScannerHostViewModel2;
import app.scanner.common.ScanCallbacks;

/**
 * Supplies the document scanner ViewModel from CroppingViewModelFactory.createViewModel, taking the host
 * ViewModel as its scanning parameters.
 */
public final class DocumentScannerViewModelProvider implements Provider {
   public final CroppingViewModelFactory component;

   /**
    * Must yield a DocScannerHostViewModel2; DocumentScanningParamsProvider supplies one by calling
    * provideBaseViewModel on the same kind of component.
    */
   public final Provider documentScanningParams;

   /**
    * Must yield a CroppingConfiguration; DocumentCroppingConfigurationProvider obtains one from a
    * CroppingViewModelFactory.
    */
   public final Provider croppingConfiguration;

   public final Provider documentScannerFactory;

   public final Provider documentQualityAnalyzerFactory;

   /**
    * Yields ScanCallbacks despite its name; the cast in get() enforces this at runtime.
    */
   public final Provider scannerFactory;

   public DocumentScannerViewModelProvider(CroppingViewModelFactory component, Provider documentScanningParams, Provider croppingConfiguration, Provider documentScannerFactory, Provider documentQualityAnalyzerFactory, Provider scannerFactory) {
      this.component = component;
      this.documentScanningParams = documentScanningParams;
      this.croppingConfiguration = croppingConfiguration;
      this.documentScannerFactory = documentScannerFactory;
      this.documentQualityAnalyzerFactory = documentQualityAnalyzerFactory;
      this.scannerFactory = scannerFactory;
   }

   public static DocumentScannerViewModelProvider create(CroppingViewModelFactory component, Provider documentScanningParams, Provider croppingConfiguration, Provider documentScannerFactory, Provider documentQualityAnalyzerFactory, Provider scannerFactory) {
      return new DocumentScannerViewModelProvider(component, documentScanningParams, croppingConfiguration, documentScannerFactory, documentQualityAnalyzerFactory, scannerFactory);
   }

   /**
    * A null from the component becomes a NullPointerException here instead of reaching the caller.
    */
   public static ViewModel provideDocumentScannerViewModel(
      CroppingViewModelFactory component,
      DocScannerHostViewModel2 documentScanningParams,
      CroppingConfiguration croppingConfiguration,
      IDocumentScannerFactory documentScannerFactory,
      IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory,
      ScanCallbacks scannerFactory
   ) {
      // The component's result goes through Preconditions.checkNotNull before the cast.
      return (ViewModel)Preconditions.checkNotNull(component.createViewModel(documentScanningParams, croppingConfiguration, documentScannerFactory, documentQualityAnalyzerFactory, scannerFactory));
   }

   @Override
   public ViewModel get() {
      // Each call resolves all five Providers anew, so the host ViewModel and the other inputs are
      // whatever those Providers return at that moment; nothing is cached.
      return provideDocumentScannerViewModel(
         this.component,
         (DocScannerHostViewModel2)this.documentScanningParams.get(),
         (CroppingConfiguration)this.croppingConfiguration.get(),
         (IDocumentScannerFactory)this.documentScannerFactory.get(),
         (IDocumentQualityAnalyzerFactory)this.documentQualityAnalyzerFactory.get(),
         (ScanCallbacks)this.scannerFactory.get()
      );
   }
}
