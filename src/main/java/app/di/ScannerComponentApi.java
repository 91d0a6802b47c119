/*
 * The implementing component fills the passed holder with its view-model factory through this
 * single inject.
 */
package app.di;

import base.DocumentDataExtractorDependencies;

/** What the cropping screen's view asks of its per-arguments component: fill the view-model factory holder. */
public interface ScannerComponentApi {
    void inject(DocumentDataExtractorDependencies dependencies);
}
