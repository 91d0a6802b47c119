/*
 * Draws a vertical stack of shimmer bars standing in for a barcode cell's title, subtitle and
 * barcode image. The SheetContent visibility flags decide whether the title and subtitle bars
 * appear, and hasImage decides whether the image bar appears. Every bar is painted with the brush
 * passed to Draw, and the column has a fixed height, so the visible bars are centred vertically
 * within it.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import app.dimens.Dimens

/**
 * Draws the shimmer placeholder for the text column of a barcode list cell.
 */
internal class ShimmerPlaceholderContent(
    private val endPadding: Float,
    private val height: Float,
    private val content: SheetContent,
    private val hasImage: Boolean
) {
    @Composable
    fun Draw(brush: Brush) {
        // End padding comes before fillMaxWidth, so the gap is taken out of the width the bars
        // fill. With every flag off the column draws nothing but still takes its height.
        Column(
            modifier = Modifier
                .padding(end = endPadding.dp)
                .height(height.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Title shimmer
            if (content.barcodeItemTitle.visible) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(RoundedCornerShape(Dimens.cornerRadius))
                        .background(brush = brush)
                )
                // This 4 dp gap follows the title even when the subtitle is hidden, leaving space
                // before the image bar or at the bottom.
                Spacer(modifier = Modifier.height(4.dp))
            }

            // Subtitle shimmer
            if (content.barcodeItemSubtitle.visible) {
                // Fixed at 57 dp wide, unlike the full-width title bar.
                Box(
                    modifier = Modifier
                        .width(57.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(Dimens.cornerRadius))
                        .background(brush = brush)
                )
                // The 6 dp gap is added only when an image bar follows, so a cell without an image
                // has no gap after the subtitle.
                if (hasImage) {
                    Spacer(modifier = Modifier.height(6.dp))
                }
            }

            // Image placeholder shimmer
            if (hasImage) {
                // The 120 by 40 dp bar depends only on hasImage, not on the title or subtitle
                // flags.
                Box(
                    modifier = Modifier
                        .width(120.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(Dimens.cornerRadius))
                        .background(brush = brush)
                )
            }
        }
    }
}
