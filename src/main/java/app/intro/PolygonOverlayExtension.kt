package app.intro

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Polygon overlay extension interface that allows optional composable init and graphics layers to PolygonOverlay.
 */
interface PolygonOverlayExtension {

    /**
     * Composable init hook; composes nothing by default.
     */
    @Composable
    fun composeInit() = Unit

    /**
     * Draws nothing by default.
     */
    fun DrawScope.drawPath(
        path: Path,
        width: Int,
        height: Int
    ) = Unit

    /**
     * Delegates to [drawOverlay] by default.
     */
    fun drawBackground(
        scope: DrawScope,
        path: Path,
        width: Int,
        height: Int
    ) = scope.drawOverlay(path, width, height)

    /**
     * Draws nothing by default.
     */
    fun DrawScope.drawOverlay(
        path: Path,
        width: Int,
        height: Int
    ) = Unit

    /**
     * Delegates to [drawPath] by default.
     */
    fun drawForeground(scope: DrawScope, path: Path, width: Int, height: Int) =
        scope.drawPath(path, width, height)

    /**
     * Receives the coordinate points of the polygon; ignored by default.
     *
     * @param points coordinate points of the polygon
     */
    fun onPointsChanged(points: FloatArray) = Unit
}
