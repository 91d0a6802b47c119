/*
 * Overloads are picked by the argument's static type, so each holder receives only its own
 * dependency.
 */
package app.di;

import app.ui.common.ImageFetcherFactoryHolder;
import base.DocumentDataExtractorDependencies;

/** What the cropping screen's view asks of its host component: the view-model factory and the image fetcher factory. */
public interface DocumentComponentApi {
    void inject(DocumentDataExtractorDependencies dependencies);

    void inject(ImageFetcherFactoryHolder holder);
}
