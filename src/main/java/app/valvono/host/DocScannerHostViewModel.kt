/*
 * Hosts one document scanning flow. It holds a single Document (loaded, created, or a draft under
 * the "_draft_document_uuid_" uuid) and exposes page count, preview, progress, dialog and scan
 * status as state flows. Requests from the camera, review, crop, reorder and acknowledgement steps
 * become navigation on a weakly held NavController. Outcomes leave through two flows:
 * documentUuidEvents carries the saved uuid, and errorEvents carries cancellation, timeout,
 * license and missing-document failures. Back presses pass through debounceEvents into autoRoute.
 * The screenState scope, set before returning to the camera, decides what onPageScanned does with
 * the next page.
 */
package app.valvono.host

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.button.GalleroDialogHandler
import app.camera.components.PageScope
import app.camera.components.PageScope.AddPage
import app.camera.components.PageScope.CommonPages
import app.camera.components.PageScope.ReplacePage
import app.crop.DocumentComponent
import app.review.ScanSession
import ui.acknowledgement.ScannerComponent
import app.valvono.dialogs.DialogActions
import app.valvono.navigation.NavigationActions
import app.valvono.pages.PageListActions
import app.valvono.progress.ProgressActions
import app.valvono.results.ResultActions
import app.reorder.CameraSession
import app.ui.common.sampleFlow
import io.gallero.common.Result
import io.gallero.common.getOrDefault
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.docprocessing.Page
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Three dispatchers split the work: ioDispatcher for loading, deleting and renaming the document,
 * backgroundDispatcher for page edits, and mainDispatcher around every NavController call.
 */
