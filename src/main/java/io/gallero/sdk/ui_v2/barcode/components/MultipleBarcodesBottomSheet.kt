/*
 * Builds the bottom sheet shown while scanning multiple barcodes: a drag handle, a header row with
 * clear and submit buttons around a count title, a divider, and then either an empty view or a
 * scrollable list of scanned items. MultipleBarcodesBottomSheet passes config.sheetContent down
 * and works out from the scanning mode whether rows show a plain counter or manual count controls.
 * BarcodeList remembers the last item count so it can scroll to the top when the list grows, and
 * its LazyColumn content comes from MultipleBarcodesSheetFunction, built from the same arguments.
 * Swipe, delete and counter actions go out through callbacks keyed by item uuid. The sheet itself
 * holds only scroll and swipe state.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow
import app.ui.common.styledTextValue
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import app.button.GalleroButton

/**
 * The caller owns all data. The header shows count, which is passed separately from items.size, so
 * the two can differ. The clear button's enabled state follows count, not the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultipleBarcodesBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: MultipleScanningMode,
    items: List<BarcodeFormattedData>,
    count: Int,
    showCounter: Boolean,
    submitEnabled: Boolean,
    onStartScanning: () -> Unit,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        BottomSheetDefaults.DragHandle()
        SheetHeader(
            config.sheetContent, count, showCounter, submitEnabled, onClearClick, onSubmitClick
        )
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette()))
        // With no items the header still shows, and clicking the empty view calls onStartScanning.
        if (items.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                onClick = onStartScanning
            )
        } else {
            // The counter and the manual controls never show together. If manualCountChangeEnabled
            // is true and the mode is COUNTING, showCounter is false and the manual controls are
            // true. If it is false and the mode is COUNTING, showCounter is true and the manual
            // controls are false. In any other mode both are false.
            BarcodeList(
                config = config.sheetContent,
                showCounter = if (config.sheetContent.manualCountChangeEnabled) false else config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeEnabled = if (config.sheetContent.manualCountChangeEnabled) config.mode == MultipleBarcodesScanningMode.COUNTING else false,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                items = items,
                onItemDelete = onItemDelete,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
            )
        }
    }
}

/**
 * The two side boxes both take weight 1f, so they get equal width and the title row in the middle
 * stays centred whatever the button widths are.
 */
@Composable
private fun SheetHeader(
    content: SheetContent = MultipleScanningMode().sheetContent,
    count: Int,
    showCounter: Boolean,
    submitEnabled: Boolean,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left: Clear button
        Box(modifier = Modifier.weight(1f)) {
            // Clearing is offered only when count is above zero, so it is disabled at 0.
            GalleroButton(
                config = content.clearAllButton,
                enabled = count > 0,
                onClick = onClearClick,
                testTag = "CLEAN_BUTTON",
            )
        }

        // The spinner fades in and out with showCounter and sits before the title, with a 4dp gap
        // that is part of the animated content.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Center: progress indicator and title
            AnimatedVisibility(
                visible = showCounter,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Row {
                    CircularProgressIndicator(Modifier.size(24.dp), color = content.title.color.colorOrPalette())
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }
            if (content.title.visible) {
                // The title's text is used as a format pattern with count as its argument. A
                // pattern "%d scanned" with count 324 gives "324 scanned", and a pattern with no
                // placeholder ignores count.
                Text(
                    text = String.format(content.title.styledTextValue(), count),
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current
                        .typography
                        .subtitle3
                        .withShadow(content.title)
                )

            }

        }

        // The submit button is aligned to the top end of its weighted half and is enabled only by
        // the caller's submitEnabled.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopEnd) {
            // Right: Submit button
            GalleroButton(
                config = content.submitButton,
                enabled = submitEnabled,
                onClick = onSubmitClick,
                testTag = "SUBMIT_BUTTON",
            )

        }

    }
}



