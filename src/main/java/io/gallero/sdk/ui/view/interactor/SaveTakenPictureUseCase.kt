package io.gallero.sdk.ui.view.interactor

import io.gallero.page.PageSource
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

class SaveTakenPictureUseCase(
    private val draftPageFileStorage: DraftPageFileStorage
) {
    /**
     * The orientation comes from captureInfo instead of a separate argument, unlike the camera
     * frame path.
     */
    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<AspectRatio> =
            PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ) = singleFlow {
        // The page source records whether the shot was taken automatically or by the user, based
        // on the capture info.
        val source = if (captureInfo.isCapturedAutomatically) PageSource.AUTO_SNAP
        else PageSource.MANUAL_SNAP
        val config = PageStorageProcessor.Configuration(
            frameProcessingEnabled = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientation = captureInfo.imageOrientation,
            requiredAspectRatios = requiredAspectRatios,
            source = source
        )
        // A second OutOfMemoryError is not caught; it reaches whoever collects the flow.
        try {
            draftPageFileStorage.add(image, config)
        } catch (oom: OutOfMemoryError) {
            // In case of out of memory: just try again to save the image
            draftPageFileStorage.add(image, config)
        }
    }
}
