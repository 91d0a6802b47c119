package io.gallero.sdk.persistence

import android.app.Application

import app.blobstore.BlobType

import io.gallero.sdk.util.FileUtils

import java.io.File

internal class BlobStoreStrategy(private val application: Application, private val customSdkPath: String?) {
    /**
     * OCR blobs live in the "tessdata" subdirectory of the binaries directory; every other blob
     * type sits directly in the binaries directory.
     */
    fun getLocalFileFor(blobType: BlobType): File {
        return if (blobType.isOcrBlob) {
            ocrDataDirectory.resolve(blobType.filename)
        } else {
            binariesDirectory.resolve(blobType.filename)
        }
    }

    val binariesDirectory: File
        get() {
            // Both null and "" select the app's "gallero-sdk" directory. Unlike the barcode
            // storage, a non-empty custom path is used without checking that it exists.
            return if (customSdkPath.isNullOrEmpty()) {
                FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, BINARIES_DIR_NAME)
            } else {
                FileUtils.getFilesDirOrShowError(customSdkPath, BINARIES_DIR_NAME)
            }
        }

    val ocrDataDirectory: File
        get() = binariesDirectory.resolve("tessdata")

    companion object {
        @Deprecated("")
        const val BINARIES_DIR_NAME = "binaries"
    }
}
