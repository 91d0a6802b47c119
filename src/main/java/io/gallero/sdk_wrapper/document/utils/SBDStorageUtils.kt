/*
 * Builds paths for stored images under a random UUID name; only the File object is made, and
 * nothing is created on disk.
 */
package io.gallero.sdk_wrapper.document.utils

import io.gallero.sdk_wrapper.document.SBDWrapper
import java.io.File
import java.util.UUID

internal object SBDStorageUtils {

    /**
     * A new file in [directory] with a random name and the extension of the wrapper's storage image format.
     */
    fun buildImageFilePathInDirectory(directory: File): File =
        File(directory, UUID.randomUUID().toString() + SBDWrapper.storageImageFormat.formatExtension)
}
