/*
 * Builds the Compose screen for a text-pattern scanner that is driven entirely by
 * TextPatternScannerViewModel. The main composable installs a theme whose strings come from the
 * localization object through reflection. It then checks camera permission and shows either a
 * permission view or a scaffold with a top bar, an action bar, a camera preview, a word-box
 * overlay and a frozen preview image. Three remembered Dp states carry layout results between
 * passes: the measured top guidance height, the bottom hint size and the action bar bottom
 * padding. User input goes back to the view model, and cancel paths report OperationCanceledError
 * through onFailure.
 */
package app.textpattern.vm

import app.camera.compose.CameraAction
import android.Manifest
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import com.gallero.sdk.ui_v2.resources.R
import app.button.GalleroCameraActionBar
import app.button.CameraPermissionView
import app.button.CameraHint
import app.button.commonTopBar
import app.button.GalleroDialogWrapper
import app.button.toFinder
import app.button.GalleroScaffold
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenTextLocalization
import kotlinx.coroutines.flow.map
import app.dimens.Dimens
import camera.preview.FrameHandler
import ui.theme.LocalGalleroTheme
import ui.theme.Localization
import ui.theme.GalleroTheme
import app.ui.common.keepScreenOn
import app.ui.common.stringTextValue
import textpattern.intro.TextPatternIntroductionDialog
import widgets.SuccessOverlay
import textpattern.intro.WordboxOverlay

