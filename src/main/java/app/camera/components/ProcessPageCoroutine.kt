/*
 * Binds one image to the controller's quality check so that it can run later as a coroutine body
 * taking a scope.
 */
package app.camera.components

import io.gallero.sdk.image.ImageRef
import kotlinx.coroutines.CoroutineScope

/**
 * Hands [ref] to the controller's image-quality analyser
 * (`controller.analyzeImageQuality(image = ref)`).
 */
internal class ProcessPageCoroutine(
    private val controller: DocumentCameraViewModel,
    private val ref: ImageRef,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The ref is fixed at construction, so each image to check needs its own instance.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
        controller.analyzeImageQuality(image = ref)
}
