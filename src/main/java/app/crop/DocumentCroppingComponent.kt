/*
 * Holds the crop state of one page as state flows that the view observes and writes back to.
 * updateState is the one method that sets the polygon, detection status and change type in a
 * single call, while rotation changes separately through rotate.
 */
package app.crop

import android.graphics.PointF
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import kotlinx.coroutines.flow.MutableStateFlow

class DocumentCroppingComponent(
    initialPolygon: List<PointF> = PolygonHelper.getFullPolygon(),
    initialRotation: Int = 0,
) {
    /**
     * DETECTION is the only type for which updateState keeps a status, and RESET marks the
     * full-image polygon.
     */
    enum class PolygonChangeType {
        DETECTION,
        RESET,
        FREE_FORM,
    }

    val polygon = MutableStateFlow(initialPolygon)
    val detectionStatus = MutableStateFlow<DocumentDetectionStatus?>(null)
    val lines = MutableStateFlow<List<LineSegmentFloat>>(listOf())
    val guideLines = MutableStateFlow<List<LineSegmentFloat>>(listOf())
    val rotation = MutableStateFlow(initialRotation)
    val changeType = MutableStateFlow(initialChangeType(initialPolygon))

    fun updateState(
        polygon: List<PointF>,
        status: DocumentDetectionStatus? = null,
        changeType: PolygonChangeType = PolygonChangeType.FREE_FORM,
    ) {
        // The new list holds the same PointF objects, so later changes to the caller's list don't
        // reach the flow.
        this.polygon.value = polygon.map { point -> point }
        detectionStatus.value = if (changeType == PolygonChangeType.DETECTION) status else null
        this.changeType.value = changeType
    }

    // A page that starts on the whole image counts as reset, any other polygon as the user's own.
    private fun initialChangeType(polygon: List<PointF>) =
        if (polygon.isDefault()) PolygonChangeType.RESET else PolygonChangeType.FREE_FORM

    @Suppress("unused")
    fun resetPolygon() {
        updateState(PolygonHelper.getFullPolygon(), changeType = PolygonChangeType.RESET)
    }

    @Suppress("unused")
    fun rotate() {
        // The rotation steps by 90: 0 gives 90 through the else branch, 270 gives 360, and 360
        // gives 450, which wraps to 90.
        val newRotation = rotation.value + 90
        if (rotation.value > 0 && newRotation <= 360) {
            rotation.value = newRotation
        } else {
            rotation.value = newRotation % 360
        }
    }
}
