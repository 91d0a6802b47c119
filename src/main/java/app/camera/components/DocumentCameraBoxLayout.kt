/*
 * Helpers turn the measured bar size into paddings for the camera and the finder, and
 * updateAutoSnapping rebinds the auto-snap controller. In the active orientation the finder's safe
 * area is the bar size minus the camera padding, so together they cover the bar once. Example:
 * portrait with a 96 dp SOLID bar gives a camera bottom of 96 and a finder of 0. A GRADIENT or
 * HIDDEN bar gives a camera of 0 and a finder of 96. In landscape the same split happens on the
 * end side, and both bottom values are 0.
 */
package app.camera.components

import androidx.compose.foundation.background
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.intro.AutoSnapOverlay
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

// Where DocumentCameraBoxContent's camera, finder and guidance stand relative to the measured bottom bar: a solid
// bar takes its room from the camera; over a gradient (or hidden) bar the camera runs under it and the finder keeps clear.

/** The camera's bottom padding: the portrait bar's height when that bar is solid. */
internal fun cameraBottomPadding(isPortrait: Boolean, configuration: CameraScreenConfiguration, bottomOffset: Dp): Dp =
    if (isPortrait && configuration.bottomBar.bottomBarMode == OverlayFill.SOLID) bottomOffset else 0.dp

/** The camera's end padding: the landscape bar's width when that bar is solid. */
internal fun cameraEndPadding(isPortrait: Boolean, configuration: CameraScreenConfiguration, endOffset: Dp): Dp =
    if (!isPortrait && configuration.bottomBar.bottomBarMode == OverlayFill.SOLID) endOffset else 0.dp

/** The finder's bottom safe area: the portrait bar's height when the camera runs under the bar. */
internal fun finderBottomSafeArea(isPortrait: Boolean, configuration: CameraScreenConfiguration, bottomOffset: Dp): Dp =
    if (isPortrait) bottomOffset - cameraBottomPadding(isPortrait, configuration, bottomOffset) else 0.dp

/** The finder's end safe area: the landscape bar's width when the camera runs under the bar. */
internal fun finderEndSafeArea(isPortrait: Boolean, configuration: CameraScreenConfiguration, endOffset: State<Dp>): Dp =
    if (!isPortrait) endOffset.value - cameraEndPadding(isPortrait, configuration, endOffset.value) else 0.dp

/** The top guidance's extra end offset: the landscape bar's width. */
internal fun guidanceEndOffset(isPortrait: Boolean, endOffset: Dp): Dp = if (isPortrait) 0.dp else endOffset

/** The bar's background: the colour when solid, a gradient towards it away from the camera, none when hidden. */
internal fun Modifier.bottomBarBackground(mode: OverlayFill, color: Color, isPortrait: Boolean): Modifier = when (mode) {
    // Opaque fill; in this mode the camera padding helpers keep the camera out from under the bar.
    OverlayFill.SOLID -> background(color)
    // Transparent on the camera side, full colour at the outer edge: top to bottom in portrait,
    // left to right in landscape.
    OverlayFill.GRADIENT -> background(
        if (isPortrait) Brush.verticalGradient(listOf(Color.Transparent, color))
        else Brush.horizontalGradient(listOf(Color.Transparent, color))
    )
    // Returns the modifier unchanged, so nothing is drawn behind the buttons.
    OverlayFill.HIDDEN -> this
}

/**
 * Binds a camera view to the view model: the frames go to its analysis, through a controller (which counts down the
 * auto-snap with the camera configuration's sensitivity and delay) that replaces the one of an earlier binding. The
 * controller's progress outline (AutoSnapOverlay: the polygon's autoSnapProgress style, drawn while the polygon
 * guidance shows) goes to [polygonState], where the polygon overlay draws it.
 */
@Suppress("UNUSED_PARAMETER")
internal fun updateAutoSnapping(
    autoSnapping: Boolean,
    viewModel: DocumentCameraViewModel,
    camera: IGalleroCameraView,
    autoSnappingController: MutableState<DocumentAutoSnappingController?>,
    guidanceVisible: State<Boolean>,
    cameraConfig: CameraScreenConfiguration,
    polygonState: MutableState<Any?>,
    density: Density,
    polygonConfig: DocumentPolygonConfiguration,
    strokeColor: Color,
    fillColor: Color,
) {
    // Cleans up the earlier binding's controller first. On the first call the holder is null and
    // the safe call skips it.
    autoSnappingController.value?.cleanup()
    // Sensitivity and delay are read from the view model's configuration and converted to the
    // Float and Long that attach takes.
    val cameraConfiguration = viewModel.configuration.cameraConfiguration
    val progressStyle = polygonConfig.autoSnapProgress
    // Each frame the controller passes back goes to viewModel.loadItems. The new controller is
    // stored in the holder, so the next call can clean it up, and also on the view model.
    autoSnappingController.value = DocumentAutoSnappingController.attach(
        camera, cameraConfiguration.autoSnappingSensitivity.toFloat(), cameraConfiguration.autoSnappingDelay.toLong(),
    ) { frame -> viewModel.loadItems(frame) }.also { controller ->
        viewModel.autoSnappingController = controller
        // Configured sizes are in dp and are multiplied by density to get pixels; for example an 8
        // dp radius at density 2.75 gives 22 px. The passed colours replace the style's colours.
        polygonState.value = AutoSnapOverlay(controller, { style ->
            style.copy(
                cornerRadius = progressStyle.cornerRadius.toFloat() * density.density,
                strokeWidth = progressStyle.strokeWidth.toFloat() * density.density,
                strokeColor = strokeColor,
                fillColor = fillColor,
            )
        }, guidanceVisible)
    }
    // Analysis starts only after the new controller is attached and stored.
    viewModel.startAnalysis()
}
