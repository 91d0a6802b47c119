package io.gallero.sdk.persistence.document

import android.app.Application

import io.gallero.sdk.util.FileUtils

import java.io.File

/**
 * Internal sdk document storage class that uses internal sdk storage path
 */
internal class InternalDocumentStorage(private val application: Application) : DocumentStorageBase() {

    override val documentsDirectory: File
        get() {
            return synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
                // Unlike the custom storage this never throws on a bad path. It always resolves
                // under the app's "gallero-sdk" files directory.
                FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                    DocumentStorage.DOCUMENTS_DIR_NAME)
            }
        }
}
