/*
 * Draws a round icon button near the bottom of a fixed-height strip, with a count badge on the
 * button's top-right corner. The caller owns the counter State, so the badge text and shape
 * recompose whenever its value changes. Colours and visibility come from the BadgedButton config.
 * The outer layout keeps its height whether or not the button is visible.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgedButton
import ui.theme.LocalGalleroTheme

private val buttonSize = 66.dp

/**
 * Lifts the button off the strip's bottom edge, so 90 dp of the 130 dp layout height remain above
 * this padding.
 */
private val buttonBottomPadding = 40.dp

/**
 * Total height of the toggle button layout at the collapsed bottom sheet.
 */
val bottomSheetToggleButtonLayoutHeight = 130.dp

/**
 * Fifty percent corners turn a badge that is wider than it is tall into a pill, so counts of two
 * or more digits keep rounded ends.
 */
private val OvalShape = RoundedCornerShape(50)

/**
 * Round bottom-sheet toggle button with an optional counter badge.
 * The badge is shown only while the counter is above zero.
 */
@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    config: BadgedButton,
    counter: State<Int>,
    onClick: () -> Unit,
) = Box(
    modifier = modifier
        .fillMaxWidth()
        .height(bottomSheetToggleButtonLayoutHeight)
        .padding(bottom = buttonBottomPadding),
    contentAlignment = Alignment.BottomCenter
) {
    // This inner Box wraps the button tightly, so TopEnd alignment puts the badge over the
    // button's corner rather than the strip's corner.
    Box(contentAlignment = Alignment.TopEnd) {
        // When hidden, neither the button nor the badge is drawn, yet the outer Box still reserves
        // the full height.
        if (config.visible) {
            IconButton(
                onClick = { onClick() },
                modifier = Modifier
                    .size(buttonSize)
                    .clip(CircleShape)
                    .background(config.backgroundColor.colorOrPalette(), shape = CircleShape),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_bottom_sheet_toggle_icon),
                    contentDescription = null,
                    tint = config.foregroundColor.colorOrPalette(),
                )
            }
            // Zero or negative counts hide the badge.
            if (counter.value > 0) {
                // Single digits fit a circle, longer counts get the oval shape
                val badgeShape = if (counter.value <= 9) CircleShape else OvalShape
                // Clip and background use the same shape so the fill matches the clip. With 7 the
                // badge is a circle; with 33 the two digits plus 6.5 dp of side padding make it an
                // oval.
                Box(
                    modifier = Modifier
                        .clip(badgeShape)
                        .background(config.badgeBackgroundColor.colorOrPalette(), badgeShape)
                        .padding(horizontal = 6.5.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center,
                ) {
                    // One line keeps long counts growing sideways inside the badge instead of
                    // wrapping.
                    Text(
                        text = counter.value.toString(),
                        color = config.badgeForegroundColor.colorOrPalette(),
                        maxLines = 1,
                        style = LocalGalleroTheme.current.typography.caption2,
                    )
                }
            }
        }
    }
}

/**
 * Shows a single-digit count, which gives the circular badge.
 */
@Preview()
@Composable
private fun BottomSheetToggleButtonPreview() {
    val listButton = MultipleScanningMode().sheet.listButton
    val counter = remember { mutableStateOf(7) }
    BottomSheetToggleButton(config = listButton, counter = counter, onClick = {})
}

/**
 * Shows a two-digit count, which gives the oval badge.
 */
@Preview()
@Composable
private fun BottomSheetToggleButtonPreviewBigCount() {
    val listButton = MultipleScanningMode().sheet.listButton
    val counter = remember { mutableStateOf(33) }
    BottomSheetToggleButton(config = listButton, counter = counter, onClick = {})
}
