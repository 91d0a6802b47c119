package app.camera.components

import android.net.Uri
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.page.PageImageSource
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.util.toImageRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Suspending work performed when the user picks an image from the gallery.
 * Converts the picked [Uri] to an `ImageRef` via [toImageRef], forwards the
 * failure case to the controller, and on success launches a background
 * coroutine that runs `setPendingCaptureOf(image, withAcknowledgement,
 * PageImageSource.IMPORTED)`. The resulting Result is returned.
 */
internal class ImportGalleryCoroutine(
    private val uri: Uri,
    private val controller: DocumentCameraViewModel,
) : suspend (CoroutineScope) -> Result<*> {

    /**
     * On success the launched job is not awaited, so the Result is returned before the pending
     * capture is set.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Result<*> = uri.toImageRef(controller.contentResolver)
        .onFailure { controller.forwardFailure(it) }
        .onSuccess { image ->
            controller.viewModelScope.launch(context = controller.backgroundDispatcher) {
                // The acknowledgement dialog is requested when any acknowledgement mode is set or
                // auto-rotation is on, so auto-rotated imports are always confirmed first.
                val acknowledge =
                    controller.configuration.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE ||
                        controller.configuration.autoRotateImages
                // Runs on the background dispatcher within the view model scope, so it is
                // cancelled when that scope ends.
                controller.setPendingCaptureOf(
                    image = image,
                    showAcknowledgementDialog = acknowledge,
                    source = PageImageSource.IMPORTED,
                )
            }
        }
}
