/*
 * Wraps Material 3's BottomSheetScaffold for the barcode screen. rememberSheetState wraps the
 * material sheet state in BottomSheetState. rememberScaffoldState gives that same inner state to
 * the scaffold state that SheetScaffold takes, so the wrapper and the scaffold drive one sheet.
 * Inside, the content, an optionally overlaid top bar and the floating button share one full-size
 * Box, placed by alignment and padding.
 */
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
    // initialValue is read only on first composition; later values do not move the sheet.
    val sheetState = rememberStandardBottomSheetState(initialValue = initialValue.materialValue)
    // Keyed on the material state, so one wrapper exists per sheet state instance.
    return remember(sheetState) { BottomSheetState(sheetState) }
}

/** Remembers the state of a [SheetScaffold] whose sheet follows [sheetState]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberScaffoldState(sheetState: BottomSheetState): BottomSheetScaffoldState =
    rememberBottomSheetScaffoldState(bottomSheetState = sheetState.bottomSheetState)

/**
 * Bottom-sheet scaffold of the barcode screen (material3 BottomSheetScaffold):
 * - [topBar]: with [topBarOverContent] it is drawn over the screen [content] (which then starts
 *   at the top edge, e.g. a transparent bar over the camera), else above it;
 * - [floatingButton]: a button placed at [floatingButtonPosition], lifted from the bottom by
 *   [floatingButtonOffset] + [floatingButtonScreenPadding];
 * - the [sheetContent]: peek height [sheetPeekHeight], [sheetShape], colour [sheetContainerColor];
 * - the screen [content]: gets [contentBottomPadding] as bottom padding; screen colour [containerColor].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState,
    topBar: @Composable () -> Unit,
    topBarOverContent: Boolean,
    floatingButton: @Composable () -> Unit,
    floatingButtonPosition: FabPosition,
    floatingButtonOffset: Dp,
    sheetPeekHeight: Dp,
    floatingButtonScreenPadding: Dp,
    sheetShape: Shape,
    sheetContainerColor: Color,
    contentBottomPadding: Dp,
    containerColor: Color,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Center and Start map directly; End and any other position go to the bottom end.
    val buttonAlignment = when (floatingButtonPosition) {
        FabPosition.Center -> Alignment.BottomCenter
        FabPosition.Start -> Alignment.BottomStart
        else -> Alignment.BottomEnd
    }
    // sheetDragHandle null draws no handle; a top bar that is not overlaid goes into the
    // scaffold's slot, which reserves space above the content.
    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetShape = sheetShape,
        sheetContainerColor = sheetContainerColor,
        sheetDragHandle = null,
        topBar = if (topBarOverContent) null else topBar,
        containerColor = containerColor,
    ) {
        Box(Modifier.fillMaxSize()) {
            // content gets only the bottom padding given here, not the scaffold's own padding
            // values.
            content(PaddingValues(bottom = contentBottomPadding))
            if (topBarOverContent) {
                // Drawn after content, so it sits over it while the content starts at the top
                // edge.
                topBar()
            }
            // Example: offset 16 dp and screen padding 24 dp lift the button 40 dp above the Box's
            // bottom; drawn last, it lies over both the content and the bar.
            Box(Modifier.align(buttonAlignment).padding(bottom = floatingButtonOffset + floatingButtonScreenPadding)) {
                floatingButton()
            }
        }
    }
}
