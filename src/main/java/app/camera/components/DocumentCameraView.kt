/*
 * Composes the camera step once the camera permission is granted. Until then it shows the
 * permission view and nothing else. Effects keyed on the view model open the gallery picker on
 * each import request and mirror the introduction's visibility. The snap-feedback animation is
 * chosen once per view model. The layout is a column with the top bar above a weighted camera box,
 * and the shutter is laid over that box. View-model flows reach DocumentCameraBoxContent through
 * collectAsState, and clicks return through small function objects that call the view model.
 */
package app.camera.components

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.button.CameraPermissionView
import app.button.dynamicTopBar
import app.button.renderSnapButton
import app.intro.CheckMarkLayoutAnimation
import app.intro.DocumentPreviewAnimation
import app.intro.MockLayoutAnimation
import app.intro.showIntroductionDialog
import app.ui.common.stringTextValue
import camera.checkPermission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFeedbackNone
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFunnelAnimation

/**
 * The document scanner's camera step (the host's "scanImport" route): the camera permission, the top bar, the camera box
 * (camera, polygon, guidance, bottom bar), the shutter, the gallery import, the introduction sheet, the snap feedback, and the
 * auto-snapping controller released when the step leaves.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DocumentCameraView(modifier: Modifier = Modifier, viewModel: DocumentCameraViewModel) {
    val configuration = viewModel.configuration
    // In previews (inspection mode) no permission API is touched and the camera counts as granted.
    val permissionGranted = if (!LocalInspectionMode.current) {
        val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
        // The callback copies the current grant into the view model's permissionEnabled state.
        cameraPermissionState.checkPermission {
            viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
        }
        cameraPermissionState.status.isGranted
    } else {
        true
    }
    // Returning early skips every remember and effect below. When the grant arrives the function
    // recomposes and creates them then.
    if (!permissionGranted) {
        // Cancelling from the permission view uses the same onCancelClicked as the top bar's back
        // button.
        CameraPermissionView(modifier, configuration.cameraPermission, 0.dp) { viewModel.onCancelClicked() }
        return
    }

    // A cancelled pick returns a null uri, which is ignored.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.importGallery(it) }
    }
    // Each value from importRequests opens the system picker for images. A new view model restarts
    // the collector.
    LaunchedEffect(viewModel) { viewModel.importRequests.collect { picker.launch("image/*") } }
    // Holds the current auto-snapping controller across recompositions; it starts as null.
    val autoSnappingController = remember { mutableStateOf<DocumentAutoSnappingController?>(null) }
    // The returned disposable is released when the step leaves composition or the view model
    // changes.
    DisposableEffect(viewModel) { AutoSnappingDisposable(autoSnappingController) }
    // The feedback after each snapped page, as CaptureFeedback.snapFeedbackMode selects it.
    val feedbackScope = rememberCoroutineScope()
    val feedbackMode = configuration.captureFeedback.snapFeedbackMode
    // Only the funnel mode has an overlay colour. For the other modes it is Color.Unspecified and
    // goes unused.
    val funnelOverlayColor = (feedbackMode as? PageSnapFunnelAnimation)?.overlayColor?.colorOrPalette() ?: Color.Unspecified
    // Built once per view model. The when covers the three feedback modes, each animation reads
    // previewFrames, and each gets an empty completion callback.
    val layoutAnimation = remember(viewModel) {
        when (feedbackMode) {
            is PageSnapCheckMarkAnimation -> CheckMarkLayoutAnimation(feedbackScope, feedbackMode, viewModel.previewFrames) {}
            is PageSnapFunnelAnimation -> DocumentPreviewAnimation(funnelOverlayColor, viewModel.previewFrames, feedbackScope) {}
            is PageSnapFeedbackNone -> MockLayoutAnimation(viewModel.previewFrames) {}
        }
    }

    val backgroundColor = configuration.backgroundColor.colorOrPalette()
    val scanState = viewModel.frameState.collectAsState()
    // Starts as false until the guidance flow emits.
    val guidanceVisible = viewModel.guidanceVisible.collectAsState(false)
    val snapModeEnabled = viewModel.autoSnappingEnabled.collectAsState()
    val loading = viewModel.loading.collectAsState()
    val pagesCount = viewModel.hostViewModel.pageCount.collectAsState()
    val previewUri = viewModel.hostViewModel.previewUri.collectAsState()
    // Recomputed only when previewUri changes; a null string gives a null Uri.
    val lastImageUri = remember { derivedStateOf { previewUri.value?.let(Uri::parse) } }
    // For example 0 pages disables the preview and 1 page enables it.
    val pagesPreviewEnabled = remember { derivedStateOf { pagesCount.value > 0 } }
    // Starts from the import button's visible flag and is passed on as mutable state.
    val importEnabled = remember { mutableStateOf(configuration.bottomBar.importButton.visible) }
    // Remembered per view model, so recomposition reuses the same shutter callback.
    val onSnap = remember(viewModel) { SnapClickedReference(viewModel) }
    val introVisible = remember { mutableStateOf(false) }
    // Mirrors the view model's flow into local state. Dismissing the dialog writes false back to
    // the view model.
    LaunchedEffect(viewModel) { viewModel.introVisible.collect { introVisible.value = it } }

    val onIntroClick = remember(viewModel) { IntroIconClickAdapter(viewModel) }
    // The top bar is measured first, and weight(1f) gives the camera box the remaining height.
    Column(modifier.fillMaxSize().background(backgroundColor)) {
        // The top bar: title, back (cancels through the host) and the intro button.
        dynamicTopBar(
            text = configuration.topBarTitle,
            color = viewModel.appearance.topBarBackgroundColor,
            configuration = configuration.topBarBackButton,
            goBack = { viewModel.onCancelClicked() },
        ) {
            // The description and button content are built only while the intro button is visible.
            if (configuration.topBarIntroButton.visible) {
                val description = configuration.topBarIntroButton.accessibilityDescription.stringTextValue()
                // Rebuilt only when the configuration changes.
                val introButton = remember(configuration) { IntroButtonContent(configuration) }
                IconButton(onClick = { onIntroClick() }, modifier = Modifier.semantics { contentDescription = description }) {
                    introButton.drawIntroButton()
                }
            }
        }
        // Supplies maxWidth and maxHeight, which decide where the shutter goes.
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            // Positional arguments must follow DocumentCameraBoxContent's parameter order. The
            // built content is then invoked in this box's scope.
            DocumentCameraBoxContent(
                configuration, viewModel, backgroundColor, configuration.cameraConfiguration.autoSnappingEnabled,
                guidanceVisible, LocalDensity.current, scanState, importEnabled, snapModeEnabled, loading, pagesCount,
                lastImageUri, pagesPreviewEnabled, layoutAnimation, autoSnappingController,
            ).invokeUnreal(this)
            // The shutter stands over the bar's middle: at the bottom in portrait, at the end in landscape.
            val shutterEnabled = !loading.value && (!snapModeEnabled.value || configuration.bottomBar.shutterButton.enabledInAutoSnappingMode)
            // Example: in auto mode with enabledInAutoSnappingMode false the shutter is disabled.
            // maxHeight >= maxWidth treats a square box as portrait.
            renderSnapButton(
                modifier = Modifier
                    .align(if (maxHeight >= maxWidth) Alignment.BottomCenter else Alignment.CenterEnd)
                    .padding(16.dp)
                    .size(64.dp),
                enabled = shutterEnabled,
                indeterminate = snapModeEnabled.value,
                trackColor = configuration.bottomBar.shutterButton.outerColor.colorOrPalette(),
                progressColor = configuration.bottomBar.shutterButton.innerColor.colorOrPalette(),
                onClick = { onSnap() },
            )
        }
    }
    // Outside the column: the sheet's full-size box would take the camera box's height there.
    showIntroductionDialog(introVisible, configuration.introduction) { viewModel.introVisible.value = false }
}
