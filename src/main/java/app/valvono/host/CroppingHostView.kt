/*
 * Hosts the cropping screen for a document-scanner host view model, wrapping it in a theme,
 * system-bar settings and an orientation lock taken from that model's cropping configuration.
 * Error and finish events from the host model are collected for as long as Content stays in
 * composition and are passed to the caller's callbacks. The cropping view model is obtained from
 * the current ViewModelStoreOwner through a factory built from navigation arguments. A dialog
 * driven by the host model's job state is shown alongside the screen.
 */
package app.valvono.host

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.button.GalleroDialogWrapper
import app.button.requestOrientation
import app.button.galleroSystemBar
import app.camera.compose.LocalBoundsSaver
import app.crop.CroppingScreenView
import app.crop.CroppingViewModel
import app.viewmodel.LocalViewModelFactoryProvider
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.OverlayTheme
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.theme.LocalGalleroTheme
import ui.theme.Localization
import ui.theme.GalleroTheme

@Composable
internal fun Content(
    modifier: Modifier = Modifier,
    onFailure: (Result.Failure) -> Unit = {},
    onAction: () -> Unit = {},
    hostViewModel: DocScannerHostViewModel2,
) {
    // Keyed on nothing, so the mapped strings are computed once and then reused on every
    // recomposition, while palette and appearance are read again each time.
    val mappedLocalization = remember { hostViewModel.getCroppingConfiguration().localization.mappedStrings() }

    rememberCoroutineScope()

    // Holding the callbacks in updated state lets the Unit-keyed effects below call the newest
    // lambdas without restarting their collectors.
    val currentOnFailure = rememberUpdatedState(onFailure)
    val currentOnAction = rememberUpdatedState(onAction)
    // Keyed on Unit, so the collector starts once and is cancelled when Content leaves
    // composition; each error goes to the latest onFailure.
    LaunchedEffect(Unit) {
        hostViewModel.getErrorEvents().onEach {
            currentOnFailure.value(it)
        }.launchIn(this)
    }

    // Each finish event calls the latest onAction.
    LaunchedEffect(Unit) {
        hostViewModel.getFinishEvents().onEach {
            currentOnAction.value()
        }.launchIn(this)
    }

    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = hostViewModel.getCroppingConfiguration().palette,
            localization = Localization(mappedLocalization),
        ),
        LocalBoundsSaver provides mutableMapOf(),
    ) {
        Box(
            modifier = modifier
                .requestOrientation(hostViewModel.getCroppingConfiguration().appearance.orientationLockMode)
        ) {
            // Throws IllegalStateException with this message when no owner is present.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // Navigation arguments, when present, are handed to the view model factory.
            val arguments = (viewModelStoreOwner as? NavBackStackEntry)?.arguments ?: Bundle()
            // The factory is rebuilt on each recomposition, but viewModel() uses it only when the
            // owner has no CroppingViewModel stored yet.
            val factory = LocalViewModelFactoryProvider.current.create(arguments)
            // Scoped to the owner, so the same instance is returned across recompositions for as
            // long as that owner keeps it.
            val croppingViewModel = viewModel<CroppingViewModel>(
                viewModelStoreOwner = viewModelStoreOwner,
                factory = factory
            )

            // For each bar, DARK means light icons and HIDDEN hides the bar; statusBarMode DARK
            // gives light, visible status-bar icons.
            CroppingScreenView(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .galleroSystemBar(
                            lightStatusBarIcons = hostViewModel.getCroppingConfiguration().appearance.statusBarMode == OverlayTheme.DARK,
                            lightNavigationBarIcons = hostViewModel.getCroppingConfiguration().appearance.navigationBarMode == OverlayTheme.DARK,
                            showNavigationBar = hostViewModel.getCroppingConfiguration().appearance.navigationBarMode != OverlayTheme.HIDDEN,
                            showStatusBar = hostViewModel.getCroppingConfiguration().appearance.statusBarMode != OverlayTheme.HIDDEN
                        ),
                viewModel = croppingViewModel,
                onBackPressed = { hostViewModel.triggerTicker() }
            )
        }

        // collectAsState() without an initial value requires a StateFlow, and each new job state
        // triggers recomposition of this dialog.
        GalleroDialogWrapper(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 56.dp),
            dialogHandler = hostViewModel.getJobState().collectAsState().value
        )
    }
}
