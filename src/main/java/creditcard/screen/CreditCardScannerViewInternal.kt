/*
 * Builds the credit card scanning screen in Compose, using a configuration and a view model that
 * it reads from but does not own. The root composable installs a theme from the configuration's
 * palette and localization. It then shows either the camera permission view or a scaffold: top
 * bar, action bar, camera preview with a finder overlay, top and bottom guidance texts, and
 * overlays for the captured image and the finished scan. Screen state reaches the UI only through
 * StateFlows collected from the view model, and user input goes back only through the view model's
 * methods. A few mutableStateOf holders carry measured sizes from one layout pass into the padding
 * and insets of the next.
 */
package creditcard.screen

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import androidx.compose.ui.viewinterop.AndroidView
import app.camera.compose.GalleroComposeCamera
import camera.checkPermission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.button.CameraPermissionView
import app.button.GalleroCameraActionBar
import app.button.commonTopBar
import app.button.ArComposeView
import app.button.GalleroScaffold
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import app.button.CameraHint as UserGuidanceText
import app.button.toFinder
import creditcard.screen.CreditCardScanViewModel.ScanState as ScanningState
import app.dimens.Dimens
import io.gallero.common.Result
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenTextLocalization
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScanningProgressConfiguration
import creditcard.introduction.CreditCardIntroductionDialog as CreditCardIntroScreen
import widgets.SuccessOverlay as ScanResultOverlay
import res.R
import ui.theme.LocalGalleroTheme
import ui.theme.GalleroTheme
import ui.theme.Localization
import app.ui.common.keepScreenOn
import app.ui.common.stringTextValue

