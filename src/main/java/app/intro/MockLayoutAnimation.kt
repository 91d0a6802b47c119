/*
 * Implements the overlay interfaces with an empty preview overlay; its init composition keeps the
 * extension's default init and treats every preview frame as the end of the preview.
 */
package app.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.camera.components.PreviewFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MockLayoutAnimation(
    val preview: Flow<PreviewFrame>,
    val onPreviewEnded: () -> Unit
) : PolygonOverlayExtension, LayoutAnimation {

    @Composable
    override fun composePreviewOverlay() {
    }

    @Composable
    override fun composeInit() {
        // Keeps the extension's default init behavior.
        super<PolygonOverlayExtension>.composeInit()
        // Calls onPreviewEnded for every value the preview emits.
        LaunchedEffect(Unit) {
            // launchIn collects in the effect's scope, so collection stops when this init leaves
            // composition.
            preview.onEach { onPreviewEnded() }.launchIn(this)
        }
    }
}
