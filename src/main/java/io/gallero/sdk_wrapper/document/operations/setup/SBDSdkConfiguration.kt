/*
 * Holds SDK setup options supplied by the caller; each field is optional and defaults to false or
 * null. The storage base directory is kept private as a raw string and is exposed only as a
 * checked Uri.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.net.Uri

import androidx.annotation.Keep

import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDSdkConfiguration(
    val loggingEnabled: Boolean = false,
    val enableNativeLogging: Boolean = false,
    val licenseKey: String? = null,
    val storageImageQuality: Int? = null,
    val storageImageFormat: CameraImageFormat? = null,
    private val storageBaseDirectory: String? = null,
    val fileEncryptionMode: AESEncryptedFileIOProcessor.AESEncrypterMode? = null,
    val fileEncryptionPassword: String? = null,
    val performanceHintApi: Boolean? = null,
    val allowGpuAcceleration: Boolean? = null,
    val allowXnnpackAcceleration: Boolean? = null,
) {

    /**
     * The Uri is parsed on first read: null when no directory was given, otherwise a valid Uri or
     * an InvalidUri error. Because lazy does not cache a thrown exception, every later read
     * retries the parse and throws again.
     */
    val storageBaseDirectoryUri: Uri? by lazy {
        storageBaseDirectory?.let {
            it.toValidUriOrNull()
                ?: throw SBWrapperError.InvalidUri(it, "storageBaseDirectory Uri not found")
        }
    }
}
