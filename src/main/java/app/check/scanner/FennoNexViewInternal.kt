/*
 * Builds the check-scanning screen in Compose. It reads a configuration from the view model once,
 * provides a theme and localization from it, and then shows either the camera screen or a
 * permission view, depending on the camera permission. View model state flows drive several parts
 * of the screen: the hint text for each scan state, the blur and still image shown once a frame is
 * captured, the progress outline around the finder, the success overlay, a dialog and the intro
 * screen. User actions go back through view model calls. Sizes measured during layout are kept in
 * remembered state and feed the finder insets on the next composition.
 */
package app.check.scanner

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
import androidx.compose.runtime.ReadOnlyComposable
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
import camera.preview.FrameHandler
import io.gallero.sdk.ui_v2.common.OverlayFill
import check.introduction.CheckIntroductionDialog as IntroScreen
import app.ui.common.keepScreenOn
import app.ui.common.stringTextValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.button.ArComposeView
import app.button.GalleroCameraActionBar
import app.button.CameraPermissionView
import app.button.toFinder
import app.button.CameraHint
import app.button.commonTopBar
import app.button.GalleroDialogWrapper
import app.button.GalleroScaffold
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import app.dimens.Dimens
import io.gallero.common.Result
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenTextLocalization
import io.gallero.sdk.ui_v2.check.configuration.CheckScanningProgressConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import res.R
import widgets.SuccessOverlay
import ui.theme.LocalGalleroTheme
import ui.theme.Localization
import ui.theme.GalleroTheme

