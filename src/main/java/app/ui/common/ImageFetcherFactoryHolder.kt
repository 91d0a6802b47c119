/*
 * Shares one Coil fetcher factory for ImageUri, which must be assigned before it is read.
 */
package app.ui.common

import coil.fetch.Fetcher

class ImageFetcherFactoryHolder {
    lateinit var imageFetcherFactory: Fetcher.Factory<ImageUri>
}
