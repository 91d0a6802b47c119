/*
 * Builds the VIN scanning screen from a VinScannerViewModel: it installs the configured palette
 * and localization as the theme, checks camera permission, and shows either a permission view or a
 * scaffold with top bar, camera preview, viewfinder, hints, word-box overlay and action bar. Data
 * flows in from the view model's state flows (scan state, paused, frame result, scanner results,
 * flash and zoom), and user input flows back through onAction, pause, resume, onCancelClicked and
 * attachToCamera. Layout sizes measured during composition are kept in remembered states that the
 * viewfinder reads, so the finder moves when the hints or insets change size. The localization is
 * turned into a map by reading its String fields through reflection.
 */
package vin.scanner

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.asImageBitmap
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import app.camera.compose.GalleroComposeCamera
import camera.checkPermission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.button.GalleroCameraActionBar
import app.button.CameraPermissionView
import app.button.CameraHint
import app.button.commonTopBar
import app.button.toFinder
import app.button.GalleroScaffold
import app.dimens.Dimens
import app.ui.common.keepScreenOn
import app.ui.common.stringTextValue
import camera.preview.FrameHandler
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenTextLocalization
import kotlinx.coroutines.flow.map
import res.R
import ui.theme.LocalGalleroTheme
import ui.theme.Localization
import ui.theme.GalleroTheme
import app.vin.intro.GalleroVinWordboxOverlay
import app.vin.intro.VinIntroductionDialog
import widgets.SuccessOverlay

/**
 * Centers the camera action bar in a row of fixed height, turns the view model's flash, zoom and
 * camera-module flows into Compose State, and forwards every bar action to viewModel.onAction; the
 * zoom state starts at 1f until the flow emits.
 */
@Composable
private fun VinActionBar(
    modifier: Modifier = Modifier,
    configuration: VinScannerScreenConfiguration,
    viewModel: VinScannerViewModel
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed height is Dimens.actionBarHeight, which the viewfinder's safe area adds to the
        // bottom padding so the finder stays clear of this bar.
        Box(Modifier.height(Dimens.actionBarHeight)) {
            GalleroCameraActionBar(
                config = configuration.actionBar,
                flashEnabled = viewModel.flashEnabled.collectAsState(),
                flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState(),
                zoomState = viewModel.zoomFactorUi.collectAsState(1f),
                cameraModule = viewModel.cameraModule.collectAsState(),
                onAction = { action ->
                    viewModel.onAction(action)
                }
            )
        }
    }
}

