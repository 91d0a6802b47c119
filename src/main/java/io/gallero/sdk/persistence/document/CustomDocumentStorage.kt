/*
 * Supplies the documents directory under a caller-given SDK path, under the shared document
 * storage lock, while DocumentStorageBase builds every per-document path from it.
 */
package io.gallero.sdk.persistence.document

import android.app.Application

import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils

import java.io.File

/**
 * Custom document storage class that uses custom sdk storage path
 *
 * @param sdkFilesDirPath: Custom sdk storage path
 */
internal class CustomDocumentStorage(application: Application, private val sdkFilesDirPath: String?) : DocumentStorageBase() {
    override val documentsDirectory: File
        get() {
            return synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
                // A null path becomes "" here; when ensureDirExists rejects the path, the getter
                // throws FileAccessException instead of falling back to the app directory.
                if (FileUtils.ensureDirExists(sdkFilesDirPath.orEmpty())) {
                    FileUtils.getFilesDirOrShowError(sdkFilesDirPath, DocumentStorage.DOCUMENTS_DIR_NAME)
                } else {
                    throw FileAccessException("Custom SDK files path cannot be empty.")
                }
            }
        }
}
