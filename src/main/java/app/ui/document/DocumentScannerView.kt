/*
 * Assembles the dependency graph for a document scanning screen and hands it to the host view. An
 * app component built from the SDK component is the parent of a pages component and of the
 * scanning components built later for each set of screen arguments. The pages component fills a
 * dependency holder and an image fetcher holder. The host view model comes from the filled
 * holder's factory and is passed once to onResult. The image loader, a zoom scope and the
 * flow-helper factory reach the host view through composition locals.
 */
package app.ui.document

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.ScanningComponent
import app.di.ComponentBuilderFactory
import app.di.PagesComponent
import app.valvono.host.DocScannerHostViewModel
import host.DocumentScannerHostView
import app.ui.common.ImageFetcherFactoryHolder
import coil.ImageLoader
import coil.compose.LocalImageLoader
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import app.scanner.factory.DocumentScanningFactory
import app.scanner.factory.DocumentScanningModule
import result.ResultSubmitter
import base.DocumentDataExtractorDependencies
import app.viewmodel.DocumentDataExtractorFlowHelperFactory
import app.viewmodel.LocalViewModelFactoryProvider
import app.button.ZoomScope
import app.button.ZoomScopeLocal

@Composable
fun DocumentScannerView(
    modifier: Modifier = Modifier,
    configuration: DocumentScanningFlow,
    onText: (String) -> Unit = { /* nullop */ },
    onFailure: (Result.Failure) -> Unit = { /* nullop */ },
    onResult: (ResultSubmitter) -> Unit = { /* nullop */ },
) {
    val context = LocalContext.current
    val appComponent = remember {
        /*
        Created once per composition and passed as the parent component
        to the components built below.
         */
        ComponentBuilderFactory.builder()
            .sdkComponent(GalleroSDK(context.applicationContext).sdkComponent)
            .build()
    }
    val dataExtractorDeps = remember { DocumentDataExtractorDependencies() }
    val imageFetcherFactoryHolder = remember { ImageFetcherFactoryHolder() }

    val documentNativeConfiguration = LocalDocumentNativeConfiguration.current
    // Built before the view model and image loader are read, because its inject calls are what
    // fill dataExtractorDeps and imageFetcherFactoryHolder; remember has no keys, so a later
    // change to configuration does not rebuild it.
    val pagesComponent = remember {
        PagesComponent.builder()
            .appComponent(appComponent)
            .pagesModule(DocumentScanningFactory(configuration, documentNativeConfiguration))
            .build()
            .also { it.inject(dataExtractorDeps) }
            .also { it.inject(imageFetcherFactoryHolder) }
    }

    // The factory is used only if the current ViewModelStoreOwner holds no DocScannerHostViewModel
    // yet; otherwise the stored instance is returned.
    val scanner = viewModel<DocScannerHostViewModel>(factory = dataExtractorDeps.viewModelFactory())
    // The Unit key makes this run once when the view enters composition, so onResult receives the
    // scanner once and a later onResult lambda is not called.
    LaunchedEffect(Unit) { onResult.invoke(scanner) }

    // Builds a ViewModel factory for each set of screen arguments.
    val flowHelpFactory = remember {
        object : DocumentDataExtractorFlowHelperFactory {
            /**
             * Each call builds a fresh holder and scanning component, and all of them share
             * appComponent and the same scanner.
             */
            override fun create(arguments: Bundle): ViewModelProvider.Factory {
                val holder = DocumentDataExtractorDependencies()
                ScanningComponent.builder()
                    .appComponent(appComponent)
                    .scanningModule(DocumentScanningModule(arguments, scanner, configuration, documentNativeConfiguration))
                    .build()
                    .inject(holder)
                return holder.viewModelFactory()
            }
        }
    }

    CompositionLocalProvider(
        // The pages' images (ImageUri) are read through the fetcher factory the pages component made.
        LocalImageLoader provides remember {
            ImageLoader.Builder(context).components { add(imageFetcherFactoryHolder.imageFetcherFactory) }.build()
        },
        ZoomScopeLocal provides ZoomScope(),
        LocalViewModelFactoryProvider provides flowHelpFactory,
    ) {
        DocumentScannerHostView(
            modifier = modifier,
            onFailure = onFailure,
            onText = onText,
            viewModelProvider = { scanner },
        )
    }
}
