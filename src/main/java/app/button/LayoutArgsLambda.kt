package app.button

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.FabPosition
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import scaffold.SheetScaffold

/**
 * Holds every argument of one sheet scaffold call so that call can be replayed later as a
 * composable function. Fields are final and copied once in the constructor, so each replay uses
 * the same captured values.
 */
@OptIn(ExperimentalMaterial3Api::class)
class LayoutArgsLambda(
    val modifier: Modifier,
    val layoutState: BottomSheetScaffoldState,
    val content: @Composable () -> Unit,
    val enabled: Boolean,
    val onSelect: @Composable (SnackbarHostState) -> Unit,
    val trailing: @Composable () -> Unit,
    val maxLines: FabPosition,
    val startPadding: Dp,
    val endPadding: Dp,
    val topPadding: Dp,
    val expanded: Boolean,
    val focused: Boolean,
    val shape: CornerBasedShape,
    val elevation: Dp,
    val containerColor: Color,
    val contentColor: Color,
    val borderWidth: Dp,
    val borderColor: Color,
    val disabledColor: Color,
    val onClick: @Composable ColumnScope.() -> Unit,
    val onLongClick: @Composable (PaddingValues) -> Unit,
) : @Composable () -> Unit {

    /**
     * Parameter order matches the field order and the argument order passed to the scaffold.
     * Reordering one without the others silently swaps same-typed values such as the three
     * paddings or the four colors.
     */
    @Composable
    override fun invoke() {
        // SheetScaffold takes only the arguments it lays out; the snackbar host, the expanded and
        // focused flags, the elevation and the content and disabled colors are held here only.
        SheetScaffold(
            modifier = modifier, scaffoldState = layoutState, topBar = content, topBarOverContent = enabled,
            floatingButton = trailing, floatingButtonPosition = maxLines, floatingButtonOffset = startPadding,
            sheetPeekHeight = endPadding, floatingButtonScreenPadding = topPadding, sheetShape = shape,
            sheetContainerColor = containerColor, contentBottomPadding = borderWidth, containerColor = borderColor,
            sheetContent = onClick, content = onLongClick,
        )
    }
}
