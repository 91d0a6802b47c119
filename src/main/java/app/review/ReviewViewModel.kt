/*
 * Holds the state of a page review screen over a scan session's document and turns user actions
 * into session calls. Screen events enter through onUiAction or dispatchAction, go into a shared
 * flow, pass through sampleFlow and are handled one at a time in viewModelScope. Most handlers
 * call scanSession with the current page's uuid. The current page is the entry of pages at
 * currentPageIndex, so those two values decide which page each action affects. While selectedPage
 * is set, Back clears it instead of leaving, and pages cannot be removed.
 */
package app.review

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.valvono.host.ScanStatus

import app.ui.common.sampleFlow

import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class ReviewViewModel(
    val config: ReviewScreenConfiguration,
    val initialPageIndex: Int,
    val scanSession: ScanSession,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val backgroundDispatcher: CoroutineContext,
    val fileIOProcessor: FileIOProcessor,
    arguments: Bundle,
) : ViewModel() {

    /**
     * Filled only by dispatchAction; being private, its one subscriber is the collector started in
     * init.
     */
    private val actions = MutableSharedFlow<ReviewAction>()

    /**
     * Uuid of the page to open first, read from the screen arguments; when it is null, the
     * configuration decides the starting page instead.
     */
    private val pageId = arguments.getString("pageIdArg")
    val selectedPage = MutableStateFlow<Page?>(null)

    init {
        // Each action's handler runs to its end before the next action is taken.
        actions.sampleFlow(300L)
            .map { action ->
                when (action) {
                    ReviewAction.Back -> handleBack()
                    ReviewAction.Cancel -> scanSession.cancel()
                    ReviewAction.ClearSelection -> clearSelectedPage()
                    ReviewAction.Crop -> cropPage()
                    ReviewAction.Save -> savePage()
                    ReviewAction.Delete -> deletePage()
                    ReviewAction.Discard -> discardPage()
                    ReviewAction.Retake -> retakePage()
                    ReviewAction.Rotate -> rotatePage()
                    ReviewAction.SelectPage -> selectPage()
                    ReviewAction.Finish -> scanSession.finish()
                    ReviewAction.NextPage -> showNextPage()
                    ReviewAction.PreviousPage -> showPreviousPage()
                    is ReviewAction.SetPageIndex -> currentPageIndex.value = action.index
                }
            }
            .launchIn(viewModelScope)
    }

    val pages = scanSession.document().pagesFlow

    /**
     * Seeded by findInitialPageIndex, then moved by NextPage, PreviousPage and the pager's
     * SetPageIndex.
     */
    val currentPageIndex =
        MutableStateFlow(findInitialPageIndex())

    // true while no page is selected
    val hasSelection = selectedPage
        .map { it == null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Example: pageId "b" with pages a, b, c gives 1; an unknown pageId gives 0; with no pageId,
     * showLastPageWhenAdding set and three pages it gives 2, while a single page gives 0.
     */
    fun findInitialPageIndex(): Int {
        return if (pageId != null) {
            pages.value.indexOfFirst { page -> page.uuid == pageId }
                .takeIf { index -> index != -1 } ?: 0
        } else {
            if (config.showLastPageWhenAdding && pages.value.size > 1)
                pages.value.lastIndex
            else 0
        }
    }

    /**
     * True only when nothing is selected and there is more than one page; the seed checks page
     * count alone, which fits construction time because selectedPage starts null.
     */
    val canRemovePage = combine(
        selectedPage.map { it == null },
        pages.map { it.size > 1 },
    ) { noSelection, multiplePages ->
        noSelection && multiplePages
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, pageCount.value > 1)

    // Every access starts a new StateFlow in viewModelScope.
    val pageCount: StateFlow<Int>
        get() = pages.map { it.size }
            .stateIn(viewModelScope, SharingStarted.Eagerly, scanSession.document().pages.size)

    /**
     * A Back with a selection only clears it; the next Back leaves through the session.
     */
    private fun handleBack() {
        if (selectedPage.value != null) {
            selectedPage.value = null
        } else {
            scanSession.goBack()
        }
    }

    fun selectPage() {
        selectedPage.value = currentPage
    }

    fun clearSelectedPage() {
        selectedPage.value = null
    }

    /**
     * Emitting inside a new coroutine lets the caller return at once, even while an earlier action
     * is still being handled.
     */
    fun dispatchAction(action: ReviewAction) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    /**
     * The screen parts' actions: the pager's settled page, the more menu's items. A double tap zooms the page on the
     * screen itself and asks nothing of the session.
     */
    fun onUiAction(action: ReviewUiAction) {
        when (action) {
            is ReviewUiAction.PageChanged -> dispatchAction(ReviewAction.SetPageIndex(action.index))
            ReviewUiAction.DeleteAll -> dispatchAction(ReviewAction.Discard)
            // Reordering skips the action flow and its sampling, so it does not queue behind
            // pending actions.
            ReviewUiAction.ReorderPages -> viewModelScope.launch { scanSession.openReorder() }
            ReviewUiAction.Tap -> Unit
        }
    }

    fun showPreviousPage() {
        currentPageIndex.value = (currentPageIndex.value - 1).coerceAtLeast(0)
    }

    fun showNextPage() {
        // Clamped at the last page: with three pages, index 2 stays 2.
        currentPageIndex.value = (currentPageIndex.value + 1).coerceAtMost(pages.value.lastIndex)
    }

    suspend fun savePage() {
        scanSession.savePage(currentPage.uuid)
    }

    suspend fun discardPage() {
        scanSession.discard()
    }

    suspend fun retakePage() {
        scanSession.retakePage(currentPage.uuid)
    }

    suspend fun deletePage() {
        scanSession.deletePage(currentPage.uuid)
    }

    suspend fun cropPage() {
        scanSession.cropPage(currentPage.uuid)
    }

    val rotationEvents = MutableSharedFlow<Unit>()

    /**
     * The session shows Processing while the rotation is written on backgroundDispatcher;
     * finishProcessing runs last, after refreshPages, so the status clears only once the page list
     * is reloaded.
     */
    suspend fun rotatePage() {
        scanSession.updateStatus(ScanStatus.Processing)
        withContext(backgroundDispatcher) {
            scanSession.document().pages[currentPageIndex.value].rotation = ImageRotation.CLOCKWISE_90
        }
        // No replay: only current subscribers get it, and emit suspends until they take it, which
        // also holds up the action chain.
        rotationEvents.emit(Unit)
        scanSession.refreshPages()
        scanSession.finishProcessing()
    }

    /**
     * Read on each access, so it follows index and list changes; it throws when the index falls
     * outside the list, such as on an empty document.
     */
    val currentPage: Page
        get() = pages.value[currentPageIndex.value]

    val sessionState = scanSession.state()
}
