/*
 * Creates the DocumentDataExtractionSession by taking a DocumentDataExtractor from a provider and
 * passing it to the module's provideDocumentDataSession$rtu_ui_bundle_release. The resulting
 * session is the type taken by the document data camera and field list ViewModel factories.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession;

public final class DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory implements Factory<DocumentDataExtractionSession> {
  private final DocumentDataModule module;

  private final Provider<DocumentDataExtractor> documentDataExtractorProvider;

  public DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    this.module = module;
    this.documentDataExtractorProvider = documentDataExtractorProvider;
  }

  public static DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    return new DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory(module, documentDataExtractorProvider);
  }

  public static DocumentDataExtractionSession provideDocumentDataSession$rtu_ui_bundle_release(
      DocumentDataModule instance, DocumentDataExtractor documentDataExtractor) {
    // Throws a NullPointerException if the module returns null, so no null session is handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataSession$rtu_ui_bundle_release(documentDataExtractor));
  }

  @Override
  public DocumentDataExtractionSession get() {
    // Each call fetches an extractor and asks the module for a session again, and this factory
    // holds no session itself.
    return provideDocumentDataSession$rtu_ui_bundle_release(module, documentDataExtractorProvider.get());
  }
}