/**
 * Root composable for the credit card scanning screen.
 *
 * Shows the camera with finder, top bar, action bar and user guidance once the camera
 * permission is granted, otherwise the camera permission screen.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CreditCardScannerViewInternal(
    modifier: Modifier = Modifier,
    backHandlerEnabled: Boolean = true,
    onFailure: (Result.Failure) -> Unit = {},
    viewModel: CreditCardScanViewModel,
) {
    // Read once and kept for the life of this composition, so a later change to
    // viewModel.configuration is not picked up here.
    val configuration = remember { viewModel.configuration }
    // The reflective conversion below runs only once because of remember; the resulting
    // name-to-text map is wrapped in Localization for the theme.
    val localization = remember { configuration.localization.localizationToMap() }
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = configuration.palette, localization = Localization(localization)),
    ) {
        val context = LocalContext.current
        val isInspectionMode = LocalInspectionMode.current
        // Held as State so every reader below, including the guidance text and the finished-state
        // overlays, recomposes when the view model emits a new ScanState.
        val scanningState = viewModel.uiState.collectAsState()
        Box(modifier = modifier.keepScreenOn(configuration.keepScreenOn)) {
            rememberCoroutineScope()
            // While enabled, the system back gesture goes to the view model's cancel handling
            // instead of the default back behaviour.
            BackHandler(backHandlerEnabled) { viewModel.onCancelClicked() }
            val backgroundColor = configuration.backgroundColor.colorOrPalette()
            // True when the top bar color is transparent or its mode is anything other than SOLID;
            // it is passed as overlapTopBar so the content is laid out under the bar.
            val isTopBarTransparent = configuration.topBar.backgroundColor.isTransparent() ||
                configuration.topBar.mode != OverlayFill.SOLID

            // The preview tools have no camera, so the permission is treated as granted there.
            val cameraPermissionGranted = if (!isInspectionMode) {
                // The lambda given to checkPermission copies the current grant status into
                // viewModel.permissionEnabled, so the view model sees the same status this
                // composable branches on.
                val cameraPermission = rememberPermissionState(Manifest.permission.CAMERA)
                cameraPermission.checkPermission {
                    viewModel.permissionEnabled.value = cameraPermission.status.isGranted
                }
                cameraPermission.status.isGranted
            } else {
                true
            }

            if (cameraPermissionGranted) {
                // A non-null pending result means a frame has been captured; it drives both the
                // blur of the scaffold and the captured-image overlay inside the camera view.
                val capturedImage = viewModel.pendingResult.collectAsState()
                // Animates between 0 and 20, which is applied as a dp blur radius on the whole
                // scaffold while a captured image is pending.
                val animatedBlur = animateFloatAsState(
                    targetValue = if (capturedImage.value == null) 0f else 20f,
                    label = "animatedBlur",
                )
                // These three holders start at fixed guesses (40dp, 40dp, 0dp) and are overwritten
                // once real constraints and measured sizes are known, after which the finder and
                // scaffold lay out again.
                val actionBarBottomPadding = remember { mutableStateOf(40.dp) }
                val bottomHintSize = remember { mutableStateOf(40.dp) }
                val topUserGuidanceHeight = remember { mutableStateOf(0.dp) }
                val density = LocalDensity.current
                GalleroScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(animatedBlur.value.dp),
                    topBar = {
                        commonTopBar(
                            Modifier,
                            configuration.topBar,
                            { onFailure(Result.OperationCanceledError("Canceled by user")) },
                        ) {
                            // The intro button is added to the top bar only when the configuration
                            // makes it visible. Its click opens the dialog via showCancelDialog,
                            // and it is disabled while cancelDialogShown is true, so it cannot be
                            // pressed a second time while the dialog is open.
                            if (configuration.topBarOpenIntroScreenButton.visible) {
                                val description =
                                    configuration.topBarOpenIntroScreenButton.accessibilityDescription.stringTextValue()
                                IconButton(
                                    modifier = Modifier.semantics {
                                        contentDescription = description
                                        role = Role.Button
                                    },
                                    onClick = viewModel::showCancelDialog,
                                    enabled = !viewModel.cancelDialogShown.collectAsState().value,
                                ) {
                                    Icon(
                                        painterResource(R.drawable.ic_open_intro),
                                        "",
                                        tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette(),
                                    )
                                }
                            }
                        }
                    },
                    overlapTopBar = isTopBarTransparent,
                    bottomBar = {
                        CreditCardActionBar(Modifier.fillMaxWidth(), configuration, viewModel)
                    },
                    floatingActionButtonPosition = FabPosition.Center,
                    contentTopPadding = topUserGuidanceHeight.value,
                    bottomBarPadding = 0.dp,
                    containerColor = backgroundColor,
                ) { paddingValues ->
                    BoxWithConstraints(Modifier) {
                        // Recomputed from the current maxWidth/maxHeight each time this
                        // BoxWithConstraints recomposes, so a rotation switches between the
                        // portrait and landscape paddings.
                        actionBarBottomPadding.value = calculateActionBarBottomPadding()
                        bottomHintSize.value = calculateBottomHintMinSize()
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                bottom = paddingValues.calculateBottomPadding(),
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                            )
                        val viewFinder = configuration.viewFinder
                        val topGuidanceHeight = topUserGuidanceHeight.value
                        val bottomHintHeight = bottomHintSize.value
                        // The finder keeps clear of the action bar at the bottom.
                        val finderBottomPadding = actionBarBottomPadding.value + Dimens.actionBarHeight
                        val finderPadding = PaddingValues(
                            top = paddingValues.calculateTopPadding(),
                            bottom = finderBottomPadding,
                        )
                        val aspectRatio = viewModel.aspectRatio
                        // The finder is placed between the measured top guidance height and the
                        // bottom hint height, keeps the view model's aspect ratio, and stays
                        // inside finderPadding. The lambdas supply what is drawn inside the
                        // finder, below it and on the finder layer.
                        val finderOverlay = viewFinder.toFinder(
                            topInset = topGuidanceHeight,
                            bottomInset = bottomHintHeight,
                            aspectRatio = aspectRatio,
                            safeAreaInsets = finderPadding,
                            finderContent = { BoxWithConstraints {
                                // Coordinates are local to the finder content, so the rectangle
                                // starts at the origin and spans the full available size.
                                val finder = DpRect(0.dp, 0.dp, maxWidth, maxHeight)
                                val progressVisible = viewModel.progressState.collectAsState()
                                val cornerRadius = remember {
                                    // The corner radius is taken from whichever finder style is
                                    // configured and later scaled by 1.2; for example, a radius of
                                    // 10 gives a 12dp corner on the progress outline.
                                    when (val style = configuration.viewFinder.style) {
                                        is FinderCorneredStyle -> style.cornerRadius
                                        is FinderStrokedStyle -> style.cornerRadius
                                    }
                                }
                                ProgressAnimationLayout(
                                    configuration.scanningProgress,
                                    progressVisible.value,
                                    finder,
                                    4.dp,
                                    cornerRadius.toFloat().dp * 1.2f,
                                )
                            } },
                            bottomContent = {
                                Box(
                                    modifier = Modifier
                                        .heightIn(min = bottomHintSize.value)
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .fillMaxSize(),
                                    contentAlignment = Alignment.TopCenter,
                                ) {
                                    // Cross-fades the guidance text whenever the scan state
                                    // changes. States for which getUserGuidanceString returns null
                                    // leave the area empty.
                                    AnimatedContent(
                                        targetState = scanningState.value,
                                        label = "UserGuidanceText",
                                    ) { step ->
                                        val text = getUserGuidanceString(step, configuration)
                                        if (text != null) {
                                            UserGuidanceText(
                                                Modifier.wrapContentSize(),
                                                configuration.scanStatusUserGuidance.visibility,
                                                configuration.scanStatusUserGuidance.background,
                                                configuration.scanStatusUserGuidance.title.copy(text = text),
                                            )
                                        }
                                    }
                                }
                            },
                            finderLayer = {
                                if (viewModel.exampleOverlayVisible.collectAsState().value) {
                                    CreditCardExampleLayout()
                                }
                            },
                        )
                        // The view model is passed as a provider lambda, the finder overlay built
                        // above is drawn over the preview, and the following lambda supplies an
                        // extra layer for the captured image.
                        GalleroComposeCamera(
                            cameraModifier,
                            { viewModel },
                            backgroundColor,
                            finderOverlay,
                            {
                                // The factory runs only once, but the ArComposeView's own content
                                // reads capturedImage, so the overlay still follows later changes
                                // to the pending result.
                                AndroidView(
                                    modifier = Modifier.fillMaxSize(),
                                    factory = {
                                        ArComposeView(context).apply {
                                            setContent {
                                                val image = capturedImage.value
                                                AnimatedVisibility(
                                                    visible = image != null,
                                                    modifier = Modifier.fillMaxSize(),
                                                    enter = fadeIn(),
                                                    exit = fadeOut(),
                                                ) {
                                                    // Any null step, including a failed bitmap
                                                    // conversion, leaves imageBitmap null; the
                                                    // visibility animation still runs but nothing is
                                                    // drawn.
                                                    val imageBitmap = image?.image?.toBitmap()?.getOrNull()?.asImageBitmap()
                                                    if (imageBitmap != null) {
                                                        Image(
                                                            imageBitmap,
                                                            contentDescription = null,
                                                            modifier = Modifier.fillMaxSize(),
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    },
                                )
                            },
                            onCameraViewCreated = { camera ->
                                if (!isInspectionMode) {
                                    // Skipped in inspection mode, where no real camera is created.
                                    viewModel.bindCamera(camera)
                                }
                            },
                        )
                        // Holds the top guidance text below the scaffold's top padding. When the
                        // top bar is HIDDEN, status bar padding is added so the text does not sit
                        // under the status bar.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .let { if (configuration.topBar.mode == OverlayFill.HIDDEN) it.statusBarsPadding() else it },
                        ) {
                            UserGuidanceText(
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(max = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        // The measured height of the top guidance is handed to the scaffold.
                                        topUserGuidanceHeight.value =
                                            with(density) { layoutCoordinates.size.height.toDp() }
                                    },
                                configuration.topUserGuidance.visible,
                                configuration.topUserGuidance.background,
                                configuration.topUserGuidance.title,
                                shape = RoundedCornerShape(0.dp),
                            )
                        }
                    }
                }
                val step = scanningState.value
                // A finished scan shows one of two overlays: incompleteDataOverlay with a true
                // flag when the result is incomplete, otherwise successOverlay with a false flag.
                if (step is ScanningState.Finished) {
                    if (step.incomplete) {
                        ScanResultOverlay(configuration.incompleteDataOverlay, true)
                    } else {
                        ScanResultOverlay(configuration.successOverlay, false)
                    }
                }
                // The intro screen's visibility follows cancelDialogShown, the same flag that
                // disables the top bar button; closing the screen calls hideCancelDialog.
                val showIntroScreen = viewModel.cancelDialogShown.collectAsState()
                CreditCardIntroScreen(showIntroScreen, configuration.introScreen) {
                    viewModel.hideCancelDialog()
                }
            } else {
                // Without camera permission the whole scanner is replaced by this view, and its
                // cancel action is reported to the caller as an OperationCanceledError, just like
                // the top bar cancel.
                CameraPermissionView(modifier, configuration.cameraPermission, 0.dp) {
                    onFailure(Result.OperationCanceledError("Canceled by user"))
                }
            }
        }
    }
}

/**
 * Collects the flash, flash button, zoom and camera module flows from the view model and hands the
 * State objects to the shared action bar, which then reads the current values itself. Every action
 * it emits is forwarded unchanged to viewModel.onAction.
 */
