/*
 * Builds the review screen from its view model's flows and turns each gesture into a ReviewAction
 * sent through dispatchAction. The pager and the view model's current index follow each other
 * through two effects. Each pager slot is drawn by content remembered for the current page list,
 * and bottom-bar UiActions are mapped to review actions here. When a page is selected, a zoom
 * layer covers the whole screen. updateReviewPagerPageLegacy draws one page: it loads the preview
 * on the IO dispatcher and applies rotation events through that page's animator.
 */
package app.review

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.button.GalleroButton
import app.resources.R
import app.ui.common.ImageUri
import app.ui.common.styledTextValue
import app.valvono.host.ReviewRotation
import app.valvono.host.ScanStatus
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.zoom.ZoomableImage

/**
 * The review step's screen (the document scanner's "review" route): the top bar with back and the more menu, the
 * document's pages in a pager with the previous/next buttons, and the bottom bar. [maxPages] is the flow's page limit.
 */
@Composable
internal fun ReviewScreenView(viewModel: ReviewViewModel, maxPages: Int = Int.MAX_VALUE) {
    val config = viewModel.config
    val pages by viewModel.pages.collectAsState()
    val currentPageIndex by viewModel.currentPageIndex.collectAsState()
    val status by viewModel.sessionState.collectAsState()
    val selectedPage by viewModel.selectedPage.collectAsState()
    val noSelection by viewModel.hasSelection.collectAsState()
    // This state is shared with TopBarMoreButton, and its value, negated, becomes the dropdown's x
    // offset; the menu's open flag is shared in the same way.
    val moreButtonWidth = remember { mutableIntStateOf(0) }
    val menuExpanded = remember { mutableStateOf(false) }
    // One dispatcher per view model, reused by the menu, the pager content and the page-change
    // effect.
    val onUiAction = remember(viewModel) { UiActionDispatcher(viewModel) }
    // The title's text is a format string filled with the page count on every recomposition; with
    // one integer placeholder, three pages show 3.
    val title = config.topBarTitle.copy(text = config.topBarTitle.styledTextValue().format(pages.size))

    Column(modifier = Modifier.fillMaxSize().background(config.backgroundColor.colorOrPalette())) {
        // Back from the bar is sent as ReviewAction.Back, and the more button fades in or out with
        // its visible flag.
        TopBar(
            GalleroLocalTopBar(
                title = { title },
                cancelButton = { config.topBarBackButton },
                cancelButtonIcon = { ReviewColorProvider.resolveColor() },
                color = viewModel.topBarBackground,
                actions = {
                    AnimatedVisibility(
                        visible = config.topBarMoreButton.visible,
                        content = { TopBarMoreButton(viewModel, moreButtonWidth, menuExpanded).animatedContent(this) },
                    )
                    ReviewDropDownMenu(
                        config = config.morePopup,
                        offset = Offset(-moreButtonWidth.intValue.toFloat(), 0f),
                        expanded = menuExpanded,
                        onUiAction = onUiAction,
                    )
                },
            ),
            goBack = { viewModel.dispatchAction(ReviewAction.Back) },
        )
        // The pager starts at the view model's index and reads its count from the current list, so
        // a deleted page shrinks it without a new state.
        val pagerState = rememberPagerState(initialPage = currentPageIndex) { pages.size }
        // When the index flow changes, this effect runs PageIndexSync with the pager and the new
        // index.
        LaunchedEffect(currentPageIndex) { PageIndexSync(pagerState, currentPageIndex).invoke(this) }
        // Each change of the pager's current page restarts this effect with IndexChangedAction
        // over the dispatcher and pager state. Together with the effect above, each side follows
        // the other.
        LaunchedEffect(pagerState.currentPage) { IndexChangedAction(onUiAction, pagerState).invoke(this) }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Rebuilt only when the page list or the pager state changes; its last argument clears
            // the selection.
            val pageContent = remember(pages, pagerState) {
                HorizontalPagerContent(pages, pagerState, viewModel.rotationEvents, onUiAction) {
                    viewModel.dispatchAction(ReviewAction.ClearSelection)
                }
            }
            // Every pager slot hands its own index to the remembered content.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { index -> pageContent.PagerItemContent(this, index) }
            // Both side buttons appear only with two or more pages. Previous is disabled on the
            // first page and next on the last, so with three pages at index 2 only previous works.
            PageSideButton(
                modifier = Modifier.align(Alignment.CenterStart).size(48.dp),
                iconStyle = config.switchPreviousPageButton,
                iconRes = R.drawable.gallero_arrow_back_24,
                isVisible = pages.size > 1,
                isEnabled = currentPageIndex > 0,
                onClick = { viewModel.dispatchAction(ReviewAction.PreviousPage) },
            )
            PageSideButton(
                modifier = Modifier.align(Alignment.CenterEnd).size(48.dp),
                iconStyle = config.switchNextPageButton,
                iconRes = R.drawable.gallero_arrow_forward_widget,
                isVisible = pages.size > 1,
                isEnabled = currentPageIndex < pages.lastIndex,
                onClick = { viewModel.dispatchAction(ReviewAction.NextPage) },
            )
            // The zoom button appears only when it is configured and noSelection (the hasSelection
            // flow) is true, and pressing it sends SelectPage.
            if (config.zoomButton.visible && noSelection) {
                ZoomButton(
                    modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                    config = config.zoomButton,
                    onZoom = { viewModel.dispatchAction(ReviewAction.SelectPage) },
                    isVisible = true,
                )
            }
        }
        // Bottom-bar actions pass through toReviewAction before dispatch. While the session is
        // Processing, the bar gets the default rotation; otherwise it gets null.
        ReviewBottomBar(
            config = config.bottomBar,
            bottomBarBackground = viewModel.bottomBarBackground,
            onUiAction = { action -> viewModel.dispatchAction(action.toReviewAction()) },
            rotation = if (status == ScanStatus.Processing) ReviewRotation.Default else null,
            pageCount = pages.size,
            maxPages = maxPages,
        )
    }
    // The selected page zoomed over the screen; close clears the selection.
    selectedPage?.let { page ->
        Box(modifier = Modifier.fillMaxSize().background(config.zoomOverlay.overlayColor.colorOrPalette())) {
            // The zoom view reads the page's document file URI, not the preview bitmap that the
            // pager shows.
            ZoomableImage(
                modifier = Modifier.fillMaxSize(),
                uri = ImageUri(page.documentFileUri),
                widthZoomThreshold = 1f,
                heightZoomThreshold = 2f,
            )
            GalleroButton(
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                config = config.zoomOverlay.closeButton,
                onClick = { viewModel.dispatchAction(ReviewAction.ClearSelection) },
            )
        }
    }
}

