/*
 * Stacks the native camera view, a Compose overlay view and the finder content in one Box. The
 * camera view is built once in the AndroidView factory, where the capture, camera-open and
 * pinch-zoom callbacks are wired and the take-picture trigger is handed out. Every composition
 * that reruns update pushes all settings again, including lens, preview mode, flash, fps, focus,
 * zoom and orientation. The created view is kept in cameraView, so the LaunchedEffect starts or
 * stops the preview once it exists and whenever isPreviewEnabled changes.
 */
package app.camera.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import camera.preview.CameraModule
import camera.preview.FinderFillMode
import camera.preview.PictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraLens
import io.gallero.sdk.ui_v2.common.OrientationLock
import io.gallero.sdk.ui_v2.common.ScaleMode

/** Takes a picture with the camera the screen shows. */
typealias TakePictureTrigger = () -> Unit

/** The zoom ratios the camera may use. */
data class ZoomRatioRange(val minZoomRatio: Float, val maxZoomRatio: Float)

/** The Compose content drawn over the camera preview, inside the camera's view hierarchy. */
class GalleroComposeCameraView(context: Context) : AbstractComposeView(context) {
    /**
     * Kept in Compose state, so setContent recomposes Content with the new lambda; before the
     * first call nothing is drawn.
     */
    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    fun setContent(content: @Composable () -> Unit) {
        this.content.value = content
    }

    @Composable
    override fun Content() {
        content.value?.invoke()
    }
}

/**
 * The camera preview of a screen: the camera view the current camera config selects
 * (camera.preview.CameraConfigHolder: CameraX or the mock camera), bound to the screen's lifecycle
 * and kept in line with the given settings, with the overlay content and the finder on top.
 */
@Composable
internal fun ComposeCameraContent(
    modifier: Modifier,
    analyzerResolution: CameraLiveScannerResolution,
    createContent: () -> GalleroComposeCameraView,
    viewFinderContent: @Composable () -> Unit,
    cameraModule: CameraLens,
    isPreviewEnabled: Boolean,
    cameraPreviewMode: ScaleMode,
    captureQualityPrioritization: CaptureQualityPrioritization,
    isFlashEnabled: Boolean,
    fpsLimit: Int,
    minFocusDistanceLock: Boolean,
    orientationLockMode: OrientationLock,
    isPinchToZoomEnabled: Boolean,
    watermarkColor: Color,
    isSnapAnimationEnabled: Boolean,
    onTakePictureActionChanged: (TakePictureTrigger) -> Unit,
    isTouchToFocusEnabled: Boolean,
    zoomState: ZoomState,
    zoomRange: ZoomRatioRange,
    onCameraViewCreated: (IGalleroCameraView) -> Unit,
    onCameraEvent: (IGalleroCameraView) -> Unit,
    onZoomRatioChanged: (Float) -> Unit,
    onCapture: (ImageRef, CaptureInfo) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val cameraView = remember { mutableStateOf<GalleroCameraContainerView?>(null) }
    // Keyed on the view as well as the flag, so it reruns once the factory stores the view; while
    // the view is null it does nothing.
    LaunchedEffect(isPreviewEnabled, cameraView.value) {
        cameraView.value?.let { if (isPreviewEnabled) it.startPreview() else it.stopPreview() }
    }
    Box(modifier = modifier) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                GalleroCameraContainerView(context).also { camera ->
                    camera.lifecycleOwner = lifecycleOwner
                    camera.addPictureCallback(object : PictureCallback() {
                        override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) = onCapture(image, captureInfo)
                    })
                    camera.setCameraOpenCallback { onCameraEvent(camera) }
                    camera.pinchToZoomListener = io.gallero.sdk.ui.camera.GalleroCameraXView.PinchToZoomCallback(onZoomRatioChanged)
                    // Hands the caller a trigger bound to this camera instance.
                    onTakePictureActionChanged { camera.takePicture(false) }
                    onCameraViewCreated(camera)
                    // Storing the view restarts the LaunchedEffect above, which applies the
                    // current preview flag.
                    cameraView.value = camera
                }
            },
            update = { camera ->
                camera.setCameraModule(
                    when (cameraModule) {
                        CameraLens.FRONT -> CameraModule.FRONT
                        CameraLens.BACK -> CameraModule.BACK
                        CameraLens.BACK_WIDEST -> CameraModule.BACK_WIDEST
                    }
                )
                camera.setPreviewMode(if (cameraPreviewMode == ScaleMode.FIT_IN) FinderFillMode.FIT_IN else FinderFillMode.FILL_IN)
                camera.setLiveScannerResolution(analyzerResolution)
                camera.setForceMaxSnappingQuality(captureQualityPrioritization == CaptureQualityPrioritization.QUALITY)
                camera.useFlash(isFlashEnabled)
                camera.setAnalyzerFpsLimit(fpsLimit.toFloat())
                camera.lockMinFocusDistance(minFocusDistanceLock)
                camera.usePinchToZoom(isPinchToZoomEnabled)
                camera.isSnapAnimationEnabled(isSnapAnimationEnabled)
                camera.setAutoFocusOnTouch(isTouchToFocusEnabled)
                camera.setPhysicalZoomRange(ZoomRange(zoomRange.minZoomRatio, zoomRange.maxZoomRatio))
                camera.setPhysicalZoom(zoomState.zoomFactor)
                when (orientationLockMode) {
                    OrientationLock.PORTRAIT -> camera.lockToPortrait(true)
                    OrientationLock.LANDSCAPE -> camera.lockToLandscape(true)
                    OrientationLock.NONE -> camera.unlockOrientation()
                }
            },
        )
        // Later Box children draw on top, so the overlay covers the camera and the finder covers
        // both.
        AndroidView(modifier = Modifier.fillMaxSize(), factory = { createContent() })
        viewFinderContent()
    }
}