class DocScannerHostViewModel internal constructor(
    val configuration: DocumentScanningFlow,
    val nativeConfiguration: DocumentNativeConfiguration,
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentApi: DocumentApi,
    private val documentRepository: DocumentRepository,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val mainDispatcher: CoroutineContext,
) : ViewModel(),
    HostPageActions,
    HostScanActions,
    HostReviewActions,
    PageListActions,
    DialogActions,
    ProgressActions,
    NavigationActions,
    ResultActions,
    CameraSession,
    DocumentComponent,
    ScanSession,
    ScannerComponent {

    companion object {}

    /**
     * The first access from any thread runs loadOrCreateDocument, which blocks that thread until
     * loading ends; every later access returns the same instance.
     */
    override val document: Document by lazy { loadOrCreateDocument() }

    override val deletingState = MutableStateFlow(false)
    val alertDialog = MutableStateFlow<GalleroDialogHandler?>(null)
    override val pageEvents = MutableSharedFlow<Unit>()
    val deleteEvents = MutableSharedFlow<PageChangedEvent>()
    /**
     * Replay of one lets a failure emitted before the UI subscribes still reach the first
     * collector, for example a license or missing-document error raised during construction; the
     * other shared flows here have no replay, so their emissions are lost while nobody collects.
     */
    val errorEvents = MutableSharedFlow<Result.Failure>(replay = 1)
    val documentUuidEvents = MutableSharedFlow<String>()
    override val pageCount = MutableStateFlow(0)
    override val previewUri = MutableStateFlow<String?>(null)
    private val progressTypeState = MutableStateFlow<ProgressType?>(null)
    override val progressState: StateFlow<ProgressType?> = progressTypeState
    /**
     * With no buffer, each emit suspends until the collector takes it; onBackPressed therefore
     * emits from its own coroutine.
     */
    private val debounceEvents = MutableSharedFlow<Unit>(onBufferOverflow = BufferOverflow.SUSPEND)
    /**
     * CommonPages by default. startAddPage switches it to AddPage(id) and startRetake to
     * ReplacePage(id); it returns to CommonPages only when a back press leaves a route containing
     * "review".
     */
    private var screenState = MutableStateFlow<PageScope>(CommonPages)
    /**
     * The UI must assign this. Until it does, every navigation call here is a no-op and the
     * startup review check keeps waiting.
     */
    var navControllerRef = WeakReference<NavController?>(null)

    init {
        viewModelScope.launch(backgroundDispatcher) {
            // A draft started with cleanScanningSession drops leftover pages, and pageCount keeps
            // its initial 0. Any other document publishes its current count and last preview.
            if (document.uuid == "_draft_document_uuid_" && configuration.cleanScanningSession) {
                document.removeAllPages()
            } else {
                updateLastPageInfo()
            }
        }
        // Every back press reaches autoRoute only through sampleFlow(200L) on debounceEvents,
        // collected for the lifetime of viewModelScope.
        debounceEvents.sampleFlow(200L).onEach { autoRoute() }.launchIn(viewModelScope)
        viewModelScope.launch { checkLicense() }
        setUpAutoCancelTimeout()
        viewModelScope.launch { awaitNavAndOpenReview() }
    }

    /**
     * Three cases. With no uuid configured, the draft uuid is used. A configured uuid that
     * documentApi does not know yields an error plus an empty Document. Otherwise the stored
     * document is loaded, and if loading returns nothing, a new Document under that uuid is built.
     */
    private fun loadOrCreateDocument(): Document = runBlocking(ioDispatcher) {
        val uuid = configuration.documentUuid ?: "_draft_document_uuid_"
        // A uuid that does not exist is reported as an error; nothing is stored under it (an
        // unsaved empty Document stands in).
        if (uuid != "_draft_document_uuid_" && !documentApi.isDocumentExist(uuid).getOrDefault(false)) {
            reportMissingDocument(uuid)
            return@runBlocking Document(
                documentStorage, pageFileStorage, fileIOProcessor, configuration.outputSettings.documentImageSizeLimit, documentRepository
            )
        }
        // For the draft uuid, this fallback gives a fresh draft when nothing has been stored under
        // it yet.
        documentApi.loadDocument(uuid).getOrNull() ?: Document(
            documentStorage,
            pageFileStorage,
            fileIOProcessor,
            documentRepository,
            uuid,
            true,
            configuration.outputSettings.documentImageSizeLimit
        )
    }

    /**
     * reportFailure only launches a coroutine, so this returns before the error is emitted; replay
     * on errorEvents keeps the error until someone collects.
     */
    suspend fun reportMissingDocument(uuid: String) {
        reportFailure(Result.InvalidArgumentError("Document with given uuid=\"$uuid\" don't exist"))
    }

    private fun setUpAutoCancelTimeout() {
        val timeout = configuration.screens.camera.timeouts.autoCancelTimeout
        // A value of zero or below disables the timer. For example, 60000 emits TimeoutError 60 s
        // after construction unless viewModelScope is cancelled first.
        if (timeout > 0) {
            viewModelScope.launch(backgroundDispatcher) {
                delay(timeout.toLong())
                errorEvents.emit(Result.TimeoutError("Canceled by time out"))
            }
        }
    }

    // The cropping step's side of the host (DocumentComponent): its failures are the host's, its
    // back press is the host's back press.
    override fun reportError(error: Result.Failure) = reportFailure(error)

    override suspend fun prepare() {}

    override fun triggerTicker() = onBackPressed()

    /**
     * Logging and emitting run in a launched coroutine, so non-suspending callers such as dialog
     * callbacks can report failures.
     */
    override fun reportFailure(error: Result.Failure) {
        viewModelScope.launch {
            LoggerProvider.getLogger().e("DocScannerHostViewModel", error.message)
            errorEvents.emit(error)
        }
    }

    /**
     * A null page clears the preview, so an empty document shows no thumbnail.
     */
    fun updatePageInfo(count: Int, page: Page?) {
        pageCount.value = count
        previewUri.value = page?.documentPreviewFileUri?.toString()
    }

    override suspend fun notifyPageChanged() {
        deleteEvents.emit(PageChangedEvent)
    }

    /**
     * Hiding the action button mutates the dialog object held in configuration, so later showings
     * of the same config see it hidden too.
     */
    override suspend fun confirmDeleteAllPages() {
        val dialog: GalleroAlertDialog = configuration.screens.review.deleteAllPagesAlertDialog
        dialog.actionButton.visible = false

        showAlertDialog(
            GalleroDialogHandler(
                config = dialog,
                showDeletePageButton = true,
                okButtonClick = { clearAllPages() }
            )
        )
    }

    // Waits until a NavController is attached before optionally opening the review screen.
    private suspend fun awaitNavAndOpenReview() {
        // Polls every 50 ms. If no controller is ever attached, the loop runs until viewModelScope
        // is cancelled.
        while (true) {
            if (getNavController() != null) break
            delay(50)
        }
        // All three must hold. A document with no pages, or a disabled review screen, keeps the
        // camera as the first screen.
        val shouldAutoOpenReview =
            configuration.showReviewScreenOnStart && document.pages.isNotEmpty() && configuration.screens.review.enabled
        if (shouldAutoOpenReview) navigateToPageDetail(null)
    }

    /**
     * With review disabled, a scanned page goes straight to saving, and the flow finishes with the
     * document uuid.
     */
    override suspend fun navigateToReviewScreen(uuid: String?) {
        withContext(mainDispatcher) {
            if (configuration.screens.review.enabled) {
                navigateToPageDetail(uuid)
            } else {
                prepareDocument()
            }
        }
    }

    /**
     * popUpTo "scanImport" without inclusive pops everything above that route but keeps it, so
     * backing out of review lands on scanImport.
     */
    private fun navigateToPageDetail(uuid: String? = null) {
        getNavController()?.navigate(
            ReviewDestination(uuid).toString(),
            NavOptions.Builder().setPopUpTo("scanImport", false).build()
        )
    }

    override suspend fun updateLastPageInfo() {
        val page = document.pages.lastOrNull()
        updatePageInfo(document.pages.size, page)
    }

    override suspend fun finishScanning() {
        prepareDocument()
    }

    /**
     * Refreshing afterwards keeps the preview on whatever page is now last.
     */
    override suspend fun reorderPages(ids: List<String>) {
        document.sortPagesById(ids)
        updateLastPageInfo()
    }

    override fun document(): Document = document

    override suspend fun onReorderFinished() {
        withContext(mainDispatcher) { getNavController()?.navigateUp() }
    }

    override fun getAnalysisMode(): DocumentAnalysisMode = configuration.outputSettings.documentAnalysisMode

    /**
     * Returns null when no controller is attached, and Unit after navigating.
     */
    override suspend fun openScanImport(uuid: String): Unit? = withContext(mainDispatcher) {
        getNavController()?.navigate(ScanImportDestination(uuid).toString())
    }

    private suspend fun checkLicense() {
        if (!SapManagerProvider.getSapManager().checkLicenseStatus(Feature.DOCUMENT_SCANNER)) {
            errorEvents.emit(Result.InvalidLicenseError())
        }
    }

    /**
     * A draft with pages is deleted before the cancellation is reported. A saved or empty document
     * is left as it is, and only the error is emitted.
     */
    override fun forceClose() {
        viewModelScope.launch {
            if (document.uuid == "_draft_document_uuid_" && document.pages.isNotEmpty()) {
                handleFailure(Result.OperationCanceledError("Force close invoked"))
            } else {
                errorEvents.emit(Result.OperationCanceledError("Force close invoked"))
            }
        }
    }

    /**
     * All back paths funnel here, then into autoRoute, so dialog closing and cancel prompts apply
     * to every caller.
     */
    override fun onBackPressed() {
        viewModelScope.launch { debounceEvents.emit(Unit) }
    }

    /**
     * Only a ReplacePage scope names a page to drop; in any other scope nothing is removed.
     */
    override suspend fun removeReplacedPage() {
        val pageId = (getScreenState().value as? ReplacePage)?.pageId
        if (pageId != null) {
            document.removePage(pageId)
        }
    }

    // Deletes the document, reports the failure and clears the deleting flag.
    private suspend fun handleFailure(failure: Result.Failure = Result.OperationCanceledError("Canceled by user")) {
        // Deletion finishes on ioDispatcher before the failure is emitted, so a collector closing
        // the flow sees the document already gone.
        withContext(ioDispatcher) { document.delete() }
        errorEvents.emit(failure)
        deletingState.value = false
    }

    /**
     * The removal runs in a separately launched coroutine, so this returns before the page is gone
     * or the back navigation has happened.
     */
    override suspend fun removePageAndNavigateUp(id: String) {
        viewModelScope.launch(ioDispatcher) {
            document.removePage(id)
            withContext(mainDispatcher) { getNavController()?.navigateUp() }
        }
    }

    /**
     * Pages still allowed. For example, a limit of 5 with 3 pages gives 2; with no limit the
     * result is Int.MAX_VALUE minus the page count.
     */
    override suspend fun countNewPages(): Int = getPagesScanLimit2() - document.pages.size

    override suspend fun startAddPage(id: String) {
        withContext(mainDispatcher) {
            selectPageById(id)
            getNavController()?.navigateUp()
        }
    }

    override fun clearProgress() {
        progressTypeState.value = null
    }

    /**
     * A configured limit of 0 means unlimited.
     */
    override suspend fun getPagesScanLimit2(): Int =
        configuration.outputSettings.pagesScanLimit.takeIf { it != 0 } ?: Int.MAX_VALUE

    override suspend fun openPageDetail(page: Page): Unit? = withContext(mainDispatcher) {
        getNavController()?.navigate(PageDestination(page.uuid).toString())
    }

    /**
     * The UI receives the copy. Each button first clears alertDialog, then runs the matching
     * callback of the handler passed in.
     */
    override suspend fun showAlertDialog(dialog: GalleroDialogHandler) {
        alertDialog.value = dialog.copy(
            okButtonClick = { dismissAndRunPrimary(dialog) },
            actionButtonClick = { dismissAndRunSecondary(dialog) },
            cancelButtonClick = { dismissAndRunTertiary(dialog) }
        )
    }

    override suspend fun requestBack() {
        onBackPressed()
    }

    override suspend fun openReorder(): Unit? = withContext(mainDispatcher) {
        getNavController()?.navigate("reorder")
    }

    override fun submitCurrentResult() {
        viewModelScope.launch { prepareDocument() }
    }

    override suspend fun cancelScanning() {
        errorEvents.emit(Result.OperationCanceledError("Canceled by user"))
    }

    // Gives a draft document a real uuid and publishes it as the result.
    private suspend fun prepareDocument() {
        showProgress(ProgressType.Saving)
        if (document.uuid == "_draft_document_uuid_") {
            withContext(ioDispatcher) {
                document.uuid = UUID.randomUUID().toString()
            }
        }
        clearProgress()
        documentUuidEvents.emit(document.uuid)
    }

    // Decides where to go after a page was scanned, depending on the current page scope.
    override suspend fun onPageScanned(pageId: String) {
        updateLastPageInfo()
        // Example in CommonPages with openReviewAfterEachScan off and a limit of 3: after the 2nd
        // page, countNewPages is 1 and the camera is shown again; after the 3rd it is 0 and review
        // opens. AddPage opens review on the new page.
        when (getScreenState().value) {
            is AddPage -> navigateToReviewScreen(pageId)
            CommonPages -> {
                if (configuration.screens.camera.openReviewAfterEachScan) {
                    navigateToReviewScreen(null)
                    return
                }
                if (countNewPages() > 0) {
                    getNavController()?.navigateUp()
                    return
                }
                navigateToReviewScreen(null)
            }
            is ReplacePage -> {
                // The retaken page replaces the old one: the old id is removed, then review opens
                // on the new page.
                removeReplacedPage()
                navigateToReviewScreen(pageId)
            }
        }
    }

    override fun showProgress(progressType: ProgressType) {
        progressTypeState.value = progressType
    }

    /**
     * OK removes the page after confirmation, and the action button starts a retake of the same
     * page instead.
     */
    override suspend fun confirmDeletePage(id: String) {
        showAlertDialog(
            GalleroDialogHandler(
                config = configuration.screens.review.deletePageAlertDialog,
                showDeletePageButton = true,
                okButtonClick = { removePageAfterConfirm(id) },
                actionButtonClick = { viewModelScope.launch { retakePage(id) } }
            )
        )
    }

    override fun getScreenState(): StateFlow<PageScope> = screenState

    /**
     * AddPage tells onPageScanned to open review focused on the scanned page rather than follow
     * the CommonPages rules.
     */
    private fun selectPageById(id: String) {
        screenState.value = AddPage(id)
        val page = document.pageWithId(id)
        updatePageInfo(document.pages.size, page)
    }

    private suspend fun resetScreenState() {
        screenState.value = CommonPages
        updateLastPageInfo()
    }

    override suspend fun startRetake(id: String) {
        withContext(mainDispatcher) {
            showSinglePage(id)
            getNavController()?.navigateUp()
        }
    }

    /**
     * The count is shown as 1 while retaking, since the camera only captures the replacement.
     */
    private fun showSinglePage(id: String) {
        screenState.value = ReplacePage(id)
        updatePageInfo(1, document.pageWithId(id))
    }

    private fun getNavController(): NavController? = navControllerRef.get()

    // Back press handling: closes a dismissible dialog, otherwise pops the back stack
    // or asks for cancellation when nothing is left to pop.
    private suspend fun autoRoute() {
        // Order matters. An open dialog consumes the back press: it is closed unless shouldLock is
        // set and nothing else happens. Acknowledgement routes ignore back entirely. Only then is
        // the back stack popped.
        val dialog = alertDialog.value
        if (dialog != null) {
            if (!dialog.shouldLock) {
                alertDialog.value = null
                if (deletingState.value) {
                    deletingState.value = false
                }
            }
            return
        }
        if (getNavController()?.currentBackStackEntry?.destination?.route?.contains("acknowledgement") == true) {
            return
        }
        // Leaving review drops any AddPage or ReplacePage scope, so the next scan follows the
        // CommonPages rules.
        if (getNavController()?.currentBackStackEntry?.destination?.route?.contains("review") == true) {
            runBlocking { resetScreenState() }
        }
        withContext(mainDispatcher) {
            val navController = getNavController()
            // popBackStack returns false when nothing is left to pop, and a missing controller
            // counts the same; both mean the flow itself is being left.
            if (navController == null || !navController.popBackStack()) {
                // Only a draft with pages asks first. deletingState stays true while the prompt is
                // open; OK deletes the draft through handleFailure, and Cancel clears the flag.
                // Saved or empty documents are cancelled without deleting.
                if (document.uuid == "_draft_document_uuid_" && document.pages.isNotEmpty()) {
                    deletingState.value = true
                    val cancelAlertDialog: GalleroAlertDialog = configuration.screens.camera.cancelAlertDialog
                    cancelAlertDialog.actionButton.visible = false
                    showAlertDialog(
                        GalleroDialogHandler(
                            config = cancelAlertDialog,
                            showDeletePageButton = false,
                            okButtonClick = {
                                viewModelScope.launch(mainDispatcher) { handleFailure() }
                            },
                            cancelButtonClick = {
                                viewModelScope.launch(mainDispatcher) { deletingState.value = false }
                            }
                        )
                    )
                } else {
                    errorEvents.emit(Result.OperationCanceledError("Canceled by user"))
                }
            }
        }
    }

    /**
     * After clearing, the back press goes through autoRoute, which leaves the review screen.
     */
    private fun clearAllPages() {
        viewModelScope.launch(backgroundDispatcher) {
            document.removeAllPages()
            withContext(mainDispatcher) { onBackPressed() }
        }
    }

    /**
     * Leaves the review screen only once the last page is gone; otherwise review stays on the
     * remaining pages.
     */
    private fun removePageAfterConfirm(id: String) {
        viewModelScope.launch(backgroundDispatcher) {
            document.removePage(id)
            if (document.pages.isEmpty()) {
                withContext(mainDispatcher) { onBackPressed() }
            }
        }
    }

    // The review and acknowledgement steps' side of the host (ScanSession, ScannerComponent), over
    // the moves above.
    private val scanStatus = MutableStateFlow<ScanStatus?>(null)

    override val pages: Document get() = document

    override fun state(): StateFlow<ScanStatus?> = scanStatus

    override fun goBack() = onBackPressed()

    override suspend fun cancel() = cancelScanning()

    override suspend fun finish() = finishScanning()

    /**
     * Saves nothing itself: it selects the page in AddPage scope and returns to the camera.
     */
    override suspend fun savePage(pageId: String) = startAddPage(pageId)

    override suspend fun discard() = confirmDeleteAllPages()

    override suspend fun retakePage(pageId: String) = startRetake(pageId)

    override suspend fun deletePage(pageId: String) = confirmDeletePage(pageId)

    override suspend fun cropPage(pageId: String) {
        withContext(mainDispatcher) { getNavController()?.navigate(CroppingDestination(pageId).toString()) }
    }

    override suspend fun updateStatus(status: ScanStatus) {
        scanStatus.value = status
    }

    override suspend fun refreshPages() = updateLastPageInfo()

    override suspend fun finishProcessing() {
        scanStatus.value = null
    }

    /**
     * Accepting reuses the scan routing above, and rejecting removes the page and goes back,
     * asynchronously.
     */
    override suspend fun acceptPage(pageId: String) = onPageScanned(pageId)

    override suspend fun rejectPage(pageId: String) = removePageAndNavigateUp(pageId)

    /**
     * alertDialog is cleared before the callback runs, so a callback that shows a new dialog is
     * not overwritten by the clear.
     */
    private fun dismissAndRunPrimary(handler: GalleroDialogHandler) {
        alertDialog.value = null
        handler.okButtonClick.invoke()
    }

    private fun dismissAndRunSecondary(handler: GalleroDialogHandler) {
        alertDialog.value = null
        handler.actionButtonClick.invoke()
    }

    private fun dismissAndRunTertiary(handler: GalleroDialogHandler) {
        alertDialog.value = null
        handler.cancelButtonClick.invoke()
    }
}