/** The bottom bar's buttons as the view model's actions: Add adds a page after this one (the session's save). */
private fun UiAction.toReviewAction(): ReviewAction = when (this) {
    // Every case maps to exactly one review action: Add becomes Save, Submit becomes Finish, and
    // the others keep their names. The when is exhaustive over the sealed interface, so a new
    // UiAction needs a case here.
    UiAction.Add -> ReviewAction.Save
    UiAction.Retake -> ReviewAction.Retake
    UiAction.Crop -> ReviewAction.Crop
    UiAction.Rotate -> ReviewAction.Rotate
    UiAction.Delete -> ReviewAction.Delete
    UiAction.Submit -> ReviewAction.Finish
}

/**
 * One page of the review pager: the page's preview image, read through the page's own file processor. The view
 * model's rotation events ([scope]) turn the shown page's preview and fit it into the page (its [PagePreviewAnimator]);
 * a reloaded preview already holds the rotation, so the animator resets. A double tap reports [ReviewUiAction.Tap].
 * [onDismiss] (the selection's dismiss) has no control on a page.
 */
@Composable
internal fun updateReviewPagerPageLegacy(
    modifier: Modifier,
    pageIndex: Int,
    pages: List<Any?>,
    pagerState: PagerState,
    scope: SharedFlow<Unit>,
    onAction: (ReviewUiAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // Because pages is untyped, an index out of range or an item that is not a Page draws nothing
    // and returns before any state is remembered.
    val page = pages.getOrNull(pageIndex) as? Page ?: return
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // A new animator is created per page uuid and index, so a page moved to another index or
    // replaced at one starts fresh; it reads files through the SDK's fileIOProcessor.
    val animator = remember(page.uuid, pageIndex) {
        PagePreviewAnimator(coroutineScope, pageIndex, page, GalleroSDK(context).fileIOProcessor)
    }
    // Every emission of the rotation flow goes to ReviewIndexSuspend with this page's animator and
    // the pager state, and the collection restarts if the animator or the flow changes.
    LaunchedEffect(animator, scope) { scope.collect(ReviewIndexSuspend(animator, pagerState)) }
    val bitmap by produceState<Bitmap?>(null, page) {
        // Any exception while reading the preview leaves the bitmap null, so the page shows
        // nothing instead of failing the screen.
        value = withContext(Dispatchers.IO) { runCatching { page.getDocumentPreviewImage() }.getOrNull() }
        // This runs after the new bitmap is stored, so the animator's reset follows the reload;
        // both steps repeat whenever the page changes.
        ReviewLoadSuspend(animator).invoke(this)
    }
    // Gesture handling is rebound when the page uuid changes, and ScopedActionLauncher turns
    // gestures into onAction calls.
    Box(
        modifier = modifier.padding(16.dp)
            // The image fills this area: its size is what the turned page is fitted into.
            .onGloballyPositioned { coordinates -> coroutineScope.launch { TimeoutSuspend(animator, coordinates).invoke(this) } }
            .pointerInput(page.uuid) { ScopedActionLauncher(onAction).invoke(this) },
        contentAlignment = Alignment.Center,
    ) {
        // Until the preview arrives, or when it fails, the box stays empty but still measures and
        // handles gestures.
        bitmap?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
                    // The animator's scale state is the turn in degrees, its opacity state the fitting scale.
                    .graphicsLayer {
                        rotationZ = animator.scale.value
                        scaleX = animator.opacity.value
                        scaleY = animator.opacity.value
                    },
            )
        }
    }
}
