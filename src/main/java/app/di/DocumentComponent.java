/*
 * Builds the object graph for the document screens on top of an AppComponent. The Builder collects
 * a cropping module and the app component, default-constructs the other modules, and constructs
 * DocumentComponentImpl, whose initialize wires every provider once during construction. The graph
 * has two injection entry points: one stores a ViewModelProvider.Factory backed by a one-entry
 * class-to-provider map, the other stores a Coil Fetcher.Factory built from the app's file I/O
 * processor. Storage, repository, API and file I/O are not cached here: small nested providers
 * fetch them from the AppComponent on each get(). Within this class the cropping configuration
 * provider is the one wrapped in DoubleCheck.
 */
package app.di;

import androidx.lifecycle.ViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import app.ui.common.ImageFetcherFactoryHolder;
import common.ImageFetcherFactoryHolderInjector;

import app.valvono.host.DocScannerHostViewModel2;

import coil.fetch.Fetcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DocumentRepository;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

import app.scanner.factory.CroppingConfigurationProvider;
import app.scanner.factory.CroppingFactory;
import app.scanner.factory.DocumentCroppingViewModelProvider;
import app.scanner.factory.DocumentDataFactory;
import app.scanner.factory.FileIOHandlerFactory;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Wires the ViewModel factory and the image fetcher factory that are injected into the document screens.
 */
public abstract class DocumentComponent {
    /**
     * Returns an empty Builder, so documentModule and appComponent must both be called before
     * build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        public CroppingFactory croppingFactory;
        public ViewModelProviderFactory viewModelProviderFactory;
        public DocumentDataFactory documentDataFactory;
        public ScannerFactoryModule scannerFactoryModule;
        public AppComponent appComponent;

        public Builder(DocumentComponentToken token) {
            this();
        }

        /**
         * The cropping module and app component are mandatory: Dagger's checkBuilderRequirement
         * throws IllegalStateException naming the missing class if either was never set. The other
         * three modules are default-constructed when still null, so calling just the two setters
         * is enough to get a complete component.
         */
        public DocumentComponentApi build() {
            Preconditions.checkBuilderRequirement(croppingFactory, CroppingFactory.class);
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
            return new DocumentComponentImpl(croppingFactory, viewModelProviderFactory, documentDataFactory,
                    scannerFactoryModule, appComponent);
        }

        /**
         * checkNotNull throws NullPointerException right away on a null module, so build() never
         * sees one from this setter. A second call replaces the first module, and returning this
         * allows chaining.
         */
        public Builder documentModule(CroppingFactory module) {
            croppingFactory = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Same contract as documentModule: null is rejected at once and the last value set wins.
         */
        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder() {}
    }

    /**
     * Keeps the providers built in initialize plus the three values its methods still need after
     * construction: viewModelProviderFactory and documentDataFactory to build factories, and
     * appComponent for the file I/O processor.
     */
    public static final class DocumentComponentImpl implements DocumentComponentApi {
        /**
         * Raw Provider fields, each assigned once by initialize during construction and not
         * reassigned anywhere else in this class.
         */
        public Provider croppingConfigurationProvider;
        public Provider scannerFactoryProvider;
        public Provider documentStorageProvider;
        public Provider documentApiProvider;
        public Provider documentRepositoryProvider;
        public Provider pageFileStorageProvider;
        public Provider fileIOProcessorProvider;
        public Provider hostViewModelProvider;
        public final DocumentComponentImpl documentComponentImpl = this;
        public final ViewModelProviderFactory viewModelProviderFactory;
        public final DocumentDataFactory documentDataFactory;
        public final AppComponent appComponent;

        /**
         * Stores the three values needed later, then calls initialize, which wires the providers
         * from its arguments rather than from these fields.
         */
        public DocumentComponentImpl(CroppingFactory croppingFactory, ViewModelProviderFactory viewModelProviderFactory,
                DocumentDataFactory documentDataFactory, ScannerFactoryModule scannerFactoryModule,
                AppComponent appComponent) {
            this.viewModelProviderFactory = viewModelProviderFactory;
            this.documentDataFactory = documentDataFactory;
            this.appComponent = appComponent;
            initialize(croppingFactory, viewModelProviderFactory, documentDataFactory, scannerFactoryModule, appComponent);
        }

