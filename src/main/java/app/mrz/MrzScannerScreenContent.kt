/*
 * Composes the MRZ scanner screen from its view model's configuration and flows. The configuration
 * is read once, and its localization strings become the theme provided to everything below. The
 * top bar's back reports a canceled failure, while the system back key and the intro button go to
 * the view model's cancel flag. Without camera permission, only the permission view is shown.
 * Otherwise the scaffold hosts the camera with its finder, the example lines and two hints, and
 * the scan state decides whether the success overlay is laid on top of everything.
 */
package app.mrz

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.button.CameraHint
import app.button.CameraPermissionView
import app.button.GalleroCameraActionBar
import app.button.GalleroScaffold
import app.button.commonTopBar
import app.button.toFinder
import app.camera.compose.GalleroComposeCamera
import app.dimens.Dimens
import app.mrz.intro.MrzIntroductionDialog
import app.ui.common.keepScreenOn
import app.ui.common.stringTextValue
import camera.checkPermission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.OverlayFill
import io.gallero.sdk.ui_v2.mrz.configuration.ThreeLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.TwoLineMrzFinderLayoutPreset
import mrz.scanner.viewmodel.MrzScannerViewModel
import res.R
import ui.theme.GalleroTheme
import ui.theme.LocalGalleroTheme
import ui.theme.Localization
import widgets.SuccessOverlay

