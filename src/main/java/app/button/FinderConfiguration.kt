/*
 * Holds immutable finder overlay settings for a scan page and exposes most of them through
 * ScanPageConfig; copy() gives variants with single fields changed.
 */
package app.button

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.geometry.AspectRatio

/**
 * By default the overlay is black at 30% alpha, the frame is square (1.0 by 1.0), and the 4 dp
 * stroke is invisible since strokeColor is transparent.
 */
data class FinderConfiguration(
    override val overlayColor: Color = Color.Black.copy(alpha = .3f),
    val strokeColor: Color = Color.Transparent,
    val strokeWidth: Dp = 4.dp,
    override val cornerRadius: Dp = 24.dp,
    override val preferredMaxWidth: Dp?= null,
    override val preferredMaxHeight: Dp?= null,
    override val aspectRatio: AspectRatio = AspectRatio(1.0,1.0),
    override val previewInsets: PaddingValues = PaddingValues(16.dp),
    override val safeAreaInsets: PaddingValues = PaddingValues(0.dp),
    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    override val finderContent: (@Composable () -> Unit)? = null,
    override val topLayer: (@Composable (BoxScope) -> Unit)? = null,
    override val bottomLayer: (@Composable (BoxScope) -> Unit)? = null
): ScanPageConfig
