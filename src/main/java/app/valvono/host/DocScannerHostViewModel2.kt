/*
 * The view model backs a document scanner host screen. It lazily loads, or creates, the document
 * whose uuid comes from the cropping configuration. It passes errors and finish signals to clients
 * through shared flows. Each ticker emission goes through sampleFlow(200) and then calls
 * cancelActiveJob, which clears or keeps the current dialog handler. reportError, triggerTicker
 * and finishScanning each launch in viewModelScope, so their emissions happen after the call
 * returns.
 */
package app.valvono.host

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.button.GalleroDialogHandler
import app.crop.DocumentComponent
import app.ui.common.sampleFlow
import io.gallero.common.Result
import io.gallero.common.getOrDefault
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * View model for managing the document scanner host screen.
 */
class DocScannerHostViewModel2 internal constructor(
    private val configuration: CroppingConfiguration,
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentApi: DocumentApi,
    private val documentRepository: DocumentRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : ViewModel(), ErrorSink,
    DocumentProvider,
    ScanProcessor,
    DocumentComponent {

    /**
     * The document is resolved on first access through loadDocument, which blocks the calling
     * thread on ioDispatcher until loading or creation finishes.
     */
    override val document: Document by lazy(::loadDocument)

    suspend fun reportMissingDocument(uuid: String) = reportError(
        error = Result.InvalidArgumentError("Document with given uuid=\"$uuid\" don't exist"),
    )

    private val scanJob = MutableStateFlow<GalleroDialogHandler?>(null)

    // Events from the host to the clients
    private val errorEvents = MutableSharedFlow<Result.Failure>(replay = 1)
    /**
     * This flow has no replay or buffer, so emit suspends until current collectors take the event,
     * and an event sent with no collector is dropped.
     */
    private val finishEvents = MutableSharedFlow<Unit>()

    fun getJobState(): MutableStateFlow<GalleroDialogHandler?> = scanJob

    fun getErrorEvents(): MutableSharedFlow<Result.Failure> = errorEvents

    fun getFinishEvents() = finishEvents

    fun getCroppingConfiguration() = configuration

    // Jobs
    private val jobState = MutableStateFlow<Job?>(null)
    private val jobFlow: StateFlow<Job?> = jobState

    /**
     * Replay and buffer are both zero here, so emit in triggerTicker suspends until the collector
     * started in init accepts the value.
     */
    private val ticker = MutableSharedFlow<Unit>(
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    init {
        LoggerProvider.getLogger().d("DocScannerHostViewModel", "DocumentScannerHostViewModel created")
    }

    /**
     * A handler that is set and not locked is cleared, while a locked one stays. With no handler
     * at all, an OperationCanceledError goes to error listeners instead.
     */
    private suspend fun cancelActiveJob() {
        scanJob.value?.let {

            if(!it.shouldLock) {
                scanJob.value = null
            }

        } ?: errorEvents.emit(Result.OperationCanceledError("Canceled by user"))
    }

    private suspend fun emitFinishEvent() {
        finishEvents.emit(Unit)
    }

    /**
     * Logging and emitting happen in a new coroutine, so this returns before collectors see the
     * error.
     */
    override fun reportError(error: Result.Failure) {
        viewModelScope.launch {
            LoggerProvider.getLogger().e("DocScannerHostViewModel", error.message)
            getErrorEvents().emit(error)
        }
    }

    override suspend fun prepare() {
    }

    companion object {}

    override fun triggerTicker() {
        viewModelScope.launch {
            ticker.emit(Unit)
        }
    }


    /**
     * The finish event is emitted from a separate coroutine, so the caller does not wait for
     * finish collectors.
     */
    override suspend fun finishScanning() {
        viewModelScope.launch {
            emitFinishEvent()
        }
    }

    /**
     * This block comes after the ticker declaration, so ticker is already initialized when
     * collection starts. The collection runs for as long as viewModelScope is active.
     */
    init {
        ticker
            .sampleFlow(200)
            .onEach { cancelActiveJob() }
            .launchIn(viewModelScope)

    }

    /**
     * If the existence check reports false, or fails and falls back to false, the missing-document
     * error is raised but loading is still tried. A null load result then builds a new Document
     * for the same uuid with the default image size limit.
     */
    private fun loadDocument(): Document = runBlocking(ioDispatcher) {

        val uuid = getCroppingConfiguration().documentUuid

        if (!documentApi.isDocumentExist(uuid).getOrDefault(false)) {

            reportMissingDocument(uuid)
        }

        documentApi.loadDocument(uuid).getOrNull()
            ?: run {
                // Document does not exist, so hard create one for the given uuid
                Document(
                    documentStorage,
                    pageFileStorage,
                    fileIOProcessor,
                    documentRepository,
                    uuid,
                    false,
                    Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
                )
            }
    }

}
