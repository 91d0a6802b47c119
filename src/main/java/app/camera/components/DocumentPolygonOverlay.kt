/*
 * Draws the detected outline from the view model's polygon over the camera, styled by frameState,
 * and only when polygonVisible is true and four corners exist. The corners are converted to canvas
 * pixels. They are also passed in root coordinates to the layout animation extension, which draws
 * behind and in front of the outline. The auto-snap progress overlay held in polygonState is
 * initialised and updated on every composition, then drawn along the outline's path.
 */
package app.camera.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import app.camera.compose.LocalBoundsSaver
import app.camera.compose.cameraBoundsKey
import app.intro.AutoSnapOverlay
import app.intro.PolygonOverlayExtension
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility

/**
 * Draws the detected document outline over the camera in the configured style (found / not found), with the layout
 * animation's background and foreground layers, to which it hands the outline's corners; over the outline, the auto-snap
 * progress outline that [polygonState] holds (the AutoSnapOverlay updateAutoSnapping makes with each camera binding).
 */
@Composable
fun polygonOverlayUpdated(
    documentConfiguration: DocumentPolygonConfiguration,
    documentScannerController: () -> DocumentCameraViewModel,
    polygonState: MutableState<Any?>,
    state: () -> PolygonOverlayExtension,
    density: Density,
) {
    // The factory runs once for this composition position, and later recompositions reuse the same
    // view model.
    val viewModel = remember { documentScannerController() }
    val points = viewModel.polygon.collectAsState().value
    // Until polygonVisible first emits, the outline shows only if the configured visibility is
    // ENABLED.
    val visible = viewModel.polygonVisible.collectAsState(documentConfiguration.visibility == UserGuidanceVisibility.ENABLED).value
    val frameState = viewModel.frameState.collectAsState().value
    val extension = state()
    // Composed with each binding's own overlay: its listener and animators belong to that binding's controller.
    val progressOutline = polygonState.value as? AutoSnapOverlay
    // key restarts Init whenever the overlay instance changes. This runs before the early return,
    // so the progress overlay stays current even when no outline is drawn.
    progressOutline?.let { key(it) { it.Init() }; it.updateState() }
    val savedBounds = LocalBoundsSaver.current
    // Anything other than exactly four corners draws nothing, including the initial empty list.
    if (!visible || points.size != 4) return
    // Only DetectingState uses the not-found style; IdleState, ScanningState and CapturedState use
    // the found style.
    val style = when (frameState) {
        DetectingState -> documentConfiguration.documentNotOk
        else -> documentConfiguration.documentOk
    }
    val strokeColor = style.strokeColor.colorOrPalette()
    val fillColor = style.fillColor.colorOrPalette()
    // The stroke width is converted from dp to pixels: a width of 2 at density 2.75 gives 5.5 px.
    val strokeWidth = style.strokeWidth.toFloat() * density.density
    Canvas(Modifier.fillMaxSize()) {
        val path = Path().apply {
            // Normalised corners scale to canvas pixels: x 0.25 on a 400 px wide canvas becomes
            // 100.
            moveTo(points[0].x * size.width, points[0].y * size.height)
            for (point in points.drop(1)) lineTo(point.x * size.width, point.y * size.height)
            close()
        }
        // The extension gets the corners in root coordinates, as the camera's saved bounds.
        val origin = (savedBounds[cameraBoundsKey] as? Rect)?.topLeft ?: Offset.Zero
        // The corners are flattened as x0, y0, x1, y1 and so on, giving eight floats, each shifted
        // by the camera's saved top-left.
        extension.onPointsChanged(points.flatMap { listOf(origin.x + it.x * size.width, origin.y + it.y * size.height) }.toFloatArray())
        // Draw order sets stacking: background, fill, stroke, progress, then foreground, each
        // covering what came before.
        extension.drawBackground(this, path, size.width.toInt(), size.height.toInt())
        drawPath(path, fillColor)
        drawPath(path, strokeColor, style = Stroke(width = strokeWidth))
        // The progress runs along the outline's stroke, as the classic PolygonView draws its auto-snap progress.
        progressOutline?.run { drawOverlay(path, size.width.toInt(), size.height.toInt()) }
        extension.drawForeground(this, path, size.width.toInt(), size.height.toInt())
    }
}
