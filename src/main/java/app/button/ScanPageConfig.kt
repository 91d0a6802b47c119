/*
 * Declares, as read-only properties, what a finder overlay needs: colour and corner shape,
 * optional size caps, an aspect ratio, two sets of insets and optional composable slots.
 */
package app.button

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.geometry.AspectRatio

/**
 * The finder of a scanner page as [FinderOverlay] draws it: the dimmed overlay, the finder's
 * shape and size limits, the insets it keeps, and the content above, in and below the finder and
 * the layers under and over it.
 */
interface ScanPageConfig {

    val overlayColor: Color

    val cornerRadius: Dp

    /**
     * Nullable caps: a null max width or height sets no preferred limit on that side.
     */
    val preferredMaxWidth: Dp?

    val preferredMaxHeight: Dp?

    val aspectRatio: AspectRatio

    val previewInsets: PaddingValues

    val safeAreaInsets: PaddingValues

    /**
     * Every slot is nullable, so an implementation can leave any region or layer empty.
     */
    val topContent: (@Composable () -> Unit)?

    val finderContent: (@Composable () -> Unit)?

    val bottomContent: (@Composable () -> Unit)?

    val topLayer: (@Composable (BoxScope) -> Unit)?

    val bottomLayer: (@Composable (BoxScope) -> Unit)?
}
