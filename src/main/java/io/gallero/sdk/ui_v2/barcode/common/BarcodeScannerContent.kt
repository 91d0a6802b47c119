/*
 * Composable building blocks for the barcode scanner screen: AR overlays that draw polygons and
 * info views over detected barcodes, dialog hosts for each scanning use case, a guidance hint, and
 * the bottom-spacing maths the screen layout uses. Pairs of scan result and camera frame arrive
 * through a shared flow and go to GalleroBarcodesArOverlay. That overlay asks the view model,
 * through callbacks, for each item's highlight, formatted data and polygon style, and sends taps
 * back to onArBarcodeItemClick. Dialog hosts collect the view model's state flows, and the sizing
 * functions read the navigation bar inset, so they must run inside composition.
 */
package io.gallero.sdk.ui_v2.barcode.common

import camera.preview.FrameHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import app.button.CameraHint
import app.button.GalleroAlert
import app.button.GalleroModalDialog
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.bottomSheetToggleButtonLayoutHeight
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayStateBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import kotlinx.coroutines.flow.MutableSharedFlow
import app.dimens.Dimens

/**
 * Shows the confirmation alert of a default FindAndPickScanningMode on a transparent box, with
 * click handlers that do nothing.
 */
@Composable
@Suppress("FunctionName")
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(Color.Transparent)) {
        GalleroAlert(
            config = FindAndPickScanningMode().confirmationAlertDialog,
            okClick = {},
            cancelClick = {},
        )
    }
}

/**
 * Same as the confirmation preview above, but renders the partially scanned alert of a default
 * FindAndPickScanningMode.
 */
@Composable
@Suppress("FunctionName")
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(modifier = Modifier.background(Color.Transparent)) {
        GalleroAlert(
            config = FindAndPickScanningMode().partialScannedAlertDialog,
            okClick = {},
            cancelClick = {},
        )
    }
}

/**
 * AR overlay for the multiple and single scanning modes; a FindAndPickScanningMode configuration
 * throws IllegalStateException through error(). Each barcode gets an optional counter badge plus
 * an info view placed next to its polygon, and taps on either go to
 * viewModel.onArBarcodeItemClick.
 */