@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BarcodeList(
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    items: List<BarcodeFormattedData>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {

    // The state is kept across recompositions, so the scroll position survives list updates.
    val listState = rememberLazyListState()
    // Scroll to top when a new item is added
    var prevCount by remember { mutableIntStateOf(0) }
    // The effect restarts each time items changes. It scrolls to index 0 only when the size grew
    // compared with the last size it saw: 3 to 4 scrolls, while 4 to 3, or a same-size
    // replacement, does not. prevCount starts at 0, so the first non-empty list also scrolls to
    // the top. It is updated after the check.
    LaunchedEffect(items) {
        if (items.size > prevCount) {
            listState.animateScrollToItem(index = 0, scrollOffset = 0)
        }
        prevCount = items.size
    }

    // The tag applies to the whole list, for UI tests that look it up by resource id.
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                testTag = "SHEET_BARCODE_ITEM_LIST"
                // Exposes the test tags as resource ids for UI tests
                testTagsAsResourceId = true
            },
        content = MultipleBarcodesSheetFunction(
            items,
            onItemDelete,
            config,
            showCounter,
            manualCountChangeEnabled,
            manualCountChangeColor,
            onCounterPlus,
            onCounterMinus,
            onCounterManual,
        ),
    )
}

/**
 * The barcode list's content, run by [MultipleBarcodesSheetFunction] on the LazyColumn's scope.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun populateBarcodeListItems(
    items: List<BarcodeFormattedData>,
    onItemDelete: (String) -> Unit,
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
    scope: LazyListScope,
) {
    with(scope) {
        // Rows are keyed by uuid, so each remembered dismiss state and placement animation follows
        // its item when the list changes. Uuids must be unique, because LazyColumn rejects
        // duplicate keys.
        items(
            items,
            key = { item -> item.uuid }
        ) { data ->
            val dismissState = rememberDismissState()
            // This is read during composition so that LaunchedEffect restarts when a row becomes
            // dismissed to the start.
            val isDismissed = dismissState.isDismissed(DismissDirection.EndToStart)

            // Handle swipe to delete
            LaunchedEffect(isDismissed) {
                // The check is repeated because the effect also runs on first composition, when
                // isDismissed is false.
                if (dismissState.isDismissed(DismissDirection.EndToStart)) {
                    // Deletion is reported by uuid only. The animateTo that follows snaps the
                    // swipe back within 1 ms, so a row the caller keeps is not left in the
                    // dismissed state.
                    onItemDelete(data.uuid)
                    // Reset the swipe state
                    dismissState.animateTo(DismissValue.Default, tween(1))
                }
            }

            // Null fade specs leave only placement animation, so rows move into place without
            // fading in or out.
            Column(Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null).fillMaxWidth()) {
                // The call gets the enabled flag, the swipe config, this row's dismissState, the
                // real cell and a placeholder cell, each passed as a lambda.
                MaybeSwipeToDismiss(
                    config.swipeToDelete.enabled,
                    data,
                    config.swipeToDelete,
                    dismissState,
                    {
                        BarcodeListCell(
                            Modifier,
                            config,
                            showCounter,
                            manualCountChangeEnabled,
                            manualCountChangeColor,
                            data,
                            onCounterPlus,
                            onCounterMinus,
                            onCounterManual
                        )
                    },
                    {
                        // The placeholder gets manualCountChangeEnabled but not showCounter.
                        PlaceholderBarcodeListCell(
                            Modifier,
                            config,
                            manualCountChangeEnabled
                        )
                    }
                )

                // Every row, the last one included, ends with a 1dp divider in the configured
                // colour.
                Spacer(
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette()))
            }
        }
        // The trailing spacer takes the height of the navigation bar inset, so the last row can
        // scroll clear of the system bar.
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}


/**
 * The preview has a single row with count 324, which shows that the header title takes its number
 * from count and not from the list size.
 */
@Preview
@Composable
private fun BottomSheetPreview() {
    val mode = MultipleScanningMode()
    val list = listOf(
        BarcodeFormattedData("", "title", "subtitle")
    )
    MultipleBarcodesBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        config = mode,
        items = list,
        count = 324,
        showCounter = true,
        submitEnabled = true,
        onStartScanning = {},
        onClearClick = {},
        onSubmitClick = {},
        onItemDelete = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {}
    )

}