/**
 * Hosts the scanning UI for one view model. Back presses and the top bar's back action are handled
 * separately: the back action calls onExit with a cancel failure directly, and the back press goes
 * through the view model.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
public fun VinScannerViewInternal(
    modifier: Modifier = Modifier,
    backHandlerEnabled: Boolean = true,
    onExit: (Result.Failure) -> Unit = {},
    viewModel: VinScannerViewModel
) {

    // remember has no keys, so the configuration is captured once for as long as this composable
    // stays in the composition.
    val configuration = remember { viewModel.configuration }
    // Built once from the localization's String fields and handed to the theme as a map keyed by
    // field name.
    val localization = remember { configuration.localization.localizationToMap() }

    // Descendant composables such as the top bar, hints and dialogs read palette and texts through
    // LocalGalleroTheme rather than through parameters.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = configuration.palette,
            localization = Localization(localization)
        )
    ) {
        val context = LocalContext.current
        // In inspection (preview) mode the permission request and the camera binding are both
        // skipped.
        val isInspectionMode = LocalInspectionMode.current
        val currentDensity = LocalDensity.current
        Box(modifier.keepScreenOn(viewModel.configuration.keepScreenOn)) {
            // Back presses go to the view model's cancel handler only while backHandlerEnabled is true.
            BackHandler(enabled = backHandlerEnabled) { viewModel.onCancelClicked() }
            val scanState = viewModel.scanState.collectAsState()
            // The paused flag doubles as the intro dialog's visibility: while it is true the
            // dialog shows and the intro button in the top bar is disabled.
            val introScreenVisibility = viewModel.paused.collectAsState()
            val backgroundEffectColor = configuration
                .backgroundColor
                .colorOrPalette()
            // When the top bar is see-through or not in SOLID mode, the scaffold lets content
            // overlap it, so the camera preview reaches under the bar.
            val topBarBackgroundTransparent = configuration.topBar.backgroundColor.isTransparent() ||
                configuration.topBar.mode != OverlayFill.SOLID

            // Camera should only be initialized after user granted CAMERA permission
            val permissionGranted = if (!isInspectionMode) {
                val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
                // Keep the view model's permission flag in sync with the permission state
                cameraPermissionState.checkPermission {
                    // Each permission check writes the current grant status into the view model,
                    // which reads it as permissionEnabled.
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                cameraPermissionState.status.isGranted
            } else {
                // Previews assume the permission is granted so that the scanning layout renders
                // instead of the permission view.
                true
            }

            if (permissionGranted) {
                // A non-null frame result means a frozen frame is shown: the blur radius animates
                // to 10 and back to 0 once it is null again, and it blurs the whole scaffold,
                // frame image included.
                val blurState = viewModel.frameResult.collectAsState()
                val animatedBlurRadius = animateFloatAsState(
                    targetValue = if (blurState.value == null) 0f else 10f,
                    label = "animatedBlur"
                )

                // Starts at 40dp and is replaced by the measured height of the top hint; passed to
                // toFinder as the finder's top inset.
                val scaffoldPadding = remember { mutableStateOf(40.dp) }
                // Minimum height of the hint area inside the finder, recomputed from the screen's
                // aspect ratio on each content composition.
                val bottomPadding = remember { mutableStateOf(40.dp) }
                // Bottom padding for the action bar, read both by the scaffold and by the finder's
                // safe area.
                val actionBarBottomPadding = remember { mutableStateOf(0.dp) }

                GalleroScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundEffectColor)
                        .blur(radius = animatedBlurRadius.value.dp),
                    topBar = {
                        commonTopBar(
                            modifier = Modifier,
                            config = configuration.topBar,
                            goBack = { onExit(Result.OperationCanceledError("Canceled by user")) },
                            actions = {
                                if (configuration.topBarOpenIntroScreenButton.visible) {
                                    val description = configuration.topBarOpenIntroScreenButton.accessibilityDescription.stringTextValue()
                                    val introScreenButtonModifier = Modifier
                                        .semantics {
                                            contentDescription = description
                                            role = Role.Button
                                        }
                                    IconButton(
                                        onClick = viewModel::pause,
                                        modifier = introScreenButtonModifier,
                                        enabled = !introScreenVisibility.value
                                    ) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_intro_screen),
                                            contentDescription = "",
                                            tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette()
                                        )
                                    }
                                }
                            }
                        )
                    },
                    overlapTopBar = topBarBackgroundTransparent,
                    bottomBar = {
                        VinActionBar(
                            modifier = Modifier.fillMaxWidth(),
                            configuration = configuration,
                            viewModel = viewModel
                        )
                    },
                    floatingActionButtonPosition = FabPosition.Start,
                    contentTopPadding = 0.dp,
                    bottomBarPadding = actionBarBottomPadding.value,
                    contentBottomPadding = 0.dp,
                    containerColor = backgroundEffectColor,
                    content = { paddingValues ->
                        BoxWithConstraints(Modifier.fillMaxSize()) {
                            // Both values are written from the current constraints while
                            // composing; since the scaffold reads actionBarBottomPadding, a
                            // changed value makes it recompose with the new padding.
                            actionBarBottomPadding.value = calculateActionBarBottomPadding()
                            bottomPadding.value = calculateBottomHintMinSize()

                            // Only end and bottom padding are applied, so the preview can still
                            // extend under an overlapping top bar.
                            val cameraModifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                                    bottom = paddingValues.calculateBottomPadding()
                                )
                            val viewFinder = configuration.viewFinder
                            // Safe area for the finder: below the scaffold's top padding and above
                            // the action bar plus its bottom padding.
                            val finderPadding = PaddingValues(
                                top = paddingValues.calculateTopPadding(),
                                bottom = actionBarBottomPadding.value + Dimens.actionBarHeight
                            )
                            val aspectRatio = viewModel.aspectRatio
                            // The configured top inset is raised to at least
                            // Dimens.finderMinVerticalInset; a configured value above that floor
                            // is kept as is.
                            val minTopInset = max(
                                Dimens.finderMinVerticalInset,
                                configuration.viewFinder.minimumInsets.top.dp
                            )
                            val minBottomInset = max(
                                Dimens.finderMinVerticalInset,
                                configuration.viewFinder.minimumInsets.bottom.dp
                            )
                            // Horizontal insets never go below 88dp: a configured left inset of 50
                            // gives 88dp, and one of 100 gives 100dp.
                            val finderInsets = PaddingValues(
                                max(88.dp, configuration.viewFinder.minimumInsets.left.dp),
                                minTopInset,
                                max(88.dp, configuration.viewFinder.minimumInsets.right.dp),
                                minBottomInset
                            )
                            // The finder is placed from the measured top hint height, the aspect
                            // ratio, the preview insets and the safe area; its content is the
                            // guidance hint pinned to the finder's top center.
                            val finderConfiguration = viewFinder.toFinder(
                                topInset = scaffoldPadding.value,
                                aspectRatio = aspectRatio,
                                previewInsets = finderInsets,
                                safeAreaInsets = finderPadding,
                                finderContent = {
                                    Box(
                                        Modifier
                                            .defaultMinSize(minHeight = bottomPadding.value)
                                            .padding(top = 16.dp)
                                            .padding(horizontal = 24.dp)
                                            .fillMaxSize(),
                                        contentAlignment = Alignment.TopCenter
                                    ) {
                                        // Visibility, background and title all come from
                                        // finderViewUserGuidance; the surrounding box holds at
                                        // least bottomPadding of height.
                                        CameraHint(
                                            Modifier.wrapContentSize(),
                                            configuration.finderViewUserGuidance.visible,
                                            configuration.finderViewUserGuidance.background,
                                            configuration.finderViewUserGuidance.title
                                        )
                                    }
                                }
                            )

                            // The view model is passed as a lambda; the last lambda draws the
                            // overlays on top of the preview.
                            GalleroComposeCamera(
                                cameraModifier,
                                { viewModel },
                                backgroundEffectColor,
                                finderConfiguration,
                                {
                                    val wordBoxesFillColor = configuration.wordBoxesFillColor.colorOrPalette()
                                    val wordBoxesLineColor = configuration.wordBoxesLineColor.colorOrPalette()
                                    // Maps each scanner result to the word boxes of its text
                                    // result, giving the overlay a flow of box lists.
                                    val wordBoxes = viewModel.scannerResults.map { it.textResult.wordBoxes }

                                    // Fill is used only when shouldShowWordBoxes is set; the
                                    // outline is drawn as a polygon with square corners and a 1dp
                                    // stroke converted to pixels using the density captured above.
                                    GalleroVinWordboxOverlay(
                                        wordBoxes,
                                        viewModel.frames,
                                        configuration.shouldShowWordBoxes
                                    ) { defaultStyle ->
                                        defaultStyle.copy(
                                            useFill = configuration.shouldShowWordBoxes,
                                            drawPolygon = true,
                                            strokeWidth = with(currentDensity) { 1.dp.toPx() },
                                            strokeColor = wordBoxesLineColor,
                                            fillColor = wordBoxesFillColor,
                                            cornerRadius = 0f
                                        )
                                    }

                                    val blurredFrame = blurState.value
                                    // Fades the frozen frame in while a frame result is present
                                    // and out once it is cleared.
                                    AnimatedVisibility(
                                        visible = blurredFrame != null,
                                        modifier = Modifier.fillMaxSize(),
                                        enter = fadeIn(),
                                        exit = fadeOut()
                                    ) {
                                        // Only a FrameHandler.Frame whose image converts to a
                                        // bitmap without error produces an image; any other frame
                                        // type or a failed conversion leaves the overlay empty.
                                        val frameBitmap = (blurredFrame as? FrameHandler.Frame)?.image?.toBitmap()?.getOrNull()?.asImageBitmap()
                                        if (frameBitmap != null) {
                                            Image(frameBitmap, null, Modifier.fillMaxSize())
                                        }
                                    }
                                },
                                onCameraViewCreated = { camera ->
                                    // The camera is not bound in preview/inspection mode
                                    if (!isInspectionMode) {
                                        // Hands the created camera to the view model, which takes
                                        // over preview and analysis for it.
                                        viewModel.attachToCamera(camera)
                                    }
                                }
                            )

                            // When the top bar is HIDDEN, status bar padding is added so the top
                            // hint does not sit under the status bar.
                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .padding(top = paddingValues.calculateTopPadding())
                                    .let { if (configuration.topBar.mode == OverlayFill.HIDDEN) it.statusBarsPadding() else it }
                            ) {
                                // The hint's laid-out height is stored as scaffoldPadding and
                                // becomes the finder's top inset, so the finder starts below the
                                // hint.
                                CameraHint(
                                    Modifier
                                        .fillMaxWidth()
                                        .defaultMinSize(minHeight = 40.dp)
                                        .align(Alignment.TopCenter)
                                        .onGloballyPositioned { layoutCoordinates ->
                                            scaffoldPadding.value = with(currentDensity) {
                                                // Pixels are converted using density: a 120px hint
                                                // at density 3 stores 40dp.
                                                layoutCoordinates.size.height.toDp()
                                            }
                                        },
                                    configuration.topUserGuidance.visible,
                                    configuration.topUserGuidance.background,
                                    configuration.topUserGuidance.title,
                                    shape = RoundedCornerShape(0.dp)
                                )
                            }
                        }
                    }
                )

                // show the success overlay if confirmation alert dialog disabled
                if (!configuration.confirmationAlertDialogEnabled &&
                    (scanState.value is VinScannerViewModel.ScanState.PresentationState ||
                        scanState.value is VinScannerViewModel.ScanState.SuccessState)
                ) {
                    // Shown only when the confirmation dialog is disabled and the scan state is
                    // PresentationState or SuccessState.
                    SuccessOverlay(configuration.successOverlay)
                }

                // Shown while the view model is paused; dismissing it calls resume.
                VinIntroductionDialog(
                    showIntroDialog = introScreenVisibility,
                    configuration = configuration.introScreen,
                    onIntroDialogDismiss = { viewModel.resume() },
                )
            } else {
                // Shown until the permission is granted; its close action exits with the same
                // cancel failure as the top bar's back action.
                CameraPermissionView(
                    modifier,
                    configuration.cameraPermission,
                    0.dp
                ) { onExit(Result.OperationCanceledError("Canceled by user")) }
            }
        }
    }
}

/**
 * Landscape (width greater than height) uses 96dp and portrait 16dp, then adds the navigation
 * bar's bottom inset; portrait with a 48dp navigation bar gives 64dp.
 */