@Composable
private fun CreditCardActionBar(
    modifier: Modifier = Modifier,
    configuration: CreditCardScannerScreenConfiguration,
    viewModel: CreditCardScanViewModel,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.height(Dimens.actionBarHeight)) {
            val actionBar = configuration.actionBar
            val flashEnabled = viewModel.flashEnabled.collectAsState()
            val flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()
            val cameraModule = viewModel.cameraModule.collectAsState()
            GalleroCameraActionBar(actionBar, flashEnabled, cameraModule, flashButtonEnabled, zoomFactor) {
                viewModel.onAction(it)
            }
        }
    }
}

@Composable
private fun CreditCardExampleLayout() {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {}
}

/**
 * Draws a rotating sweep gradient along the outline of the finder rectangle
 * while [visible] is true.
 */
@Composable
private fun ProgressAnimationLayout(
    configuration: CreditCardScanningProgressConfiguration,
    visible: Boolean,
    finder: DpRect,
    strokeWidth: Dp,
    cornerRadius: Dp,
) {
    // Loops linearly from 0 to 1 once per configuration.animationDuration milliseconds and
    // restarts at 0, so the rotation speed stays constant with no jump at the end of each loop.
    val progress = rememberInfiniteTransition(label = "progress_infinite").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(configuration.animationDuration, easing = LinearEasing)),
        label = "progress_float",
    )
    // A new Path is made on every recomposition; the draw block below resets it before rebuilding,
    // so outlines from earlier draws do not build up.
    val path = Path()
    val progressColor = configuration.progressColor.colorOrPalette()
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .blur(2.dp),
    ) {
        val width = size.width
        val height = size.height
        val strokeWidthPx = strokeWidth.toPx()
        val finderTop = finder.top.toPx()
        val halfStroke = strokeWidthPx / 2
        // The rectangle is pulled in by half the stroke width on each side, so the outer edge of
        // the stroke lies on the finder edge and stays inside the canvas.
        val top = finderTop + halfStroke
        // Example: a 4dp stroke at density 2 is 8px, so the half stroke is 4px; for a 300px wide
        // finder, left becomes 4 and right becomes 296.
        val bottom = finder.bottom.toPx() - halfStroke
        val left = finder.left.toPx() + halfStroke
        val right = finder.right.toPx() - halfStroke
        // Both the sweep gradient and the rotation pivot on this point, so the gradient turns
        // around the middle of the finder.
        val center = Offset((left + right) / 2.0f, (top + bottom) / 2.0f)
        // Runs from transparent to the progress color around the center, so the outline shows a
        // band that fades out behind its leading edge.
        val brush = Brush.sweepGradient(listOf(Color.Transparent, progressColor), center)
        path.reset()
        // The path is a plain rectangle; the rounded corners come from the corner path effect on
        // the stroke, not from the path itself.
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.lineTo(left, top)
        path.close()
        // When not visible, the canvas draws nothing, but the infinite transition keeps running.
        if (visible) {
            // The outline is drawn as a mask; the rotating gradient is then drawn only where the outline is.
            drawContext.canvas.withSaveLayer(Rect(0.0f, 0.0f, width, height), Paint()) {
                val stroke = Stroke(
                    width = strokeWidthPx,
                    cap = StrokeCap.Round,
                    pathEffect = PathEffect.cornerPathEffect(cornerRadius.toPx()),
                )
                drawPath(path, Color.Black, style = stroke)
                // Example: with a 2000ms duration, progress is 0.5 at 1000ms, so the gradient is
                // turned 180 degrees.
                val angle = progress.value * 360.0f
                rotate(angle, center) {
                    // A circle with a radius of the full canvas width, centered in the finder, is
                    // large enough to cover the whole outline at any angle.
                    drawCircle(brush, radius = width, center = center, blendMode = BlendMode.SrcIn)
                }
            }
        }
    }
}

