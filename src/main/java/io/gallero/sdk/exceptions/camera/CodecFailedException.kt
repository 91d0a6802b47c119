/*
 * Exception that records whether decoding or encoding an image failed, besides its message.
 */
package io.gallero.sdk.exceptions.camera

/** An image could not be decoded or encoded. */
class CodecFailedException(message: String, val failureType: FailureType) : Exception(message) {
    enum class FailureType {
        DECODE_FAILED,
        ENCODE_FAILED
    }
}