@Composable
@Suppress("LongParameterList")
internal fun DefaultArView(
    barcodesFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    viewModel: BaseBarcodeViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density,
) {
    // Both remembers have no keys, so use case and overlay settings are captured on first
    // composition and a later configuration with another use case is ignored while this composable
    // stays in composition.
    val useCase = remember { configuration.useCase }
    val arOverlay = remember {
        when (useCase) {
            is MultipleScanningMode -> useCase.arOverlay
            is SingleScanningMode -> useCase.arOverlay
            is FindAndPickScanningMode -> error("FindAndPickScanningMode is not supported for this AR view")
        }
    }
    // Palette colours are resolved here, in composable scope, so the getPolygonStyle lambda only
    // reads captured values when the overlay calls it per barcode.
    val deselectedStrokeColor = arOverlay.polygon.deselected.strokeColor.colorOrPalette()
    val selectedStrokeColor = arOverlay.polygon.selected.strokeColor.colorOrPalette()
    val deselectedFillColor = arOverlay.polygon.deselected.fillColor.colorOrPalette()
    val selectedFillColor = arOverlay.polygon.selected.fillColor.colorOrPalette()
    val barcodeItemInfoPosition = arOverlay.barcodeItemInfoPosition
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        shouldHighlight = { barcodeItem ->
            viewModel.shouldHighlight(barcodeItem)
        },
        getData = { barcodeItem ->
            viewModel.getFormattedData(barcodeItem)
        },
        view = { path, barcodeItem, data, selected ->
            val counterBadge = arOverlay.counterBadge
            val showCounterBadge = data.count > 0 &&
                useCase is MultipleScanningMode &&
                useCase.mode == MultipleBarcodesScanningMode.COUNTING &&
                counterBadge.visible
            if (showCounterBadge) {
                ArOverlayCounterBadge(
                    badge = counterBadge,
                    path = path,
                    overlayPosition = barcodeItemInfoPosition,
                    onBarcodeItemClicked = {
                        viewModel.onArBarcodeItemClick(it)
                    },
                    barcodeItem = barcodeItem,
                    data = data,
                    counterBadge = counterBadge,
                )
            }
            if (barcodeItemInfoPosition != BarcodeItemInfoPosition.DISABLED) {
                // Custom layout: the child is measured with the incoming constraints and reports
                // its own size, then is placed at pixel offsets taken from the barcode path bounds
                // rather than at the origin.
                Box(
                    modifier = Modifier
                        .layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            val bounds = path.getBounds()
                            val width = placeable.width
                            val height = placeable.height
                            // Centres the view horizontally on the polygon: bounds centre 200px
                            // and width 80px give x = 160px.
                            val x = bounds.center.x - width / 2
                            // Places the info view relative to the barcode polygon
                            val y = when (barcodeItemInfoPosition) {
                                BarcodeItemInfoPosition.STACKED -> {
                                    val centerY = bounds.center.y
                                    // With a counter badge, the top edge sits 8dp below the
                                    // polygon centre. Otherwise the view is centred vertically:
                                    // centre 300px and height 40px give y = 280px.
                                    if (showCounterBadge) 8.dp.toPx() + centerY else centerY - height / 2
                                }

                                // Top edge 10dp below the polygon's bottom. At density 2.5, a
                                // centre of 300px and bounds height 100px give 300 + 50 + 25 =
                                // 375px. DISABLED shares this formula so the when stays
                                // exhaustive.
                                BarcodeItemInfoPosition.DISABLED,
                                BarcodeItemInfoPosition.BELOW ->
                                    bounds.center.y + bounds.height / 2 + 10.dp.toPx()

                                // Bottom edge 10dp above the polygon's top, so the view's own
                                // height is subtracted: centre 300px, bounds 100px, height 40px at
                                // density 2.5 give 300 − 50 − 40 − 25 = 185px.
                                BarcodeItemInfoPosition.ABOVE ->
                                    bounds.center.y - bounds.height / 2 - height - 10.dp.toPx()
                            }
                            // Fractional pixel offsets are truncated by toInt before placement.
                            layout(width, height) {
                                placeable.place(x.toInt(), y.toInt())
                            }
                        }
                        .clickable {
                            // The info view and the counter badge call the same click handler, so
                            // tapping either acts on the barcode like tapping its polygon.
                            viewModel.onArBarcodeItemClick(barcodeItem)
                        },
                ) {
                    // While data is loading or has failed, a placeholder with the same config and
                    // selection state stands in for the formatted content.
                    if (!data.isLoading && !data.isError) {
                        ArTrackingBarcodeView(
                            config = arOverlay.barcodeItemConfiguration,
                            barcodeFormattedData = data,
                            isSelected = selected,
                        )
                    } else {
                        ArTrackingBarcodeViewPlaceholder(
                            config = arOverlay.barcodeItemConfiguration,
                            isSelected = selected,
                        )
                    }
                }
            }
        },
        getPolygonStyle = { defaultStyle, _ ->
            val visible = arOverlay.polygon.visible
            val deselectedCornerRadius =
                with(density) { arOverlay.polygon.deselected.cornerRadius.toFloat().dp.toPx() }
            val selectedCornerRadius =
                with(density) { arOverlay.polygon.selected.cornerRadius.toFloat().dp.toPx() }
            val deselectedStrokeWidth =
                with(density) { arOverlay.polygon.deselected.strokeWidth.toFloat().dp.toPx() }
            defaultStyle.copy(
                visible,
                true,
                true,
                selectedCornerRadius,
                with(density) { arOverlay.polygon.selected.strokeWidth.toFloat().dp.toPx() },
                deselectedCornerRadius,
                deselectedStrokeWidth,
                deselectedStrokeColor,
                selectedStrokeColor,
                deselectedFillColor,
                selectedFillColor,
                false,
            )
        },
        onClick = viewModel::onArBarcodeItemClick,
    )
}

