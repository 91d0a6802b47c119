/*
 * Mock camera arguments read from JSON; both URIs are normalized through toValidUri on every read,
 * and a null capture URI yields null.
 */
package io.gallero.sdk_wrapper.operations.mock

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.extensions.toValidUri

@Keep
data class SBMockCameraArguments(
    private var imageFileUri: String = "",
    private var captureFileUri: String? = null,
    var refreshOnEachFrame: Boolean = false
) {
    val capturedImagePath: String?
        get() = captureFileUri?.toValidUri()?.toString()

    val frameImagePath: String
        get() = imageFileUri.toValidUri().toString()
}
