/*
 * Two levels of graph share one app component. The host graph, built once from CroppingFactory,
 * supplies the host view model, and the provider builds a graph per set of arguments from
 * CroppingViewModelFactory on top of that host. Content finds the provider through the composition
 * local and reports back through the two callbacks.
 */
package app.ui.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.ComponentBuilderFactory
import app.di.DocumentComponent
import app.di.ScannerComponent
import app.scanner.factory.CroppingFactory
import app.scanner.factory.CroppingViewModelFactory
import app.valvono.host.Content
import app.valvono.host.DocScannerHostViewModel2
import app.viewmodel.DocumentDataExtractorFlowHelperFactory
import app.viewmodel.LocalViewModelFactoryProvider
import base.DocumentDataExtractorDependencies
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration

/**
 * The cropping screen of one page, as CroppingActivity shows it: builds the cropping graph (host
 * view model, then a cropping view model per arguments) the way DocumentScannerView builds the
 * scanning one. [onDone] gets the document and page uuids once the crop is applied (or nothing
 * changed); [onCancel] gets them with the failure that closed the screen.
 */
@Composable
fun CroppingView(
    modifier: Modifier = Modifier,
    configuration: CroppingConfiguration,
    onDone: (documentUuid: String, pageUuid: String) -> Unit,
    onCancel: (documentUuid: String, pageUuid: String, closeReason: Result.Failure) -> Unit,
) {
    val context = LocalContext.current
    // This is remembered without keys, so the component is built only once per composition, just
    // like the remembered builders below, which also keep the first configuration.
    val appComponent = remember {
        ComponentBuilderFactory.builder()
            .sdkComponent(GalleroSDK(context.applicationContext).sdkComponent)
            .build()
    }
    val nativeConfiguration = LocalDocumentNativeConfiguration.current
    val hostDependencies = remember {
        // Injection fills the holder's fields, and its viewModelFactory() then serves the host
        // view model from that graph.
        DocumentDataExtractorDependencies().also {
            DocumentComponent.builder()
                .documentModule(CroppingFactory(configuration, nativeConfiguration))
                .appComponent(appComponent)
                .build()
                .inject(it)
        }
    }
    // The host is scoped to the current ViewModelStoreOwner, so the same instance survives
    // recomposition and is the one every per-arguments graph wraps.
    val hostViewModel = viewModel<DocScannerHostViewModel2>(factory = hostDependencies.viewModelFactory())

    // Each set of screen arguments gets its own cropping graph on top of the same host.
    val viewModelFactoryProvider = remember {
        DocumentDataExtractorFlowHelperFactory { arguments ->
            val holder = DocumentDataExtractorDependencies()
            ScannerComponent.builder()
                .scannerModule(CroppingViewModelFactory(arguments, hostViewModel, configuration, nativeConfiguration))
                .appComponent(appComponent)
                .build()
                .inject(holder)
            holder.viewModelFactory()
        }
    }

    CompositionLocalProvider(LocalViewModelFactoryProvider provides viewModelFactoryProvider) {
        // The uuids come from the configuration, not from Content; the only thing Content hands
        // over that is passed on is the failure.
        Content(
            modifier = modifier,
            onFailure = { onCancel(configuration.documentUuid, configuration.pageUuid, it) },
            onAction = { onDone(configuration.documentUuid, configuration.pageUuid) },
            hostViewModel = hostViewModel,
        )
    }
}