@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    val basePadding = (if (maxWidth > maxHeight) 96 else 16).dp
    val density = LocalDensity.current
    return with(density) { basePadding.toPx().toDp() } +
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
}

/**
 * Scales Dimens.bottomHintSizeMax by the width-to-height ratio, capped at that maximum and floored
 * at Dimens.bottomHintSizeMinimal; a ratio of 0.5 gives half the maximum unless that falls below
 * the floor, and any ratio of 1 or more gives the maximum.
 */
@Composable
@ReadOnlyComposable
private fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp {
    return max(
        Dimens.bottomHintSizeMinimal,
        min(Dimens.bottomHintSizeMax, Dimens.bottomHintSizeMax * (maxWidth / maxHeight))
    )
}

// Collects all String fields of the localization into a map keyed by field name
public fun VinScannerScreenTextLocalization.localizationToMap(): Map<String, String> {
    // A LinkedHashMap keeps the entries in the order the fields are returned.
    val map = LinkedHashMap<String, String>()
    // declaredFields holds only fields declared on this class itself, not inherited ones.
    val declaredFields = VinScannerScreenTextLocalization::class.java.declaredFields
    for (field in declaredFields) {
        // Access is opened so the private backing fields can be read, and closed again after each
        // field.
        field.isAccessible = true
        // Only fields whose JVM type is String are copied, keyed by the field name.
        if (field.type == String::class.java) {
            map[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }
    return map
}
