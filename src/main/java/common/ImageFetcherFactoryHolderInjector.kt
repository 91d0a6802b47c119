/*
 * Member injector that sets the Coil fetcher factory for image URIs on a holder; a component calls
 * it while it injects.
 */
package common

import app.ui.common.ImageFetcherFactoryHolder
import app.ui.common.ImageUri
import coil.fetch.Fetcher

/** The document components' member injector for [ImageFetcherFactoryHolder]. */
object ImageFetcherFactoryHolderInjector {
    @JvmStatic
    fun injectImageFetcherFactory(holder: ImageFetcherFactoryHolder, imageFetcherFactory: Fetcher.Factory<ImageUri>) {
        holder.imageFetcherFactory = imageFetcherFactory
    }
}
