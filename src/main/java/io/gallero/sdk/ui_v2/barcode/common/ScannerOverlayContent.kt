/*
 * Builds the camera layer of the barcode scanner screen from values fixed at construction.
 * composeOverlay is the entry point. It first stores the hint's minimum height in hintMinSize. It
 * then hands GalleroComposeCamera a finder whose bottom content is this object's own invoke, so
 * the hint and action bar render below the finder. The AR layer reads from resultFlow, and the
 * camera-created callback attaches the model's frame handler to the camera. In button sheet mode,
 * the multiple-scanning and find-and-pick use cases also get a toggle button that launches
 * scanStateCollector or scanStateCollectorAlt with sheetState in the supplied scope.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.camera.compose.CameraAction
import app.button.GalleroCameraActionBar
import camera.preview.FrameHandler
import app.dimens.Dimens
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import app.camera.compose.GalleroComposeCamera
import app.button.BottomSheetState
import app.button.NavBarSpacer
import app.button.toFinder

/**
 * Draws the camera preview, viewfinder, AR overlay and, in button sheet mode, the toggle button
 * for the list sheet. All inputs are fixed per instance, so a changed value needs a new instance.
 * Invoked as a composable it draws the hint (when the view finder is hidden) above the camera
 * action bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ScannerOverlayContent(
    private val hintMinSize: MutableState<Dp>,
    private val paddingValues: PaddingValues,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val offsetTop: Dp,
    private val offsetBottom: Dp,
    private val model: BaseBarcodeViewModel,
    private val backgroundColor: Color,
    private val isPaused: Boolean,
    private val handler: BarcodeScannerFrameHandler.ResultHandler,
    private val useCase: BarcodeUseCase,
    private val scope: CoroutineScope,
    private val sheetState: BottomSheetState,
    private val reattachHandler: Boolean,
    private val resultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    private val density: Density,
) : @Composable () -> Unit {
    /**
     * Rendered as the finder's bottom content. It stacks the optional hint above a box of fixed
     * height that holds the camera action bar.
     */
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When the view finder is visible, the hint is drawn inside the finder through
            // HintContent instead, so it appears in exactly one of the two places.
            if (!configuration.viewFinder.visible) {
                Hint(
                    modifier = Modifier.wrapContentSize().padding(bottom = 16.dp),
                    configuration = configuration,
                )
            }

            Box(
                modifier = Modifier.height(Dimens.actionBarHeight),
                contentAlignment = Alignment.TopStart,
            ) {
                // These State objects are passed on without unwrapping them, so the action bar
                // reads their current values itself.
                val flashEnabled = model.flashEnabled.collectAsState()
                val flashAvailable = model.flashButtonEnabled.collectAsState()
                val zoomSteps = model.zoomFactorUi.collectAsState()
                val cameraModule = model.cameraModule.collectAsState()
                // Keyed on model, so the action bar gets the same lambda instance across
                // recompositions until the model changes.
                val onAction =
                    remember(model) {
                        { action: CameraAction -> model.onAction(action) }
                    }

                GalleroCameraActionBar(
                    config = configuration.actionBar,
                    flashEnabled = flashEnabled,
                    cameraModule = cameraModule,
                    flashButtonEnabled = flashAvailable,
                    zoomState = zoomSteps,
                    onAction = onAction,
                )
            }
        }
    }

    /**
     * Must run inside a BoxWithConstraintsScope. The scope's constraints size the hint, and its
     * align places the sheet toggle buttons at the bottom centre.
     */
    @Composable
    fun composeOverlay(boxScope: BoxWithConstraintsScope) {
        // Written on every composition. The same MutableState goes to HintContent below as
        // heightState, so the hint inside the finder sees this computed height.
        hintMinSize.value = boxScope.calculateBottomHintMinSize()

        // Only the end and bottom padding become real padding. The top padding becomes the
        // finder's topInset, and offsetTop plus offsetBottom becomes its bottomInset. For example,
        // 56dp plus 80dp gives a 136dp bottom inset.
        GalleroComposeCamera(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = paddingValues.calculateBottomPadding()
                ),
            viewModelProvider = { model },
            watermarkColor = backgroundColor,
            finderConfiguration = configuration.viewFinder.toFinder(
                topInset = paddingValues.calculateTopPadding(),
                bottomInset = offsetTop + offsetBottom,
                finderContent = {
                    HintContent(
                        configuration = configuration,
                        heightState = hintMinSize,
                    )()
                },
                // The hint (when the view finder is hidden) and the action bar sit below the finder.
                bottomContent = { this@ScannerOverlayContent() },
            ),
            content = {
                ArViewContent(
                    singleMode = reattachHandler,
                    model = model,
                    flow = resultFlow,
                    configuration = configuration,
                    density = density,
                )()
            },
            // Only recreated when the pause state, the model or the result handler change
            onCameraViewCreated = remember(isPaused, model, handler) {
                { camera: IGalleroCameraView ->
                    if (!isPaused) {
                        // With no frame handler on the model, or while paused, nothing is attached
                        // to the camera.
                        model.frameHandler?.let { frameHandler ->
                            if (reattachHandler) {
                                // Only single mode (reattachHandler) re-registers the result
                                // handler. Removing before adding means a repeated callback ends
                                // with one registration, without depending on addResultHandler to
                                // ignore duplicates.
                                frameHandler.removeResultHandler(handler)
                                frameHandler.addResultHandler(handler)
                            }
                            // The same remove-then-add order keeps the frame handler registered on
                            // the camera once when the view is created again.
                            camera.removeFrameHandler(frameHandler)
                            camera.addFrameHandler(frameHandler)
                        }
                    }
                }
            }
        )

        // Both checks are needed. The use case decides the sheet mode and button config, and the
        // smart cast of model gives access to count.
        if (useCase is MultipleScanningMode && model is MultipleScanningUseCaseViewModel &&
            useCase.sheet.mode == SheetMode.BUTTON
        ) {
            // The multiple-scanning button sits in a Column so that NavBarSpacer can follow it.
            // The find-and-pick branch aligns the button alone and has no spacer.
            Column(modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }) {
                BottomSheetToggleButton(
                    modifier = Modifier
                        .semantics {
                            // Both toggle buttons carry the tag "SHEET_BUTTON".
                            // testTagsAsResourceId exposes it as a resource id for tests that run
                            // outside Compose.
                            testTag = "SHEET_BUTTON"
                            testTagsAsResourceId = true
                        },
                    config = useCase.sheet.listButton,
                    counter = model.count.collectAsState(),
                    onClick = {
                        scope.launch { scanStateCollector(sheetState) }
                    }
                )
                NavBarSpacer()
            }
        }

        if (useCase is FindAndPickScanningMode && model is FindAndPickUseCaseViewModel &&
            useCase.sheet.mode == SheetMode.BUTTON
        ) {
            // Uses model.count from FindAndPickUseCaseViewModel, so the counter follows that
            // model's own state.
            BottomSheetToggleButton(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                    .semantics {
                        testTag = "SHEET_BUTTON"
                        testTagsAsResourceId = true
                    },
                config = useCase.sheet.listButton,
                counter = model.count.collectAsState(),
                onClick = {
                    scope.launch { scanStateCollectorAlt(sheetState) }
                }
            )
        }
    }
}
