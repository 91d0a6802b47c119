/*
 * Defines the contract between the polygon editing screen and its view model. The view receives a
 * ViewModel through attachViewModel and observes its read-only state flows. It reports user
 * actions back through the callbacks.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.geometry.LineSegmentFloat
import rotation.Rotation
import kotlinx.coroutines.flow.StateFlow

interface IEditPolygonView {

    fun attachViewModel(viewModel: ViewModel)

    /**
     * State is exposed as StateFlow, so the view can only read it. Every change has to come
     * through the callback methods.
     */
    interface ViewModel {
        val polygon: StateFlow<List<PointF>>
        val image: StateFlow<Bitmap>
        val horizontal: StateFlow<List<LineSegmentFloat>>
        val vertical: StateFlow<List<LineSegmentFloat>>
        val fullPolygonSelected: StateFlow<Boolean>
        val isProcessing: StateFlow<Boolean>
        val rotation: StateFlow<Rotation>

        fun onCancelClick()
        fun onDetectClick()
        fun onLicenseInvalid()
        fun onPolygonUpdated(polygon: List<PointF>)
        fun onResetClick()
        fun onRotateClick()
        fun onSaveClick()
        fun onSelectedPolygonStateChanged(isFullPolygonSelected: Boolean)
    }
}