/**
 * onFinish gets a cancellation failure from the top bar close action or from the permission view.
 * The system back press goes to viewModel.onCancelClicked instead, and only while finderVisible is
 * true.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun FennoNexViewInternal(
    modifier: Modifier = Modifier,
    finderVisible: Boolean = true,
    onFinish: (Result.Failure) -> Unit = {},
    viewModel: FennoNexViewModel,
) {
    // remember has no keys, so the configuration is read once while this composable stays in
    // composition. Later changes to viewModel.configuration are not seen until it leaves and
    // re-enters composition.
    val configuration = remember { viewModel.configuration }
    // The reflection-built map is also computed only once and is wrapped in Localization for the
    // theme below.
    val localizationMap = remember { configuration.localization.localizationToMap() }
    // All content below gets a theme built from the configuration's palette and the localization
    // map.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = configuration.palette,
            localization = Localization(localizationMap),
        )
    ) {
        val context = LocalContext.current
        val isInspectionMode = LocalInspectionMode.current
        // This one state feeds both the animated hint text in the finder's bottom area and the
        // success overlay check further down.
        val scanState = viewModel.cameraStateFlow.collectAsState()
        Box(modifier = modifier.keepScreenOn(configuration.keepScreenOn)) {
            rememberCoroutineScope()
            // When finderVisible is false, this handler is disabled and back presses are not
            // intercepted here.
            BackHandler(finderVisible) { viewModel.onCancelClicked() }
            val backgroundColor = configuration.backgroundColor.colorOrPalette()
            // The top bar counts as transparent when its color is transparent or its mode is
            // anything other than SOLID. In that case overlapTopBar lets the content draw
            // underneath it.
            val topBarTransparent = configuration.topBar.backgroundColor.isTransparent() ||
                configuration.topBar.mode != OverlayFill.SOLID
            // Permissions are not requested in inspection (preview) mode.
            val permissionGranted = if (!isInspectionMode) {
                // The permission state is remembered, so its status is observable state: granting
                // the permission later recomposes this block and swaps the permission view for the
                // camera screen.
                val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
                // The callback copies the current grant status into viewModel.permissionEnabled,
                // so the view model sees the same value that this composable branches on.
                cameraPermissionState.checkPermission {
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                cameraPermissionState.status.isGranted
            } else {
                true
            }
            if (permissionGranted) {
                // A null value means no frame is held. A non-null value drives both the blur and
                // the still-image overlay inside the camera view.
                val capturedImage = viewModel.frameSource.collectAsState()
                // The blur animates to 20 dp once a captured frame appears and back to 0 when it
                // is cleared. It applies to the whole scaffold, including the top and bottom bars.
                val animatedBlur = animateFloatAsState(
                    targetValue = if (capturedImage.value == null) 0f else 20f,
                    label = "animatedBlur",
                )
                // Both of these start at 40.dp and are overwritten with measured values as soon as
                // the BoxWithConstraints in the content slot composes.
                val actionBarBottomPadding = remember { mutableStateOf(40.dp) }
                val bottomHintMinSize = remember { mutableStateOf(40.dp) }
                // This stays at 0.dp until the top CameraHint is laid out. Its
                // onGloballyPositioned callback then stores the real height, which recomposes the
                // finder with a new top inset.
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
                            { onFinish(Result.OperationCanceledError("Canceled by user")) },
                        ) {
                            // The intro button is shown only when configured visible. It is
                            // disabled while the guidance overlay is already showing, so it cannot
                            // be triggered again until the overlay hides.
                            if (configuration.topBarOpenIntroScreenButton.visible) {
                                val accessibilityDescription =
                                    configuration.topBarOpenIntroScreenButton.accessibilityDescription.stringTextValue()
                                // The description and the Button role are set on the IconButton
                                // itself. That is why the Icon inside passes an empty content
                                // description.
                                IconButton(
                                    modifier = Modifier.semantics {
                                        contentDescription = accessibilityDescription
                                        role = Role.Button
                                    },
                                    onClick = viewModel::showGuidanceOverlay,
                                    enabled = !viewModel.guidanceVisible.collectAsState().value,
                                ) {
                                    Icon(
                                        painterResource(R.drawable.ic_open_intro_screen),
                                        "",
                                        tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette(),
                                    )
                                }
                            }
                        }
                    },
                    overlapTopBar = topBarTransparent,
                    bottomBar = {
                        CheckActionBar(Modifier.fillMaxWidth(), configuration, viewModel)
                    },
                    floatingActionButtonPosition = FabPosition.Center,
                    contentTopPadding = 0.dp,
                    bottomBarPadding = actionBarBottomPadding.value,
                    contentBottomPadding = 0.dp,
                    containerColor = backgroundColor,
                ) { paddingValues ->
                    BoxWithConstraints(modifier = Modifier) {
                        // These are recomputed whenever the constraints change, such as on
                        // rotation. The action bar padding feeds both the scaffold's
                        // bottomBarPadding and the finder's safe area.
                        actionBarBottomPadding.value = calculateActionBarBottomPadding()
                        bottomHintMinSize.value = calculateBottomHintMinSize()
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                bottom = paddingValues.calculateBottomPadding(),
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                            )
                        // The finder is fitted between the top guidance height and the bottom hint
                        // size, inside a safe area. The safe area starts at the scaffold's top
                        // padding and ends above the action bar. For example, a 64.dp bottom
                        // padding plus Dimens.actionBarHeight is reserved at the bottom.
                        val finderRenderer = configuration.viewFinder.toFinder(
                            topInset = topUserGuidanceHeight.value,
                            bottomInset = bottomHintMinSize.value,
                            safeAreaInsets = PaddingValues(
                                top = paddingValues.calculateTopPadding(),
                                bottom = actionBarBottomPadding.value + Dimens.actionBarHeight,
                            ),
                            aspectRatio = viewModel.viewFinderAspectRatio,
                            finderContent = { BoxWithConstraints {
                                // The rectangle is in the finder's own coordinates, starting at
                                // 0,0 and sized to the finder slot's constraints. The progress
                                // outline is drawn relative to it.
                                val finder = DpRect(0.dp, 0.dp, maxWidth, maxHeight)
                                // The example image is drawn under the progress outline, and only
                                // while exampleOverlayFlow is true.
                                if (viewModel.exampleOverlayFlow.collectAsState().value) {
                                    CheckExampleLayout()
                                }
                                val scanningProgressVisible = viewModel.scanningProgressFlow.collectAsState()
                                // The corner radius is taken from whichever of the two finder
                                // styles is configured. It is remembered once, like the
                                // configuration itself.
                                val cornerRadius = remember {
                                    when (val style = configuration.viewFinder.style) {
                                        is FinderCorneredStyle -> style.cornerRadius
                                        is FinderStrokedStyle -> style.cornerRadius
                                    }
                                }
                                // The outline uses a 4.dp stroke and corners 1.2 times the
                                // finder's radius. For example, a configured radius of 10 gives
                                // 12.dp rounding.
                                ProgressAnimationLayout(
                                    configuration.scanningProgress,
                                    scanningProgressVisible.value,
                                    finder,
                                    4.dp,
                                    cornerRadius.toFloat().dp * 1.2f,
                                )
                            } },
                            bottomContent = {
                                Box(
                                    modifier = Modifier
                                        .heightIn(min = bottomHintMinSize.value)
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .fillMaxSize(),
                                    contentAlignment = Alignment.TopCenter,
                                ) {
                                    // When the scan state changes, the old hint animates out and
                                    // the new one in. States for which getUserGuidanceString
                                    // returns null show no hint at all.
                                    AnimatedContent(targetState = scanState.value, label = "UserGuidanceText") { step ->
                                        val hintText = getUserGuidanceString(step, configuration)
                                        if (hintText != null) {
                                            // The configured title style is kept, and only its
                                            // text is replaced with the hint for the current
                                            // state.
                                            CameraHint(
                                                Modifier.wrapContentSize(),
                                                configuration.scanStatusUserGuidance.visibility,
                                                configuration.scanStatusUserGuidance.background,
                                                configuration.scanStatusUserGuidance.title.copy(text = hintText),
                                            )
                                        }
                                    }
                                }
                            },
                        )
                        // The camera fills the content area minus the scaffold's bottom and end
                        // padding. The top padding is not subtracted, so the preview can run under
                        // a transparent top bar.
                        GalleroComposeCamera(
                            modifier = cameraModifier,
                            viewModelProvider = { viewModel },
                            watermarkColor = backgroundColor,
                            finderConfiguration = finderRenderer,
                            content = {
                                AndroidView(
                                    modifier = Modifier.fillMaxSize(),
                                    factory = {
                                        val overlayView = ArComposeView(context)
                                        overlayView.setContent {
                                            // The captured frame is read inside setContent, so the
                                            // overlay view's own composition follows capturedImage
                                            // even though the factory runs only once.
                                            val bitmap = capturedImage.value
                                            // The still image fades in over the live preview while
                                            // a frame is held and fades out when it is cleared.
                                            AnimatedVisibility(
                                                visible = bitmap != null,
                                                modifier = Modifier.fillMaxSize(),
                                                enter = fadeIn(),
                                                exit = fadeOut(),
                                            ) {
                                                // Any null in this chain, including a failed bitmap
                                                // conversion turned into null by getOrNull, leaves
                                                // the overlay empty while the fade still plays.
                                                bitmap?.image?.toBitmap()?.getOrNull()?.asImageBitmap()?.let { imageBitmap ->
                                                    Image(imageBitmap, null, Modifier.fillMaxSize())
                                                }
                                            }
                                        }
                                        overlayView
                                    },
                                )
                            },
                            onCameraViewCreated = { camera ->
                                if (!isInspectionMode) {
                                    // The view model receives the camera only outside preview
                                    // mode, so previews never start a real camera session.
                                    viewModel.attachCamera(camera)
                                }
                            },
                        )
                        // The top guidance sits below the scaffold's top padding. When the top bar
                        // mode is HIDDEN, status bar padding is added so the hint does not overlap
                        // the system bar.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .let { if (configuration.topBar.mode == OverlayFill.HIDDEN) it.statusBarsPadding() else it }
                        ) {
                            CameraHint(
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(max = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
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
                val scanStateValue = scanState.value
                // The success overlay is drawn outside the scaffold, so it is not blurred. It
                // appears only for a ResultState.
                if (scanStateValue is FennoNexViewModel.ScanState.ResultState) {
                    SuccessOverlay(configuration.successOverlay, false)
                }
                // The dialog gets whatever value noCheckDialogFlow currently holds. It is inset
                // 16.dp on each side and 56.dp from the bottom.
                GalleroDialogWrapper(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 56.dp),
                    viewModel.noCheckDialogFlow.collectAsState().value,
                )
                val introScreenState = viewModel.guidanceVisible.collectAsState()
                // Dismissing the intro screen calls hideGuidanceOverlay, which re-enables the top
                // bar intro button once guidanceVisible turns false.
                IntroScreen(introScreenState, configuration.introScreen) { viewModel.hideGuidanceOverlay() }
            } else {
                // Without the permission, only this view is shown. Its cancel action finishes with
                // the same cancellation failure as the top bar close button.
                CameraPermissionView(modifier, configuration.cameraPermission, 0.dp) {
                    onFinish(Result.OperationCanceledError("Canceled by user"))
                }
            }
        }
    }
}

// Collects all String fields of the localization by reflection, keyed by field name.
fun FennoNexScreenTextLocalization.localizationToMap(): Map<String, String> {
    // The map is keyed by Java field name, which for Kotlin properties with backing fields matches
    // the property name.
    val map = mutableMapOf<String, String>()
    // declaredFields returns the class's own fields, including private ones, but not inherited
    // fields. Only fields declared directly on FennoNexScreenTextLocalization are collected.
    FennoNexScreenTextLocalization::class.java.declaredFields.forEach { field ->
        field.isAccessible = true
        // Fields of any type other than String are skipped, so nested or non-text values never
        // reach the map.
        if (field.type == String::class.java) {
            map[field.name] = field.get(this) as String
        }
        // Accessibility is switched back off after each field is read, whether or not that field
        // was added to the map.
        field.isAccessible = false
    }
    return map
}

/**
 * Collects four view model flows and passes their State objects straight to the action bar, so it
 * recomposes on flash, zoom or camera-module changes. Every button action is forwarded to
 * viewModel.onAction.
 */
