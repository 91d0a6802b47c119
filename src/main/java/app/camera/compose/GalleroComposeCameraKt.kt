/*
 * Shows a camera preview in Compose, driven by a CameraViewModel whose state flows are collected
 * and passed to ComposeCameraContent. handleScreenLifecycle keeps the view model's screenState in
 * step with the lifecycle and with composition. The camera part is composed only while that state
 * is Active. Take-picture events from the view model reach the camera through a trigger that
 * ComposeCameraContent registers back into remembered state.
 */
package app.camera.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.button.FinderConfiguration
import app.button.FinderOverlay
import app.camera.compose.GalleroComposeCameraView
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.IGalleroCameraView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun GalleroComposeCamera(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModelProvider: () -> CameraViewModel,
    watermarkColor: Color = Color.Black,
    finderConfiguration: FinderConfiguration? = null,
    content: @Composable () -> Unit = {},
    onPictureTaken: ((ImageRef, CaptureInfo) -> Unit)? = null,
    onCameraViewCreated: (IGalleroCameraView) -> Unit = {},
    onCameraEvent: (IGalleroCameraView) -> Unit = {},
) {
    // Holds the trigger that ComposeCameraContent last passed to onTakePictureActionChanged, and
    // stays null until one is registered.
    val takePictureActionFlow = remember { mutableStateOf<TakePictureTrigger?>(null) }

    // Remembered, so the provider runs once while this stays in composition rather than on every
    // recomposition.
    val viewModel = remember { viewModelProvider() }

    // Called before the early return below, so the lifecycle observer and effects stay in place
    // while the camera is hidden and can set the state back to Active.
    viewModel.handleScreenLifecycle()

    // The camera is only shown while the screen is active.
    if (viewModel.screenState.collectAsState().value != ScreenState.Active) {
        // Everything after this, including the take-picture collector and ComposeCameraContent,
        // leaves composition while inactive and is set up again once the state returns to Active.
        return
    }

    // The constant key starts one collector per entry into composition, and an action emitted
    // while no trigger is registered is dropped because the null value is skipped.
    LaunchedEffect("TakePictureAction") {
        viewModel.takePictureAction
            .onEach { takePictureActionFlow.value?.invoke() }
            .launchIn(this)
    }

    val context = LocalContext.current

    val cameraModuleState = viewModel
        .cameraModule
        .collectAsState()

    val isPreviewEnabled = viewModel.previewEnabled.collectAsState()

    val cameraPreviewMode = viewModel.cameraPreviewMode.collectAsState()

    val captureQualityPrioritization: CaptureQualityPrioritization =
        viewModel.captureQualityPrioritization

    val isFlashEnabled = viewModel.flashEnabled.collectAsState()

    val analyzerFrameSize: CameraLiveScannerResolution =
        viewModel.analyzerFrameSize.collectAsState().value

    val fpsLimit: Int = viewModel.fpsLimit.collectAsState().value

    val minFocusDistanceLock: Boolean = viewModel.minFocusDistanceLock.collectAsState().value

    val orientationLockMode = viewModel.orientationLockMode.collectAsState().value

    val isPinchToZoomEnabled: Boolean = viewModel.pinchToZoomEnabled.collectAsState().value

    val isSnapAnimationEnabled: Boolean = viewModel.snapAnimationEnabled.collectAsState().value

    val isTouchToFocusEnabled: Boolean = viewModel.touchToFocusEnabled.collectAsState().value

    val zoomState = viewModel.zoomState.collectAsState().value

    val zoomRange: ZoomRange = viewModel.zoomRange.collectAsState().value

    // Copies the minimum and maximum ratios of the view model's range into the ZoomRatioRange type
    // that the camera content takes.
    val clampedZoomRange = ZoomRatioRange(
        zoomRange.minZoomRatio,
        zoomRange.maxZoomRatio,
    )

    // When the caller passes no callback, captured pictures go to the view model's onPictureTaken.
    var onPictureTakenCallback = onPictureTaken

    if (onPictureTakenCallback == null) {
        onPictureTakenCallback = viewModel::onPictureTaken
    }

    // Rebuilt only when content or context changes, and each call of the lambda creates a new
    // GalleroComposeCameraView that hosts content.
    val createContent = remember(content, context) {
        {
            val composeView = GalleroComposeCameraView(context)

            composeView.setContent {
                content()
            }

            composeView
        }
    }

    // onCameraEvent stores the camera's supported zoom range on the view model before calling the
    // caller's handler, and pinch-zoom ratios go to viewModel.onPinchToZoom.
    ComposeCameraContent(
        modifier = modifier,
        analyzerResolution = analyzerFrameSize,
        createContent = createContent,
        viewFinderContent = {
            if (finderConfiguration != null) {
                FinderOverlay(Modifier.fillMaxSize(), finderConfiguration)
            }
        },
        cameraModule = cameraModuleState.value,
        isPreviewEnabled = isPreviewEnabled.value,
        cameraPreviewMode = cameraPreviewMode.value,
        captureQualityPrioritization = captureQualityPrioritization,
        isFlashEnabled = isFlashEnabled.value,
        fpsLimit = fpsLimit,
        minFocusDistanceLock = minFocusDistanceLock,
        orientationLockMode = orientationLockMode,
        isPinchToZoomEnabled = isPinchToZoomEnabled,
        watermarkColor = watermarkColor,
        isSnapAnimationEnabled = isSnapAnimationEnabled,
        onTakePictureActionChanged = { takePictureActionFlow.value = it },
        isTouchToFocusEnabled = isTouchToFocusEnabled,
        zoomState = zoomState,
        zoomRange = clampedZoomRange,
        onCameraViewCreated = onCameraViewCreated,
        onCameraEvent = { camera ->
            viewModel.supportedZoomRange = camera.supportedZoomRange

            onCameraEvent(camera)
        },
        onZoomRatioChanged = { zoomRatio ->
            viewModel.onPinchToZoom(zoomRatio)
        },
        onCapture = onPictureTakenCallback,
    )
}

/**
 * Sets screenState to Active on entering composition and on resume, and to Inactive on pause and
 * when leaving composition.
 */
@Composable
fun CameraViewModel.handleScreenLifecycle() {
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Adds the observer once per entry into composition and removes it when this leaves
    // composition.
    DisposableEffect(lifecycle) {
        val observer = ScreenStateObserver(this@handleScreenLifecycle)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    LaunchedEffect(true) {
        screenState.value = ScreenState.Active
    }

    DisposableEffect(true) {
        ScreenStateDisposable(this@handleScreenLifecycle)
    }
}
