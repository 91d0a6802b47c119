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
import di.ArgumentsComponent
import app.di.ComponentBuilderFactory
import app.di.PagesComponent
import app.valvono.host.DocScannerHostViewModel
import host.DocumentScannerHostView
import app.ui.common.ImageFetcherFactoryHolder
import imageloader.LocalImageLoader
import io.gallero.common.Result
import io.gallero.sdk.E_2
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import app.scanner.factory.DocumentScanningFactory
import app.scanner.factory.DocumentScanningModule
import result.ResultSubmitter
import viewmodelfactory.DocumentDataExtractorDependencies
import viewmodelfactory.DocumentDataExtractorFlowHelperFactory
import viewmodelfactory.LocalDocumentDataExtractorFlowHelperFactory
import zoom.LocalZoomStateFetcherDelegate
import zoom.ZoomStateFetcherDelegate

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
            .appSdkDeps(E_2(context.applicationContext).a0())
            .build()
    }
    val dataExtractorDeps = remember { DocumentDataExtractorDependencies() }
    val imageFetcherFactoryHolder = remember { ImageFetcherFactoryHolder() }

    val documentNativeConfiguration = LocalDocumentNativeConfiguration.current
    // configuration and documentNativeConfiguration are captured only on first composition; later
    // changes to either do not rebuild this component.
    val pagesComponent = remember {
        PagesComponent.builder()
            .parentComponent(appComponent)
            .scanningFactoryModule(DocumentScanningFactory(configuration, documentNativeConfiguration))
            .build()
            .also { it.provideDocumentDataExtractorDeps(dataExtractorDeps) }
            .also { it.provideImageFetcherFactoryHolder(imageFetcherFactoryHolder) }
    }

    // The factory comes from dataExtractorDeps, which pagesComponent has already filled; reading
    // pagesComponent above is what forces that injection to happen before this call.
    val scanner = viewModel<DocScannerHostViewModel>(factory = dataExtractorDeps.factory())
    // Keyed on Unit, so onResult receives the host ViewModel once per entry into composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { onResult.invoke(scanner) }

    // Builds a ViewModel factory for each set of screen arguments.
    val flowHelpFactory = remember {
        object : DocumentDataExtractorFlowHelperFactory {
            override fun create(arguments: Bundle): ViewModelProvider.Factory {
                // Each call builds a fresh holder and ArgumentsComponent, so every screen's
                // factory sees its own arguments while sharing the same scanner and appComponent.
                val holder = DocumentDataExtractorDependencies()
                ArgumentsComponent.builder()
                    .parentComponent(appComponent)
                    .scanningModule(DocumentScanningModule(arguments, scanner, configuration, documentNativeConfiguration))
                    .build()
                    .inject(holder)
                return holder.factory()
            }
        }
    }

    CompositionLocalProvider(
        LocalImageLoader provides imageFetcherFactoryHolder.get(),
        LocalZoomStateFetcherDelegate provides ZoomStateFetcherDelegate(),
        LocalDocumentDataExtractorFlowHelperFactory provides flowHelpFactory,
    ) {
        DocumentScannerHostView(
            modifier = modifier,
            onFailure = onFailure,
            onText = onText,
            viewModelProvider = { scanner },
        )
    }
}