        /**
         * Sets a ViewModel factory on the dependencies object; every call builds a new factory
         * through viewModelFactory().
         */
        @Override
        public void inject(DocumentDataExtractorDependencies dependencies) {
            injectDocumentDataExtractorDependencies(dependencies);
        }

        /**
         * Sets the image fetcher factory on the holder; every call asks the app component for the
         * file I/O processor again.
         */
        @Override
        public void inject(ImageFetcherFactoryHolder holder) {
            injectImageFetcherFactoryHolder(holder);
        }

        /**
         * Combines documentDataFactory with the app's FileIOProcessor through
         * FileIOHandlerFactory. checkNotNullFromComponent throws NullPointerException if the app
         * component returns null, so a holder never gets a fetcher factory built from a null
         * processor.
         */
        public Fetcher.Factory imageFetcherFactory() {
            return FileIOHandlerFactory.provideImageFetcherFactory(documentDataFactory,
                    Preconditions.checkNotNullFromComponent(appComponent.fileIOProcessor()));
        }

        public final void initialize(CroppingFactory croppingModule, ViewModelProviderFactory viewModelModule,
                DocumentDataFactory dataModule, ScannerFactoryModule scannerModule, AppComponent component) {
            // Wrapped in DoubleCheck.provider so the cropping configuration is created once per
            // component and reused by every view model it builds.
            croppingConfigurationProvider = DoubleCheck.provider(CroppingConfigurationProvider.create(croppingModule));
            // Not wrapped in DoubleCheck here, unlike the cropping configuration above.
            scannerFactoryProvider = ScannerFactoryProvider.create(scannerModule);
            // The four app-level providers keep a reference to the app component and look the
            // service up on each get(); they must be assigned before the host view model provider
            // below receives them.
            documentStorageProvider = new DocumentStorageProvider(component);
            documentApiProvider = new DocumentApiProvider(component);
            documentRepositoryProvider = new DocumentRepositoryProvider(component);
            pageFileStorageProvider = new PageFileStorageProvider(component);
            // Assigns the field and keeps the same instance in a local of its concrete type, which
            // is what the call below receives.
            FileIOProcessorProvider fileIOProvider =
                    (FileIOProcessorProvider) (fileIOProcessorProvider = new FileIOProcessorProvider(component));
            // Created last because Java evaluates these arguments now: any provider field still
            // unassigned at this point would be passed as null. The argument order has to match
            // DocumentCroppingViewModelProvider.create.
            hostViewModelProvider = DocumentCroppingViewModelProvider.create(croppingModule,
                    croppingConfigurationProvider, scannerFactoryProvider, documentStorageProvider,
                    documentApiProvider, documentRepositoryProvider, pageFileStorageProvider, fileIOProvider);
        }

        /**
         * Returns the same holder it was given, after setting its fetcher factory.
         */
        public final ImageFetcherFactoryHolder injectImageFetcherFactoryHolder(ImageFetcherFactoryHolder holder) {
            ImageFetcherFactoryHolderInjector.injectImageFetcherFactory(holder, imageFetcherFactory());
            return holder;
        }

        /**
         * Returns the same dependencies object after storing a freshly built ViewModel factory on
         * it.
         */
        public final DocumentDataExtractorDependencies injectDocumentDataExtractorDependencies(
                DocumentDataExtractorDependencies dependencies) {
            DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
            return dependencies;
        }

        /**
         * Immutable one-entry map keyed by DocScannerHostViewModel2.class; any other ViewModel
         * class has no entry. A new map is built on each call, but its value is always the
         * provider stored by initialize.
         */
        public Map viewModelProviders() {
            return Collections.singletonMap(DocScannerHostViewModel2.class, hostViewModelProvider);
        }

        /**
         * Nothing is cached: each call passes a fresh map to ViewModelMapFactory.
         */
        public ViewModelProvider.Factory viewModelFactory() {
            return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModelProviders());
        }

        /**
         * Adapts an AppComponent accessor to Provider. get() calls the accessor every time and
         * throws NullPointerException if it returns null; the four nested providers that follow
         * use the same pattern for their own accessors.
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
    }
}