@Composable
private fun CheckActionBar(
    modifier: Modifier = Modifier,
    configuration: FennoNexScreenConfiguration,
    viewModel: FennoNexViewModel,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.height(Dimens.actionBarHeight)) {
            val actionBarConfiguration = configuration.actionBar
            val flashOn = viewModel.flashEnabled.collectAsState()
            val flashEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()
            val cameraModule = viewModel.cameraModule.collectAsState()
            GalleroCameraActionBar(
                actionBarConfiguration,
                flashEnabled = flashOn,
                cameraModule = cameraModule,
                flashButtonEnabled = flashEnabled,
                zoomState = zoomFactor
            ) { viewModel.onAction(it) }
        }
    }
}

@Composable
private fun CheckExampleLayout() {
    // The example image spans the finder's width, minus a 16.dp horizontal and 8.dp vertical
    // inset, and is centered vertically.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.check_example),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun ProgressAnimationLayout(
    configuration: CheckScanningProgressConfiguration,
    animate: Boolean,
    finderRect: DpRect,
    strokeWidth: Dp,
    cornerRadius: Dp,
) {
    // The value runs linearly from 0 to 1 over animationDuration milliseconds and then restarts
    // from 0. This gives one full turn of the gradient per cycle.
    val progress = rememberInfiniteTransition(label = "progress_infinite")
        .animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(configuration.animationDuration, easing = LinearEasing)),
            label = "progress_float",
        )
    // A new Path is created on each composition and reset before each draw, so it only ever holds
    // the current rectangle.
    val path = Path()
    val density = LocalDensity.current
    val progressColor = configuration.progressColor.colorOrPalette()
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .blur(2.dp)
    ) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        val strokeWidthPx = strokeWidth.toPx()
        val finderTop = finderRect.top.toPx()
        val halfStroke = strokeWidthPx / 2
        // The outline is pulled in by half the stroke width on every side so the stroke lies just
        // inside the finder rectangle and the canvas. With a 4.dp stroke that is 2.dp inward.
        val top = finderTop + halfStroke
        val bottom = finderRect.bottom.toPx() - halfStroke
        val left = finderRect.left.toPx() + halfStroke
        val right = finderRect.right.toPx() - halfStroke
        // The sweep gradient is centered on the inset rectangle. It runs from transparent to
        // progressColor, which produces a comet-like trail as it rotates.
        val center = Offset((left + right) / 2.0f, (top + bottom) / 2.0f)
        val brush = Brush.sweepGradient(listOf(Color.Transparent, progressColor), center)
        path.reset()
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.lineTo(left, top)
        path.close()
        // When animate is false, nothing is drawn at all, although the infinite transition keeps
        // running.
        if (animate) {
            // The stroke is drawn into its own layer and then colored by the rotating
            // sweep gradient, which SrcIn keeps only where the stroke is.
            drawContext.canvas.withSaveLayer(Rect(0f, 0f, canvasWidth, canvasHeight), Paint()) {
                // Only the stroke's coverage matters here: under SrcIn the later gradient replaces
                // its color, so black is just a placeholder fill.
                drawPath(
                    path,
                    Color.Black,
                    style = Stroke(
                        width = strokeWidthPx,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(cornerRadius.toPx()),
                    ),
                )
                // The gradient rotates by progress times 360 degrees around the finder center. For
                // example, a progress of 0.25 turns it 90 degrees. The circle's radius equals the
                // canvas width, so it extends well past the stroke.
                rotate(progress.value * 360.0f, center) {
                    drawCircle(brush, radius = canvasWidth, center = center, blendMode = BlendMode.SrcIn)
                }
            }
        }
    }
}

