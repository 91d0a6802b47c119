/*
 * Composes the document data extractor screen from its view model's configuration: it builds the
 * theme, asks for the camera permission, then lays out a scaffold with the camera and its finder
 * hint, the top guidance and the action bar. The enabled flag, the permission status, the new
 * camera view and action bar events go to the view model. Its flash, camera, zoom and guidance
 * text flows are collected back into the layout. Only the permission view's cancel reaches onError
 * here.
 */
package documentdata.screen

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.button.CameraHint
import app.button.CameraPermissionView
import app.button.GalleroCameraActionBar
import app.button.GalleroScaffold
import app.button.commonTopBar
import app.button.toFinder
import app.camera.compose.GalleroComposeCamera
import app.dimens.Dimens
import app.ui.common.keepScreenOn
import camera.checkPermission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.OverlayFill
import ui.theme.GalleroTheme
import ui.theme.LocalGalleroTheme
import ui.theme.Localization

/**
 * The document data extractor screen over its view model (as the MRZ screen): top bar, camera with
 * the finder and the scan status guidance, the top user guidance and the action bar, all from the
 * view model's configuration. Back and the top bar's cancel go to the view model's cancel.
 */
object DocumentDataExtractorViewInternal {

    /**
     * enabled drives the view model's scanning switch, and onError fires only when the user leaves
     * the camera permission view.
     */
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun ExtractorScreen(
        modifier: Modifier,
        enabled: Boolean,
        onError: (Result.Failure) -> Unit,
        viewModel: DocumentDataExtractorViewModel,
    ) {
        // Remembered once, so the screen keeps the configuration it first read from the view
        // model.
        val configuration = remember { viewModel.configuration }
        // Reflection turns the localization object into a map from name to text. Every declared
        // String field gives one entry, private ones too once made accessible; for example, a
        // field named title that holds "Scan" becomes title to "Scan". Fields of other types are
        // skipped.
        val localization = remember {
            configuration.localization.javaClass.declaredFields.filter { it.type == String::class.java }
                .associate { field -> field.isAccessible = true; field.name to field.get(configuration.localization) as String }
        }
        // Keyed by enabled, so the scanning switch is set on first composition and again each time
        // the flag flips; when there is no frame handler the call does nothing.
        LaunchedEffect(enabled) { viewModel.enableScanning(enabled) }

        CompositionLocalProvider(
            LocalGalleroTheme provides GalleroTheme(palette = configuration.palette, localization = Localization(localization))
        ) {
            Box(modifier.keepScreenOn(configuration.keepScreenOn)) {
                BackHandler { viewModel.cancel() }
                val backgroundColor = configuration.backgroundColor.colorOrPalette()

                // In inspection mode the permission APIs are skipped and the layout is drawn as if
                // the camera were allowed.
                val permissionGranted = if (!LocalInspectionMode.current) {
                    val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
                    // Copies the granted flag into the view model on entering composition and on
                    // every status change, so the view model follows later grants and revocations
                    // too.
                    cameraPermissionState.checkPermission {
                        viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                    }
                    cameraPermissionState.status.isGranted
                } else {
                    true
                }
                // Without the permission only the permission view is shown. return@Box skips the
                // scaffold entirely, so no camera is created.
                if (!permissionGranted) {
                    CameraPermissionView(modifier, configuration.cameraPermission, 0.dp) {
                        onError(Result.OperationCanceledError("Canceled by user"))
                    }
                    return@Box
                }

                // overlapTopBar lets the content draw under the top bar whenever the bar is
                // transparent or not in SOLID mode, for example when it is HIDDEN.
                GalleroScaffold(
                    modifier = Modifier.fillMaxSize().background(backgroundColor),
                    topBar = { commonTopBar(config = configuration.topBar, goBack = viewModel::cancel) {} },
                    overlapTopBar = configuration.topBar.backgroundColor.isTransparent() || configuration.topBar.mode != OverlayFill.SOLID,
                    bottomBar = {
                        Box(Modifier.fillMaxWidth().height(Dimens.actionBarHeight), contentAlignment = Alignment.Center) {
                            // Each control state comes from a view model flow, and every button
                            // press goes to onAction. Zoom shows 1f until zoomFactorUi emits its
                            // first value.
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
                    val guidance = configuration.scanStatusUserGuidance
                    val guidanceText = viewModel.guidanceText.collectAsState()
                    // The finder sits 40 dp below the top of its area, inside the scaffold's top
                    // and bottom paddings; its content is the scan status hint.
                    val finder = configuration.viewFinder.toFinder(
                        topInset = 40.dp,
                        safeAreaInsets = PaddingValues(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding()),
                        finderContent = {
                            Box(Modifier.fillMaxSize().padding(top = 16.dp, start = 24.dp, end = 24.dp), contentAlignment = Alignment.TopCenter) {
                                // copy keeps the configured title's styling and swaps only the
                                // text for the current guidance text.
                                CameraHint(Modifier.wrapContentSize(), guidance.visibility, guidance.background, guidance.title.copy(text = guidanceText.value))
                            }
                        },
                    )
                    // Only the bottom padding is applied, so the preview runs up under the top
                    // bar. Once the camera view exists, attachCamera registers the extractor's
                    // frame handler on it.
                    GalleroComposeCamera(
                        modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding()),
                        viewModelProvider = { viewModel },
                        watermarkColor = backgroundColor,
                        finderConfiguration = finder,
                        onCameraViewCreated = viewModel::attachCamera
                    )
                    // The top guidance starts below the top bar. When the bar is HIDDEN,
                    // statusBarsPadding is added so the guidance stays clear of the status bar.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .padding(top = paddingValues.calculateTopPadding())
                            .let { if (configuration.topBar.mode == OverlayFill.HIDDEN) it.statusBarsPadding() else it }
                    ) {
                        CameraHint(
                            Modifier.fillMaxWidth().align(Alignment.TopCenter),
                            configuration.topUserGuidance.visible,
                            configuration.topUserGuidance.background,
                            configuration.topUserGuidance.title,
                            shape = RoundedCornerShape(0.dp)
                        )
                    }
                }
            }
        }
    }
}
