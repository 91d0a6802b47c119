/*
 * Hosts a Compose barcode scanner screen that builds its dependency graph on first composition,
 * using the SDK component and a scanner factory made from the configuration. That graph injects a
 * view model factory into a dependencies holder. The view model is then picked by the
 * configuration's use case and handed once to onViewModel. Its result and close flows are
 * forwarded to the callbacks. The UI renders under a theme built from the configuration's palette
 * and localized strings, and the component must inject before the view model is requested.
 */
package io.gallero.sdk.ui_v2.barcode

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode
import app.ui.common.keepScreenOn
import ui.theme.GalleroTheme
import ui.theme.Localization
import ui.theme.LocalGalleroTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.ComponentBuilderFactory
import app.di.BarcodeScannerComponent
import base.DocumentDataExtractorDependencies
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternalContent
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.mappedStrings
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.scanner.factory.BarcodeScannerFactory2
import result.ResultSubmitter

/**
 * The component, the scanner and the localization sit in remember blocks with no keys, so they use
 * the configuration from the first composition only; a later configuration change does not rebuild
 * them.
 */
@Composable
fun BarcodeScannerView(
    modifier: Modifier = Modifier.fillMaxSize(),
    configuration: BarcodeScannerScreenConfiguration,
    withPage: Boolean = true,
    onResult: (BarcodeScannerUiResult) -> Unit = {},
    onFailure: (Result.Failure) -> Unit = {},
    onViewModel: (ResultSubmitter) -> Unit = {},
) {
    val context = LocalContext.current
    // Uses the application context rather than the composition's context for the SDK component.
    val appComponent = remember { ComponentBuilderFactory.builder().sdkComponent(GalleroSDK(context.applicationContext).sdkComponent).build() }
    val dependencies = remember { DocumentDataExtractorDependencies() }
    val nativeConfig = LocalBarcodeNativeConfiguration.current
    // Building the scanner component fills the dependencies holder with its view model factory.
    val scanner = remember {
        // Injection runs inside remember during this composition, so the holder already has its
        // factory when injectViewModel reads it on the next line.
        BarcodeScannerComponent.builder().appComponent(appComponent).barcodeScannerFactory(BarcodeScannerFactory2(configuration, nativeConfig)).build().apply { inject(dependencies) }
    }
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the factory is used
    // only when no instance of that class is stored yet; recompositions get the same model back.
    val viewModel = injectViewModel(configuration, dependencies)

    LaunchedEffect(Unit) {
        // Runs once after the first composition and hands the model out as a ResultSubmitter.
        onViewModel(viewModel)
    }

    // Lets the long-lived collectors below call whichever lambdas the latest recomposition passed
    // in.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnFailure = rememberUpdatedState(onFailure)
    // Keyed on Unit, both collectors start once and are cancelled when the view leaves
    // composition, so results after that are not delivered; each goes to the latest callback.
    LaunchedEffect(Unit) {
        viewModel.resultFlow.onEach { currentOnResult.value(it) }.launchIn(this)
        viewModel.closeAction.onEach { currentOnFailure.value(it) }.launchIn(this)
    }

    // The screen body under the theme of the configuration's palette and texts; it reports only
    // failures (cancel, permission screen's cancel) through onResult.
    val localization = remember { configuration.localization.mappedStrings() }
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = configuration.palette, localization = Localization(localization))
    ) {
        // The same modifier is applied to the box here and again to the inner content.
        BoxWithConstraints(modifier.keepScreenOn(configuration.keepScreenOn)) {
            // The call returns a function that is applied to the BoxWithConstraints scope through
            // the trailing (this).
            BarcodeScannerViewInternalContent(
                permissionEnabled = true,
                model = viewModel,
                onResult = { result -> if (result is Result.Failure) onFailure(result) },
                configuration = configuration,
                isPreview = LocalInspectionMode.current,
                modifier = modifier,
            )(this)
        }
    }
}

@Composable
private fun injectViewModel(
    configuration: BarcodeScannerScreenConfiguration,
    dependencies: DocumentDataExtractorDependencies
): BaseBarcodeViewModel {
    // This when is an expression with no else branch, so each new use-case type needs its own
    // branch here. All branches share one factory, and the requested class decides which model it
    // builds.
    return when (configuration.useCase) {
        is MultipleScanningMode -> viewModel<MultipleScanningUseCaseViewModel>(factory = dependencies.viewModelFactory())
        is SingleScanningMode -> viewModel<SingleScanningUseCaseViewModel>(factory = dependencies.viewModelFactory())
        is FindAndPickScanningMode -> viewModel<FindAndPickUseCaseViewModel>(factory = dependencies.viewModelFactory())
    }
}