/**
 * AR overlay for FindAndPickScanningMode; any other use case throws IllegalStateException. Each
 * barcode shows one state badge, and its polygon style depends on count versus expectedCount.
 * Corner radii and stroke widths are converted from dp to pixels with the given density on every
 * composition.
 */
@Composable
@Suppress("LongParameterList")
internal fun FindAndPickArView(
    barcodesFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density,
) {
    // A safe cast plus error() keeps a wrong use case from reaching the overlay. Because the
    // remember has no key, the cast runs only on first composition.
    val useCase = remember {
        configuration.useCase as? FindAndPickScanningMode
            ?: error("FindAndPickScanningMode is not supported for this AR view")
    }
    val arOverlay = remember { useCase.arOverlay }
    // Colours and pixel sizes for the three states are computed up front so the per-item style
    // lambda only picks among them.
    val rejectedStrokeColor = arOverlay.polygon.rejected.strokeColor.colorOrPalette()
    val partiallyScannedStrokeColor = arOverlay.polygon.partiallyScanned.strokeColor.colorOrPalette()
    val completedStrokeColor = arOverlay.polygon.completed.strokeColor.colorOrPalette()
    val rejectedFillColor = arOverlay.polygon.rejected.fillColor.colorOrPalette()
    val partiallyScannedFillColor = arOverlay.polygon.partiallyScanned.fillColor.colorOrPalette()
    val completedFillColor = arOverlay.polygon.completed.fillColor.colorOrPalette()
    val rejectedCornerRadius =
        with(density) { arOverlay.polygon.rejected.cornerRadius.toFloat().dp.toPx() }
    val partiallyScannedCornerRadius =
        with(density) { arOverlay.polygon.partiallyScanned.cornerRadius.toFloat().dp.toPx() }
    val completedCornerRadius =
        with(density) { arOverlay.polygon.completed.cornerRadius.toFloat().dp.toPx() }
    val rejectedStrokeWidth =
        with(density) { arOverlay.polygon.rejected.strokeWidth.toFloat().dp.toPx() }
    val partiallyScannedStrokeWidth =
        with(density) { arOverlay.polygon.partiallyScanned.strokeWidth.toFloat().dp.toPx() }
    val completedStrokeWidth =
        with(density) { arOverlay.polygon.completed.strokeWidth.toFloat().dp.toPx() }
    // In getPolygonStyle the positional copy arguments fill selected slots with the partially
    // scanned style while count < expectedCount and the completed style otherwise, and fill
    // deselected slots with the partially scanned style while loading and the rejected style
    // otherwise, so argument order must match the style type.
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodesFlow,
        shouldHighlight = { barcodeItem ->
            viewModel.shouldHighlight(barcodeItem)
        },
        getData = { barcodeItem ->
            viewModel.getFormattedData(barcodeItem)
        },
        view = { path, barcodeItem, data, _ ->
            val badge = arOverlay.badge
            when {
                // Branch order decides the badge: loading first, then count 0 as rejected, then
                // count ≥ expectedCount as completed, else a counter. For example, count 2 of 5
                // shows a 2/5 counter, 5 of 5 shows completed, and 0 of 0 shows rejected because
                // that branch is checked earlier.
                data.isLoading -> FindAndPickArOverlayStateBadge(
                    badge = badge.partiallyScanned,
                    path = path,
                    icon = painterResource(R.drawable.ic_touch_app),
                    action = {
                        viewModel.onArBarcodeItemClick(barcodeItem)
                    },
                )

                data.count == 0 -> FindAndPickArOverlayStateBadge(
                    badge = badge.rejected,
                    path = path,
                    icon = painterResource(R.drawable.baseline_close_24),
                    action = {
                        viewModel.onArBarcodeItemClick(barcodeItem)
                    },
                )

                // ">=" means counts above the expected number also show the completed badge.
                data.count >= data.expectedCount -> FindAndPickArOverlayStateBadge(
                    badge = badge.completed,
                    path = path,
                    icon = painterResource(R.drawable.baseline_check_24),
                    action = {
                        viewModel.onArBarcodeItemClick(barcodeItem)
                    },
                )

                else -> FindAndPickArOverlayCounterBadge(
                    badge = badge.partiallyScanned,
                    path = path,
                    matchCount = data.count,
                    totalCount = data.expectedCount,
                    action = {
                        viewModel.onArBarcodeItemClick(barcodeItem)
                    },
                )
            }
        },
        getPolygonStyle = { style, barcodeItem ->
            val data = viewModel.getFormattedData(barcodeItem)

            val isPartiallyScanned = data.count < data.expectedCount
            style.copy(
                arOverlay.polygon.visible,
                true,
                true,
                if (isPartiallyScanned) partiallyScannedCornerRadius else completedCornerRadius,
                if (isPartiallyScanned) partiallyScannedStrokeWidth else completedStrokeWidth,
                if (data.isLoading) partiallyScannedCornerRadius else rejectedCornerRadius,
                if (data.isLoading) partiallyScannedStrokeWidth else rejectedStrokeWidth,
                if (data.isLoading) partiallyScannedStrokeColor else rejectedStrokeColor,
                if (isPartiallyScanned) partiallyScannedStrokeColor else completedStrokeColor,
                if (data.isLoading) partiallyScannedFillColor else rejectedFillColor,
                if (isPartiallyScanned) partiallyScannedFillColor else completedFillColor,
                false,
            )
        },
        onClick = viewModel::onArBarcodeItemClick,
    )
}

