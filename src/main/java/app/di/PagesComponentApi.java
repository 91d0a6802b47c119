/*
 * A pages component implements both overloads; the argument's static type picks which holder is
 * filled.
 */
package app.di;

import app.ui.common.ImageFetcherFactoryHolder;
import base.DocumentDataExtractorDependencies;

/** What the document scanner's view asks of its pages component: the view-model factory and the image fetcher factory. */
public interface PagesComponentApi {
    void inject(DocumentDataExtractorDependencies dependencies);

    void inject(ImageFetcherFactoryHolder holder);
}
