package io.gallero.sdk.persistence

import android.app.Application

import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File

internal class BarcodeFileStorage(val application: Application, val sdkFilesDirPath: String?) {

    /**
     * Resolved again on every read. The custom path is used only when ensureDirExists accepts it;
     * a null path becomes "" first, which otherwise falls back to the app's "gallero-sdk" files
     * directory.
     */
    val barcodeImagesDirectory: File
        get() =
            if (FileUtils.ensureDirExists(sdkFilesDirPath.orEmpty()))
                FileUtils.getFilesDirOrShowError(sdkFilesDirPath, "barcode_images")
            else
                FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, "barcode_images")

    fun cleanupBarcodeImagesDirectory() {
        try {
            // Deletes only direct children; a subdirectory that is not empty stays. Any exception
            // is logged and swallowed, so cleanup never throws to the caller.
            barcodeImagesDirectory.listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }
}