/**
 * Hosts the find-and-pick dialogs in one modal whose content animates between dialog states. The
 * hard cast throws ClassCastException for any other use case.
 */
@Composable
@Suppress("FunctionName", "CognitiveComplexMethod")
internal fun FindAndPickUseCaseDialogs(
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    // Reading this state in composable scope means any dialog change recomposes the colour choice
    // and the animated content together.
    val uiState = viewModel.dialog.collectAsState()

    val useCase = configuration.useCase as FindAndPickScanningMode

    // Sheet and scrim colours follow the current dialog type. A null or any other state falls back
    // to the manual count edit dialog's colours.
    val sheetColor = when (uiState.value) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCase.manualCountEditDialog.sheetColor
        is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.sheetColor
        is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> useCase.partialScannedAlertDialog.sheetColor
        else -> useCase.manualCountEditDialog.sheetColor
    }.colorOrPalette()

    val modalOverlayColor = when (uiState.value) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCase.manualCountEditDialog.modalOverlayColor
        is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.modalOverlayColor
        is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> useCase.partialScannedAlertDialog.modalOverlayColor
        else -> useCase.manualCountEditDialog.modalOverlayColor
    }.colorOrPalette()

    // Visibility comes from a separate showDialog flow, so the content state may change while the
    // dialog is hidden. Dismissing calls onCancelBarcodeCounter.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.Center,
        visible = viewModel.showDialog.collectAsState().value,
        surfaceColor = sheetColor,
        scrimNormalColor = modalOverlayColor,
        onDismissClick = viewModel::onCancelBarcodeCounter,
        content = {
            AnimatedContent(targetState = uiState.value) { dialog ->
                with(FindAndPickDialogRenderer(configuration, viewModel, useCase)) {
                    // With one argument this resolves to the member supplied by the
                    // FindAndPickDialogRenderer scope, not to this two-argument function. A new
                    // renderer is built each time the animated content runs.
                    FindAndPickUseCaseDialogs(dialog)
                }
            }
        }
    )
}

/**
 * Guidance banner pinned to the top centre: the outer box adds 16dp top and 24dp side padding and
 * the hint adds another 16dp per side, so the text keeps 40dp from each screen edge. Visibility,
 * background and title all come from configuration.userGuidance.
 */
