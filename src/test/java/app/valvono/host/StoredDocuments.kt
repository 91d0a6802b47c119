package app.valvono.host

import org.robolectric.RuntimeEnvironment
import app.di2.StorageModule
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentApiImpl
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor

/** The SDK's document storage as its graph's StorageModule builds it, for the screens' view models. */
internal class StoredDocuments {
    private val module = StorageModule(RuntimeEnvironment.getApplication(), null)
    private val settings = module.createPageStorageSettings()
    val fileIOProcessor = module.createFileIOProcessor()
    val documentStorage = module.createDocumentStorage()
    private val pageStorage = module.createDocumentPageStorage(settings, documentStorage)
    val pageFileStorage = module.createDocumentPageFileStorage(
        DocumentPageStorageProcessor(pageStorage, settings, module.createImageFileIOProcessor(fileIOProcessor)), pageStorage, fileIOProcessor,
    )
    val documentRepository = DocumentRepository(io.gallero.sdk.docprocessing.DocumentStorage())
    val documentApi: DocumentApi = DocumentApiImpl(documentStorage, pageFileStorage, fileIOProcessor, documentRepository)

}
