/*
 * Renders one square shimmer tile. The constructor fixes its edge length in dp, and each Draw call
 * paints it with the brush passed in rather than a stored one.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.dimens.Dimens

/**
 * Draws a single square placeholder box filled with the shimmer brush.
 */
internal class PlaceholderBrushBox(
    private val width: Float
) {
    @Composable
    fun Draw(brush: Brush) {
        // The single width value sets both sides. Clip comes before background so the brush fill
        // stops at the rounded corners.
        Box(
            modifier = Modifier
                .size(width.dp)
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .background(brush = brush)
        )
    }
}
