/*
 * Builds the component graph once, feeds it into a view model factory, and collects the view
 * model's result and failure flows in effects that last as long as the screen stays composed.
 */
package app.textpattern.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.di.ComponentBuilderFactory
import app.scanner.common.DefaultScannerFactory
import app.scanner.factory.TextPatternScannerFactory2
import app.scanner.factory.TextPatternViewModelFactory
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The text pattern scanner screen the Activity shows: builds the view model over the SDK's text
 * pattern scanner (TextPatternScannerFactory2 through its provider), reports each confirmed scan
 * as a [TextPatternScannerUiResult] and each failure (the cancel among them) to [onClose].
 */
@Composable
fun TextPatternScannerScreen(
    modifier: Modifier = Modifier,
    configuration: TextPatternScannerScreenConfiguration,
    onResult: (TextPatternScannerUiResult) -> Unit,
    onClose: (Result.Failure) -> Unit,
) {
    val context = LocalContext.current
    // remember has no keys, so the factory and the configuration it captures are fixed at first
    // composition, and later configuration values do not reach it.
    val factory = remember {
        val appComponent = ComponentBuilderFactory.builder()
            .sdkComponent(GalleroSDK(context.applicationContext).sdkComponent)
            .build()
        viewModelFactory {
            initializer {
                TextPatternViewModelFactory.provideTextPatternViewModel(
                    TextPatternScannerFactory2(configuration),
                    configuration,
                    appComponent.textPatternScannerFactory(),
                    DefaultScannerFactory(),
                    appComponent.context()
                ) as TextPatternScannerViewModel
            }
        }
    }
    // viewModel() keeps the instance in the current ViewModelStoreOwner, so the initializer runs
    // only when that owner holds no instance yet, and recompositions reuse it.
    val viewModel: TextPatternScannerViewModel = viewModel(factory = factory)

    // rememberUpdatedState lets the collectors, started only once, always call the latest
    // callbacks without restarting.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnClose = rememberUpdatedState(onClose)
    // Each flow has its own effect keyed on Unit. launchIn(this) ties collection to that effect,
    // so it stops when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.scanResultFlow.onEach {
            currentOnResult.value(TextPatternScannerUiResult(it.rawText, it.wordBoxes, it.symbolBoxes, it.confidence))
        }.launchIn(this)
    }
    LaunchedEffect(Unit) {
        // filterIsInstance drops any emitted value that is not a Result.Failure, so onClose only
        // ever receives failures.
        viewModel.scanFailureFlow.filterIsInstance<Result.Failure>().onEach { currentOnClose.value(it) }.launchIn(this)
    }

    TextPatternScannerViewInternal(modifier = modifier, onFailure = onClose, viewModel = viewModel)
}