@Composable
private fun getUserGuidanceString(
    scanState: FennoNexViewModel.ScanState,
    configuration: FennoNexScreenConfiguration,
): String? {
    // Detection problems take priority: too small, bad angles and too dark each have their own
    // text. Any other detection status falls through to the card status. Capturing and Processing
    // both show the scanning-progress text, and any other state returns null, which hides the
    // hint.
    return when (scanState) {
        is FennoNexViewModel.ScanState.Initial ->
            configuration.scanStatusUserGuidance.title.text.stringTextValue()

        is FennoNexViewModel.ScanState.Scanning -> when (scanState.detectionStatus) {
            DocumentDetectionStatus.OK_BUT_TOO_SMALL ->
                configuration.scanStatusUserGuidance.statesTitles.tooSmall.stringTextValue()
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES ->
                configuration.scanStatusUserGuidance.statesTitles.badPerspective.stringTextValue()
            DocumentDetectionStatus.OK_BUT_TOO_DARK ->
                configuration.scanStatusUserGuidance.statesTitles.tooDark.stringTextValue()
            else -> when (scanState.cardStatus) {
                // ERROR_NOTHING_FOUND shows the no-check-found text. SUCCESS and
                // INCOMPLETE_VALIDATION both show the same scanning-progress text.
                CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND ->
                    configuration.scanStatusUserGuidance.statesTitles.noCheckFound.stringTextValue()
                CheckMagneticInkStripScanningStatus.SUCCESS ->
                    configuration.scanStatusUserGuidance.statesTitles.scanningProgress.stringTextValue()
                CheckMagneticInkStripScanningStatus.INCOMPLETE_VALIDATION ->
                    configuration.scanStatusUserGuidance.statesTitles.scanningProgress.stringTextValue()
            }
        }

        is FennoNexViewModel.ScanState.Capturing ->
            configuration.scanStatusUserGuidance.statesTitles.scanningProgress.stringTextValue()

        is FennoNexViewModel.ScanState.Processing ->
            configuration.scanStatusUserGuidance.statesTitles.scanningProgress.stringTextValue()

        else -> null
    }
}

// Larger padding in landscape, plus the bottom system bar inset.
@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // Landscape means the width exceeds the height. For example, a portrait screen with a 48dp
    // navigation bar gets 16 + 48 = 64dp, and a landscape one gets 96 + 48 = 144dp.
    val padding = (if (maxWidth > maxHeight) 96 else 16).dp
    val density = LocalDensity.current
    // Converting to pixels and back to dp with the same density yields the original dp value. The
    // navigation bar inset is then added on top.
    return with(density) { padding.toPx().toDp() } +
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
}

@Composable
@ReadOnlyComposable
private fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp {
    // Scales bottomHintSizeMax by the width-to-height ratio, capped at bottomHintSizeMax and
    // floored at bottomHintSizeMinimal. For example, a 400×800 dp box gives half the maximum
    // unless the minimum is larger. Any landscape box, where the ratio is above 1, gives the
    // maximum.
    return max(
        Dimens.bottomHintSizeMinimal,
        min(
            Dimens.bottomHintSizeMax,
            Dimens.bottomHintSizeMax * (maxWidth / maxHeight),
        ),
    )
}
