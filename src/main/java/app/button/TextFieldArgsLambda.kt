/*
 * Stores composable slots, sizes and a sheet state at construction. When invoked, it lays them out
 * as a material3 bottom-sheet scaffold. The stored BottomSheetState feeds rememberScaffoldState.
 * The sheet body receives the maximum height that the surrounding BoxWithConstraints measured.
 */
package app.button

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import scaffold.rememberScaffoldState

/**
 * Captures the arguments of one scaffoldLayout call so it can be replayed as a composable
 * function. All fields are final and set only in the constructor.
 */
@OptIn(ExperimentalMaterial3Api::class)
class TextFieldArgsLambda(
    val leadingIcon: @Composable () -> Unit,
    val onTextChange: @Composable (PaddingValues) -> Unit,
    val onFocusChange: @Composable (Int) -> Unit,
    val placeholder: @Composable () -> Unit,
    val label: @Composable () -> Unit,
    val indicatorWidth: Dp,
    val singleLine: Boolean,
    val leftInset: Dp,
    val rightInset: Dp,
    val bottomInset: Dp,
    val maxLength: Int,
    val keyboardAction: () -> Any?,
    val colors: BottomSheetState,
    val textShape: CornerBasedShape,
    val readOnly: Boolean,
) : @Composable () -> Unit {

    /**
     * The constructor parameter order must stay aligned with the argument order here. Several
     * neighbours share a type, such as the three insets, so a swap still compiles.
     */
    @Composable
    override fun invoke() {
        // The fields in the bottom-sheet scaffold layout's slot order: top bar, body (inner
        // padding), sheet (layout height), floating button, snackbar host, sheet peek height,
        // then the button position, sheet offset, sheet state and the sheet's shape. material3's
        // BottomSheetScaffold takes all but the floating button and its position and places its
        // sheet from the sheet state itself; those, the sheet offset, the two flags and the three
        // insets are held here only.
        BoxWithConstraints {
            // constraints.maxHeight is in pixels, not dp. It equals Constraints.Infinity when the
            // parent leaves the height unbounded.
            val layoutHeight = constraints.maxHeight
            // indicatorWidth serves as the peek height, label fills the snackbar host and
            // onFocusChange is the sheet body, given the pixel height. A null sheetDragHandle
            // draws no handle.
            BottomSheetScaffold(
                sheetContent = { onFocusChange(layoutHeight) },
                scaffoldState = rememberScaffoldState(colors),
                sheetPeekHeight = indicatorWidth,
                sheetShape = textShape,
                sheetDragHandle = null,
                topBar = leadingIcon,
                snackbarHost = { label() },
                content = onTextChange,
            )
        }
    }
}
