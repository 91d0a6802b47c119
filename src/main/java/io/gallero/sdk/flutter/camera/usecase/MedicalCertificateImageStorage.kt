/*
 * Locates and empties the folder that holds medical certificate images. Cleanup reaches the folder
 * through the same lookup as callers do, and it logs any failure instead of throwing.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.content.Context
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

class MedicalCertificateImageStorage(val application: Context) {
    private val sdkMcImagesFolderName = "medical_certificates_images"

    fun cleanupMedicalCertificateImagesDirectory() {
        try {
            val dir = getMedicalCertificateImagesDirectory()
            // Deletes only direct children and ignores failed deletions; if listFiles returns
            // null, the exception lands in the catch below.
            dir.listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    /**
     * Uses the custom path stored under CUSTOM_SDK_FILES_PATH when that directory exists or can be
     * created, otherwise the app's "gallero-sdk" files directory.
     */
    fun getMedicalCertificateImagesDirectory(): File {
        // getString yields an empty string when no custom path is stored.
        val sdkFilesDirectoryPath =
            PreferenceManager.getDefaultSharedPreferences(application)
                .getString("CUSTOM_SDK_FILES_PATH", "")
        return if (FileUtils.ensureDirExists(sdkFilesDirectoryPath)) {
            FileUtils.getFilesDirOrShowError(sdkFilesDirectoryPath, sdkMcImagesFolderName)
        } else {
            FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                sdkMcImagesFolderName
            )
        }
    }
}
