/*
 * Hosts a single camera preview view inside this FrameLayout, forwards the camera API to it and
 * rebuilds that child whenever the selected CameraConfig changes. The config starts from the
 * shared CameraConfigHolder and is applied once at construction; later changes come through
 * cameraViewType or setCameraType. Each forwarding call goes to the current galleroCameraView and
 * does nothing while it is null. An owner set through lifecycleOwner is kept and handed to each
 * child built afterwards, so it survives a config switch.
 */
package io.gallero.sdk.ui.camera

import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.CameraOpenCallback
import camera.preview.FrameHandler
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

/**
 * Container View that hosts one of the GalleroCameraView implementations,
 * chosen by the current [CameraConfig].
 */
open class GalleroCameraContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GalleroCameraWrapper(context, attrs) {

    /**
     * Assigning an equal config changes nothing; only a different value tears down and rebuilds
     * the child view.
     */
    var cameraViewType: CameraConfig = CameraConfigHolder.instance.config
        set(value) {
            if (field != value) {
                field = value
                rebuildCameraView(value)
            } else {
                field = value
            }
        }

    /**
     * Runs after the property initializer, so the first child is built from the holder's config at
     * construction time.
     */
    init {
        rebuildCameraView(cameraViewType)
    }

    /** The camera choice the View-based screens make; each type stands for one [CameraConfig]. */
    enum class CameraType { CWAC_CAMERA, CAMERA_X }

    fun setCameraType(cameraType: CameraType) {
        cameraViewType = when (cameraType) {
            CameraType.CWAC_CAMERA -> CameraConfig.CwacConfig
            // CAMERA_X keeps the holder's config, including a MockConfig, unless that config is
            // CwacConfig; in that case it falls back to a fresh CameraXConfig.
            CameraType.CAMERA_X -> CameraConfigHolder.instance.config.takeIf { it != CameraConfig.CwacConfig } ?: CameraConfig.CameraXConfig()
        }
    }

    override var lifecycleOwner: LifecycleOwner?
        get() = galleroCameraView?.lifecycleOwner
        set(value) {
        // Clearing the custom owner means a later rebuild uses this value, or the view-tree lookup
        // when it is null; the live child also receives it now.
        customCameraLifecycleOwner = null
        externalLifecycleOwner = value
        galleroCameraView?.lifecycleOwner = externalLifecycleOwner
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        // The callback is wrapped together with this container before the wrapper stores it.
        super.setCameraOpenCallback(CameraOpenedNotifier(this, cameraOpenCallback))
    }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? =
        galleroCameraView?.getAttachedFrameHandler(clazz)

    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
        get() = galleroCameraView?.pinchToZoomListener
        set(listener) {
        galleroCameraView?.pinchToZoomListener = listener
    }

    /**
     * With no child yet, this reports an empty zoom range of 0 to 0.
     */
    override var supportedZoomRange: ZoomRange
        get() = galleroCameraView?.supportedZoomRange ?: ZoomRange(0.0F, 0.0F)
        set(value) {
        galleroCameraView?.supportedZoomRange = value
    }

    override fun setAnalyzerFpsLimit(limit: Float) {
        galleroCameraView?.setAnalyzerFpsLimit(limit)
    }

    override fun setLiveScannerResolution(frameResolution: CameraLiveScannerResolution) {
        galleroCameraView?.setLiveScannerResolution(frameResolution)
    }

    override fun setPhysicalZoom(value: Float) {
        galleroCameraView?.setPhysicalZoom(value)
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        galleroCameraView?.setSquareFrameSizeEnabled(enabled)
    }

    override fun isSnapAnimationEnabled(value: Boolean) {
        galleroCameraView?.isSnapAnimationEnabled(value)
    }

    fun rebuildCameraView(cameraConfig: CameraConfig) {
        // Only the camera views this class builds are removed, so other children such as overlays
        // stay in place.
        children.forEach { child ->
            if (child is GalleroCameraXView ||
                child is GalleroMockCameraView
            ) {
                removeView(child)
            }
        }
        var contentView: FrameLayout
        var galleroCameraView: IGalleroCameraView

        when (cameraConfig) {
            // The CWAC camera of an older version is not built (camera.preview.CameraPreviewView
            // stays parked); its config opens the CameraX view.
            is CameraConfig.CameraXConfig, CameraConfig.CwacConfig -> {
                val cameraView = GalleroCameraXView(context)
                contentView = cameraView
                galleroCameraView = cameraView

                // The owner set through lifecycleOwner wins, then customCameraLifecycleOwner, then
                // a view-tree lookup, which runs on the new view before it is added here.
                var lifecycleOwner = externalLifecycleOwner ?: customCameraLifecycleOwner
                if (lifecycleOwner == null) lifecycleOwner = contentView.findViewTreeLifecycleOwner()
                cameraView.lifecycleOwner = lifecycleOwner
            }

            is CameraConfig.MockConfig -> {
                val mockView = GalleroMockCameraView(context)
                contentView = mockView
                galleroCameraView = mockView

                var lifecycleOwner = externalLifecycleOwner ?: customCameraLifecycleOwner
                if (lifecycleOwner == null) lifecycleOwner = contentView.findViewTreeLifecycleOwner()
                mockView.lifecycleOwner = lifecycleOwner
            }

        }
        this.galleroCameraView = galleroCameraView
        // Index 0 puts the preview beneath any remaining children, so they draw on top of it.
        addView(
            contentView, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        )
    }
}
