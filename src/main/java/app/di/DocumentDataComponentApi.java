/*
 * A component implementing this fills the given dependencies holder through its single inject
 * method.
 */
package app.di;

import base.DocumentDataExtractorDependencies;

/** What the document data extractor screen's view asks of its component: fill the view-model factory holder. */
public interface DocumentDataComponentApi {
    void inject(DocumentDataExtractorDependencies dependencies);
}
