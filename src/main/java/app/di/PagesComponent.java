/*
 * Builds the object graph for the page screens on top of an AppComponent. The Builder requires a
 * DocumentScanningFactory module and the app component, default-constructs three other modules,
 * and creates PagesComponentImpl, which wires its providers once in initialize. It injects two
 * things: a ViewModelProvider.Factory whose map holds DocScannerHostViewModel, and a Coil
 * Fetcher.Factory built from documentDataFactory and the app's FileIOProcessor. Native config and
 * scanning flow are memoized per component; storage, file I/O, API and repository are fetched from
 * the AppComponent on every get().
 */
package app.di;

import androidx.lifecycle.ViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import app.ui.common.ImageFetcherFactoryHolder;
import common.ImageFetcherFactoryHolderInjector;

import app.valvono.host.DocScannerHostViewModel;

import coil.fetch.Fetcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

import app.scanner.factory.DocumentDataFactory;
import app.scanner.factory.DocumentNativeConfigFactory;
import app.scanner.factory.DocumentScanningFactory;
import app.scanner.factory.DocumentScanningFlowProvider;
import app.scanner.factory.DocumentScanningViewModelProvider;
import app.scanner.factory.FileIOHandlerFactory;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Wires the ViewModel factory and the image fetcher factory that are injected into the page screens.
 */
