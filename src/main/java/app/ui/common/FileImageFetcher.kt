package app.ui.common

import A3.k_2
import androidx.core.net.toFile
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import okio.buffer
import okio.source
import s3.f_2
import s3.q_2
import v3.i_2
import v3.m_2

class FileImageFetcher(
    private val imageUri: CreditCardComponent,
    private val fileIOProcessor: FileIOProcessor,
    private val options: k_2
) : i_2 {
    override suspend fun a(): m_2? {
        // Returns null when the processor yields no stream, for example a missing file.
        val stream = fileIOProcessor.openFileInputStream(imageUri.uri.toFile())
        if (stream != null) {
            return m_2(
                q_2.a(
                    stream.source().buffer(),
                    options.g()
                ),
                "image/jpeg",
                f_2.DISK,
            )
        } else {
            return null
        }
    }
}
