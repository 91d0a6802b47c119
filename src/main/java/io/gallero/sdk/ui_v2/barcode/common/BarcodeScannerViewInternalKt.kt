package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.FinderStyle
import modifiers.keepScreenOn
import scaffold.Scaffold
import theme.LocalScanbotTheme
import ui.theme.Localization
import ui.theme.GalleroTheme
import java.lang.reflect.Field

@Composable
internal fun BarcodeScannerViewInternal(
    modifier: Modifier = Modifier.fillMaxSize(),
    useCaptureIndicator: Boolean = true,
    onFailure: (Result.Failure) -> Unit = {},
    viewModel: BaseBarcodeViewModel,
) {
    // Read once per composition; later reassignment of viewModel.configuration is not picked up
    // here, though keepScreenOn and indicators below read it live.
    val configuration: BarcodeScannerScreenConfiguration = remember { viewModel.configuration }

    // Reflection is costly, so the string map is built only on first composition and reused across
    // recompositions.
    val localization: Map<String, String> = remember { configuration.localization.mappedStrings() }

    CompositionLocalProvider(
        LocalScanbotTheme provides GalleroTheme(
            Palette = configuration.palette,
            Localization = Localization(map = localization),
        ),
    ) {
        val isInspectionMode = LocalInspectionMode.current
        // Screen-on is tied to this scaffold, so it applies only while this view is composed and
        // the configuration enables it.
        Scaffold(modifier.keepScreenOn(
            enabled = viewModel.configuration.keepScreenOn
        )) { p ->
            val isOnForeground by LocalLifecycleObserver.current
            val cameraPermissionProvider: CameraPermission = LocalPermissionProvider.current

            // Each permission state gets its own screen; the camera is composed only once
            // permission is granted.
            when (cameraPermissionProvider.cameraPermissionsState.status) {
                is PermissionStatus.Rejected -> PermissionRequestedScreen(
                    modifier = Modifier.padding(p),
                    cameraPermissionProvider
                )

                is PermissionStatus.NotDetermined -> PermissionScreen(
                    modifier = Modifier.padding(p),
                    cameraPermissionProvider
                )

                is PermissionStatus.Granted -> {
                    // Camera UI is composed only while in the foreground; otherwise only the
                    // visibility tracker runs, so the camera view leaves the composition when
                    // backgrounded.
                    if (isOnForeground) {
                        CameraContainerView(p, modifier, isInspectionMode = isInspectionMode, onFailure = onFailure)

                        val sheetState = viewModel.bottomSheetManagerState.state
                        // Waits until the sheet hovers over the camera, then mirrors the hover flag into the view model
                        LaunchedEffect(sheetState) {
                            sheetState.awaitHover()
                        }
                        // Keyed on the hover flag so the view model value is rewritten each time
                        // the sheet starts or stops hovering.
                        LaunchedEffect(sheetState.isHovered()) {
                            viewModel.cameraHovered.value = sheetState.isHovered()
                        }

                        SnappingBottomSheet(
                            modifier = Modifier
                                .padding(p)
                                .consumeWindowInsets(p),
                            configuration = configuration.toUiModels(),
                            managerState = viewModel.bottomSheetManagerState,
                            content = { managerState ->
                                SheetContent(
                                    sheetPosition = managerState.state.currentValue,
                                    onBarcodeItemSelected = viewModel::toggleBarcodeItemSelection,
                                    onRemoveItem = viewModel::removeBarcode,
                                    onShowSheetClick = { viewModel.launch { managerState.show() } },
                                    onPositionChangeWhileDragging = {
                                        when (it) {
                                            // Keeps the view model's sheet position in step with
                                            // the sheet while it is still being dragged.
                                            SheetPosition.Expanded -> viewModel.sheetExpanded()
                                            SheetPosition.Collapsed -> viewModel.sheetCollapsed()
                                            SheetPosition.Hidden -> viewModel.sheetHidden()
                                        }
                                    },
                                    list = {
                                        BarcodeListContent(
                                            barcodes = viewModel.barcodeResultList,
                                            onBarcodeItemToggle = { item ->
                                                viewModel.toggleBarcodeItemSelection(item)
                                            }
                                        )
                                    },
                                    buttons = {
                                        SheetButtons(viewModel = viewModel)
                                    }
                                )
                            }
                        )
                        TorchButton(
                            visible = viewModel.isShowTorchButton,
                            isFlashOn = viewModel.isFlashOn,
                            onClick = viewModel::onFlashToggle
                        )

                        // The dialog shows only while an error is set; dismissing it goes through
                        // the view model, which decides whether it clears.
                        viewModel.currentError?.let {
                            ErrorDialog(
                                modifier = Modifier.padding(p),
                                message = it.title,
                                onAction = viewModel::onErrorDismissed
                            )
                        }

                        // Nothing is drawn until a viewfinder rectangle exists; when it does, the
                        // configured flag decides visibility, and a null flag counts as off.
                        viewModel.uiState.viewfinderDrawRectangle?.let { data ->
                            DrawIndicators(
                                visible = viewModel.configuration.indicator.indicatorsEnabled == true,
                                data = data,
                            )
                        }

                        // The busy indicator exists only in multiple-barcode mode; other view
                        // models never show it.
                        if (viewModel is MultipleBarcodeViewModel) {
                            ScanningStatusView(
                                modifier = Modifier.padding(p),
                                visible = viewModel.multipleBarcodeIsBusy
                            )
                        }

                        // Shown only when the caller allows it and the view model reports a
                        // capture; the callback lets the view model reset that state after the
                        // indicator goes away.
                        SuccessIndicator(
                            visible = useCaptureIndicator && viewModel.capture,
                        ) {
                            viewModel.onCaptureSuccessIndicatorRemoved()
                        }

                    } else {
                        // Forwards foreground and background transitions so the view model can
                        // start or stop the camera.
                        TrackLifecycleVisibility(onForeground = { isOnForeground ->
                            if (isOnForeground) {
                                viewModel.onCameraForegrounded()
                            } else {
                                viewModel.onCameraBackgrounded()
                            }
                        })
                    }
                }
            }

        }
    }
}

