/*
 * Holds the camera screen's settings as state flows seeded from the constructor, and turns user
 * actions into changes to that state. onAction emits into the actions flow; the init collector
 * passes that stream through sampleFlow(300L), then sends built-in actions to private handlers and
 * all others to processAction. Zoom lives in zoomState and is bounded by zoomRange, which narrows
 * whenever supportedZoomRange is set. Picture requests leave through takePictureAction.
 */
package app.camera.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.button.SwitchCameraAction
import app.button.ToggleFlashAction
import app.button.ZoomCycleAction
import app.ui.common.sampleFlow
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui_v2.common.CameraLens
import io.gallero.sdk.ui_v2.common.OrientationLock
import io.gallero.sdk.ui_v2.common.ScaleMode
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

@OptIn(FlowPreview::class)
abstract class CameraViewModel(
	private val initialCameraModule: CameraLens = CameraLens.BACK,
	private val initialZoomSteps: List<Double> = DEFAULT_ZOOM_STEPS,
	private val defaultZoomFactor: Double = 1.0,
	private val initialFlashEnabled: Boolean = false,
	private val initialMinFocusDistanceLock: Boolean = false,
	private val initialTouchToFocusEnabled: Boolean = false,
	private val initialPinchToZoomEnabled: Boolean = true,
	private val initialPlayFlashOnSnap: Boolean = true,
	private val initialOrientationLockMode: OrientationLock = OrientationLock.NONE,
	private val initialCameraPreviewMode: ScaleMode = ScaleMode.FILL_IN,
	private val flashAvailable: Boolean,
	private val initialFpsLimit: Int,
	private val initialLiveScannerResolution: CameraLiveScannerResolution,
	val captureQualityPrioritization: CaptureQualityPrioritization = CaptureQualityPrioritization.BALANCED,
) : ViewModel() {

	/**
	 * Pinch gestures write the factor straight into zoomState, with animation off.
	 */
	fun onPinchToZoom(value: Float) {
		zoomState.value = ZoomState(zoomFactor = value, animated = false)
	}

	// Transient flag that marks that the user guidance has been shown to the end user.
	var userGuidanceShown = false

	/**
	 * toggleSnap emits SnapAction here for whoever collects this flow to take the picture.
	 */
	val takePictureAction: MutableSharedFlow<CameraAction> = MutableSharedFlow()
	/**
	 * Empty hook that subclasses override to receive the captured image and its capture info.
	 */
	open fun onPictureTaken(image: ImageRef, data: CaptureInfo) {



	}

	val actions: MutableSharedFlow<CameraAction> = MutableSharedFlow()
	/**
	 * Launching in viewModelScope lets non-suspending callers emit. With no replay or buffer, emit
	 * suspends until subscribers receive the action, and the action is dropped if there are none.
	 */
	fun onAction(action: CameraAction) {
		viewModelScope.launch {
			actions.emit(action)
		}
	}

	/**
	 * Receives every action the built-in branches in init do not match.
	 */
	open suspend fun processAction(action: CameraAction) {
	}

	val permissionEnabled = MutableStateFlow(false)
	val zoomState = MutableStateFlow(
		ZoomState(
			zoomFactor = clampedDefaultZoom().toFloat(),
			animated = true,
		)
	)

	/**
	 * initialZoomSteps must be non-empty, because min() and max() throw on an empty list. The
	 * default steps 1, 2 and 5 give a range of 1..5.
	 */
	val zoomRange: MutableStateFlow<ZoomRange> = MutableStateFlow(ZoomRange(
		max(0.2f, initialZoomSteps.min().toFloat()),
		min(100f, initialZoomSteps.max().toFloat())
	))
	/**
	 * Intersects zoomRange with the reported range, then pulls zoomState inside it with animation.
	 * For example, 1..5 meeting 0.5..3 gives 1..3, and a zoom of 5 becomes 3. Disjoint ranges
	 * collapse to one point: 1..5 meeting 6..10 gives 6..6.
	 */
	var supportedZoomRange: ZoomRange = zoomRange.value
		set(value) {
			field = value
			zoomRange.value = ZoomRange(
				max(min(zoomRange.value.minZoomRatio, value.maxZoomRatio), value.minZoomRatio),
				min(max(zoomRange.value.maxZoomRatio, value.minZoomRatio), value.maxZoomRatio),
			)
			if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio) {
				zoomState.value = ZoomState(
					zoomRange.value.minZoomRatio,
					true
				)
			}

			if(zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio) {
				zoomState.value = ZoomState(
					zoomRange.value.maxZoomRatio,
					true
				)
			}
	 	}


	/**
	 * Stays unclamped and is clamped on each use, so it follows later changes to
	 * supportedZoomRange.
	 */
	private var preferableZoomSteps = initialZoomSteps

	// Clamps the steps into the supported range, drops duplicates and sorts them.
	private fun clampZoomSteps(zoomSteps: List<Double>): List<Double> {
		val range = supportedZoomRange
		return zoomSteps.map { step ->
			step.toFloat().coerceIn(range.minZoomRatio, range.maxZoomRatio).toDouble()
		}.distinct().sorted()
	}

	/**
	 * Bounded by the initial steps, not the supported range: with steps 1, 2 and 5, a default of
	 * 0.5 gives 1.0.
	 */
	private fun clampedDefaultZoom(): Double =
		defaultZoomFactor.coerceIn(initialZoomSteps.min(), initialZoomSteps.max())

	/**
	 * Eager sharing starts collection at once, so the initial 1f is quickly replaced by the real
	 * factor.
	 */
	val zoomFactorUi = zoomState.map { it.zoomFactor }
		.stateIn(
			scope = viewModelScope,
			started = SharingStarted.Eagerly,
			initialValue = 1f
		)

	val flashEnabled = MutableStateFlow(initialFlashEnabled)
	val analyzerFrameSize = MutableStateFlow(initialLiveScannerResolution)
	val snapAnimationEnabled = MutableStateFlow(initialPlayFlashOnSnap)

	val flashButtonEnabled = MutableStateFlow(flashAvailable && initialCameraModule != CameraLens.FRONT)

	val cameraModule = MutableStateFlow(initialCameraModule)
	val minFocusDistanceLock = MutableStateFlow(initialMinFocusDistanceLock)
	val touchToFocusEnabled = MutableStateFlow(initialTouchToFocusEnabled)
	val pinchToZoomEnabled = MutableStateFlow(initialPinchToZoomEnabled)
	val orientationLockMode = MutableStateFlow(initialOrientationLockMode)
	val fpsLimit = MutableStateFlow(initialFpsLimit)
	val cameraPreviewMode = MutableStateFlow(initialCameraPreviewMode)
	val cameraHovered = MutableStateFlow(false)

	val screenState = MutableStateFlow<ScreenState>(ScreenState.Init)
	/**
	 * The preview runs only while permission is granted and the screen is Active.
	 */
	val previewEnabled = permissionEnabled.combine(screenState) { p, s ->
		p && s == ScreenState.Active
	}.stateIn(viewModelScope, SharingStarted.Eagerly, false)


	/**
	 * The collector runs one action at a time, so a suspending processAction delays the next
	 * action.
	 */
	init {
		actions
			.sampleFlow(300L)
			.onEach { action ->
				when (action) {
					SwitchCameraAction -> toggleCameraModule()
					ToggleFlashAction -> toggleFlash()
					ZoomCycleAction -> stepZoom()
					SnapAction -> toggleSnap()
					else -> processAction(action)
				}
			}.launchIn(viewModelScope)
	}

	/**
	 * BACK_WIDEST also goes to FRONT, so the next toggle lands on BACK. Each switch resets the
	 * zoom and turns the flash off.
	 */
	private fun toggleCameraModule() {
		cameraModule.value = when (cameraModule.value) {
			CameraLens.BACK -> CameraLens.FRONT
			CameraLens.FRONT -> CameraLens.BACK
			CameraLens.BACK_WIDEST -> CameraLens.FRONT
		}
		flashButtonEnabled.value = when(cameraModule.value) {
			CameraLens.BACK -> flashAvailable
			CameraLens.FRONT -> false
			CameraLens.BACK_WIDEST -> flashAvailable
		}
		zoomState.value = ZoomState(
			clampedDefaultZoom().toFloat(),
			true
		)
		flashEnabled.value = false
	}

	private fun toggleFlash() {
		flashEnabled.value = !flashEnabled.value
	}

	/**
	 * Picks the last step at or below the current zoom and moves one step forward, wrapping to the
	 * first. With steps 1, 2 and 5: zoom 2.5 gives 5, zoom 5 gives 1, and zoom 0.8 stays at index
	 * 0 and gives 2.
	 */
	private fun stepZoom() {
		val currentZoom = zoomState.value.zoomFactor
		val steps = clampZoomSteps(preferableZoomSteps)
		var currentStepIndex = 0
		steps.forEachIndexed { i, step ->
			if (currentZoom >= step) {
				currentStepIndex = i
			}
		}

		val newStepIndex = if (currentStepIndex < steps.lastIndex) {
			currentStepIndex + 1
		} else {
			0
		}
		zoomState.value = ZoomState(
			steps[newStepIndex].toFloat(),
			true
		)
	}

	/**
	 * Overridable; the emit suspends until collectors of takePictureAction receive it.
	 */
	open suspend fun toggleSnap() {
		takePictureAction.emit(SnapAction)
	}

	companion object {
		private val DEFAULT_ZOOM_STEPS = listOf(1.0, 2.0, 5.0)
	}

}
