/*
 * One-method contract: the implementing component fills the passed holder with its view-model
 * factory.
 */
package app.di;

import base.DocumentDataExtractorDependencies;

/** What the document scanner's view asks of its steps component: the view-model factory of one screen's arguments. */
public interface ScanningComponentApi {
    void inject(DocumentDataExtractorDependencies dependencies);
}