@Preview
@Composable
private fun PreviewSingleMode() {
    val configuration = BarcodeScannerScreenConfiguration()

    // A 1:2 ratio gives a viewfinder twice as tall as it is wide in the preview.
    configuration.viewFinder.aspectRatio = AspectRatio(1.0, 2.0)

    val viewModel = CameraController(configuration = configuration)

    BarcodeScannerViewInternal(
        viewModel = viewModel
    )
}

@Composable
@Preview
private fun PreviewSamsungFoldMultiple() {
    // Wrapped in remember so the preview reuses one configuration across recompositions.
    val configuration = remember {
        val configuration = BarcodeScannerScreenConfiguration()

        val multipleModeConfig = MultipleScanningMode()
        multipleModeConfig.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE

        configuration.useCase = multipleModeConfig

        configuration.viewFinder.apply {
            // This style object is built and configured but never assigned, so the viewfinder
            // keeps its default style.
            FinderStyle.stroked().apply {
                this.cornerRadius = 4.0
                this.strokeWidth = 5.0
            }
            this.aspectRatio = AspectRatio(1.0, 1.0)
        }
        configuration
    }

    val multipleBarcodeViewModel = CameraController(configuration)

    BarcodeScannerViewInternal(viewModel = multipleBarcodeViewModel)
}

@Composable
@Preview
private fun PreviewSamsungFoldSingle() {
    val configuration = BarcodeScannerScreenConfiguration()

    val singleBarcodeViewModel = CameraController(configuration)

    BarcodeScannerViewInternal(viewModel = singleBarcodeViewModel)
}

@Composable
@Preview
private fun PreviewSamsungFoldMultipleSmallSheet() {
    val configuration = remember {
        val configuration = BarcodeScannerScreenConfiguration()

        val multipleModeConfig = MultipleScanningMode()
        multipleModeConfig.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL

        configuration.useCase = multipleModeConfig

        configuration.viewFinder.apply {
            FinderStyle.cornered().apply {
                this.cornerRadius = 4.0
                this.strokeWidth = 5.0
            }
            this.aspectRatio = AspectRatio(1.0, 1.0)
        }
        configuration
    }

    val multipleBarcodeViewModel = CameraController(configuration)

    BarcodeScannerViewInternal(viewModel = multipleBarcodeViewModel)
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewMultipleModeSmallSheet() {
    val configuration = remember {
        val configuration = BarcodeScannerScreenConfiguration()

        val multipleModeConfig = MultipleScanningMode()

        multipleModeConfig.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL

        configuration.useCase = multipleModeConfig

        configuration.viewFinder.apply {
            // Unlike the other previews, the cornered style is assigned here, so the 4.0 corner
            // radius and 5.0 stroke width take effect.
            style = FinderStyle.cornered().apply {
                this.cornerRadius = 4.0
                this.strokeWidth = 5.0
            }
            this.aspectRatio = AspectRatio(1.0, 1.0)
        }
        configuration
    }

    val viewModel = CameraController(configuration = configuration)

    BarcodeScannerViewInternal(viewModel = viewModel)
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewMultipleModeLargeSheet() {
    val configuration = remember {
        val configuration = BarcodeScannerScreenConfiguration()

        val multipleModeConfig = MultipleScanningMode()

        multipleModeConfig.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE

        configuration.useCase = multipleModeConfig

        configuration.viewFinder.apply {
            FinderStyle.cornered().apply {
                this.cornerRadius = 4.0
                this.strokeWidth = 5.0
            }
            this.aspectRatio = AspectRatio(1.0, 1.0)
        }
        configuration
    }

    val viewModel = CameraController(configuration = configuration)

    BarcodeScannerViewInternal(viewModel = viewModel)
}

// Collects every String field of the localization, keyed by the field name.
private fun BarcodeTextLocalization.mappedStrings(): Map<String, String> {
    val map = mutableMapOf<String, String>()

    // Only fields declared directly on BarcodeTextLocalization are scanned; inherited fields are
    // skipped.
    val fields: Array<Field> = BarcodeTextLocalization::class.java.declaredFields
    for (field in fields) {
        // Private backing fields must be made accessible before get(); access is reset after each
        // field so the Field objects are left as found.
        field.isAccessible = true
        // Only String-typed fields are copied, so a field of another type never reaches the map or
        // the cast below.
        if (field.type == String::class.java) {
            // A null value in a String field would make this cast throw, since the map holds
            // non-null strings.
            map[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }

    return map
}
