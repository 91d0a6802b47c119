/*
 * Renders the reorder screen from its view model's config and page flow. The page list drives a
 * two-column lazy grid keyed by page id. A ZoomPanState built over the grid state and a coroutine
 * scope tracks the long-press drag, and its selected item and animated offsets decide which cell
 * is lifted and moved. Confirm goes to commitOrder, while back only calls onBack.
 */
package app.reorder

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.button.GalleroButton
import app.ui.common.styledTextValue
import coil.compose.AsyncImage
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import ui.zoom.ZoomPanState

/**
 * The reorder step's screen (the document scanner's "reorder" route): the top bar with back ([onBack], the order
 * is left as it was) and confirm (the view model commits the order and returns), the guidance, and the document's
 * pages in a grid where a page is dragged, after a long press, onto another page's place.
 */
@Composable
internal fun ReorderPagesScreenView(viewModel: ReorderPagesViewModel, onBack: () -> Unit) {
    val config = viewModel.config
    // Collected as state, so every new order the view model emits recomposes the grid.
    val pages by viewModel.pageState.collectAsState()
    // This grid state is shared with the drag state below, which is rebuilt only if this state
    // instance changes.
    val gridState = rememberLazyGridState()
    // Handed to the drag state; the scope is cancelled when this screen leaves composition.
    val scope = rememberCoroutineScope()
    // The dragged page follows the pointer; where it is let go, the view model moves it to that page's place.
    val dragState = remember(gridState) { ZoomPanState(gridState, scope, viewModel::movePage) }
    Column(modifier = Modifier.fillMaxSize().background(config.backgroundColor.colorOrPalette())) {
        // Title and back button are supplied as lambdas over the config, and the confirm button is
        // the bar's only action.
        TopBar(
            GalleroLocalTopBar(
                title = { config.topBarTitle },
                cancelButton = { config.topBarBackButton },
                color = viewModel.topBarBackground,
                actions = { GalleroButton(config = config.topBarConfirmButton, onClick = viewModel::commitOrder) },
            ),
            goBack = onBack,
        )
        // The guidance is an optional full-width band with its own background colour, 8 dp of
        // padding and centred text.
        if (config.guidance.visible) {
            Text(
                text = config.guidance.title.styledTextValue(),
                color = config.guidance.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
                    .background(config.guidance.background.fillColor.colorOrPalette())
                    .padding(8.dp),
            )
        }
        // Weight 1 gives the grid all the height left under the bar and the guidance. The grid's
        // measured size is written into the drag state each time it changes.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = gridState,
            modifier = Modifier.weight(1f).fillMaxWidth()
                .onSizeChanged { dragState.contentSize.value = it }
                .pointerInput(Unit) {
                    // Dragging starts only after a long press, so a plain swipe still scrolls the
                    // grid. Each move consumes its change and passes the delta to onFling, and an
                    // end or a cancel goes to onDragEnd or stopFling.
                    detectDragGesturesAfterLongPress(
                        onDragStart = dragState::onDragStart,
                        onDrag = { change, delta ->
                            change.consume()
                            dragState.onFling(delta)
                        },
                        onDragEnd = dragState::onDragEnd,
                        onDragCancel = dragState::stopFling,
                    )
                },
        ) {
            // Keying items by page id keeps each page's composable and loaded image with the page,
            // not with the grid slot, when the order changes.
            itemsIndexed(pages, key = { _, page -> page.id }) { index, page ->
                val dragged = dragState.selectedItem.value?.index == index
                // The dragged cell is raised above its neighbours and shifted only in its graphics
                // layer, so following the pointer does not re-lay out the grid; every other cell
                // draws in its place.
                Column(
                    modifier = Modifier
                        .zIndex(if (dragged) 1f else 0f)
                        .graphicsLayer {
                            if (dragged) {
                                translationX = dragState.offsetXAnimatable.value
                                translationY = dragState.offsetYAnimatable.value
                            }
                        }
                        .padding(8.dp),
                ) {
                    // Each thumbnail loads asynchronously from the page's image URL into a 3:4 box
                    // (width 0.75 of height) and is fitted without cropping.
                    AsyncImage(
                        model = page.imageUrl,
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxWidth().aspectRatio(0.75f),
                    )
                    if (config.pageTextStyle.visible) {
                        // The label's text is a format string filled with the one-based position,
                        // so the cell at index 0 shows 1.
                        Text(
                            text = config.pageTextStyle.styledTextValue().format(index + 1),
                            color = config.pageTextStyle.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}
