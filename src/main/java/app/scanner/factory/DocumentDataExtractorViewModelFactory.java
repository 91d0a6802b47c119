package app.scanner.factory;

import M5.d_2;
import M5.e_2;

import app.documentdata.DocumentDataExtractorConfig;
import app.scanner.common.ScanCallbacks;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;

/**
 * Builds the document data extractor view model from five injected providers plus the module.
 */
public final class DocumentDataExtractorViewModelFactory implements e_2 {
  public final DocumentDataExtractorModule module;

  public final e_2 screenConfigurationProvider;

  public final e_2 paramsProvider;

  public final e_2 extractorFactoryProvider;

  public final e_2 callbacksProvider;

  public final e_2 contextProvider;

  /**
   * Providers are stored, not resolved, so nothing is fetched until get() runs.
   */
  public DocumentDataExtractorViewModelFactory(DocumentDataExtractorModule module,
      e_2 screenConfigurationProvider, e_2 paramsProvider,
      e_2 extractorFactoryProvider, e_2 callbacksProvider,
      e_2 contextProvider) {
    this.module = module;
    this.screenConfigurationProvider = screenConfigurationProvider;
    this.paramsProvider = paramsProvider;
    this.extractorFactoryProvider = extractorFactoryProvider;
    this.callbacksProvider = callbacksProvider;
    this.contextProvider = contextProvider;
  }

  public static DocumentDataExtractorViewModelFactory create(DocumentDataExtractorModule module,
      e_2 screenConfigurationProvider, e_2 paramsProvider,
      e_2 extractorFactoryProvider, e_2 callbacksProvider,
      e_2 contextProvider) {
    return new DocumentDataExtractorViewModelFactory(module, screenConfigurationProvider, paramsProvider, extractorFactoryProvider, callbacksProvider, contextProvider);
  }

  /**
   * The argument order must match createViewModel: screen configuration, params, extractor
   * factory, callbacks, context.
   */
  public static ViewModel provideDocumentDataExtractorViewModel(
      DocumentDataExtractorModule instance,
      DocumentDataExtractorScreenConfiguration screenConfiguration,
      DocumentDataExtractorConfig params, IDocumentDataExtractorFactory extractorFactory,
      ScanCallbacks callbacks, Context context) {
    return (ViewModel) d_2.e(instance.createViewModel(screenConfiguration, params, extractorFactory, callbacks, context));
  }

  /**
   * Every call resolves each provider afresh and builds a new view model; the casts throw
   * ClassCastException if a provider is bound to the wrong type.
   */
  @Override
  public ViewModel get() {
    return provideDocumentDataExtractorViewModel(module, (DocumentDataExtractorScreenConfiguration) screenConfigurationProvider.get(), (DocumentDataExtractorConfig) paramsProvider.get(), (IDocumentDataExtractorFactory) extractorFactoryProvider.get(), (ScanCallbacks) callbacksProvider.get(), (Context) contextProvider.get());
  }
}
