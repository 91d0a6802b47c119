/*
 * Wraps a barcode result list cell in an optional end-to-start swipe-to-dismiss, drawing a
 * trash-icon background in the colors of a SwipeToDelete config. MaybeSwipeToDismiss decides
 * whether the Material SwipeToDismiss wrapper is used, and in both branches ListCellOrPlaceholder
 * picks between the supplied cell and an optional placeholder from the item's loading and error
 * flags. The DismissState comes from the caller, so reacting to a finished dismissal happens
 * outside these functions.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroColor

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun MaybeSwipeToDismiss(
    isEnabled: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?
) {
    if (isEnabled) {
        // Only EndToStart is allowed, so the row can be swiped toward the start edge alone,
        // uncovering the background from its end side.
        SwipeToDismiss(
            state = dismissState,
            modifier = Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = {
                CellBackgroundForDismiss(config)
            },
            dismissContent = {
                ListCellOrPlaceholder(item, listCell, placeholder)
            },
        )
    } else {
        // When disabled the cell is shown without the swipe wrapper, still using the placeholder
        // for loading or error data.
        ListCellOrPlaceholder(item, listCell, placeholder)
    }
}

@Composable
private fun ListCellOrPlaceholder(
    data: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?
) {
    // A null placeholder falls back to listCell even for loading or error items, so the
    // placeholder is used only when one is given and the data is loading or failed.
    if (placeholder != null && (data.isLoading || data.isError)) {
        placeholder()
    } else {
        listCell()
    }
}

@Composable
private fun CellBackgroundForDismiss(swipeToDelete: SwipeToDelete) {
    // Keeps the icon 29dp in from the end edge, inside the strip uncovered first by the swipe.
    val endPadding = 29.dp
    // The background height is fixed at 114dp rather than taken from the cell it sits behind.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp)
            .background(swipeToDelete.backgroundColor.colorOrPalette())
            .padding(end = endPadding),
        contentAlignment = Alignment.CenterEnd
    ) {
        // A null contentDescription means accessibility services skip the icon.
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(R.drawable.ic_trash),
            contentDescription = null,
            tint = swipeToDelete.iconColor.colorOrPalette()
        )
    }
}

@Preview
@Composable
private fun SwipeToDismissPreview() {
    // Starts from the default SwipeToDelete of a new MultipleScanningMode and overrides only its
    // two colors on that instance.
    val someMultipleScanningMode = MultipleScanningMode()
    val swipeToDelete = someMultipleScanningMode.sheetContent.swipeToDelete
    swipeToDelete.iconColor = GalleroColor("#AA0000")
    swipeToDelete.backgroundColor = GalleroColor("#009999")
    CellBackgroundForDismiss(swipeToDelete)
}
