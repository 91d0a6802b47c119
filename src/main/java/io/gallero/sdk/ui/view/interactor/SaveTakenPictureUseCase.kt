/*
 * Stores an already encoded camera picture as a new draft page with no conversion, taking its
 * orientation from the CaptureInfo. Inside singleFlow it builds a camera-sourced configuration
 * that always creates a document, then makes one add call, repeated once with the same bytes if it
 * throws OutOfMemoryError.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.util.singleFlow
import io.gallero.page.PageImageSource
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

class SaveTakenPictureUseCase(
    private val draftPageFileStorage: DraftPageFileStorage
) {
    /**
     * Only requiredAspectRatios falls back to the DEFAULT() configuration; imageScale and
     * documentImageSizeLimit must be supplied.
     */
    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<AspectRatio> =
            PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ) = singleFlow {
        val config = PageStorageProcessor.Configuration(
            createDocument = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientation = captureInfo.imageOrientation,
            requiredAspectRatios = requiredAspectRatios,
            pageImageSource = PageImageSource.CAMERA
        )
        try {
            draftPageFileStorage.add(image, config)
        } catch (oom: OutOfMemoryError) {
            // In case of out of memory: just try again to save the image
            draftPageFileStorage.add(image, config)
        }
    }
}
