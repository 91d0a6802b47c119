package io.gallero.sdk.ui_v2.barcode.common

import G0.B_2
import G0.P_2
import G0.h1_2
import G0.m_2
import G0.p_2
import G0.s0_2
import K3.c_2
import K3.g_2
import M1.d_2
import M1.h_2
import Y0.n_2
import androidx.compose.ui.Modifier
import camera.preview.FrameProcessor
import dimens.ScannerDimens
import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.OverlayFill
import m0.j_2
import m8.O_2
import m8.i_2
import p8.w_2
import s1.c0_2
import app.button.BottomSheetState
import app.button.CameraPermissionView
import scaffold.SheetScaffoldKt
import app.button.SheetValue
import z0.L_2
import z0.W_2

/* Lambda functions are extracted to companion */
class BarcodeScannerViewInternalContent(
    private val permissionEnabled: Boolean,
    private val model: BaseBarcodeViewModel,
    private val onResult: (result: Result<*>) -> Unit,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val isPreview: Boolean,
    private val modifier: Modifier
) : (j_2, m_2, Int) -> Unit {
    override operator fun invoke(
        boxScope: j_2,
        composer: m_2,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 1-2 of the changed mask carry the box scope's state; when neither is set, the
        // composer is asked whether the scope differs and marks it changed (4) or unchanged (2).
        if (dirty and 6 == 0) {
            dirty = dirty or if (composer.U(boxScope)) 4 else 2
        }
        // If the scope is unchanged and the composer allows skipping, the whole body is skipped
        // and the previous output is kept.
        if (dirty and 0x13 == 18 && composer.s()) {
            composer.B()
        } else {
            if (p_2.H()) {
                p_2.Q(370320649, dirty, -1, "io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal.<anonymous>.<anonymous> (BarcodeScannerViewInternal.kt:113)")
            }
            composer.V(1849434622)
            val composerCompanion = m_2.a
            // The use case is read from the configuration once and remembered, so later
            // configuration changes do not swap the use case during this composition.
            var useCaseValue = composer.g()
            if (useCaseValue === composerCompanion.a()) {
                useCaseValue = configuration.useCase
                composer.K(useCaseValue)
            }
            val useCase = useCaseValue as BarcodeUseCase
            composer.J()
            composer.V(1849434622)
            var arOverlayValue = composer.g()
            if (arOverlayValue === composerCompanion.a()) {
                // Each scanning mode has its own AR overlay setting; only the visibility flag is
                // remembered, once.
                arOverlayValue = when (useCase) {
                    is MultipleScanningMode -> useCase.arOverlay.visible
                    is SingleScanningMode -> useCase.arOverlay.visible
                    is FindAndPickScanningMode -> useCase.arOverlay.visible
                }
                composer.K(arOverlayValue)
            }
            val hasArOverlay = arOverlayValue as Boolean
            composer.J()
            val localDensity = composer.T(c0_2.e()) as d_2
            var scopeValue = composer.g()
            if (scopeValue === composerCompanion.a()) {
                // The coroutine scope is created once and held in the composition, so launches
                // from back handling and sheet actions survive recomposition.
                val scopeHolder = B_2(P_2.k(R7.j_2.a, composer))
                composer.K(scopeHolder)
                scopeValue = scopeHolder
            }
            val scope = (scopeValue as B_2).a()
            val sheetState = SheetScaffoldKt.rememberSheetState(SheetValue.Collapsed, null, null, composer, 6, 6)
            val permissionValue = permissionEnabled
            composer.V(-1224400529)
            // The back lambda is rebuilt only when the model, sheet state, scope or result
            // callback changes; otherwise the remembered one is reused.
            val onBackChanged = composer.l(model) or composer.U(sheetState) or composer.l(scope) or composer.U(onResult)
            var onBackValue = composer.g()
            if (onBackChanged || onBackValue === composerCompanion.a()) {
                onBackValue = { onBack(model, sheetState, scope, onResult) }
                composer.K(onBackValue)
            }
            val onBackAction = onBackValue as () -> Unit
            composer.J()
            c.d_2.a(permissionValue, onBackAction, composer, 0, 0)
            val backgroundColor = configuration.backgroundColor.colorOrPalette_WaAFU9c(composer, 0)
            // The safe area stays visible when the top bar is transparent or not drawn as a solid
            // fill, because then the scanner shows through behind it.
            val safeAreaVisibility = configuration.topBar.backgroundColor.isTransparent(composer, 0) || configuration.topBar.mode != OverlayFill.SOLID
            val maxHeight = boxScope.e()
            // A solid top bar takes its height away from the scanner area
            val screenHeight = if (!safeAreaVisibility) h_2.v(maxHeight - ScannerDimens.INSTANCE.topBarHeight()) else maxHeight
            val maxWidth = boxScope.b()
            val finderBottomPadding = BarcodeScannerContentKt.calculateFinderBottomSafeArea_if577FI(
                maxWidth,
                screenHeight,
                useCase,
                configuration.viewFinder.visible,
                composer,
                384,
            )
            composer.V(1849434622)
            var sheetPickHeightValue = composer.g()
            if (sheetPickHeightValue === composerCompanion.a()) {
                // Starts at zero height and is kept across recompositions; the camera content
                // receives it and may update it.
                sheetPickHeightValue = h1_2.i(h_2.n(h_2.v(0f)), null, 2, null)
                composer.K(sheetPickHeightValue)
            }
            val sheetPickHeight = sheetPickHeightValue as s0_2
            composer.J()
            val calculatedPickHeight = BarcodeScannerContentKt.calculateSheetPickHeight_ixp7dh8(maxWidth, screenHeight, configuration, composer, 384)
            composer.V(-604083011)
            // In preview mode the permission is treated as granted, so the scanner layout renders
            // without a runtime permission request.
            val cameraPermissionRequestAction = if (isPreview) {
                true
            } else {
                val cameraPermissionState = K3.d_2.a("android.permission.CAMERA", null, composer, 6, 2)
                composer.V(-1633490746)
                val checkChanged = composer.l(model) or composer.U(cameraPermissionState)
                var checkValue = composer.g()
                if (checkChanged || checkValue === composerCompanion.a()) {
                    checkValue = { coroutineScope: O_2 -> checkPermission(model, cameraPermissionState, coroutineScope) }
                    composer.K(checkValue)
                }
                val checkCameraPermissionAction = checkValue as (O_2) -> Unit
                composer.J()
                composer.V(1632239860)
                val isGranted = g_2.f(cameraPermissionState.a())
                composer.V(5004770)
                val effectChanged = composer.U(checkCameraPermissionAction)
                var effectValue = composer.g()
                if (effectChanged || effectValue === composerCompanion.a()) {
                    effectValue = CheckPermissionEffect(checkCameraPermissionAction)
                    composer.K(effectValue)
                }
                val launchedEffectAction = effectValue as suspend O_2.() -> Unit
                composer.J()
                // The check effect restarts whenever the granted flag flips, copying the current
                // permission status into the model.
                P_2.e(isGranted, launchedEffectAction, composer, 0)
                // Ask for the permission once, unless rendered in an inspection preview
                if (cameraPermissionState.a() == K3.e_2.a_2(false) && !(composer.T(s1.s0_2.a()) as Boolean)) {
                    composer.V(5004770)
                    val requestChanged = composer.U(cameraPermissionState)
                    var requestValue = composer.g()
                    if (requestChanged || requestValue === composerCompanion.a()) {
                        requestValue = LaunchPermissionRequest(cameraPermissionState)
                        composer.K(requestValue)
                    }
                    val requestPermissionAction = requestValue as () -> Unit
                    composer.J()
                    P_2.i(requestPermissionAction, composer, 0)
                }
                composer.J()
                g_2.f(cameraPermissionState.a())
            }
            composer.J()
            // Granted permission shows the scanner scaffold; otherwise the permission screen with
            // a cancel action is shown.
            if (cameraPermissionRequestAction) {
                composer.V(-1545744023)
                val isBottomSheetVisible = sheetState.isVisible
                composer.V(-1633490746)
                val visibilityChanged = composer.l(model) or composer.U(sheetState)
                var visibilityValue = composer.g()
                if (visibilityChanged || visibilityValue === composerCompanion.a()) {
                    visibilityValue = SheetVisibilityEffect(model, sheetState, null)
                    composer.K(visibilityValue)
                }
                val sheetVisibilityAction = visibilityValue as suspend O_2.() -> Unit
                composer.J()
                // Restarted whenever sheet visibility changes, so the model can follow the sheet.
                P_2.e(isBottomSheetVisible, sheetVisibilityAction, composer, 0)
                val scaffoldState = SheetScaffoldKt.rememberScaffoldState(null, sheetState, null, composer, 0, 5)
                composer.V(1849434622)
                var flowValue = composer.g()
                if (flowValue === composerCompanion.a()) {
                    // The result flow has no replay and a buffer of 2; when the buffer is full,
                    // new emissions are dropped, so slow collectors miss frames rather than block
                    // the scanner.
                    flowValue = p8.D_2.b(0, 2, o8.a_2.DROP_LATEST, 1, null)
                    composer.K(flowValue)
                }
                val resultFlow = flowValue as w_2
                composer.J()
                composer.V(1849434622)
                var handlerValue = composer.g()
                if (handlerValue === composerCompanion.a()) {
                    // Created once so the frame handler keeps a stable listener that pushes into
                    // the same flow.
                    handlerValue = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
                        handleResult(resultFlow, result, frame)
                    }
                    composer.K(handlerValue)
                }
                val resultHandler = handlerValue as BarcodeScannerFrameHandler.ResultHandler
                composer.J()
                composer.V(-604031316)
                val density = composer.T(c0_2.e()) as d_2
                val cornerSize = W_2.a.b(composer, W_2.b).a().g()
                val widthPx = density.S0(boxScope.b())
                val heightPx = density.S0(boxScope.e())
                // The corner size is resolved in pixels against the full box size and converted
                // back to dp for the camera content.
                val sheetStart = density.F0(cornerSize.a(n_2.a(widthPx, heightPx), composer.T(c0_2.e()) as d_2))
                composer.J()
                val scaffoldModifier = androidx.compose.foundation.a_2.d(
                    androidx.compose.foundation.layout.g_2.f(Modifier, 0f, 1, null),
                    backgroundColor,
                    null,
                    2,
                    null,
                )
                // The peek height adds the finder's bottom safe area to the calculated sheet
                // height. For example, 120dp plus 24dp gives a 144dp peek.
                val sheetPeekHeight = h_2.v(calculatedPickHeight + finderBottomPadding)
                val fabBottomOffsetValue = BarcodeScannerContentKt.getActionBarBottomPadding_ixp7dh8(maxWidth, screenHeight, useCase, composer, 384)
                val fabScreenBottomPadding = BarcodeScannerContentKt.calculateFabScreenBottomPadding_ixp7dh8(maxWidth, screenHeight, useCase, composer, 384)
                val barcodeSheetShape = L_2.a.a()
                // Only multiple and find-and-pick modes define their own sheet color; single mode
                // uses the palette surface color.
                val sheetBackgroundColor = when (useCase) {
                    is MultipleScanningMode -> {
                        composer.V(-1535961167)
                        val color = useCase.sheetContent.sheetColor.colorOrPalette_WaAFU9c(composer, 0)
                        composer.J()
                        color
                    }
                    is FindAndPickScanningMode -> {
                        composer.V(-1535802447)
                        val color = useCase.sheetContent.sheetColor.colorOrPalette_WaAFU9c(composer, 0)
                        composer.J()
                        color
                    }
                    else -> {
                        composer.V(-1535665396)
                        val color = configuration.palette.sbColorSurface.colorOrPalette_WaAFU9c(composer, 0)
                        composer.J()
                        color
                    }
                }
                val dimens = ScannerDimens.INSTANCE
                // Only the top two corners are rounded, so the sheet meets the bottom edge flush.
                val sheetShape = r0.g_2.e(dimens.sheetCornerRadius(), dimens.sheetCornerRadius(), 0f, 0f, 12, null)
                SheetScaffoldKt.SheetScaffold(
                    scaffoldModifier,
                    scaffoldState,
                    O0.c_2.d(-2092418917, true, ScannerTopBarContent(configuration, onResult), composer, 54),
                    safeAreaVisibility,
                    null,
                    O0.c_2.d(1575388958, true, SheetDragHandleContent(configuration, model), composer, 54),
                    barcodeSheetShape,
                    fabBottomOffsetValue,
                    sheetPeekHeight,
                    fabScreenBottomPadding,
                    false,
                    false,
                    sheetShape,
                    0f,
                    sheetBackgroundColor,
                    0L,
                    calculatedPickHeight,
                    backgroundColor,
                    0L,
                    O0.c_2.d(1216054377, true, SheetBodyContent(model, useCase, scope, sheetState), composer, 54),
                    O0.c_2.d(
                        1595323436,
                        true,
                        ScannerCameraContent(sheetPickHeight, configuration, finderBottomPadding, sheetStart, model, backgroundColor, isPreview, resultHandler, useCase, scope, sheetState, hasArOverlay, resultFlow, localDensity),
                        composer,
                        54,
                    ),
                    composer,
                    196992,
                    805306368,
                    6,
                    306192)
                // Each use case model gets its own dialog set; any other model type shows no
                // dialogs.
                when (model) {
                    is SingleScanningUseCaseViewModel -> {
                        composer.V(-1532414085)
                        BarcodeScannerContentKt.SingleUseCaseDialogs(model, configuration, composer, 48)
                        composer.J()
                    }
                    is MultipleScanningUseCaseViewModel -> {
                        composer.V(-1532260263)
                        BarcodeScannerContentKt.MultipleUseCaseDialogs(model, configuration, composer, 48)
                        composer.J()
                    }
                    is FindAndPickUseCaseViewModel -> {
                        composer.V(-1532109386)
                        BarcodeScannerContentKt.FindAndPickUseCaseDialogs(model, configuration, composer, 48)
                        composer.J()
                    }
                    else -> {
                        composer.V(-1531996391)
                        composer.J()
                    }
                }
                composer.J()
            } else {
                composer.V(-1531965391)
                val topPadding = h_2.v(0f)
                val cameraPermission: CameraPermissionScreen = configuration.cameraPermission
                composer.V(5004770)
                val cancelChanged = composer.U(onResult)
                var cancelValue = composer.g()
                if (cancelChanged || cancelValue === composerCompanion.a()) {
                    cancelValue = { cancelByUser(onResult) }
                    composer.K(cancelValue)
                }
                val cancelAction = cancelValue as () -> Unit
                composer.J()
                CameraPermissionView.Content(modifier, cameraPermission, topPadding, cancelAction, composer, 384, 0)
                composer.J()
            }
            if (p_2.H()) {
                p_2.P()
            }
        }
    }

    companion object {
        // Passes scan results and failures on to the shared flow; the frame is never kept
        @JvmStatic
        fun handleResult(resultFlow: w_2, result: Result<*>, frame: FrameProcessor.Frame): Boolean {
            // A success that fails while being emitted is turned into an unknown error, so it is
            // then reported as a failure.
            var outcome: Result<*> = result
            if (result is Result.Success<*>) {
                try {
                    ReturnBlockScope()
                    val data = result.data as BarcodeScannerResult
                    i_2.f(null, EmitScanResult(resultFlow, data, frame, null), 1, null)
                } catch (failure: Result.Failure) {
                } catch (e: Throwable) {
                    outcome = Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            // User cancellation is not forwarded as a scan failure.
            if (outcome is Result.Failure && outcome !is Result.OperationCanceledError) {
                try {
                    ReturnBlockScope()
                    i_2.f(null, EmitScanFailure(resultFlow, null), 1, null)
                } catch (failure: Result.Failure) {
                } catch (e: Throwable) {
                    Result.UnknownError(e.message ?: "Unknown error")
                }
            }
            // Always returns false, whatever the result.
            return false
        }

        @JvmStatic
        fun cancelByUser(onResult: (Result<*>) -> Unit) {
            onResult(Result.OperationCanceledError("Canceled by user"))
        }

        @JvmStatic
        fun checkPermission(model: BaseBarcodeViewModel, cameraPermissionState: c_2, coroutineScope: O_2) {
            // Overwrites the model flag with the current grant status on every run; nothing is
            // requested from here.
            model.permissionEnabled.value = g_2.f(cameraPermissionState.a())
        }

        @JvmStatic
        fun onBack(model: BaseBarcodeViewModel, sheetState: BottomSheetState, scope: O_2, onResult: (Result<*>) -> Unit) {
            // Nothing happens when the model refuses to go back.
            val isGoBack = model.goBack()
            if (isGoBack) {
                // An open sheet is closed first; only a back press with the sheet hidden ends the
                // screen as a user cancel.
                if (sheetState.isVisible) {
                    i_2.d(scope, null, null, SheetBackNavigation(sheetState, null), 3, null)
                } else {
                    onResult(Result.OperationCanceledError("Canceled by user"))
                }
            }
        }
    }
}
