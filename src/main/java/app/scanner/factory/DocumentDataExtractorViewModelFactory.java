/*
 * Builds the document data extractor ViewModel for injection. It keeps the module plus five
 * providers: screen configuration, extractor params, extractor factory, scan callbacks and
 * context. get() takes one value from each, casts it, and hands them to the module's
 * createViewModel. Dagger's null check guards the result, and no instance is kept, so each get()
 * repeats the whole lookup.
 */
package app.scanner.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.documentdata.DocumentDataExtractorConfig;
import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;

public final class DocumentDataExtractorViewModelFactory implements Factory {
  public final DocumentDataExtractorModule module;

  public final Provider screenConfigurationProvider;

  /**
   * Supplies the DocumentDataExtractorConfig passed as the params argument. Like the other fields
   * it is a raw Provider, so only the cast in get() checks its type.
   */
  public final Provider paramsProvider;

  public final Provider extractorFactoryProvider;

  public final Provider callbacksProvider;

  public final Provider contextProvider;

  public DocumentDataExtractorViewModelFactory(DocumentDataExtractorModule module,
      Provider screenConfigurationProvider, Provider paramsProvider,
      Provider extractorFactoryProvider, Provider callbacksProvider,
      Provider contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.paramsProvider = paramsProvider;
    this.extractorFactoryProvider = extractorFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static DocumentDataExtractorViewModelFactory create(DocumentDataExtractorModule module,
      Provider screenConfigurationProvider, Provider paramsProvider,
      Provider extractorFactoryProvider, Provider callbacksProvider,
      Provider contextProvider) {
    return new DocumentDataExtractorViewModelFactory(module, screenConfigurationProvider, paramsProvider, extractorFactoryProvider, callbacksProvider, contextProvider);
  }

  public static ViewModel provideDocumentDataExtractorViewModel(
      DocumentDataExtractorModule instance,
      DocumentDataExtractorScreenConfiguration screenConfiguration,
      DocumentDataExtractorConfig params, IDocumentDataExtractorFactory extractorFactory,
      ScanCallbacks callbacks, Context context) {
    // The module's result is cast to ViewModel after the null check. A null result throws
    // NullPointerException from checkNotNullFromProvides.
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.createViewModel(screenConfiguration, params, extractorFactory, callbacks, context));
  }

  @Override
  public ViewModel get() {
    // The providers are called left to right in argument order, once each per get() call.
    return provideDocumentDataExtractorViewModel(module, (DocumentDataExtractorScreenConfiguration) screenConfigurationProvider.get(), (DocumentDataExtractorConfig) paramsProvider.get(), (IDocumentDataExtractorFactory) extractorFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