@Composable
@Suppress("LongMethod")
internal fun Hint(modifier: Modifier, configuration: BarcodeScannerScreenConfiguration) {
    Box(
        modifier = modifier
            .padding(top = 16.dp)
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter,
    ) {
        CameraHint(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .wrapContentSize(),
            visible = configuration.userGuidance.visible,
            background = configuration.userGuidance.background,
            text = configuration.userGuidance.title,
        )
    }
}

/**
 * Two independent modals for the multiple scanning mode: a manual count editor and a data-mapping
 * error dialog. Both dismiss through onCancelBarcodeCounter, and the hard cast throws
 * ClassCastException for other use cases.
 */
@Composable
@Suppress("FunctionName", "LongMethod")
internal fun MultipleUseCaseDialogs(
    viewModel: MultipleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    val useCase = configuration.useCase as MultipleScanningMode

    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.Center,
        visible = viewModel.showCountEditDialog.collectAsState().value,
        surfaceColor = useCase.manualCountEditDialog.sheetColor.colorOrPalette(),
        scrimNormalColor = useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismissClick = viewModel::onCancelBarcodeCounter,
        content = {
            AnimatedContent(targetState = viewModel.countEditDialog.collectAsState().value) { dialog ->
                with(MultipleScanningDialogRenderer(configuration, viewModel)) {
                    // Resolves to the one-argument member of MultipleScanningDialogRenderer, not
                    // recursively to this function.
                    MultipleUseCaseDialogs(dialog)
                }
            }
        }
    )

    // No alignment or colours are passed here, unlike the count editor above. remember(viewModel)
    // keeps the discard and retry action objects stable until the view model instance changes.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        visible = viewModel.showErrorDialog.collectAsState().value,
        onDismissClick = viewModel::onCancelBarcodeCounter,
        content = {
            BarcodeInfoDialogError(
                config = useCase.barcodeInfoMapping,
                discardClick = remember(viewModel) { MultipleScanningCancelErrorAction(viewModel) },
                retryClick = remember(viewModel) { MultipleScanningRetryErrorAction(viewModel) },
            )
        }
    )
}

/**
 * Hosts the single-scan result flow in one modal driven by viewModel.uiSteps, animating between
 * steps. The hard cast throws ClassCastException for other use cases.
 */
@Composable
@Suppress("FunctionName", "LongMethod")
internal fun SingleUseCaseDialogs(
    viewModel: SingleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    val uiState = viewModel.uiSteps.collectAsState()

    val useCase = configuration.useCase as SingleScanningMode

    // During LoadingData and MappingFailure the barcode info mapping colours apply; every other
    // step uses the use case's own scrim and sheet colours.
    val modalOverlayColor = when (uiState.value) {
        is SingleScanningStep.MappingFailure -> useCase.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.LoadingData -> useCase.barcodeInfoMapping.modalOverlayColor
        else -> useCase.modalOverlayColor
    }

    val sheetColor = when (uiState.value) {
        is SingleScanningStep.LoadingData -> useCase.barcodeInfoMapping.sheetColor
        is SingleScanningStep.MappingFailure -> useCase.barcodeInfoMapping.sheetColor
        else -> useCase.sheetColor
    }

    // onDismissClick does nothing, so tapping outside never closes it; it only hides when
    // showConfirmationDialog turns false.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        visible = viewModel.showConfirmationDialog.collectAsState().value,
        scrimNormalColor = modalOverlayColor.colorOrPalette(),
        surfaceColor = sheetColor.colorOrPalette(),
        onDismissClick = {
        },
        content = {
            AnimatedContent(
                targetState = uiState.value,
                content = SingleScanningContent(useCase, configuration, viewModel),
            )
        }
    )
}

/**
 * Hint size scales with the aspect ratio and is clamped between the minimal and maximal dimens. Dp
 * divided by Dp gives a plain ratio, so a 400×800dp box yields half the maximum, raised to the
 * minimum if smaller.
 */
