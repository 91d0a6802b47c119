/*
 * Renders the find-and-pick bottom sheet: a drag handle, a header with reset and submit buttons
 * around a count title, a divider, and then either an empty view or a swipeable list of scanned
 * barcodes. Data comes in as Compose State objects and goes back out only through callbacks, most
 * of them keyed by an item's uuid, so the caller owns the list and the counts.
 * FindAndPickBottomSheet chooses between the empty view and BarcodeList, which builds a LazyColumn
 * from FindAndPickSheetFunction, and each row of that list is a FindAndPickBarcodeListCell. Most
 * colors and texts come from FindAndPickScanningMode and its SheetContent.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import androidx.compose.ui.graphics.Color

import coil.compose.AsyncImage
import coil.request.ImageRequest

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import app.button.GalleroButton

import app.dimens.Dimens

import app.ui.common.styledTextValue

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

import ui.theme.LocalGalleroTheme
import ui.theme.paletteColor
import ui.theme.withShadow

import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Top-level sheet that reads items, count and requestedCount on each recomposition, while
 * submitButtonEnabled is handed on as State and read inside the header.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    submitButtonEnabled: State<Boolean>,
    requestedCount: State<Int>,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // The Material3 drag handle sits above the header in the same column, so it scrolls with
        // nothing and stays at the top.
        BottomSheetDefaults.DragHandle()
        SheetHeader(
            content = config.sheetContent,
            submitButtonEnabled = submitButtonEnabled,
            count = count.value,
            requested = requestedCount.value,
            onResetClick = onResetClick,
            onSubmitClick = onSubmitClick,
        )

        // A 1dp divider in the sheet's divider color separates the header from the list, matching
        // the divider drawn under every row.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = config.sheetContent.dividerColor.colorOrPalette())
        )

        // When the list becomes empty, BarcodeList leaves composition. Its remembered scroll state
        // and stored first uuid are then lost, so they start fresh when items come back.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                onClick = onStartScanning,
            )
        } else {
            // The manual count flag and color are pulled out of config here even though config
            // itself is also passed along.
            BarcodeList(
                config = config,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                items = items,
                onItemDelete = onItemReset,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
            )
        }
    }
}

@Composable
private fun BarcodeList(
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    items: State<List<BarcodeFormattedData>>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    // Owned here so the effect below can scroll the list it drives.
    val state = rememberLazyListState()
    // Holds the first item's uuid from the previous run of the effect. It starts as null, so the
    // first non-empty list always triggers a scroll to the top, which is a no-op there.
    val selectedUuid = remember { mutableStateOf<String?>(null) }

    // Scroll back to the top when a different item becomes the first one.
    LaunchedEffect(items.value) {
        selectedUuid.let { uuidHolder ->
            val newItemsUuid = items.value.firstOrNull()?.uuid
            // Example: going from [A, B] to [C, A, B] changes the first uuid from A to C, so the
            // list jumps to the top. A new list where only A's count changed keeps A first, so the
            // scroll position stays. The effect reruns only when the new list is not equal to the
            // old one.
            if (newItemsUuid != uuidHolder.value) state.scrollToItem(0, 0)
            // The uuid is stored after the comparison, and an empty list stores null.
            uuidHolder.value = items.value.firstOrNull()?.uuid
        }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                testTag = "SHEET_BARCODE_ITEM_LIST"
                // Exposes the test tag as a resource id so UI tests outside Compose can find the
                // list.
                testTagsAsResourceId = true
            },
        state = state,
        content = FindAndPickSheetFunction(
            items,
            onItemDelete,
            config,
            manualCountChangeEnabled,
            manualCountChangeColor,
            onCounterPlus,
            onCounterMinus,
            onCounterManual,
        ),
    )
}

/**
 * The barcode list's content, run by [FindAndPickSheetFunction] on the LazyColumn's scope.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun barcodeListItems(
    items: State<List<BarcodeFormattedData>>,
    onItemDelete: (String) -> Unit,
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
    scope: LazyListScope,
) {
    // Rows are keyed by uuid, so each uuid must be unique within the list, because LazyColumn
    // rejects a repeated key. Keying also ties remembered state to the item, not to its position.
    with(scope) {
        items(
            items = items.value,
            key = { item -> item.uuid },
        ) { item ->
            val dismissState = rememberDismissState()
            // Read during composition so that LaunchedEffect restarts whenever this flag flips.
            val isDismissed = dismissState.isDismissed(DismissDirection.EndToStart)

            // The effect also runs once while the flag is still false. The re-check inside stops
            // that first run from deleting anything.
            LaunchedEffect(isDismissed) {
                if (dismissState.isDismissed(DismissDirection.EndToStart)) {
                    // The delete is reported by uuid, and the caller decides whether the item
                    // leaves the list.
                    onItemDelete(item.uuid)
                    // Snaps back to Default over 1 ms. If the caller keeps the item, it reappears
                    // in place, and a later swipe can flip isDismissed to true again and restart
                    // the effect.
                    dismissState.animateTo(DismissValue.Default, tween(1))
                }
            }
            Column(
                modifier = Modifier
                    .animateItem(fadeInSpec = null, fadeOutSpec = null)
                    .fillMaxWidth()
            ) {
                // The swipe-to-delete flag and its config are both handed over, together with the
                // same dismissState that the effect above watches.
                MaybeSwipeToDismiss(
                    config.sheetContent.swipeToDelete.enabled,
                    item,
                    config.sheetContent.swipeToDelete,
                    dismissState,
                    {
                        FindAndPickBarcodeListCell(
                            modifier = Modifier,
                            sheetContent = config.sheetContent,
                            enabled = manualCountChangeEnabled,
                            color = manualCountChangeColor,
                            scanningNotScannedColor = config.scanningNotScannedColor,
                            scanningPartiallyColor = config.scanningPartiallyColor,
                            scanningCompletedColor = config.scanningCompletedColor,
                            data = item,
                            onCounterPlus = onCounterPlus,
                            onCounterMinus = onCounterMinus,
                            onCounterManual = onCounterManual,
                        )
                    },
                    null,
                )
                // Each row carries its own divider below it, so the last row also ends with one.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(color = config.sheetContent.dividerColor.colorOrPalette()),
                )
            }
        }
        item {
        }
    }
}

@Composable
private fun SheetHeader(
    content: SheetContent,
    submitButtonEnabled: State<Boolean>,
    count: Int,
    requested: Int,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    // Fixed at 34dp, so the buttons and the title share one line of that height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = 34.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The two side boxes have equal weight and split the width left after the unweighted title
        // is measured. This keeps the title centered whatever the buttons' own widths are.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Clear-all is enabled only when count is above zero. A count of 0, or a negative one,
            // disables it.
            GalleroButton(
                config = content.clearAllButton,
                enabled = count > 0,
                onClick = onResetClick,
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (content.title.visible) {
                // The title's styled text is used as a format pattern, given count first and
                // requested second. In the preview, "%d/%d scanned" with 7 and 16 shows as "7/16
                // scanned". A long result is cut to one line with an ellipsis.
                Text(
                    text = content.title.styledTextValue().format(count, requested),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = content.title.color.colorOrPalette(),
                    style = LocalGalleroTheme.current.typography.subtitle3.withShadow(content.title),
                )
            }
        }
        Box(
            modifier = Modifier.weight(weight = 1f),
            contentAlignment = Alignment.TopEnd,
        ) {
            // Enabled state comes straight from the caller's State, and the test tag lets UI tests
            // find the button.
            GalleroButton(
                config = content.submitButton,
                enabled = submitButtonEnabled.value,
                onClick = onSubmitClick,
                testTag = "SUBMIT_BUTTON",
            )
        }
    }
}

/**
 * A single list row. enabled shows or hides the counter control, and color is passed to that
 * counter as its manual count change color. The three scanning colors pick the tint of the left
 * progress bar.
 */
