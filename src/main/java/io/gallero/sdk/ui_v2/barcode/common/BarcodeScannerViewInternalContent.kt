/*
 * Renders the barcode scanner screen as a composable function object. It derives layout sizes from
 * the surrounding box constraints and resolves camera permission. It then lays out either a sheet
 * scaffold with the scanner, its bottom sheet, top bar and use-case dialogs, or the camera
 * permission view. Scan results reach the UI through a small shared flow that the frame handler
 * callback fills through the companion's handleResult. Back presses and cancel actions end in
 * onResult with a canceled result. The view model, sheet state and coroutine scope are shared
 * between the back handler, the sheet content and the scanner content. A reflection helper
 * flattens the text localization into a name-to-string map.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import camera.preview.FrameHandler
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.dimens.Dimens
import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.OverlayFill
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Field
import app.button.BottomSheetState
import app.button.CameraPermissionView
import scaffold.SheetScaffold
import scaffold.rememberScaffoldState
import scaffold.rememberSheetState
import app.button.SheetValue

/* Lambda functions are extracted to companion */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
class BarcodeScannerViewInternalContent(
    private val permissionEnabled: Boolean,
    private val model: BaseBarcodeViewModel,
    private val onResult: (result: Result<*>) -> Unit,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val isPreview: Boolean,
    private val modifier: Modifier
) : @Composable (BoxWithConstraintsScope) -> Unit {
    /**
     * Runs again whenever the box constraints change, so all sizes below are recomputed from
     * maxWidth and maxHeight, while values wrapped in remember without keys stay fixed from the
     * first composition.
     */
    @Composable
    override operator fun invoke(
        boxScope: BoxWithConstraintsScope,
    ) {
        val useCase = remember { configuration.useCase }
        // Remembered without keys, so if the AR overlay visibility in the configuration changes
        // later, this composition does not pick it up.
        val hasArOverlay = remember {
            when (useCase) {
                is MultipleScanningMode -> useCase.arOverlay.visible
                is SingleScanningMode -> useCase.arOverlay.visible
                is FindAndPickScanningMode -> useCase.arOverlay.visible
            }
        }
        val localDensity = LocalDensity.current
        val scope = rememberCoroutineScope()
        val sheetState = rememberSheetState(SheetValue.Collapsed)
        val permissionValue = permissionEnabled
        // Keyed on the model, sheet state, scope and callback, so the back lambda is rebuilt
        // whenever one of them is replaced and never holds a stale instance.
        val onBackAction = remember(model, sheetState, scope, onResult) {
            { onBack(model, sheetState, scope, onResult) }
        }
        // The back handler is enabled only while permissionEnabled is true; otherwise system back
        // handling applies.
        BackHandler(permissionValue, onBackAction)
        val backgroundColor = configuration.backgroundColor.colorOrPalette()
        // True when the top bar is transparent or not in SOLID mode; the bar is then drawn over
        // the content and the full box height stays with the scanner. For example, with a solid
        // bar of 60 dp and a maxHeight of 800 dp, the scanner area works with 740 dp.
        val safeAreaVisibility = configuration.topBar.backgroundColor.isTransparent() || configuration.topBar.mode != OverlayFill.SOLID
        val maxHeight = boxScope.maxHeight
        // A solid top bar takes its height away from the scanner area
        val screenHeight = if (!safeAreaVisibility) maxHeight - Dimens.topBarHeight() else maxHeight
        val maxWidth = boxScope.maxWidth
        val finderBottomPadding = calculateFinderBottomSafeArea(
            maxWidth,
            screenHeight,
            useCase,
            configuration.viewFinder.visible,
        )
        // Starts at zero and is handed to the scanner content as mutable state, unlike
        // calculatedPickHeight, which is recomputed from the current size on every composition.
        val sheetPickHeight = remember { mutableStateOf(0.dp) }
        val calculatedPickHeight = calculateSheetPickHeight(maxWidth, screenHeight, configuration)
        // Inspection previews skip the permission handling entirely and render the scanner as if
        // camera access were granted.
        val cameraPermissionGranted = if (isPreview) {
            true
        } else {
            val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
            val checkCameraPermissionAction = remember(model, cameraPermissionState) {
                { coroutineScope: CoroutineScope -> checkPermission(model, cameraPermissionState, coroutineScope) }
            }
            val isGranted = cameraPermissionState.status.isGranted
            val launchedEffectAction = remember(checkCameraPermissionAction) {
                CheckPermissionReference(checkCameraPermissionAction)
            }
            // Restarts whenever the granted flag flips, copying the current status into the view
            // model so it follows grants and revocations made while the screen is shown.
            LaunchedEffect(isGranted) { launchedEffectAction(this) }
            // Ask for the permission once, unless rendered in an inspection preview
            if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                val requestPermissionAction = remember(cameraPermissionState) {
                    CameraPermissionAction(cameraPermissionState)
                }
                // SideEffect runs after every recomposition in which this branch is composed, not
                // only the first, as long as the status stays Denied without rationale.
                SideEffect(requestPermissionAction)
            }
            cameraPermissionState.status.isGranted
        }
        if (cameraPermissionGranted) {
            val isBottomSheetVisible = sheetState.isVisible
            val sheetVisibilityAction = remember(model, sheetState) {
                SheetVisibilityEffect(model, sheetState)
            }
            // Restarts the sheet visibility effect each time the sheet shows or hides.
            LaunchedEffect(isBottomSheetVisible, block = sheetVisibilityAction)
            val scaffoldState = rememberScaffoldState(sheetState = sheetState)
            // Up to two results can wait for slow collectors; with DROP_LATEST, a new emission
            // that finds the buffer full is discarded, so older pending results win over newer
            // ones. A null element stands for a failed scan.
            val resultFlow = remember {
                MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>(
                    extraBufferCapacity = 2,
                    onBufferOverflow = BufferOverflow.DROP_LATEST,
                )
            }
            // Remembered without keys, so the handler keeps capturing the first resultFlow, which
            // is itself remembered, and stays the same object across recompositions.
            val resultHandler = remember {
                BarcodeScannerFrameHandler.ResultHandler { result, frame ->
                    handleResult(resultFlow, result, frame)
                }
            }
            val density = LocalDensity.current
            val cornerSize = MaterialTheme.shapes.large.topStart
            val widthPx = with(density) { boxScope.maxWidth.toPx() }
            val heightPx = with(density) { boxScope.maxHeight.toPx() }
            // Resolves the top-start corner of the theme's large shape against the full box size
            // in pixels, then converts it back to dp for the scanner content.
            val sheetStart = with(density) { cornerSize.toPx(Size(widthPx, heightPx), density).toDp() }
            val scaffoldModifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
            // The peek height adds the finder's bottom safe area to the pick height, while
            // contentBottomPadding below uses the pick height alone.
            val sheetPeekHeight = calculatedPickHeight + finderBottomPadding
            val fabBottomOffsetValue = getActionBarBottomPadding(maxWidth, screenHeight, useCase)
            val fabScreenBottomPadding = calculateFabScreenBottomPadding(maxWidth, screenHeight, useCase)
            val floatingButtonPosition = FabPosition.Center
            // Single scanning mode has no sheet color of its own and falls back to the palette
            // surface color.
            val sheetBackgroundColor = when (useCase) {
                is MultipleScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette()
                is FindAndPickScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette()
                else -> configuration.palette.sbColorSurface.colorOrPalette()
            }
            val sheetShape = RoundedCornerShape(
                topStart = Dimens.sheetCornerRadius(),
                topEnd = Dimens.sheetCornerRadius(),
            )
            SheetScaffold(
                modifier = scaffoldModifier,
                scaffoldState = scaffoldState,
                topBar = { TopBarCancelContent(configuration, onResult)() },
                topBarOverContent = safeAreaVisibility,
                floatingButton = { SheetDragHandleContent(configuration, model)() },
                floatingButtonPosition = floatingButtonPosition,
                floatingButtonOffset = fabBottomOffsetValue,
                sheetPeekHeight = sheetPeekHeight,
                floatingButtonScreenPadding = fabScreenBottomPadding,
                sheetShape = sheetShape,
                sheetContainerColor = sheetBackgroundColor,
                contentBottomPadding = calculatedPickHeight,
                containerColor = backgroundColor,
                sheetContent = { BottomSheetScaffoldContent(model, useCase, scope, sheetState)(this) },
                content = { paddingValues ->
                    ScannerPaddingContent(
                        sheetPickHeight,
                        configuration,
                        finderBottomPadding,
                        sheetStart,
                        model,
                        backgroundColor,
                        isPreview,
                        resultHandler,
                        useCase,
                        scope,
                        sheetState,
                        hasArOverlay,
                        resultFlow,
                        localDensity,
                    ).composeContent(paddingValues)
                },
            )
            // Only the three known view model types get dialogs; any other model shows none.
            when (model) {
                is SingleScanningUseCaseViewModel -> {
                    SingleUseCaseDialogs(model, configuration)
                }
                is MultipleScanningUseCaseViewModel -> {
                    MultipleUseCaseDialogs(model, configuration)
                }
                is FindAndPickUseCaseViewModel -> {
                    FindAndPickUseCaseDialogs(model, configuration)
                }
                else -> {
                }
            }
        } else {
            val topPadding = 0.dp
            val cameraPermission: CameraPermissionScreen = configuration.cameraPermission
            // Keyed on onResult, so the cancel lambda follows a replaced callback.
            val cancelAction = remember(onResult) { { cancelByUser(onResult) } }
            CameraPermissionView(modifier, cameraPermission, topPadding, cancelAction)
        }
    }

    companion object {
        // Passes scan results and failures on to the shared flow; the frame is never kept
        @JvmStatic
        fun handleResult(
            resultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
            result: Result<*>,
            frame: FrameHandler.Frame,
        ): Boolean {
            var outcome: Result<*> = result
            // Only successful results are emitted as data. A Result.Failure thrown while emitting
            // is swallowed, and any other throwable turns the outcome into an unknown error.
            if (result is Result.Success<*>) {
                try {
                    ReturnBlockScope()
                    val data = result.data as BarcodeScannerResult
                    // runBlocking holds the calling frame handler thread until the emission
                    // returns. Because overflow drops instead of suspending, emit does not wait
                    // for collectors.
                    runBlocking { ScanResultEmitter(resultFlow, data, frame).emitResult() }
                } catch (failure: Result.Failure) {
                } catch (e: Throwable) {
                    outcome = Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            // Failures other than cancellation are sent as null, so collectors can react to a
            // failed frame; a cancellation sends nothing.
            if (outcome is Result.Failure && outcome !is Result.OperationCanceledError) {
                try {
                    ReturnBlockScope()
                    runBlocking { NullResultEmitter(resultFlow).emitNull() }
                } catch (failure: Result.Failure) {
                } catch (e: Throwable) {
                    Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            // Returns false for every input, whatever was emitted.
            return false
        }

        @JvmStatic
        fun cancelByUser(onResult: (Result<*>) -> Unit) {
            // Backs the permission view's cancel action, reporting a user cancellation through
            // onResult.
            onResult(Result.OperationCanceledError("Canceled by user"))
        }

        @JvmStatic
        fun checkPermission(model: BaseBarcodeViewModel, cameraPermissionState: PermissionState, coroutineScope: CoroutineScope) {
            // Copies the live grant status into the view model's permissionEnabled state.
            model.permissionEnabled.value = cameraPermissionState.status.isGranted
        }

        @JvmStatic
        fun onBack(model: BaseBarcodeViewModel, sheetState: BottomSheetState, scope: CoroutineScope, onResult: (Result<*>) -> Unit) {
            // goBack decides whether this press may act at all; when it returns false, nothing
            // else happens.
            val isGoBack = model.goBack()
            if (isGoBack) {
                // With the sheet open, the press only launches SheetBackNavigation in the given
                // scope; a later press with the sheet hidden cancels with a user-canceled result.
                if (sheetState.isVisible) {
                    scope.launch(block = SheetBackNavigation(sheetState))
                } else {
                    onResult(Result.OperationCanceledError("Canceled by user"))
                }
            }
        }
    }
}

// Collects every String field of the localization, keyed by the field name.
internal fun BarcodeTextLocalization.mappedStrings(): Map<String, String> {
    val map = mutableMapOf<String, String>()

    // Reads the fields declared on BarcodeTextLocalization itself, so fields declared in
    // subclasses or inherited from superclasses are not included.
    val fields: Array<Field> = BarcodeTextLocalization::class.java.declaredFields
    for (field in fields) {
        // Kotlin property backing fields are private, so access is opened for the read and closed
        // again afterwards.
        field.isAccessible = true
        if (field.type == String::class.java) {
            // A field holding null would make the String cast throw, so every String field must
            // hold a value.
            map[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }

    return map
}
