/*
 * Builds the MRZ scanner screen by wiring a dependency graph once, getting a view model from it
 * and forwarding that view model's outputs to the caller's callbacks. An SDK-backed app component
 * is built first, and an MRZ component built on top of it injects into a dependencies holder. That
 * injection must run before the view model is requested, since the factory comes from the holder.
 * Rendering is handed to a MrzScannerView overload that takes the view model.
 */
package app.mrz

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.mrz.configuration.LocalMrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.di.AppComponent
import app.di.ComponentBuilderFactory
import app.di.MrzComponent
import app.di.MrzComponentApi
import base.DocumentDataExtractorDependencies
import app.scanner.factory.MrzScannerFactory2
import mrz.scanner.viewmodel.MrzScannerViewModel

@Composable
fun MrzScannerView(
    modifier: Modifier = Modifier,
    configuration: MrzScannerScreenConfiguration,
    showGuidance: Boolean = true,
    onResult: (MrzScannerUiResult) -> Unit = {},
    onFailure: (Result.Failure) -> Unit = {},
) {
    val context = LocalContext.current
    // Keyless remember builds the SDK and app component only on first composition and keeps them
    // across recompositions.
    val mrzComponent: AppComponent = remember {
        val sdk = GalleroSDK(context.applicationContext)
        ComponentBuilderFactory.builder().sdkComponent(sdk.sdkComponent).build()
    }

    val dependencies = remember { DocumentDataExtractorDependencies() }

    val nativeConfiguration = LocalMrzNativeConfiguration.current
    // Also keyless, so configuration and nativeConfiguration are read only on first composition;
    // later changes to either do not rebuild this component.
    val component: MrzComponentApi = remember {
        MrzComponent.builder()
            .appComponent(mrzComponent)
            .mrzModule(MrzScannerFactory2(configuration, nativeConfiguration))
            .build()
            .also {
                it.inject(dependencies)
            }
    }

    val viewModel = injectViewModel(dependencies)

    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnFailure = rememberUpdatedState(onFailure)
    // Keyed on Unit, each collector starts once and is cancelled when this composable leaves the
    // composition; each emission goes to the latest callback.
    LaunchedEffect(Unit) {
        viewModel.successFlow.onEach {
            currentOnResult.value(
                MrzScannerUiResult(
                    rawMRZ = it.rawMRZ,
                    mrzDocument = it.document
                )
            )
        }.launchIn(this)
    }

    LaunchedEffect(Unit) {
        // Only Result.Failure values reach onFailure; any other value is dropped.
        viewModel.resultFlow.onEach {
            (it as? Result.Failure)?.let(currentOnFailure.value)
        }.launchIn(this)
    }

    MrzScannerView(
        modifier = modifier,
        showGuidance = showGuidance,
        onFailure = onFailure,
        viewModel = viewModel,
    )
}

/**
 * The factory is used only when no view model exists yet in the current ViewModelStoreOwner;
 * otherwise the stored instance is returned.
 */
@Composable
fun injectViewModel(
    dependencies: DocumentDataExtractorDependencies
): MrzScannerViewModel = viewModel(
    factory = dependencies.viewModelFactory()
)
