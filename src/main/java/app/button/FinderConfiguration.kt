package app.button

import M1.k_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.geometry.AspectRatio

internal data class FinderConfiguration(
    val overlayColor: Color = Color.Black.copy(alpha = .3f),
    val strokeColor: Color = Color.Transparent,
    val strokeWidth: Dp = 4.dp,
    val cornerRadius: Dp = 24.dp,
    val preferredMaxWidth: Dp?= null,
    val preferredMaxHeight: Dp?= null,
    override val aspectRatio: AspectRatio = AspectRatio(1.0,1.0),
    val previewInsets: PaddingValues = PaddingValues(16.dp),
    val safeAreaInsets: PaddingValues = PaddingValues(0.dp),
    val bottomContent: (@Composable () -> Unit)? = null,
    val topContent: (@Composable () -> Unit)? = null,
    val finderContent: (@Composable () -> Unit)? = null,
    val topLayer: (@Composable (k_2) -> Unit)? = null,
    val bottomLayer: (@Composable (k_2) -> Unit)? = null
): ScanPageConfig{
    /**
     * Interface names do not match what they return: colors yields previewInsets, durationMillis
     * yields overlayColor.
     */
    override val colors: PaddingValues
        get() = previewInsets
    /**
     * previewContent returns bottomContent and footerContent returns topContent, so top and bottom
     * are crossed here.
     */
    override val previewContent: (@Composable () -> Unit)?
        get() = bottomContent
    override val overlayContent: (@Composable () -> Unit)?
        get() = finderContent
    override val footerContent: (@Composable () -> Unit)?
        get() = topContent
    override val durationMillis: Color
        get() = overlayColor
    /**
     * onCapture maps to topLayer and onDismiss to bottomLayer; both stay null unless those layers
     * are set.
     */
    override val onCapture: (@Composable (k_2) -> Unit)?
        get() = topLayer
    override val onDismiss: (@Composable (k_2) -> Unit)?
        get() = bottomLayer
    override val textStyle: PaddingValues
        get() = safeAreaInsets
    override val alpha: Dp
        get() = cornerRadius
    /**
     * startPadding reads preferredMaxHeight and endPadding reads preferredMaxWidth; null means no
     * preferred limit.
     */
    override val startPadding: Dp?
        get() = preferredMaxHeight
    override val endPadding: Dp?
        get() = preferredMaxWidth
}