/**
 * The view model is required and supplies configuration, state flows and actions. onFailure
 * defaults to a no-op, so with the default a cancel from the top bar or the permission screen
 * produces no outside effect.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun TextPatternScannerViewInternal(
    modifier: Modifier = Modifier,
    backHandlerEnabled: Boolean = true,
    onFailure: (Result.Failure) -> Unit = { },
    viewModel: TextPatternScannerViewModel,
) {
    // remember with no keys keeps the first configuration, and the map built from it, for as long
    // as this call stays in composition. Passing a different viewModel later would not replace
    // them, but the reflection in localizationToMap runs only once.
    val configuration = remember { viewModel.configuration }
    val localizationMap = remember { configuration.localization.localizationToMap() }

    // Everything below reads palette and localized strings through LocalGalleroTheme, so it has to
    // stay inside this provider.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            configuration.palette,
            localization = Localization(localizationMap)
        )
    ) {
        val context = LocalContext.current
        val inEditMode = LocalInspectionMode.current
        val density = LocalDensity.current

        Box(
            modifier = modifier.keepScreenOn(viewModel.configuration.keepScreenOn)
        ) {
            // When enabled, system back goes to onCloseRequested instead of the default back
            // dispatch. Unlike the top-bar cancel, this path does not call onFailure here.
            BackHandler(backHandlerEnabled) {
                viewModel.onCloseRequested()
            }

            // collectAsState subscribes to each flow, so any new emission recomposes the parts
            // that read these values.
            val scanState = viewModel.scanUiState.collectAsState()
            val introShown = viewModel.overlayVisibleState.collectAsState()
            val dialogHandler = viewModel.alertDialogState.collectAsState()
            val backgroundColor = configuration.backgroundColor.colorOrPalette()
            // The top bar counts as transparent if its color is transparent or its mode is
            // anything but SOLID, for example HIDDEN with an opaque color. Content then draws
            // underneath it through overlapTopBar.
            val isTopBarTransparent = configuration.topBar.backgroundColor.isTransparent() ||
                configuration.topBar.mode != OverlayFill.SOLID

            // In edit mode the camera permission is treated as granted
            val isCameraPermissionGranted = if (!inEditMode) {
                // The permission callback mirrors the grant into viewModel.permissionEnabled. The
                // branch below reads status.isGranted directly, so it follows the current
                // permission status.
                val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)

                cameraPermissionState.checkPermission {
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }

                cameraPermissionState.status.isGranted
            } else {
                true
            }

            if (isCameraPermissionGranted) {
                val previewBitmap = viewModel.frameState.collectAsState()
                // The screen gets blurred while a preview image is shown
                val animatedBlur = animateFloatAsState(
                    if (previewBitmap.value == null) 0f else 10f,
                    label = "animatedBlur"
                )
                // Initial guesses of 40, 40 and 0 dp are used on the first pass. They are
                // overwritten during the content composition and by onGloballyPositioned, and
                // those writes make readers such as bottomBarPadding and toFinder compose again
                // with the measured values.
                val topUserGuidanceHeight = remember { mutableStateOf(40.dp) }
                val bottomHintMinSize = remember { mutableStateOf(40.dp) }
                val actionBarBottomPadding = remember { mutableStateOf(0.dp) }

                GalleroScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(animatedBlur.value.dp),
                    topBar = {
                        commonTopBar(
                            Modifier,
                            configuration.topBar,
                            {
                                // The top bar's close action is reported to the caller as a user
                                // cancellation.
                                onFailure(
                                    Result.OperationCanceledError("Canceled by user")
                                )
                            }
                        ) {
                            // The intro button is disabled while the intro is showing, since
                            // enabled is !introShown.value, so it cannot reopen an open intro.
                            if (configuration.topBarOpenIntroScreenButton.visible) {
                                val description = configuration.topBarOpenIntroScreenButton.accessibilityDescription.stringTextValue()

                                IconButton(
                                    viewModel::showOverlay,
                                    Modifier.semantics {
                                        contentDescription = description
                                        role = Role.Button
                                    },
                                    !introShown.value
                                ) {
                                    // The icon carries an empty description because the enclosing
                                    // button already sets contentDescription and role in its
                                    // semantics.
                                    Icon(
                                        painterResource(R.drawable.gallero_sdk_ic_intro_24),
                                        "",
                                        tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette()
                                    )
                                }
                            }
                        }
                    },
                    overlapTopBar = isTopBarTransparent,
                    bottomBar = {
                        TextPatternActionBar(
                            modifier = Modifier.fillMaxWidth(),
                            configuration = configuration,
                            viewModel = viewModel
                        )
                    },
                    floatingActionButtonPosition = FabPosition.Center,
                    contentTopPadding = 0.dp,
                    bottomBarPadding = actionBarBottomPadding.value,
                    containerColor = backgroundColor,
                ) { contentPadding ->
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // These states are written during composition whenever the constraints
                        // change. Because mutableStateOf uses structural equality by default,
                        // writing the same Dp again does not trigger another recomposition, so the
                        // passes settle.
                        actionBarBottomPadding.value = calculateActionBarBottomPadding()
                        bottomHintMinSize.value = calculateBottomHintMinSize()

                        // Only the end and bottom content padding are applied, so the preview
                        // still extends under an overlapping top bar.
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
                                bottom = contentPadding.calculateBottomPadding()
                            )

                        // The finder's safe area ends above the action bar. For example, 16dp of
                        // bar padding plus a 24dp navigation inset gives a bottom of 40dp plus
                        // Dimens.actionBarHeight.
                        val finderPadding = PaddingValues(
                            top = contentPadding.calculateTopPadding(),
                            bottom = actionBarBottomPadding.value + Dimens.actionBarHeight
                        )

                        // Configured insets are floored at 88dp horizontally and at
                        // Dimens.finderMinVerticalInset vertically. For example, a left inset of
                        // 20 becomes 88dp, while 100 stays 100dp.
                        val minimumInsets = PaddingValues(
                            max(88.dp, configuration.viewFinder.minimumInsets.left.dp),
                            max(Dimens.finderMinVerticalInset, configuration.viewFinder.minimumInsets.top.dp),
                            max(88.dp, configuration.viewFinder.minimumInsets.right.dp),
                            max(Dimens.finderMinVerticalInset, configuration.viewFinder.minimumInsets.bottom.dp)
                        )

                        // The measured top guidance height and the bottom hint size reserve room
                        // above and below the finder. finderContent draws the finder guidance hint
                        // in the reserved space, with at least bottomHintMinSize of height.
                        val viewFinderState = configuration.viewFinder.toFinder(
                            topInset = topUserGuidanceHeight.value,
                            bottomInset = bottomHintMinSize.value,
                            aspectRatio = viewModel.aspectRatio,
                            previewInsets = minimumInsets,
                            safeAreaInsets = finderPadding,
                            finderContent = {
                                Box(
                                    modifier = Modifier
                                        .heightIn(min = bottomHintMinSize.value)
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .fillMaxSize(),
                                    contentAlignment = Alignment.TopCenter
                                ) {
                                    CameraHint(
                                        Modifier.wrapContentHeight(),
                                        configuration.finderViewUserGuidance.visible,
                                        configuration.finderViewUserGuidance.background,
                                        configuration.finderViewUserGuidance.title
                                    )
                                }
                            }
                        )

                        // The view model is passed as a lambda. The content lambda below layers
                        // word boxes and the frozen frame image over the preview.
                        GalleroComposeCamera(
                            cameraModifier,
                            { viewModel },
                            backgroundColor,
                            viewFinderState,
                            {
                                // Colors are resolved from the palette here so that the style
                                // lambda below can use plain color values.
                                val wordBoxesFillColor = configuration.wordBoxesFillColor.colorOrPalette()
                                val wordBoxesLineColor = configuration.wordBoxesLineColor.colorOrPalette()

                                // Word boxes come from validated results, paired with the frame
                                // flow. The style overrides the default with a stroke 1dp wide,
                                // converted to pixels with the density captured at the top, and
                                // with no shadows.
                                WordboxOverlay(
                                    viewModel.validatedResultFlow.map { it.wordBoxes },
                                    viewModel.frameFlow,
                                    configuration.shouldShowWordBoxes
                                ) { defaultStyle ->
                                    defaultStyle.copy(
                                        configuration.shouldShowWordBoxes,
                                        true,
                                        strokeWidth = with(density) { 1.dp.toPx() },
                                        strokeColor = wordBoxesLineColor,
                                        fillColor = wordBoxesFillColor,
                                        shouldDrawShadows = false
                                    )
                                }

                                // An image is shown only when frameState holds a
                                // FrameHandler.Frame whose image converts to a bitmap. A failed
                                // conversion gives null through getOrNull, and the image stays
                                // hidden.
                                val bitmap = (previewBitmap.value as? FrameHandler.Frame)?.image?.toBitmap()?.getOrNull()
                                AnimatedVisibility(
                                    visible = bitmap != null,
                                    modifier = Modifier.fillMaxSize(),
                                    enter = fadeIn(),
                                    exit = fadeOut(),
                                ) {
                                    bitmap?.asImageBitmap()?.let {
                                        Image(
                                            bitmap = it,
                                            contentDescription = null,
                                            modifier = Modifier.fillMaxSize(),
                                        )
                                    }
                                }
                            },
                            onCameraViewCreated = { camera ->
                                if (!inEditMode) {
                                    // In edit mode there is no real camera, so the view model is
                                    // not attached.
                                    viewModel.attachToCamera(camera)
                                }
                            }
                        )

                        // The top guidance sits below the content top padding. With a HIDDEN top
                        // bar, status bar padding is added so the guidance does not fall under the
                        // status bar.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = contentPadding.calculateTopPadding())
                                .let { if (configuration.topBar.mode == OverlayFill.HIDDEN) it.statusBarsPadding() else it }
                        ) {
                            // The guidance is capped at 40dp, matching the initial
                            // topUserGuidanceHeight, so the measured value that feeds the finder's
                            // top inset never exceeds the first guess.
                            CameraHint(
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(max = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        // Remember the measured height of the top user guidance
                                        topUserGuidanceHeight.value =
                                            with(density) { layoutCoordinates.size.height.toDp() }
                                    },
                                configuration.topUserGuidance.visible,
                                configuration.topUserGuidance.background,
                                configuration.topUserGuidance.title,
                                shape = RoundedCornerShape(0.dp)
                            )
                        }
                    }
                }

                // The success overlay appears only when the confirmation dialog is disabled and
                // the scan state is PresentationState or SuccessState. Otherwise the result is
                // presented through alertDialogState.
                if (!configuration.confirmationAlertDialogEnabled &&
                    (scanState.value is TextPatternScannerViewModel.ScanState.PresentationState ||
                        scanState.value is TextPatternScannerViewModel.ScanState.SuccessState)
                ) {
                    SuccessOverlay(configuration.successOverlay)
                }

                // This shows whatever dialog state the view model currently holds, inset from the
                // sides and bottom.
                GalleroDialogWrapper(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 56.dp),
                    dialogHandler.value
                )

                // The intro reads the shared introShown state. Dismissing it calls hideOverlay,
                // which also re-enables the top bar's intro button.
                TextPatternIntroductionDialog(
                    introShown,
                    configuration.introScreen
                ) {
                    viewModel.hideOverlay()
                }
            } else {
                // Without camera permission this view replaces the whole scanner. Its cancel
                // action reports the same OperationCanceledError as the top bar.
                CameraPermissionView(
                    modifier,
                    configuration.cameraPermission,
                    0.dp
                ) {
                    onFailure(
                        Result.OperationCanceledError("Canceled by user")
                    )
                }
            }
        }
    }
}

/**
 * Centers a fixed-height action bar and wires camera controls to the view model. Flash,
 * flash-button availability, zoom and camera module are collected as state and handed to
 * GalleroCameraActionBar. zoomFactorUi needs an initial value, so 1f is shown until it first
 * emits. Each CameraAction the bar produces is forwarded unchanged to viewModel.onAction.
 */
