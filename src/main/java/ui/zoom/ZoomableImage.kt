/*
 * Shows an image from a uri inside a ZoomableLayout, letting the caller set the double-tap zoom
 * level and, optionally, a fixed pixel size.
 */
package ui.zoom

import app.review.ZoomableLayout
import app.review.ZoomableState
import app.ui.common.ImageUri
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision

@Composable
fun ZoomableImage(
    modifier: Modifier = Modifier,
    uri: ImageUri,
    zoomState: ZoomableState = rememberSaveable(saver = ZoomableState.Saver) { ZoomableState(maxScale = 18f) },
    widthZoomThreshold: Float,
    heightZoomThreshold: Float,
    size: Size? = null
) {
    // Read on each double tap, so it uses the scale at that moment: above widthZoomThreshold it
    // returns widthZoomThreshold, otherwise heightZoomThreshold. Example: with thresholds 2 and 3,
    // scale 2.5 gives 2 and scale 1 gives 3.
    val getDimension: () -> Float = remember(zoomState, widthZoomThreshold, heightZoomThreshold) {
        { if (zoomState.scale > widthZoomThreshold) widthZoomThreshold else heightZoomThreshold }
    }
    // Remembered once so the same always-zero provider is passed on each recomposition.
    val dragOffsetProvider = remember { { Offset.Zero } }

    ZoomableLayout(
        state = zoomState,
        modifier = modifier,
        doubleTapScale = getDimension,
        doubleTapOffset = dragOffsetProvider
    ) {
        // Coil is asked for a 4096 px target size, and INEXACT precision lets it return a decoded
        // size that differs from that request; ContentScale.Fit then fits the result within the
        // bounds.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(uri)
                .size(4096)
                .precision(Precision.INEXACT)
                .build(),
            contentDescription = "",
            modifier = Modifier.composed {
                // Fix the image to the given pixel size, converted to dp
                if (size != null) {
                    val density = LocalDensity.current
                    Modifier.size(with(density) { size.width.toDp() }, with(density) { size.height.toDp() })
                } else Modifier
            },
            contentScale = ContentScale.Fit
        )
    }
}
