package host

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.button.GalleroDialogWrapper
import app.button.galleroSystemBar
import app.button.requestOrientation
import app.camera.components.DocumentCameraBoxContent
import app.camera.components.DocumentCameraViewModel
import app.camera.compose.LocalBoundsSaver
import app.crop.CroppingScreenView
import app.crop.CroppingViewModel
import app.intro.LayoutAnimation
import app.intro.PolygonOverlayExtension
import app.valvono.host.DocScannerHostViewModel
import app.viewmodel.LocalViewModelFactoryProvider
import io.gallero.common.Result
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.theme.GalleroTheme
import ui.theme.LocalGalleroTheme
import ui.theme.Localization

/**
 * The document scanner flow: shows the host view model's current destination (the camera step,
 * review, cropping, acknowledgement) in a navigation host whose controller the host view model
 * drives. [onText] gets the finished document's uuid, [onFailure] the failure that closed the flow.
 */
@Composable
fun DocumentScannerHostView(
    modifier: Modifier = Modifier,
    onFailure: (Result.Failure) -> Unit = {},
    onText: (String) -> Unit = {},
    viewModelProvider: () -> DocScannerHostViewModel,
) {
    val hostViewModel = remember { viewModelProvider() }
    val configuration = hostViewModel.configuration
    val mappedLocalization = remember { configuration.localization.mappedStrings() }
    val navController = rememberNavController()

    LaunchedEffect(navController) { hostViewModel.navControllerRef = WeakReference(navController) }
    LaunchedEffect(Unit) { hostViewModel.errorEvents.onEach { onFailure(it) }.launchIn(this) }
    LaunchedEffect(Unit) { hostViewModel.documentUuidEvents.onEach { onText(it) }.launchIn(this) }

    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = configuration.palette,
            localization = Localization(mappedLocalization),
        ),
        LocalBoundsSaver provides mutableMapOf(),
    ) {
        Box(
            modifier = modifier
                .requestOrientation(configuration.appearance.orientationLockMode)
                .galleroSystemBar(
                    lightStatusBarIcons = configuration.appearance.statusBarMode == OverlayTheme.DARK,
                    lightNavigationBarIcons = configuration.appearance.navigationBarMode == OverlayTheme.DARK,
                    showNavigationBar = configuration.appearance.navigationBarMode != OverlayTheme.HIDDEN,
                    showStatusBar = configuration.appearance.statusBarMode != OverlayTheme.HIDDEN
                )
        ) {
            // Routes as the host view model's destinations write them; the page id goes to the
            // steps' view models under "pageIdArg", the key they read.
            NavHost(
                navController = navController,
                startDestination = "scanImport?pageId={pageIdArg}",
                modifier = Modifier.fillMaxSize(),
            ) {
                composable(
                    "scanImport?pageId={pageIdArg}",
                    arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType; nullable = true }),
                ) { entry ->
                    CameraStep(stepViewModel<DocumentCameraViewModel>(entry), hostViewModel)
                }
                composable(
                    "cropping/{pageIdArg}",
                    arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType }),
                ) { entry ->
                    CroppingScreenView(
                        modifier = Modifier.fillMaxSize(),
                        viewModel = stepViewModel<CroppingViewModel>(entry),
                        onBackPressed = { hostViewModel.onBackPressed() },
                    )
                }
            }
        }

        GalleroDialogWrapper(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 56.dp),
            dialogHandler = hostViewModel.alertDialog.collectAsState().value
        )
    }

    // Every back press goes through the host view model: it closes a dialog, pops a step or
    // cancels the flow.
    BackHandler { hostViewModel.onBackPressed() }
}

/** The view model of the step shown by [entry], from the factory of the entry's arguments. */
@Composable
private inline fun <reified VM : ViewModel> stepViewModel(entry: NavBackStackEntry): VM =
    viewModel<VM>(
        viewModelStoreOwner = entry,
        factory = LocalViewModelFactoryProvider.current.create(entry.arguments ?: Bundle()),
    )

/**
 * The camera step: its top bar over the camera box (camera, polygon, guidance, bottom bar), fed
 * from the camera view model and the host's page count and last page preview.
 */
@Composable
private fun CameraStep(viewModel: DocumentCameraViewModel, hostViewModel: DocScannerHostViewModel) {
    val configuration = viewModel.configuration
    val density = LocalDensity.current
    val guidanceVisible = viewModel.guidanceVisible.collectAsState(false)
    val scanState = viewModel.frameState.collectAsState()
    val snapModeEnabled = viewModel.autoSnappingEnabled.collectAsState()
    val loading = viewModel.loading.collectAsState()
    val pagesCount = hostViewModel.pageCount.collectAsState()
    val previewUri = hostViewModel.previewUri.collectAsState()
    val lastImageUri = remember { derivedStateOf { previewUri.value?.let(Uri::parse) } }
    val pagesPreviewEnabled = remember { derivedStateOf { pagesCount.value > 0 } }
    val importEnabled = remember { mutableStateOf(configuration.bottomBar.importButton.visible) }
    val layoutAnimation = remember { object : LayoutAnimation, PolygonOverlayExtension {} }
    val autoSnappingController = remember { mutableStateOf<DocumentAutoSnappingController?>(null) }

    // Import: the picked image goes to the view model, which adds it as a page.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.importGallery(uri)
    }
    LaunchedEffect(viewModel) { viewModel.importRequests.onEach { picker.launch("image/*") }.launchIn(this) }

    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            config = GalleroLocalTopBar(
                title = { configuration.topBarTitle },
                cancelButton = { configuration.topBarBackButton },
                color = viewModel.appearance.topBarBackgroundColor,
            ),
            goBack = { viewModel.onCancelClicked() },
        )
        BoxWithConstraints(modifier = Modifier.fillMaxSize().background(configuration.backgroundColor.colorOrPalette())) {
            DocumentCameraBoxContent(
                configuration = configuration,
                viewModel = viewModel,
                backgroundColor = configuration.backgroundColor.colorOrPalette(),
                autoSnapping = snapModeEnabled.value,
                guidanceVisible = guidanceVisible,
                density = density,
                scanState = scanState,
                importEnabled = importEnabled,
                snapModeEnabled = snapModeEnabled,
                loading = loading,
                pagesCount = pagesCount,
                lastImageUri = lastImageUri,
                pagesPreviewEnabled = pagesPreviewEnabled,
                layoutAnimation = layoutAnimation,
                autoSnappingController = autoSnappingController,
            ).invokeUnreal(this)
        }
    }
}
