/*
 * Shows a credit-card scanner screen and turns its view-model events into caller callbacks. It
 * builds an app component from the SDK's component, then a scanner component with the screen and
 * native configurations. That component injects a dependencies holder, which then supplies the
 * view model's factory. Two effects collect scan and result events for as long as the view stays
 * in composition.
 */
package creditcard.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import base.DocumentDataExtractorDependencies
import app.di.ComponentBuilderFactory
import app.di.CreditCardScannerComponent
import app.scanner.factory.CreditCardScannerFactory2
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.ui_v2.creditcard.configuration.LocalCreditCardNativeConfiguration
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import creditcard.screen.CreditCardScanViewModel
import creditcard.screen.CreditCardScannerViewInternal

@Composable
internal fun CreditCardScannerView(
    modifier: Modifier = Modifier,
    configuration: CreditCardScannerScreenConfiguration,
    scanOverlayVisible: Boolean = true,
    onResult: (CreditCardScannerUiResult) -> Unit = {},
    onFailure: (Result.Failure) -> Unit = {},
) {
    val context = LocalContext.current
    // Built once per composition with no remember keys, from the application context, so it keeps
    // no reference to the hosting activity.
    val appComponent = remember {
        ComponentBuilderFactory.builder().sdkComponent(
            GalleroSDK(
                context.applicationContext
            ).sdkComponent
        ).build()
    }
    val dependencies = remember { DocumentDataExtractorDependencies() }
    // May be null; the injector then falls back to a default CreditCardNativeConfiguration.
    val creditCardConfiguration = LocalCreditCardNativeConfiguration.current

    // Builds the scanner component once and injects it into the dependencies holder.
    val injector = remember {
        // The remember has no keys, so later changes to configuration or the native configuration
        // do not rebuild the scanner factory.
        CreditCardScannerComponent.builder()
            .appComponent(appComponent)
            .creditCardScannerFactory(CreditCardScannerFactory2(configuration, creditCardConfiguration ?: CreditCardNativeConfiguration()))
            .build()
            .apply { inject(dependencies) }
    }

    // This runs after the injector block has called inject(dependencies), and the view model comes
    // from the current ViewModelStoreOwner.
    val viewModel = dependencies.injectViewModel()

    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnFailure = rememberUpdatedState(onFailure)
    // Both collectors are keyed on Unit, so they start once per composition entry and are
    // cancelled when the view leaves composition. They call the latest onResult and onFailure.
    LaunchedEffect(Unit) {
        viewModel.scanEvents
            .onEach {
                // Each scan event becomes a result that carries its scanning status and card.
                currentOnResult.value(CreditCardScannerUiResult(it.scanningStatus, it.creditCard))
            }
            .launchIn(this)
    }
    LaunchedEffect(Unit) {
        // Only failures reach onFailure; every other result event is dropped here.
        viewModel.resultEvents
            .filterIsInstance<Result.Failure>()
            .onEach {
                currentOnFailure.value(it)
            }
            .launchIn(this)
    }

    // The back handler is on only while the scan overlay is visible.
    CreditCardScannerViewInternal(
        modifier = modifier,
        backHandlerEnabled = scanOverlayVisible,
        onFailure = onFailure,
        viewModel = viewModel
    )
}

/**
 * Uses the holder's factory, which only matters when the store has no CreditCardScanViewModel yet.
 */
@Composable
internal fun DocumentDataExtractorDependencies.injectViewModel(): CreditCardScanViewModel =
    viewModel(factory = viewModelFactory())