@Suppress("MagicNumber")
@Composable
@ReadOnlyComposable
internal fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp =
    max(
        Dimens.bottomHintSizeMinimal,
        min(
            Dimens.bottomHintSizeMax,
            Dimens.bottomHintSizeMax * (maxWidth / maxHeight),
        ),
    )

/**
 * Bottom padding for the floating button area. Single mode depends on screen proportions; the
 * multiple and find-and-pick modes depend only on sheet mode.
 */
@Suppress("MagicNumber")
@Composable
internal fun calculateFabScreenBottomPadding(
    screenWidth: Dp,
    safeBottom: Dp,
    useCase: BarcodeUseCase,
): Dp {
    val sheetToggleButtonHeight = bottomSheetToggleButtonLayoutHeight

    // Despite the name, this is the navigation bar's bottom inset, so it is zero on devices
    // without one.
    val collapsedSheetToggleButtonHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    return when (useCase) {
        is SingleScanningMode -> if (screenWidth >= safeBottom) {
            // No extra padding when the screen is at least as wide as it is high
            0.dp
        } else {
            // Bottom space of 10% of safeBottom, capped at 100dp, minus the generic top space and
            // floored at zero: 800dp gives 80dp minus that space, and 1200dp gives 100dp minus it.
            max(
                0.dp,
                // Grows with the screen height, capped at 100dp
                min(
                    100.dp,
                    safeBottom * 0.1f,
                ) - Dimens.resultTypeGenericTopSpaceWrapped,
            )
        }

        is MultipleScanningMode ->
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> {
                    // Button mode reserves only the toggle button layout height, with no
                    // navigation inset.
                    sheetToggleButtonHeight
                }

                SheetMode.COLLAPSED_SHEET -> {
                    // Collapsed sheet mode adds the navigation inset to the tall bottom button
                    // height.
                    collapsedSheetToggleButtonHeight + Dimens.bottomAreaButtonHeightTall
                }
            }

        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> {
                    sheetToggleButtonHeight
                }

                SheetMode.COLLAPSED_SHEET -> {
                    collapsedSheetToggleButtonHeight + Dimens.bottomAreaButtonHeightTall
                }
            }
        }
    }
}

/**
 * Calculates the bottom area that the finder has to keep free.
 */
@Suppress("ComplexCondition")
@Composable
internal fun calculateFinderBottomSafeArea(
    screenWidth: Dp,
    safeBottom: Dp,
    useCase: BarcodeUseCase,
    multipleBarcodesSheetExpanded: Boolean,
): Dp {
    // Navigation bar bottom inset, added by every branch except the first.
    val collapsedSheetToggleButtonHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Base reserve shared by several branches: generic top space plus action bar height.
    val defaultSafeArea = Dimens.resultTypeGenericTopSpaceWrapped + Dimens.actionBarHeight

    // Strict comparison, so a width equal to safeBottom counts as not wide here, while
    // calculateFabScreenBottomPadding treats equality as wide.
    val isWideScreen = screenWidth > safeBottom

    val calculatedFinderSafeAreaBottom = when {
        // Checked before the use case, so whenever this flag is false every mode, single included,
        // gets the default area plus finder spacing and 16dp, without the navigation inset.
        !multipleBarcodesSheetExpanded -> {
            defaultSafeArea + Dimens.finderBottomSpacing + 16.dp
        }

        useCase is MultipleScanningMode ->
            collapsedSheetToggleButtonHeight + when (useCase.sheet.mode) {
                // Button mode reserves the toggle button height plus top space and action bar, on
                // top of the navigation inset.
                SheetMode.BUTTON -> {
                    bottomSheetToggleButtonLayoutHeight +
                        Dimens.resultTypeGenericTopSpaceWrapped +
                        Dimens.actionBarHeight
                }

                SheetMode.COLLAPSED_SHEET -> {
                    defaultSafeArea
                }
            }

        useCase is FindAndPickScanningMode ->
            collapsedSheetToggleButtonHeight + when (useCase.sheet.mode) {
                // Same sums as the multiple scanning branch above.
                SheetMode.BUTTON -> {
                    bottomSheetToggleButtonLayoutHeight +
                        Dimens.resultTypeGenericTopSpaceWrapped +
                        Dimens.actionBarHeight
                }

                SheetMode.COLLAPSED_SHEET -> {
                    defaultSafeArea
                }
            }

        useCase is SingleScanningMode -> {
            // Taller screens get extra space, capped at 100dp
            val disproportionallyTallScreenBonus = if (isWideScreen) {
                0.dp
            } else {
                // With safeBottom 800dp the bonus is 80dp; from 1000dp upward it stays at 100dp.
                min(100.dp, safeBottom * 0.1f)
            }

            collapsedSheetToggleButtonHeight +
                if (isWideScreen) {
                    // Wide screens drop the action bar height and get no bonus, keeping only the
                    // top space plus the inset.
                    Dimens.resultTypeGenericTopSpaceWrapped + disproportionallyTallScreenBonus
                } else {
                    defaultSafeArea + disproportionallyTallScreenBonus
                }
        }

        else -> {
            collapsedSheetToggleButtonHeight + defaultSafeArea
        }
    }
    return calculatedFinderSafeAreaBottom
}

