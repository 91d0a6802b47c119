/*
 * Hosts the VIN scanner screen in Compose. It builds the dependency graph once, gets the view
 * model from the injected factory, and passes view model results and failure events to the
 * caller's callbacks. The graph must be built before injectViewModel runs, because the factory
 * comes from the injected holder.
 */
package vin.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import base.DocumentDataExtractorDependencies
import app.di.AppComponent
import app.di.ComponentBuilderFactory
import app.di.VinScannerComponent
import app.scanner.factory.VinScannerFactory2
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vin.scanner.VinScannerViewInternal
import vin.scanner.VinScannerViewModel

@Composable
internal fun StringScannerScreenContent(
    modifier: Modifier = Modifier,
    configuration: VinScannerScreenConfiguration,
    overlayVisible: Boolean = true,
    onResult: (VinScannerUiResult) -> Unit = {},
    onFailure: (Result.Failure) -> Unit = {},
) {
    val context = LocalContext.current
    // Built once and kept across recompositions, using the application context rather than the
    // composable's own context.
    val appComponent: AppComponent = remember {
        ComponentBuilderFactory.builder()
            .sdkComponent(GalleroSDK(context.applicationContext).sdkComponent)
            .build()
    }
    val dependencies = remember { DocumentDataExtractorDependencies() }
    // Remembered without keys, so a later change to configuration does not rebuild this graph.
    val vinScannerComponent: VinScannerComponent = remember {
        VinScannerComponent.builder()
            .appComponent(appComponent)
            .vinScannerModule(VinScannerFactory2(configuration))
            .build()
            // Fills the dependencies holder, including its view model factory
            .apply { inject(dependencies) }
    }
    // Must follow the injection above. viewModel() returns any instance already held by the
    // nearest ViewModelStoreOwner, and uses the factory only to create one.
    val viewModel: VinScannerViewModel = injectViewModel(dependencies)
    // The long-lived effects below read these states, so they call the newest callbacks without
    // restarting collection.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnFailure = rememberUpdatedState(onFailure)
    // Keyed on Unit so collection starts once and is cancelled when the composable leaves the
    // tree; each emission goes to the latest onResult.
    LaunchedEffect(Unit) {
        viewModel.uiResults
            .onEach(ViewResultCollector { result -> currentOnResult.value(result) }::collectResult)
            .launchIn(this)
    }
    // Only Failure events from resultEvents are forwarded, and any other event type is dropped
    // here.
    LaunchedEffect(Unit) {
        viewModel.resultEvents
            .filterIsInstance<Result.Failure>()
            .onEach(FailureCollector { failure -> currentOnFailure.value(failure) }::collectFailure)
            .launchIn(this)
    }
    // The internal view receives onFailure directly rather than through the updated state.
    VinScannerViewInternal(modifier, overlayVisible, onFailure, viewModel)
}

/**
 * Depends on the dependencies already having been injected, since its factory comes from that
 * holder.
 */
@Composable
internal fun injectViewModel(dependencies: DocumentDataExtractorDependencies): VinScannerViewModel =
    viewModel<VinScannerViewModel>(factory = dependencies.viewModelFactory())
