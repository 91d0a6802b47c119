/*
 * Crops a page to a polygon and rotates it through the page processor, emitting the processed page
 * once per collection.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import rotation.Rotation
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class CropAndRotateUseCase(private val pageProcessor: PageProcessor) {

    fun cropAndRotate(polygon: List<PointF>, rotation: Rotation, page: Page): Flow<Page> = flow {
        // Turns degrees into quarter-turn steps with the sign flipped: 90 gives -1 and 270 gives
        // -3; toInt truncates angles that are not multiples of 90.
        val rotationStep = rotation.degrees / -90f
        emit(pageProcessor.cropAndRotate(page, rotationStep.toInt(), polygon))
    }.take(1)

}
