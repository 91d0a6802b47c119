package app.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import ui.theme.paletteColor

/**
 * A modal bottom sheet which shows custom content in an animated bottom dialog. The dialog is animated in
 * when [visible] equals `true` and animated out when it switches to `false`.
 * This composable displays the custom content if [visible] is `true` and removes the dialog from the
 * composition once the exit animation has finished.
 * You can react to the dialog being dismissed and perform your own actions via [onDismiss].
 *
 * @param visible True when you want to show the dialog to the user or false when it should be removed
 * from the composition
 * @param skipPartiallyExpanded When true, the sheet state rejects every value change
 * @param skipHalfExpanded Whether the bottom sheet should skip half expanded state (partially expanded)
 * @param shape Defines the shape of the bottom sheet.
 * @param windowInsets Insets applied to the content of the bottom sheet.
 * @param sheetMaxWidth Defines the maximum width of the bottom sheet on large screens.
 * @param scrimColor Color of the scrim that obscures content when the bottom sheet is open.
 * @param containerColor The background color of the bottom sheet.
 * @param onDismiss Called when the dialog is dismissed.
 * @param content The content that will be shown inside the sheet. Note that you are responsible for
 * adding a proper background to this composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun GalleroModalBottomSheetDialog(
    visible: Boolean,
    skipPartiallyExpanded: Boolean = false,
    skipHalfExpanded: Boolean = true,
    shape: Shape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp),
    windowInsets: WindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
    sheetMaxWidth: Dp = 500.dp,
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    containerColor: Color = Color.Transparent,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {

    // Remembered once without keys, so the lambda keeps the first skipPartiallyExpanded value;
    // later recompositions with a different value do not change it. When that value is true, every
    // sheet state change is rejected.
    val confirmValueChange: (SheetValue) -> Boolean = remember { { !skipPartiallyExpanded } }

    // skipHalfExpanded, not skipPartiallyExpanded, decides whether the partially expanded state
    // exists; with the default true the sheet opens straight to expanded.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipHalfExpanded,
        confirmValueChange = confirmValueChange
    )

    val scope = rememberCoroutineScope()

    // Hides the sheet and reports the dismissal once it is no longer visible
    val hideSheet: () -> Unit = {
        if (confirmValueChange(SheetValue.Hidden) &&
            sheetState.currentValue != SheetValue.Hidden
        ) {
            // onDismiss fires from the completion handler, so it also runs when the hide is
            // cancelled, but only if the sheet actually ended up invisible.
            scope.launch { sheetState.hide() }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    onDismiss()
                }
            }
        }
    }

    // Restarts whenever visible changes; a newer change cancels a running show or hide, and that
    // cancellation is swallowed so the effect ends quietly.
    LaunchedEffect(visible) {
        try { if (visible) sheetState.show() else hideSheet() } catch (e: CancellationException) {}
    }

    // Measures the full screen so the sheet content can be capped below the status bar.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // Available height for the inner content: the whole space - space occupied by the statusbar
        val availableHeight = maxHeight - WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

        // Keeps the sheet out of the composition while visible is false, so a hidden sheet leaves
        // no scrim or content behind.
        AnimatedVisibility(
            visible = visible,
        ) {
            // An empty drag handle leaves any handle to the caller's content, for example
            // BottomSheetRow.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = sheetState,
                sheetMaxWidth = sheetMaxWidth,
                shape = shape,
                containerColor = containerColor,
                scrimColor = scrimColor,
                dragHandle = {},
                contentWindowInsets = { windowInsets },
                content = {
                    Column(
                        modifier = Modifier
                            // Allow the content to be as big as needed, up until `availableHeight` is reached.
                            .wrapContentHeight()
                            .sizeIn(minHeight = 1.dp, maxHeight = availableHeight)
                    ) {
                        content()
                    }
                }
            )

        }

    }

}

@Composable
public fun BottomSheetHandle(color: Color = paletteColor { sbColorOutline }) {
    Surface(
        modifier = Modifier
            .height(4.dp)
            .width(33.dp),
        shape = RoundedCornerShape(2.dp),
        color = color
    ) {}
}

/**
 * A full-width row 14dp tall with the 4dp handle centred, giving 5dp above and below it.
 */
@Composable
public fun BottomSheetRow(color: Color = paletteColor { sbColorOutline }) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(14.dp),
        contentAlignment = Alignment.Center
    ) {
        BottomSheetHandle(color)
    }
}
