/*
 * Describes an image that comes from one of three sources and resolves it lazily into an ImageRef.
 * uniqueId wins over imageFileUri, which wins over a base64 buffer, and blank strings count as
 * absent.
 */
package io.gallero.sdk_wrapper.arguments

import androidx.annotation.Keep
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri

@Keep
class SBImageInput(
    private val imageFileUri: String = "",
    private val uniqueId: String = "",
    private val buffer: String = "",
) {

    /**
     * Transient keeps the lazy delegate out of serialization. Resolution runs on first access; if
     * it throws, the next access tries again.
     */
    @delegate:Transient
    val imageRef by lazy {
        when {
            uniqueId.isNotBlank() -> {
                ImageRef.deserialize(uniqueId) // Deserialize image from the ImageRef
            }

            imageFileUri.isNotBlank() -> {
                imageFileUri.toValidUri().toImageRef() // Create image from a file
            }

            buffer.isBlank() -> {
                throw SBWrapperError.DecodingError("image from source") // No image source given
            }
            else -> {
                ImageRef.fromEncodedBuffer(ByteArrayJson.fromBase64(buffer)) // Create image from base 64 encoded string
            }
        }
    }
}
