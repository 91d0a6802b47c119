/*
 * Single-method contract: the implementing component fills the given dependencies holder.
 */
package app.di;

import base.DocumentDataExtractorDependencies;

/** What the MRZ screen's view asks of its component: fill the view-model factory holder. */
public interface MrzComponentApi {
    void inject(DocumentDataExtractorDependencies dependencies);
}
