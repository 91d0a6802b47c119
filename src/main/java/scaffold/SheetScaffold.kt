package scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import app.button.BottomSheetState
import app.button.SheetValue

/** Remembers the list sheet's state, starting at [initialValue]; the sheet cannot be hidden. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberSheetState(initialValue: SheetValue): BottomSheetState {
    val sheetState = rememberStandardBottomSheetState(initialValue = initialValue.materialValue)
    return remember(sheetState) { BottomSheetState(sheetState) }
}

/** Remembers the state of a [SheetScaffold] whose sheet follows [sheetState]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberScaffoldState(sheetState: BottomSheetState): BottomSheetScaffoldState =
    rememberBottomSheetScaffoldState(bottomSheetState = sheetState.bottomSheetState)

/**
 * Bottom-sheet scaffold of the barcode screen (material3 BottomSheetScaffold):
 * - [content]: the top bar; with [enabled] it is drawn over the screen content (which then starts
 *   at the top edge, e.g. a transparent bar over the camera), else above it;
 * - [trailing]: a button placed at [maxLines], lifted from the bottom by [startPadding] +
 *   [topPadding];
 * - the sheet [onClick]: peek height [endPadding], [shape], colour [containerColor];
 * - the screen [onLongClick]: gets [borderWidth] as bottom padding; screen colour [borderColor].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetScaffold(
    modifier: Modifier = Modifier,
    layoutState: BottomSheetScaffoldState,
    content: @Composable () -> Unit,
    enabled: Boolean,
    trailing: @Composable () -> Unit,
    maxLines: FabPosition,
    startPadding: Dp,
    endPadding: Dp,
    topPadding: Dp,
    shape: Shape,
    containerColor: Color,
    borderWidth: Dp,
    borderColor: Color,
    onClick: @Composable ColumnScope.() -> Unit,
    onLongClick: @Composable (PaddingValues) -> Unit,
) {
    val buttonAlignment = when (maxLines) {
        FabPosition.Center -> Alignment.BottomCenter
        FabPosition.Start -> Alignment.BottomStart
        else -> Alignment.BottomEnd
    }
    BottomSheetScaffold(
        sheetContent = onClick,
        modifier = modifier,
        scaffoldState = layoutState,
        sheetPeekHeight = endPadding,
        sheetShape = shape,
        sheetContainerColor = containerColor,
        sheetDragHandle = null,
        topBar = if (enabled) null else content,
        containerColor = borderColor,
    ) {
        Box(Modifier.fillMaxSize()) {
            onLongClick(PaddingValues(bottom = borderWidth))
            if (enabled) {
                content()
            }
            Box(Modifier.align(buttonAlignment).padding(bottom = startPadding + topPadding)) {
                trailing()
            }
        }
    }
}
