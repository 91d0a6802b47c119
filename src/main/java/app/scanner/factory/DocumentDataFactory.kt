package app.scanner.factory

import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.Options
import app.ui.common.FileImageFetcher
import app.ui.common.ImageUri
import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * Builds image fetchers for ImageUri data that read the file through the given FileIOProcessor
 * instead of loading it another way.
 */
class DocumentDataFactory {
    /**
     * Each call of the returned factory makes a new fetcher; the same FileIOProcessor is shared by
     * all of them.
     */
    fun createDocumentDataFactory(fileIOProcessor: FileIOProcessor): Fetcher.Factory<ImageUri> =
        Fetcher.Factory { data, options, imageLoader ->
            createDocumentData(fileIOProcessor, data, options, imageLoader)
        }

    companion object {
        // The image loader is part of the factory contract but not needed to read the file.
        @JvmStatic
        fun createDocumentData(
            fileIOProcessor: FileIOProcessor,
            data: ImageUri,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher = FileImageFetcher(data, fileIOProcessor, options)
    }
}
