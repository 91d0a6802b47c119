/*
 * Releases the auto-snapping controller when the owning effect is disposed: dispose reads the
 * shared state and calls cleanup only if a controller is set.
 */
package app.camera.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import io.gallero.sdk.document.DocumentAutoSnappingController

class AutoSnappingDisposable(val autoSnappingController: MutableState<DocumentAutoSnappingController?>) :
    DisposableEffectResult {
    override fun dispose() {
        val controller = this.autoSnappingController.value
        if (controller != null) {
            controller.cleanup()
        }
    }
}
