/*
 * Supplies a DocumentDataExtractor by taking one from an injected provider of the same type. That
 * value is passed through the module's provideDocumentDataExtractor$rtu_ui_bundle_release method,
 * and the method's return value is what callers receive.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentdata.DocumentDataExtractor;

public final class DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory implements Factory<DocumentDataExtractor> {
  private final DocumentDataModule module;

  private final Provider<DocumentDataExtractor> documentDataExtractorProvider;

  public DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    this.module = module;
    this.documentDataExtractorProvider = documentDataExtractorProvider;
  }

  public static DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    return new DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory(module, documentDataExtractorProvider);
  }

  public static DocumentDataExtractor provideDocumentDataExtractor$rtu_ui_bundle_release(
      DocumentDataModule instance, DocumentDataExtractor documentDataExtractor) {
    // Callers get the module's result, which is not necessarily the argument. A null result makes
    // this throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataExtractor$rtu_ui_bundle_release(documentDataExtractor));
  }

  @Override
  public DocumentDataExtractor get() {
    // The inner provider is consulted on each call, so this factory does not cache the extractor.
    return provideDocumentDataExtractor$rtu_ui_bundle_release(module, documentDataExtractorProvider.get());
  }
}
