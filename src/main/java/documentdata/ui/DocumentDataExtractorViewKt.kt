package documentdata.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.ComponentBuilderFactory
import app.di.DocumentDataComponent
import app.scanner.factory.DocumentDataExtractorModule
import config.LocalDocumentDataExtractorConfig
import documentdata.screen.DocumentDataExtractorViewInternal
import documentdata.screen.DocumentDataExtractorViewModel
import base.DocumentDataExtractorDependencies
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Document Data Extractor Composable
 *
 * Parameters:
 * - modifier: compose modifier
 * - configuration: the screen's configuration
 * - enabled: forwarded to the extractor screen
 * - onResult: the callback that will be called when the result is available
 * - onError: the callback that will be called when an error occurs
 */
@Composable
fun DocumentDataExtractorView(
    modifier: Modifier = Modifier,
    configuration: DocumentDataExtractorScreenConfiguration,
    enabled: Boolean = true,
    onResult: (DocumentDataExtractorUiResult) -> Unit = ::onUiResult,
    onError: (Result.Failure) -> Unit = ::onFailure,
) {
    val context = LocalContext.current
    // Remembered so the SDK component is built from the application context, not the activity, and
    // only once per composition.
    val appComponent = remember {
        ComponentBuilderFactory.builder()
            .sdkComponent(GalleroSDK(context.applicationContext).sdkComponent)
            .build()
    }
    val dependencies = remember { DocumentDataExtractorDependencies() }

    val config = LocalDocumentDataExtractorConfig.current
    // Built once and injected into dependencies before injectViewModel reads
    // dependencies.viewModelFactory(), so the graph must exist first. Because remember has no keys, a later
    // configuration or config value does not rebuild the module.
    val component = remember {
        DocumentDataComponent.builder()
            .appComponent(appComponent)
            .documentDataModule(DocumentDataExtractorModule(configuration, config))
            .build().apply { inject(dependencies) }
    }

    val viewModel = injectViewModel(dependencies)
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnError = rememberUpdatedState(onError)
    // Keyed on Unit, so each collector starts once per composition and is cancelled when the view
    // leaves it; each emission goes to the latest onResult or onError.
    LaunchedEffect(Unit) {
        viewModel.results.onEach { currentOnResult.value(DocumentDataExtractorUiResult(it.status, it.document, it.croppedImage)) }.launchIn(this)
    }
    LaunchedEffect(Unit) {
        viewModel.failures.onEach { currentOnError.value(it) }.launchIn(this)
    }

    DocumentDataExtractorViewInternal.ExtractorScreen(modifier, enabled, onError, viewModel)
}

@Composable
fun injectViewModel(dependencies: DocumentDataExtractorDependencies): DocumentDataExtractorViewModel {
    // The view model is scoped to the current ViewModelStoreOwner, so it can outlive this
    // composable, and the factory is only used on first creation.
    return viewModel(factory = dependencies.viewModelFactory())
}

/**
 * Default handlers do nothing, so results and failures are dropped unless callbacks are passed.
 */
fun onFailure(it: Result.Failure) {}

fun onUiResult(it: DocumentDataExtractorUiResult) {}
