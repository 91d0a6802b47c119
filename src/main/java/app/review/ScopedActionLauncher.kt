/*
 * Installs pointer input that turns gestures into review actions; the call suspends for as long as
 * gestures are being watched.
 */
package app.review

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class ScopedActionLauncher(
    private val onAction: (ReviewUiAction) -> Unit,
) : suspend (PointerInputScope) -> Unit {

    suspend fun runWith(
        value: PointerInputScope,
    ) {
        // Only double taps are handled; the tap position is ignored and other taps dispatch
        // nothing.
        value.detectTapGestures(onDoubleTap = { scopedOffset ->
            onAction(ReviewUiAction.Tap)
        })
    }

    override suspend fun invoke(value: PointerInputScope) {
        runWith(value)
    }
}
