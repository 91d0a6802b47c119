/*
 * Shows, in the centre of the padded camera area, either a progress spinner while a taken picture
 * is added, or the user guidance text chosen from the frame state in scanState. Guidance
 * visibility follows the configuration and, in auto-capture-only mode, the view model's
 * auto-snapping flag.
 */
package app.camera.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.button.CameraHint
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility

/**
 * The scan status in the middle of the camera area (clear of the top guidance and the bar): a progress while a
 * taken picture is added, else the user guidance for the frame state.
 */
@Composable
fun ScanningStatusOverlay(
    modifier: Modifier,
    scanState: State<*>,
    configuration: CameraScreenConfiguration,
    viewModelFactory: () -> DocumentCameraViewModel,
    isPortrait: Boolean,
    topOffset: Dp,
    endOffset: Dp,
    bottomOffset: Dp,
) {
    val viewModel = remember { viewModelFactory() }
    val autoSnapping = viewModel.autoSnappingEnabled.collectAsState()
    val guidance = configuration.userGuidance
    // In portrait the bottom bar's offset pads the bottom; in landscape it pads the end instead.
    val padded = modifier.padding(
        top = topOffset,
        end = if (isPortrait) 0.dp else endOffset,
        bottom = if (isPortrait) bottomOffset else 0.dp,
    )
    Box(padded, contentAlignment = Alignment.Center) {
        val state = scanState.value
        if (state is CapturedState) {
            CircularProgressIndicator()
        } else {
            // ScanningState shows the ready title and DetectingState the not-found title;
            // IdleState falls back to the general guidance title.
            val title = when (state) {
                ScanningState -> guidance.statesTitles.readyToCapture
                DetectingState -> guidance.statesTitles.noDocumentFound
                else -> guidance.title.text
            }
            CameraHint(
                visible = guidance.visibility == UserGuidanceVisibility.ENABLED ||
                    (guidance.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY && autoSnapping.value),
                background = guidance.background,
                text = guidance.title.copy(text = title),
            )
        }
    }
}