@Composable
internal fun FindAndPickBarcodeListCell(
    modifier: Modifier = Modifier,
    sheetContent: SheetContent,
    enabled: Boolean,
    color: GalleroColor,
    scanningNotScannedColor: GalleroColor,
    scanningPartiallyColor: GalleroColor,
    scanningCompletedColor: GalleroColor,
    data: BarcodeFormattedData,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = sheetContent.sheetColor.colorOrPalette(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
        ) {
            // Colored bar showing the scan progress of the item
            Spacer(
                modifier = Modifier
                    .width(width = 4.dp)
                    .fillMaxHeight()
                    .background(
                        color = when {
                            // A count of zero or less always counts as not scanned, even when
                            // expectedCount is also 0.
                            data.count <= 0 -> scanningNotScannedColor.colorOrPalette()
                            // Example: count 3 of expected 5 uses the partial color.
                            data.count < data.expectedCount -> scanningPartiallyColor.colorOrPalette()
                            // Example: 5 of 5, or 6 of 5, uses the completed color.
                            data.count >= data.expectedCount -> scanningCompletedColor.colorOrPalette()
                            else -> error("Invalid cell count state: count = ${data.count}, expected = ${data.expectedCount}")
                        }
                    )
            )
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            ) {
                // The context is needed to build the Coil image request.
                val context = LocalContext.current
                // Barcode image: loaded from a source, given as a bitmap, or a placeholder
                if (sheetContent.barcodeItemImageVisible) {
                    // The image comes from a non-empty source string other than the
                    // "BARCODE_IMAGE" marker, and Coil loads it with an outline-colored
                    // placeholder shown until it arrives.
                    if (!data.barcodeImage.isNullOrEmpty() && data.barcodeImage != "BARCODE_IMAGE") {
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(data.barcodeImage)
                                .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(42.dp)
                                .clip(RoundedCornerShape(Dimens.cornerRadius)),
                            contentScale = ContentScale.Crop,
                        )
                    } else if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                        // The "BARCODE_IMAGE" marker means the image is the item's in-memory
                        // bitmap, which is used only when that bitmap is present.
                        Image(
                            bitmap = data.barcodeImageBitmap.asImageBitmap(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(42.dp)
                                .clip(RoundedCornerShape(Dimens.cornerRadius))
                        )
                    } else {
                        // With no usable image, a 42dp surface-colored box keeps the text at the
                        // same indent as in rows that have an image.
                        Box(
                            modifier = Modifier
                                .size(42.dp)
                                .clip(RoundedCornerShape(Dimens.cornerRadius))
                                .background(
                                    color = paletteColor { sbColorSurfaceLow },
                                    shape = RoundedCornerShape(Dimens.cornerRadius)
                                )
                        )
                    }
                    // This gap exists only when the image slot is shown, so hiding images moves
                    // the text to the left edge.
                    Spacer(modifier = Modifier.width(16.dp))
                }

                // Title and Subtitle
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                ) {
                    // The title is one line with an ellipsis, and its 4dp gap to the subtitle is
                    // added only when the title is shown.
                    if (sheetContent.barcodeItemTitle.visible) {
                        Text(
                            text = data.title,
                            color = sheetContent.barcodeItemTitle.color.colorOrPalette(),
                            style = LocalGalleroTheme.current.typography.subtitle1.withShadow(sheetContent.barcodeItemTitle),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    if (sheetContent.barcodeItemSubtitle.visible) {
                        // The subtitle text comes from the sheet config, not from the item, and is
                        // formatted with count first and expectedCount second. For 3 of 5, a
                        // two-%d pattern shows 3 then 5.
                        Text(
                            text = sheetContent.barcodeItemSubtitle.styledTextValue()
                                .format(data.count, data.expectedCount),
                            color = sheetContent.barcodeItemSubtitle.color
                                .colorOrPalette(),
                            style = LocalGalleroTheme.current.typography.body1.withShadow(sheetContent.barcodeItemSubtitle),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The counter and its leading 16dp gap appear only when manual count change is
                // enabled.
                if (enabled) {
                    Spacer(modifier = Modifier.width(16.dp))
                    // The uuid is passed so the plus, minus and manual count callbacks can report
                    // which item was touched. expectedCount is given as the counter's max.
                    BarcodeListItemCounter(
                        manualCountChangeColor = color,
                        manualCountOutlineColor = sheetContent.manualCountOutlineColor,
                        count = data.count,
                        maxCount = data.expectedCount,
                        uuid = data.uuid,
                        onPlusClick = onCounterPlus,
                        onMinusClick = onCounterMinus,
                        onCountClick = onCounterManual,
                    )
                }
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun FindAndPickBarcodeListCellPreview() {
    val content = FindAndPickScanningMode()
    // A count of 3 of 5 gives the partial bar color, and the long title shows the one-line
    // ellipsis.
    val data = BarcodeFormattedData(
        uuid = "uuid",
        title = "title long title should be truncated title long title should be truncated lol 1",
        subtitle = "%d/%d added",
        barcodeImage = "https://media.example/uploads/home-section-products-document-img-updated.png",
        count = 3,
        expectedCount = 5,
    )
    // The same item is drawn twice, with and without the counter, to compare both layouts.
    Column {
        FindAndPickBarcodeListCell(
            sheetContent = content.sheetContent,
            enabled = true,
            color = content.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = content.scanningNotScannedColor,
            scanningPartiallyColor = content.scanningPartiallyColor,
            scanningCompletedColor = content.scanningCompletedColor,
            data = data,
            onCounterPlus = { _ -> },
            onCounterMinus = { _ -> },
            onCounterManual = { _ -> },
        )
        FindAndPickBarcodeListCell(
            sheetContent = content.sheetContent,
            enabled = false,
            color = content.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = content.scanningNotScannedColor,
            scanningPartiallyColor = content.scanningPartiallyColor,
            scanningCompletedColor = content.scanningCompletedColor,
            data = data,
            onCounterPlus = { _ -> },
            onCounterMinus = { _ -> },
            onCounterManual = { _ -> },
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun BottomSheetPreview() {
    // The name content refers to the modifier passed to the sheet, not to any sheet content.
    val content = Modifier
        .fillMaxSize()
        .background(color = Color.Transparent)
    val mode = FindAndPickScanningMode()
    // The preview mutates the default config in place to give the header buttons and the title
    // their texts.
    mode.sheetContent.clearAllButton.text = "Reset"
    mode.sheetContent.submitButton.text = "Submit"
    mode.sheetContent.title.text = "%d/%d scanned"
    // The three items cover partial (3/5), not scanned (0/5) and completed (5/5), so every bar
    // color appears.
    val items = remember {
        mutableStateOf(
            listOf(
                BarcodeFormattedData(
                    uuid = "1",
                    title = "title1",
                    subtitle = "%d/%d added",
                    count = 3,
                    expectedCount = 5,
                ),
                BarcodeFormattedData(
                    uuid = "2",
                    title = "title2",
                    subtitle = "%d/%d added",
                    count = 0,
                    expectedCount = 5,
                ),
                BarcodeFormattedData(
                    uuid = "3",
                    title = "title3",
                    subtitle = "%d/%d added",
                    count = 5,
                    expectedCount = 5,
                ),
            )
        )
    }
    val submitEnabled = remember { mutableStateOf(true) }
    // Together with requestedCount, this makes the header title read 7 of 16.
    val count = remember { mutableStateOf(7) }
    val requestedCount = remember { mutableStateOf(16) }

    FindAndPickBottomSheet(
        modifier = content,
        config = mode,
        items = items,
        count = count,
        submitButtonEnabled = submitEnabled,
        requestedCount = requestedCount,
        onResetClick = {},
        onSubmitClick = {},
        onStartScanning = {},
        onItemReset = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
    )
}