/**
 * The MRZ scanner screen over its view model: top bar (with the intro button), camera with the
 * finder, the MRZ example lines and the finder guidance, the top user guidance, the action bar,
 * the success overlay and the introduction sheet. The view model's cancelRequested is the open
 * introduction; closing it restarts scanning.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MrzScannerView(
    modifier: Modifier = Modifier,
    showGuidance: Boolean = true,
    onFailure: (Result.Failure) -> Unit = {},
    viewModel: MrzScannerViewModel,
) {
    // This is remembered without a key, so the configuration is taken once when the screen enters
    // composition; a configuration read later from the view model is not seen here.
    val configuration = remember { viewModel.configuration }
    // Builds a name-to-text map by reflection from every String-typed field declared on the
    // localization object's own class, making each field accessible first. Fields of superclasses
    // and fields of other types are left out, and a field holding null makes the cast throw.
    val localization = remember {
        configuration.localization.javaClass.declaredFields.filter { it.type == String::class.java }
            .associate { field -> field.isAccessible = true; field.name to field.get(configuration.localization) as String }
    }
    // The top bar's back and the permission view's close both report the same canceled failure
    // through onFailure.
    val cancel = { onFailure(Result.OperationCanceledError("Canceled by user")) }

    // Every composable below reads its palette and texts from this theme, so the hints, bars and
    // dialog all get the configuration's colours and the reflected strings.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = configuration.palette, localization = Localization(localization))
    ) {
        Box(modifier.keepScreenOn(configuration.keepScreenOn)) {
            // The system back key goes to toggleCancel rather than to the cancel lambda, so it
            // never reports a failure from here.
            BackHandler { viewModel.toggleCancel() }
            val scanState = viewModel.uiState.collectAsState()
            // Both flows are collected as state, so a change of scan state or intro visibility
            // recomposes the box.
            val introVisible = viewModel.cancelRequested.collectAsState()
            val backgroundColor = configuration.backgroundColor.colorOrPalette()

            // Inspection mode has no permission system, so it counts as granted and the full
            // camera layout is drawn.
            val permissionGranted = if (!LocalInspectionMode.current) {
                val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
                // Keeps the view model's permissionEnabled in step with the grant status read here
                // each time checkPermission runs its callback.
                cameraPermissionState.checkPermission {
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                cameraPermissionState.status.isGranted
            } else {
                true
            }

            // When permission is denied, only the permission view is composed and return@Box
            // leaves early, so no scaffold, success overlay or introduction dialog appears.
            if (!permissionGranted) {
                CameraPermissionView(modifier, configuration.cameraPermission, 0.dp) { cancel() }
                return@Box
            }

            // The content is set to overlap the top bar when the bar's background is transparent
            // or its mode is anything but SOLID.
            GalleroScaffold(
                modifier = Modifier.fillMaxSize().background(backgroundColor),
                topBar = {
                    commonTopBar(config = configuration.topBar, goBack = cancel) {
                        // The intro button exists only when it is configured visible; its
                        // accessibility description comes from the configuration's text.
                        if (configuration.topBarOpenIntroScreenButton.visible) {
                            val description = configuration.topBarOpenIntroScreenButton.accessibilityDescription.stringTextValue()
                            // requestCancel opens the introduction, and the button is disabled
                            // while the introduction is already shown, so it cannot be requested
                            // twice.
                            IconButton(
                                onClick = viewModel::requestCancel,
                                modifier = Modifier.semantics {
                                    contentDescription = description
                                    role = Role.Button
                                },
                                enabled = !introVisible.value
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_intro_screen),
                                    contentDescription = "",
                                    tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette()
                                )
                            }
                        }
                    }
                },
                overlapTopBar = configuration.topBar.backgroundColor.isTransparent() || configuration.topBar.mode != OverlayFill.SOLID,
                bottomBar = {
                    Box(Modifier.fillMaxWidth().height(Dimens.actionBarHeight), contentAlignment = Alignment.Center) {
                        // Zoom shows 1f until the view model's zoom flow emits. Flash and camera
                        // module states come from the view model's flows, and every button press
                        // goes back to onAction.
                        GalleroCameraActionBar(
                            config = configuration.actionBar,
                            flashEnabled = viewModel.flashEnabled.collectAsState(),
                            cameraModule = viewModel.cameraModule.collectAsState(),
                            flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState(),
                            zoomState = viewModel.zoomFactorUi.collectAsState(1f),
                            onAction = viewModel::onAction
                        )
                    }
                },
                containerColor = backgroundColor,
            ) { paddingValues ->
                val finder = configuration.viewFinder.toFinder(
                    topInset = 40.dp,
                    safeAreaInsets = PaddingValues(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding()),
                    finderContent = {
                        Box(Modifier.fillMaxSize().padding(top = 16.dp, start = 24.dp, end = 24.dp), contentAlignment = Alignment.TopCenter) {
                            // The finder hint shows only when the caller allows guidance and the
                            // configuration enables it. It sits 16 dp below the finder's top and
                            // 24 dp in from each side.
                            CameraHint(
                                Modifier.wrapContentSize(),
                                showGuidance && configuration.finderViewUserGuidance.visible,
                                configuration.finderViewUserGuidance.background,
                                configuration.finderViewUserGuidance.title
                            )
                        }
                    },
                    finderLayer = {
                        val lines = when (val preset = configuration.mrzExampleOverlay) {
                            is TwoLineMrzFinderLayoutPreset -> listOf(preset.mrzTextLine1, preset.mrzTextLine2)
                            is ThreeLineMrzFinderLayoutPreset -> listOf(preset.mrzTextLine1, preset.mrzTextLine2, preset.mrzTextLine3)
                            else -> emptyList()
                        }
                        Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Bottom) {
                            // The example MRZ lines stack at the bottom of the finder in monospace
                            // white at half opacity. Any preset other than the two- or three-line
                            // kinds gives an empty list, so nothing is drawn.
                            lines.forEach { Text(it, fontFamily = FontFamily.Monospace, color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.5f)) }
                        }
                    }
                )
                // The camera extends under the top area but stops above the bottom bar's padding.
                // Its finder uses a 40 dp top inset and the scaffold's top and bottom padding as
                // its safe area, and the created view is handed to attachCamera.
                GalleroComposeCamera(
                    modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding()),
                    viewModelProvider = { viewModel },
                    watermarkColor = backgroundColor,
                    finderConfiguration = finder,
                    onCameraViewCreated = viewModel::attachCamera
                )
                // A separate layer for the top guidance starts below the scaffold's top padding;
                // when the top bar is HIDDEN, it also steps below the status bar.
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(top = paddingValues.calculateTopPadding())
                        .let { if (configuration.topBar.mode == OverlayFill.HIDDEN) it.statusBarsPadding() else it }
                ) {
                    // The top hint spans the full width with square corners and follows the same
                    // guidance rule as the finder hint.
                    CameraHint(
                        Modifier.fillMaxWidth().align(Alignment.TopCenter),
                        showGuidance && configuration.topUserGuidance.visible,
                        configuration.topUserGuidance.background,
                        configuration.topUserGuidance.title,
                        shape = RoundedCornerShape(0.dp)
                    )
                }
            }

            // The overlay is shown while the result is presented as well as after success. It is
            // composed after the scaffold inside the box, so it draws over the bars too.
            if (scanState.value is MrzScannerViewModel.ScanState.Presentation ||
                scanState.value is MrzScannerViewModel.ScanState.Success
            ) {
                SuccessOverlay(configuration.successOverlay)
            }

            // The dialog is always composed, and composed last; whether it shows comes from the
            // collected flag passed in, not from a condition here.
            MrzIntroductionDialog(
                showIntroDialog = introVisible,
                configuration = configuration.introScreen,
                onIntroDialogDismiss = viewModel::restartScan,
            )
        }
    }
}
