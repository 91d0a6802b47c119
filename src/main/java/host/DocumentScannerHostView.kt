/*
 * Hosts the document scanner's navigation graph. The host view model gets a weak reference to the
 * nav controller and drives navigation, while this composable maps routes to step screens. Each
 * step's view model is scoped to its back-stack entry and built with that entry's arguments by the
 * factory from LocalViewModelFactoryProvider. Error and document uuid events are collected for the
 * whole composition and passed to the latest callbacks. The host's alert dialog is drawn above
 * every step.
 */
package host

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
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
import app.camera.components.DocumentCameraView
import app.camera.components.DocumentCameraViewModel
import app.camera.compose.LocalBoundsSaver
import app.crop.CroppingScreenView
import app.crop.CroppingViewModel
import app.reorder.ReorderPagesScreenView
import app.reorder.ReorderPagesViewModel
import app.review.ReviewScreenView
import app.review.ReviewViewModel
import app.valvono.host.DocScannerHostViewModel
import app.viewmodel.LocalViewModelFactoryProvider
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.theme.GalleroTheme
import ui.theme.LocalGalleroTheme
import ui.acknowledgement.AcknowledgementView
import ui.acknowledgement.AcknowledgementViewModel
import ui.theme.Localization

/**
 * The document scanner flow: shows the host view model's current destination (the camera step,
 * review, cropping, acknowledgement, reorder) in a navigation host whose controller the host view model
 * drives. [onText] gets the finished document's uuid, [onFailure] the failure that closed the flow.
 */
@Composable
fun DocumentScannerHostView(
    modifier: Modifier = Modifier,
    onFailure: (Result.Failure) -> Unit = {},
    onText: (String) -> Unit = {},
    viewModelProvider: () -> DocScannerHostViewModel,
) {
    // The provider is called only once, so recompositions keep the same host view model.
    val hostViewModel = remember { viewModelProvider() }
    val configuration = hostViewModel.configuration
    // The localization is mapped only once and then fed to the theme below.
    val mappedLocalization = remember { configuration.localization.mappedStrings() }
    val navController = rememberNavController()

    // The weak reference lets the host view model navigate without keeping the controller alive
    // after the view leaves.
    LaunchedEffect(navController) { hostViewModel.navControllerRef = WeakReference(navController) }
    // rememberUpdatedState lets the effects below, which start only once, always call the newest
    // onFailure and onText from the caller.
    val currentOnFailure = rememberUpdatedState(onFailure)
    val currentOnText = rememberUpdatedState(onText)
    // Both collectors live as long as the composition, because their effects are keyed by Unit and
    // never restart.
    LaunchedEffect(Unit) { hostViewModel.errorEvents.onEach { currentOnFailure.value(it) }.launchIn(this) }
    LaunchedEffect(Unit) { hostViewModel.documentUuidEvents.onEach { currentOnText.value(it) }.launchIn(this) }

    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = configuration.palette,
            localization = Localization(mappedLocalization),
        ),
        LocalBoundsSaver provides mutableMapOf(),
    ) {
        // Status and navigation bar icons turn light when their mode is DARK, and each bar is
        // hidden when its mode is HIDDEN.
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
                // The page id is an optional, nullable query argument, so a plain "scanImport"
                // opens the camera with pageIdArg null.
                composable(
                    "scanImport?pageId={pageIdArg}",
                    arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType; nullable = true }),
                ) { entry ->
                    CameraStep(stepViewModel<DocumentCameraViewModel>(entry))
                }
                // A pagesScanLimit of 0 means no limit and becomes Int.MAX_VALUE; any other value,
                // such as 5, stays as it is.
                composable(
                    "review?pageId={pageIdArg}",
                    arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType; nullable = true }),
                ) { entry ->
                    ReviewScreenView(
                        viewModel = stepViewModel<ReviewViewModel>(entry),
                        maxPages = configuration.outputSettings.pagesScanLimit.takeIf { it != 0 } ?: Int.MAX_VALUE,
                    )
                }
                // Here pageIdArg is a required, non-nullable path segment, so the route always
                // needs a page id.
                composable(
                    "acknowledgement/{pageIdArg}",
                    arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType }),
                ) { entry ->
                    val acknowledgementViewModel = stepViewModel<AcknowledgementViewModel>(entry)
                    // No extra padding is passed, and back goes through the host view model like
                    // on every other step.
                    AcknowledgementView(
                        modifier = Modifier.fillMaxSize(),
                        viewModelProvider = { acknowledgementViewModel },
                        paddingValues = PaddingValues(),
                        onBack = { hostViewModel.onBackPressed() },
                    )
                }
                // Cropping also requires a page id, like the acknowledgement route.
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
                // The reorder route has no arguments, so stepViewModel hands the factory the
                // entry's arguments, or an empty Bundle when they are null.
                composable("reorder") { entry ->
                    ReorderPagesScreenView(
                        viewModel = stepViewModel<ReorderPagesViewModel>(entry),
                        onBack = { hostViewModel.onBackPressed() },
                    )
                }
            }
        }

        // Composed after the NavHost in the same provider, so the dialog from alertDialog is drawn
        // over the current step, 56 dp above the bottom.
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

/** The camera step: the camera view with its own top bar (permission, camera box, shutter, import). */
@Composable
private fun CameraStep(viewModel: DocumentCameraViewModel) {
    // No padding is applied here; the camera view lays out its own bars.
    DocumentCameraView(modifier = Modifier.fillMaxSize(), viewModel = viewModel)
}