@Composable
private fun TextPatternActionBar(
    modifier: Modifier = Modifier,
    configuration: TextPatternScannerScreenConfiguration,
    viewModel: TextPatternScannerViewModel
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.height(Dimens.actionBarHeight)
        ) {
            val actionBarConfiguration = configuration.actionBar
            val flashState = viewModel.flashEnabled.collectAsState()
            val flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState(1f)
            val cameraModule = viewModel.cameraModule.collectAsState()

            GalleroCameraActionBar(
                actionBarConfiguration,
                flashState,
                cameraModule,
                flashButtonEnabled,
                zoomFactor
            ) { action: CameraAction ->
                viewModel.onAction(action)
            }
        }
    }
}

// Larger padding in landscape, plus the bottom system insets
@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // Landscape is chosen when the width exceeds the height, for example 800x400 gives 96dp. A
    // square or portrait box gives 16dp. The navigation bar inset is then added on top.
    val padding = if (maxWidth > maxHeight) 96.dp else 16.dp
    val density = LocalDensity.current
    return with(density) { padding.toPx().toDp() } +
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
}

// Scales the hint size by the aspect ratio of the available space, clamped to the hint limits
@Composable
private fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp {
    // maxWidth / maxHeight yields a plain ratio. For example, a 400x800 box gives half of
    // bottomHintSizeMax, raised to bottomHintSizeMinimal if smaller. Any landscape ratio above 1
    // is capped at bottomHintSizeMax.
    return max(
        Dimens.bottomHintSizeMinimal,
        min(Dimens.bottomHintSizeMax, Dimens.bottomHintSizeMax * (maxWidth / maxHeight))
    )
}

/**
 * Builds the lookup map for Localization by reflection. Each String-typed field declared directly
 * on the class becomes an entry keyed by its JVM field name, so renaming a property changes its
 * key. Fields of any other type are skipped, and accessibility is switched off again after each
 * field is read.
 */
private fun TextPatternScannerScreenTextLocalization.localizationToMap(): Map<String, String> {
    val localizationMap = mutableMapOf<String, String>()

    TextPatternScannerScreenTextLocalization::class.java.declaredFields.forEach { field ->
        field.isAccessible = true

        if (field.type == String::class.java) {
            val value = field.get(this) as String
            localizationMap[field.name] = value
        }

        field.isAccessible = false
    }

    return localizationMap
}