public abstract class PagesComponent {
    /**
     * Returns an empty Builder; pagesModule and appComponent must be called before build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        public DocumentScanningFactory documentScanningFactory;
        public ViewModelProviderFactory viewModelProviderFactory;
        public DocumentDataFactory documentDataFactory;
        public ScannerFactoryModule scannerFactoryModule;
        public AppComponent appComponent;

        public Builder(PagesComponentToken token) {
            this();
        }

        /**
         * Throws IllegalStateException naming the class when the scanning module or app component
         * is missing. The view model, document data and scanner modules are default-constructed
         * when null.
         */
        public PagesComponentApi build() {
            Preconditions.checkBuilderRequirement(documentScanningFactory, DocumentScanningFactory.class);
            if (viewModelProviderFactory == null) {
                viewModelProviderFactory = new ViewModelProviderFactory();
            }
            if (documentDataFactory == null) {
                documentDataFactory = new DocumentDataFactory();
            }
            if (scannerFactoryModule == null) {
                scannerFactoryModule = new ScannerFactoryModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new PagesComponentImpl(documentScanningFactory, viewModelProviderFactory, documentDataFactory,
                    scannerFactoryModule, appComponent);
        }

        /**
         * Rejects null with NullPointerException at once; a later call overwrites the module.
         */
        public Builder pagesModule(DocumentScanningFactory module) {
            documentScanningFactory = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Same contract for the app component: null rejected immediately, last value wins.
         */
        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder() {}
    }

    /**
     * Keeps the providers built in initialize and the three values used after construction:
     * viewModelProviderFactory and documentDataFactory to build factories, and appComponent for
     * the file I/O processor.
     */
    public static final class PagesComponentImpl implements PagesComponentApi {
        public Provider nativeConfigProvider;
        public Provider scanningFlowProvider;
        public Provider scannerFactoryProvider;
        public Provider documentStorageProvider;
        public Provider pageFileStorageProvider;
        public Provider fileIOProcessorProvider;
        public Provider documentApiProvider;
        public Provider documentRepositoryProvider;
        public Provider hostViewModelProvider;
        public final PagesComponentImpl pagesComponentImpl = this;
        public final ViewModelProviderFactory viewModelProviderFactory;
        public final DocumentDataFactory documentDataFactory;
        public final AppComponent appComponent;

        /**
         * Stores the values later methods need, then wires the providers.
         */
        public PagesComponentImpl(DocumentScanningFactory documentScanningFactory,
                ViewModelProviderFactory viewModelProviderFactory, DocumentDataFactory documentDataFactory,
                ScannerFactoryModule scannerFactoryModule, AppComponent appComponent) {
            this.viewModelProviderFactory = viewModelProviderFactory;
            this.documentDataFactory = documentDataFactory;
            this.appComponent = appComponent;
            initialize(documentScanningFactory, viewModelProviderFactory, documentDataFactory, scannerFactoryModule,
                    appComponent);
        }

        /**
         * Each call stores a newly built ViewModel factory on the dependencies object.
         */
        @Override
        public void inject(DocumentDataExtractorDependencies dependencies) {
            injectDocumentDataExtractorDependencies(dependencies);
        }

        /**
         * Each call builds a new fetcher factory and asks the app component for the file I/O
         * processor again.
         */
        @Override
        public void inject(ImageFetcherFactoryHolder holder) {
            injectImageFetcherFactoryHolder(holder);
        }

        /**
         * Combines documentDataFactory with the app's FileIOProcessor via FileIOHandlerFactory;
         * throws NullPointerException if the app component returns a null processor, before any
         * factory is built.
         */
        public Fetcher.Factory imageFetcherFactory() {
            return FileIOHandlerFactory.provideImageFetcherFactory(documentDataFactory,
                    Preconditions.checkNotNullFromComponent(appComponent.fileIOProcessor()));
        }

        public final void initialize(DocumentScanningFactory scanningModule, ViewModelProviderFactory viewModelModule,
                DocumentDataFactory dataModule, ScannerFactoryModule scannerModule, AppComponent component) {
            // The native config and the scanning flow are each created once per component through
            // DoubleCheck.provider and shared by later lookups.
            nativeConfigProvider = DoubleCheck.provider(DocumentNativeConfigFactory.create(scanningModule));
            scanningFlowProvider = DoubleCheck.provider(DocumentScanningFlowProvider.create(scanningModule));
            // Not wrapped in DoubleCheck in this component.
            scannerFactoryProvider = ScannerFactoryProvider.create(scannerModule);
            // The app-level providers only hold the app component and look up their service on
            // each get(); all must be assigned before the host view model provider receives them.
            documentStorageProvider = new DocumentStorageProvider(component);
            pageFileStorageProvider = new PageFileStorageProvider(component);
            fileIOProcessorProvider = new FileIOProcessorProvider(component);
            documentApiProvider = new DocumentApiProvider(component);
            // Assigns the field and keeps the same instance in a concretely typed local used as
            // the last argument below.
            DocumentRepositoryProvider repositoryProvider =
                    (DocumentRepositoryProvider) (documentRepositoryProvider = new DocumentRepositoryProvider(component));
            // Built last because these arguments are read now; any unassigned provider would
            // arrive as null. Flow comes before native config here, matching
            // DocumentScanningViewModelProvider.create.
            hostViewModelProvider = DocumentScanningViewModelProvider.create(scanningModule, scanningFlowProvider,
                    nativeConfigProvider, scannerFactoryProvider, documentStorageProvider, pageFileStorageProvider,
                    fileIOProcessorProvider, documentApiProvider, repositoryProvider);
        }

        /**
         * Returns the holder it was given after setting the fetcher factory.
         */
        public final ImageFetcherFactoryHolder injectImageFetcherFactoryHolder(ImageFetcherFactoryHolder holder) {
            ImageFetcherFactoryHolderInjector.injectImageFetcherFactory(holder, imageFetcherFactory());
            return holder;
        }

        /**
         * Returns the same dependencies object after storing a newly built ViewModel factory.
         */
        public final DocumentDataExtractorDependencies injectDocumentDataExtractorDependencies(
                DocumentDataExtractorDependencies dependencies) {
            DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
            return dependencies;
        }

        /**
         * Immutable one-entry map keyed by DocScannerHostViewModel.class, rebuilt per call; its
         * value is always the provider from initialize.
         */
        public Map viewModelProviders() {
            return Collections.singletonMap(DocScannerHostViewModel.class, hostViewModelProvider);
        }

        /**
         * Nothing is cached; each call wraps a fresh map.
         */
        public ViewModelProvider.Factory viewModelFactory() {
            return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModelProviders());
        }

        /**
         * Adapts an AppComponent accessor to Provider: each get() calls it anew and throws
         * NullPointerException on null. The four nested providers after this one follow the same
         * pattern.
         */
        public static final class DocumentStorageProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentStorageProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentStorage get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentStorage());
            }
        }

        public static final class PageFileStorageProvider implements Provider {
            public final AppComponent appComponent;

            public PageFileStorageProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public PageFileStorage get() {
                return Preconditions.checkNotNullFromComponent(appComponent.pageFileStorage());
            }
        }

        public static final class FileIOProcessorProvider implements Provider {
            public final AppComponent appComponent;

            public FileIOProcessorProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public FileIOProcessor get() {
                return Preconditions.checkNotNullFromComponent(appComponent.fileIOProcessor());
            }
        }

        public static final class DocumentApiProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentApiProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentApi get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentApi());
            }
        }

        public static final class DocumentRepositoryProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentRepositoryProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentRepository get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentRepository());
            }
        }
    }
}
