/*
 * Opens a file Uri through the FileIOProcessor and gives Coil a buffered source to decode from
 * disk.
 */
package app.ui.common

import androidx.core.net.toFile
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import androidx.core.net.toFile
import okio.buffer
import okio.source
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options

class FileImageFetcher(
    private val imageUri: ImageUri,
    private val fileIOProcessor: FileIOProcessor,
    private val options: Options
) : Fetcher {
    override suspend fun fetch(): SourceResult? {
        // toFile throws for any Uri whose scheme is not file.
        val stream = fileIOProcessor.openFileInputStream(imageUri.uri.toFile())
        if (stream != null) {
            return SourceResult(
                ImageSource(
                    stream.source().buffer(),
                    options.context
                ),
                "image/jpeg",
                DataSource.DISK,
            )
        } else {
            // Null is returned when no stream could be opened.
            return null
        }
    }
}