@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // Portrait (taller than wide) uses 96dp and landscape or square uses 16dp. For example, 96dp
    // plus a 48dp navigation bar inset gives 144dp.
    val padding = (if (maxHeight > maxWidth) 96 else 16).dp
    val density = LocalDensity.current
    // The px round trip leaves the dp value unchanged; the navigation bar's bottom inset is added
    // so the action bar sits above the system bar.
    return with(density) { padding.toPx().toDp() } + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
}

@Composable
private fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp {
    val dimens = Dimens
    // The bottom hint height grows with the height-to-width ratio and is clamped between the
    // minimal and maximum sizes. For example, with a ratio of 2 it is capped at bottomHintSizeMax,
    // and with a ratio of 0.5 it becomes half of the maximum, unless that is below
    // bottomHintSizeMinimal.
    return max(
        dimens.bottomHintSizeMinimal,
        min(dimens.bottomHintSizeMax, dimens.bottomHintSizeMax * (maxHeight / maxWidth)),
    )
}

/**
 * Returns the user guidance text for the given scanning state, or null when nothing
 * should be shown. The detection status takes priority over the card status.
 */
@Composable
private fun getUserGuidanceString(
    state: ScanningState,
    configuration: CreditCardScannerScreenConfiguration,
): String? {
    // Example: a Scanning state with detection status OK_BUT_TOO_DARK and card status SUCCESS
    // gives the tooDark text. SUCCESS and INCOMPLETE both give the scanningProgress text, and any
    // state other than Initial or Scanning, such as Finished, gives null.
    return when (state) {
        is ScanningState.Initial -> configuration.scanStatusUserGuidance.title.text.stringTextValue()
        is ScanningState.Scanning -> when (state.detectionStatus) {
            DocumentDetectionStatus.OK_BUT_TOO_SMALL -> configuration.scanStatusUserGuidance.statesTitles.tooSmall.stringTextValue()
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> configuration.scanStatusUserGuidance.statesTitles.badPerspective.stringTextValue()
            DocumentDetectionStatus.OK_BUT_TOO_DARK -> configuration.scanStatusUserGuidance.statesTitles.tooDark.stringTextValue()
            else -> when (state.cardStatus) {
                CreditCardScanningStatus.ERROR_NOTHING_FOUND -> configuration.scanStatusUserGuidance.statesTitles.noCardFound.stringTextValue()
                CreditCardScanningStatus.SUCCESS -> configuration.scanStatusUserGuidance.statesTitles.scanningProgress.stringTextValue()
                CreditCardScanningStatus.INCOMPLETE -> configuration.scanStatusUserGuidance.statesTitles.scanningProgress.stringTextValue()
            }
        }
        else -> null
    }
}

/**
 * Collects all String fields of the localization into a map keyed by field name.
 */
private fun CreditCardScannerScreenTextLocalization.localizationToMap(): Map<String, String> {
    // A LinkedHashMap keeps the fields in the order reflection returns them.
    val map = LinkedHashMap<String, String>()
    // Only fields declared directly on this class are read, not inherited ones.
    for (field in CreditCardScannerScreenTextLocalization::class.java.declaredFields) {
        // Access is opened so private backing fields can be read, then closed again after each
        // field.
        field.isAccessible = true
        if (field.type == String::class.java) {
            // A String field that holds null fails this cast and throws, so every String field is
            // expected to hold a value.
            map[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }
    return map
}
