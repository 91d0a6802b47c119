package io.gallero.sdk.ui.camera

import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewTreeLifecycleOwner
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import camera.preview.CameraConfig
import camera.preview.CameraConfigHolder
import camera.preview.CameraOpenCallback
import camera.preview.CaptureView
import camera.preview.FrameProcessor
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

/**
 * Container View that hosts one of the GalleroCameraView implementations,
 * chosen by the current [CameraConfig].
 */
open class GalleroCameraContainerView(context: Context, attrs: AttributeSet) :
    GalleroCameraWrapper(context, attrs) {

    /**
     * The camera view is rebuilt only when a different config is assigned, so setting the same
     * config again keeps the current view and its camera session.
     */
    private var cameraViewType: CameraConfig = CameraConfigHolder.config
        set(value) {
            if (field != value) {
                field = value
                rebuildCameraView(value)
            } else {
                field = value
            }
        }

    init {
        rebuildCameraView(cameraViewType)
    }

    /**
     * An explicitly set owner replaces the custom one, and it is forwarded to the current view so
     * the camera follows the new lifecycle without a rebuild.
     */
    override fun setLifecycleOwner(value: LifecycleOwner?) {
        customCameraLifecycleOwner = null
        externalLifecycleOwner = value
        galleroCameraView?.setLifecycleOwner(externalLifecycleOwner)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        // The caller's callback is wrapped so this container is notified as well whenever the
        // camera opens.
        super.setCameraOpenCallback(CameraOpenedNotifier(this, cameraOpenCallback))
    }

    override fun <T : FrameProcessor?> getAttachedFrameHandler(clazz: Class<T>): T? =
        galleroCameraView?.getAttachedFrameHandler(clazz)

    override fun getDelayAfterFocusCompleteMs(): Long =
        galleroCameraView?.getDelayAfterFocusCompleteMs() ?: 0L

    override fun getLifecycleOwner(): LifecycleOwner? =
        galleroCameraView?.getLifecycleOwner()

    override fun getPinchToZoomListener(): GalleroCameraXView.PinchToZoomCallback? =
        galleroCameraView?.getPinchToZoomListener()

    override fun getSupportedZoomRange(): ZoomRange =
        galleroCameraView?.getSupportedZoomRange() ?: ZoomRange(0.0F, 0.0F)

    override fun setAnalyzerFpsLimit(limit: Float) {
        galleroCameraView?.setAnalyzerFpsLimit(limit)
    }

    override fun setDelayAfterFocusCompleteMs(value: Long) {
        galleroCameraView?.setDelayAfterFocusCompleteMs(value)
    }

    override fun setLiveScannerResolution(frameResolution: CameraLiveScannerResolution) {
        galleroCameraView?.setLiveScannerResolution(frameResolution)
    }

    override fun setPhysicalZoom(value: Float) {
        galleroCameraView?.setPhysicalZoom(value)
    }

    override fun setPinchToZoomListener(listener: GalleroCameraXView.PinchToZoomCallback?) {
        galleroCameraView?.setPinchToZoomListener(listener)
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        galleroCameraView?.setSquareFrameSizeEnabled(enabled)
    }

    override fun setSupportedZoomRange(value: ZoomRange) {
        galleroCameraView?.setSupportedZoomRange(value)
    }

    override fun isSnapAnimationEnabled(value: Boolean) {
        galleroCameraView?.isSnapAnimationEnabled(value)
    }

    /**
     * Only camera views are removed, so any overlay children of the container stay in place. The
     * new view is added at index 0 so it draws beneath those overlays.
     */
    fun rebuildCameraView(cameraConfig: CameraConfig) {
        children.forEach { child ->
            if (child is GalleroCameraXView ||
                child is CaptureView ||
                child is GalleroMockCameraView
            ) {
                removeView(child)
            }
        }
        var contentView: FrameLayout
        var galleroCameraView: IGalleroCameraView

        when (cameraConfig) {
            is CameraConfig.CameraXConfig -> {
                val cameraView = GalleroCameraXView(context)
                contentView = cameraView
                galleroCameraView = cameraView

                // The external owner takes priority, then the custom owner. If neither is set, the
                // owner is looked up from the view tree, which can return null because the new
                // view is not attached yet.
                var lifecycleOwner = externalLifecycleOwner ?: customCameraLifecycleOwner
                if (lifecycleOwner == null) lifecycleOwner = ViewTreeLifecycleOwner.get(contentView)
                cameraView.setLifecycleOwner(lifecycleOwner)
            }

            is CameraConfig.MockConfig -> {
                val mockView = GalleroMockCameraView(context)
                contentView = mockView
                galleroCameraView = mockView

                var lifecycleOwner = externalLifecycleOwner ?: customCameraLifecycleOwner
                if (lifecycleOwner == null) lifecycleOwner = ViewTreeLifecycleOwner.get(contentView)
                mockView.setLifecycleOwner(lifecycleOwner)
            }

            CameraConfig.CwacConfig -> {
                val cameraView = CaptureView(context)
                contentView = cameraView
                galleroCameraView = cameraView
                // CaptureView is not bound to a lifecycle owner; it is started and stopped by an
                // observer. It is registered only on the custom owner, so with no custom owner
                // nothing starts it automatically.
                customCameraLifecycleOwner?.lifecycle?.addObserver(CameraViewLifecycleObserver(cameraView))
            }
        }
        this.galleroCameraView = galleroCameraView
        addView(
            contentView, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        )
    }

    class CameraViewLifecycleObserver(private val cameraView: CaptureView) :
        LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(lifecycleOwner: LifecycleOwner) {
            cameraView.start()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(lifecycleOwner: LifecycleOwner) {
            cameraView.stop()
        }
    }
}
