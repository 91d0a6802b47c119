/*
 * Creates the SDK's storage objects: a file IO processor, the legacy, draft and document page
 * storages, and the document storage. Each storage is placed either in an app-internal folder or
 * in the folder at sdkFilesDirPath. The storages take the FileIOProcessor and PageStorageSettings
 * produced here as arguments, so the graph must call createFileIOProcessor and
 * createPageStorageSettings first. Both settings live in the companion, are shared by all
 * instances and are read at each create call.
 */
package app.di2

import android.app.Application
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.document.CustomDocumentStorage
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.document.InternalDocumentStorage
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorage
import io.gallero.sdk.persistence.page.DocumentPageStorageImpl
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.CustomPageStorage
import io.gallero.sdk.persistence.page.legacy.InternalPageStorage
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.CustomDraftPageStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.InternalDraftPageStorage

/**
 * Storage part of the SDK graph: file processing, page and document storages. They live in the
 * app's files unless [sdkFilesDirPath] names another folder. The file and page storage settings
 * are process-wide; GalleroSDKInitializer sets them before the graph is built.
 */
internal class StorageModule(private val application: Application, private val sdkFilesDirPath: String?) {

    /**
     * A custom processor from the settings wins. Otherwise the encryption flag decides: with no
     * custom processor, encryptionEnabled true gives EncryptedFileIOProcessor and false gives
     * DefaultFileIOProcessor.
     */
    fun createFileIOProcessor(): FileIOProcessor = fileStorageSettings.customFileIOProcessor
        ?: if (fileStorageSettings.encryptionEnabled) EncryptedFileIOProcessor(application) else DefaultFileIOProcessor()

    fun createImageFileIOProcessor(fileIOProcessor: FileIOProcessor) = ImageFileIOProcessor(fileIOProcessor)

    fun createPageStorageSettings(): PageStorageSettings = pageStorageSettings

    /**
     * A non-null path selects the Custom storage under that folder; null falls back to the
     * Internal one. The draft and document storages below follow the same rule.
     */
    fun createLegacyPageStorage(settings: PageStorageSettings): LegacyPageStorage =
        sdkFilesDirPath?.let { CustomPageStorage(application, settings, it) } ?: InternalPageStorage(application, settings)

    fun createPageFileStorage(processor: PageStorageProcessor, storage: LegacyPageStorage, fileIOProcessor: FileIOProcessor) =
        PageFileStorage(processor, storage, fileIOProcessor)

    fun createDraftPageStorage(settings: PageStorageSettings): DraftPageStorage =
        sdkFilesDirPath?.let { CustomDraftPageStorage(application, settings, it) } ?: InternalDraftPageStorage(application, settings)

    fun createDraftPageFileStorage(processor: DraftPageStorageProcessor, storage: DraftPageStorage, fileIOProcessor: FileIOProcessor) =
        DraftPageFileStorage(processor, storage, fileIOProcessor)

    fun createDocumentStorage(): DocumentStorage =
        sdkFilesDirPath?.let { CustomDocumentStorage(application, it) } ?: InternalDocumentStorage(application)

    fun createDocumentPageStorage(settings: PageStorageSettings, storage: DocumentStorage): DocumentPageStorage =
        DocumentPageStorageImpl(settings, storage)

    /**
     * Fully qualified because the legacy PageFileStorage is imported under the same simple name.
     */
    fun createDocumentPageFileStorage(
        processor: DocumentPageStorageProcessor,
        storage: DocumentPageStorage,
        fileIOProcessor: FileIOProcessor,
    ) = io.gallero.sdk.persistence.page.PageFileStorage(processor, storage, fileIOProcessor)

    companion object {
        // Defaults come from empty builders, so the module works even if the setters are never
        // called.
        private var fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder().build()
        private var pageStorageSettings: PageStorageSettings = PageStorageSettings.Builder().build()

        // Replaces the shared value. Only create calls made afterwards see it; objects already
        // created keep what they got.
        fun setFileStorageSettings(settings: FileStorageSettings) {
            fileStorageSettings = settings
        }

        fun setPageStorageSettings(settings: PageStorageSettings) {
            pageStorageSettings = settings
        }
    }
}