/**
 * Visible height of the collapsed bottom sheet: zero for single mode and for button sheets,
 * otherwise the navigation inset plus a share of safeBottom. SMALL is 10% capped at 100dp and
 * LARGE is 30% capped at 300dp, so 800dp gives 80dp or 240dp.
 */
@Suppress("MagicNumber")
@Composable
internal fun calculateSheetPickHeight(
    screenWidth: Dp,
    safeBottom: Dp,
    configuration: BarcodeScannerScreenConfiguration,
): Dp {
    val collapsedSheetToggleButtonHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    return when (val useCase = configuration.useCase) {
        is SingleScanningMode -> 0.dp

        is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                SheetMode.COLLAPSED_SHEET -> {
                    val collapsedSheetVisibleHeight = when (useCase.sheet.collapsedVisibleHeight) {
                        CollapsedVisibleHeight.SMALL -> min(100.dp, safeBottom * 0.1f)
                        CollapsedVisibleHeight.LARGE -> min(300.dp, safeBottom * 0.3f)
                    }
                    collapsedSheetToggleButtonHeight + collapsedSheetVisibleHeight
                }
            }
        }

        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                SheetMode.COLLAPSED_SHEET -> {
                    val collapsedSheetVisibleHeight = when (useCase.sheet.collapsedVisibleHeight) {
                        CollapsedVisibleHeight.SMALL -> min(100.dp, safeBottom * 0.1f)
                        CollapsedVisibleHeight.LARGE -> min(300.dp, safeBottom * 0.3f)
                    }
                    collapsedSheetToggleButtonHeight + collapsedSheetVisibleHeight
                }
            }
        }
    }
}

/**
 * Bottom padding for the action bar: the navigation inset plus the action bar height for the
 * multiple and find-and-pick modes, or plus a bottom button height for single mode.
 */
@Suppress("MagicNumber")
@Composable
internal fun getActionBarBottomPadding(
    screenWidth: Dp,
    safeBottom: Dp,
    useCase: BarcodeUseCase,
): Dp {
    // Despite its name, this holds the navigation bar's bottom inset, the same value the other
    // sizing functions read.
    val barcodeArTrackingTopBarHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    return when (useCase) {
        is MultipleScanningMode -> {
            barcodeArTrackingTopBarHeight + Dimens.actionBarHeight
        }

        is SingleScanningMode -> {
            // Single mode uses the tall button height only when width exceeds safeBottom; equal or
            // taller screens use the regular height.
            barcodeArTrackingTopBarHeight + (
                    if (screenWidth > safeBottom) {
                        Dimens.bottomAreaButtonHeightTall
                    } else {
                        Dimens.bottomAreaButtonHeight
                    }
                    )
        }

        is FindAndPickScanningMode -> {
            barcodeArTrackingTopBarHeight + Dimens.actionBarHeight
        }
    }
}
