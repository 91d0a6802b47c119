/*
 * Renders a placeholder column for a bottom sheet: an icon in a circle, a title and a subtitle,
 * each drawn only when its SheetContent element is visible, then a start-scanning button. Colors
 * come from colorOrPalette and text from styledTextValue on each config element. The title and
 * subtitle are shaded with withShadow. The two previews build MultipleScanningMode's default sheet
 * content and paint the sheet color behind the view.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow
import app.button.GalleroButton
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding

@Composable
private fun BottomSheetEmptyPreview() {
    // The sheet color is set on the passed modifier, because BottomSheetEmptyView does not paint a
    // background of its own.
    val sheetContent = MultipleScanningMode().sheetContent
    BottomSheetEmptyView(
        modifier = Modifier
            .background(sheetContent.sheetColor.colorOrPalette()),
        config = sheetContent,
        onClick = {},
    )
}

@Preview
@Composable
private fun BottomSheetEmptyPreviewNoIcon() {
    // Setting placeholderIcon.visible to false makes the view skip the icon box and its 24 dp
    // spacer, so the column starts with the title.
    val sheetContent = MultipleScanningMode().sheetContent.apply {
        placeholderIcon.visible = false
    }
    BottomSheetEmptyView(
        modifier = Modifier
            .background(sheetContent.sheetColor.colorOrPalette()),
        config = sheetContent,
        onClick = {},
    )
}

@Composable
fun BottomSheetEmptyView(
    modifier: Modifier = Modifier,
    config: SheetContent,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first, so any background it carries covers the full area. The 40
    // dp padding and the horizontal navigation-bar insets are then applied inside it, and the
    // children stack from the top, centered horizontally.
    Column(
        modifier = modifier
            .fillMaxSize()
            .sizeIn(maxWidth = 280.dp)
            .padding(40.dp)
            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clipping and the background both use CircleShape, so the 100 dp box shows as a filled
        // circle with the icon centered in it.
        if (config.placeholderIcon.visible) {
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(config.placeholderIconBackground.colorOrPalette(), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // With a null contentDescription the icon is treated as decorative for
                // accessibility.
                Icon(
                    painter = painterResource(id = R.drawable.ic_multiple_barcodes_empty),
                    contentDescription = null,
                    tint = config.placeholderIcon.color.colorOrPalette(),
                )
            }
            // Each spacer sits inside its element's visibility check, so a hidden element also
            // removes the gap below it.
            Spacer(modifier = Modifier.height(24.dp))
        }
        if (config.placeholderTitle.visible) {
            // The title is limited to one line with TextOverflow.Visible, so a long title is not
            // ellipsized and can draw past its bounds.
            Text(
                text = config.placeholderTitle.styledTextValue(),
                color = config.placeholderTitle.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle3
                    .withShadow(config.placeholderTitle),
                overflow = TextOverflow.Visible,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        if (config.placeholderSubtitle.visible) {
            // The subtitle is centered and wraps to at most 5 lines.
            Text(
                text = config.placeholderSubtitle.styledTextValue(),
                color = config.placeholderSubtitle.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle1
                    .withShadow(config.placeholderSubtitle),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Visible,
                maxLines = 5,
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        // No visibility check guards the button, so the view always ends with it. It is 48 dp
        // high, spans the padded column's width and forwards onClick.
        GalleroButton(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            config = config.startScanningButton,
            onClick = onClick,
        )
    }
}
