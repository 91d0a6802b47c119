/*
 * Shows the check scanner screen as a composable. It builds a dependency graph once per entry into
 * composition and fills a holder with a view-model factory. It then gets a FennoNexViewModel
 * scoped to the current ViewModelStoreOwner. Two effects collect the view model's result and
 * failure flows and forward each emission to the caller's latest callbacks, while
 * FennoNexViewInternal draws the UI.
 */
package fennonex

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.AppComponent
import app.di.ComponentBuilderFactory
import app.di.FennoNexComponent
import app.scanner.factory.FennoNexFactory2
import base.DocumentDataExtractorDependencies as ViewModelFactoryHolder
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import kotlinx.coroutines.flow.filterIsInstance
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import io.gallero.sdk.ui_v2.check.configuration.LocalCheckNativeConfiguration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.check.scanner.FennoNexViewInternal
import app.check.scanner.FennoNexViewModel

/**
 * Omitted callbacks default to lambdas that do nothing; the compiler keeps each the same instance
 * across recompositions, so it does not look changed.
 */
@Composable
fun FennoNexView(
    modifier: Modifier = Modifier,
    configuration: FennoNexScreenConfiguration,
    enabled: Boolean = true,
    onResult: (FennoNexUiResult) -> Unit = { _: FennoNexUiResult -> },
    onFailure: (Result.Failure) -> Unit = { _: Result.Failure -> },
) {
    val context: Context = LocalContext.current
    // Built once per entry into composition, with the SDK given the application context rather
    // than the composition's context.
    val appComponent: AppComponent = remember {
        val componentBuilder: ComponentBuilderFactory.Builder = ComponentBuilderFactory.builder()
        val applicationContext: Context = context.applicationContext
        componentBuilder.sdkComponent(GalleroSDK(applicationContext).sdkComponent).build()
    }
    // Empty until the component below injects it; after that it supplies the view-model factory.
    val componentDependencies: ViewModelFactoryHolder = remember { ViewModelFactoryHolder() }
    val checkNativeConfiguration = LocalCheckNativeConfiguration.current
    // The built component is discarded; the block runs only for its inject call, during first
    // composition, so the holder is filled before injectViewModel reads it. With no keys, later
    // changes to configuration or checkNativeConfiguration do not rebuild it.
    remember {
        val component: FennoNexComponent = FennoNexComponent.builder().appComponent(appComponent).fennoNexFactory(
            FennoNexFactory2(
                configuration,
                checkNativeConfiguration
            )
        ).build()
        component.inject(componentDependencies)
        component
    }
    // The store keeps one instance per owner, so recompositions get the same view model and the
    // factory runs only when none is stored.
    val viewModel: FennoNexViewModel = injectViewModel(componentDependencies)
    // The State wrappers let effects that run for the whole composition call the newest lambdas
    // without restarting.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnFailure = rememberUpdatedState(onFailure)
    // Keyed on Unit, the effect starts once per entry into composition; it reads the latest
    // onResult on each emission.
    LaunchedEffect(Unit) {
        viewModel.scanResultFlow.onEach(ScanResultCollector({ result: FennoNexUiResult -> currentOnResult.value(result) })::invokeTyped).launchIn(this)
    }
    // Same as the result effect: keyed on Unit, it reads the latest onFailure on each
    // emission.
    LaunchedEffect(Unit) {
        // Only Result.Failure values reach the callback; any other emission is dropped.
        viewModel.failureFlow.filterIsInstance<Result.Failure>().onEach(FailureCollector({ failure: Result.Failure -> currentOnFailure.value(failure) })::invokeTyped).launchIn(this)
    }
    FennoNexViewInternal(
        modifier,
        enabled,
        onFailure,
        viewModel,
    )
}

@Composable
internal fun injectViewModel(owner: ViewModelFactoryHolder): FennoNexViewModel {
    // Needs the holder to have been injected already.
    val factory: ViewModelProvider.Factory = owner.viewModelFactory()
    val viewModelStoreOwner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val creationExtras: CreationExtras
    // Owners that provide defaults pass their own extras; all others get empty extras.
    if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        creationExtras = viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        creationExtras = CreationExtras.Empty
    }
    // A null key makes the provider use its default key for the class.
    val createdViewModel: ViewModel = viewModel(
        FennoNexViewModel::class,
        viewModelStoreOwner,
        null as String?,
        factory,
        creationExtras,
    )
    val viewModel: FennoNexViewModel = createdViewModel as FennoNexViewModel
    return viewModel
}
