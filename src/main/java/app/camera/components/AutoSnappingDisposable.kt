package app.camera.components

import G0.L_2
import G0.s0_2
import io.gallero.sdk.document.DocumentAutoSnappingController

/**
 * This releases the current auto-snapping controller when the owning effect leaves composition.
 */
class AutoSnappingDisposable(val autoSnappingController: s0_2<DocumentAutoSnappingController?>) :
    L_2 {
    override fun dispose() {
        val controller = this.autoSnappingController.value
        // It does nothing if no controller was ever set.
        if (controller != null) {
            controller.cleanup()
        }
    }
}
