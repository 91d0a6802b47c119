/*
 * Builds the object graph for the cropping screen on top of an AppComponent. The Builder requires
 * a CroppingViewModelFactory module and the app component, fills in default view model and scanner
 * modules, and creates ScannerComponentImpl, whose initialize wires the providers in dependency
 * order. The injection entry point stores a ViewModelProvider.Factory whose map holds
 * CroppingViewModel and its provider. Scanning params and cropping configuration are memoized per
 * component; the document scanner and quality analyzer factories are fetched from the AppComponent
 * on each get().
 */
package app.di;

import androidx.lifecycle.ViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import app.crop.CroppingViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;

import app.scanner.factory.CroppingViewModelFactory;
import app.scanner.factory.DocumentCroppingConfigurationProvider;
import app.scanner.factory.DocumentScannerViewModelProvider;
import app.scanner.factory.DocumentScanningParamsProvider;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Wires the ViewModel factory that is injected into the cropping screen.
 */
public abstract class ScannerComponent {
    /**
     * Returns an empty Builder; scannerModule and appComponent are required before build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        public CroppingViewModelFactory croppingViewModelFactory;
        public ViewModelProviderFactory viewModelProviderFactory;
        public ScannerFactoryModule scannerFactoryModule;
        public AppComponent appComponent;

        public Builder(ScannerComponentToken token) {
            this();
        }

        /**
         * Throws IllegalStateException naming CroppingViewModelFactory or AppComponent when either
         * was never set. The optional modules are default-constructed when null.
         */
        public ScannerComponentApi build() {
            Preconditions.checkBuilderRequirement(croppingViewModelFactory, CroppingViewModelFactory.class);
            if (viewModelProviderFactory == null) {
                viewModelProviderFactory = new ViewModelProviderFactory();
            }
            if (scannerFactoryModule == null) {
                scannerFactoryModule = new ScannerFactoryModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ScannerComponentImpl(croppingViewModelFactory, viewModelProviderFactory, scannerFactoryModule,
                    appComponent);
        }

        /**
         * Rejects null at once with NullPointerException; a later call replaces the module.
         */
        public Builder scannerModule(CroppingViewModelFactory module) {
            croppingViewModelFactory = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder() {}
    }

    /**
     * Keeps viewModelProviderFactory for viewModelFactory(); the providers are assigned once in
     * initialize.
     */
    public static final class ScannerComponentImpl implements ScannerComponentApi {
        public Provider scanningParamsProvider;
        public Provider croppingConfigurationProvider;
        public Provider documentScannerFactoryProvider;
        public Provider documentQualityAnalyzerFactoryProvider;
        public Provider scannerFactoryProvider;
        public Provider croppingViewModelProvider;
        public final ScannerComponentImpl scannerComponentImpl = this;
        public final ViewModelProviderFactory viewModelProviderFactory;

        /**
         * Stores the factory, then wires the providers from the arguments.
         */
        public ScannerComponentImpl(CroppingViewModelFactory croppingViewModelFactory,
                ViewModelProviderFactory viewModelProviderFactory, ScannerFactoryModule scannerFactoryModule,
                AppComponent appComponent) {
            this.viewModelProviderFactory = viewModelProviderFactory;
            initialize(croppingViewModelFactory, viewModelProviderFactory, scannerFactoryModule, appComponent);
        }

        /**
         * Each call stores a newly built ViewModel factory on the dependencies object.
         */
        @Override
        public void inject(DocumentDataExtractorDependencies dependencies) {
            injectDocumentDataExtractorDependencies(dependencies);
        }

        public final void initialize(CroppingViewModelFactory croppingModule, ViewModelProviderFactory viewModelModule,
                ScannerFactoryModule scannerModule, AppComponent component) {
            // Both providers are wrapped in DoubleCheck, so params and configuration are each
            // created at most once and shared by every later get().
            scanningParamsProvider = DoubleCheck.provider(DocumentScanningParamsProvider.create(croppingModule));
            croppingConfigurationProvider =
                    DoubleCheck.provider(DocumentCroppingConfigurationProvider.create(croppingModule));
            // These two delegate to the app component on every get() and cache nothing.
            documentScannerFactoryProvider = new DocumentScannerFactoryProvider(component);
            documentQualityAnalyzerFactoryProvider = new DocumentQualityAnalyzerFactoryProvider(component);
            // Assigns the field and keeps the same instance in a concretely typed local passed
            // below.
            ScannerFactoryProvider scannerProvider =
                    (ScannerFactoryProvider) (scannerFactoryProvider = ScannerFactoryProvider.create(scannerModule));
            // Last because its arguments are evaluated now; any provider still unassigned would be
            // passed as null. The order matches DocumentScannerViewModelProvider.create.
            croppingViewModelProvider = DocumentScannerViewModelProvider.create(croppingModule, scanningParamsProvider,
                    croppingConfigurationProvider, documentScannerFactoryProvider,
                    documentQualityAnalyzerFactoryProvider, scannerProvider);
        }

        public final DocumentDataExtractorDependencies injectDocumentDataExtractorDependencies(
                DocumentDataExtractorDependencies dependencies) {
            DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
            return dependencies;
        }

        /**
         * Immutable one-entry map keyed by CroppingViewModel.class, rebuilt on every call.
         */
        public Map viewModelProviders() {
            return Collections.singletonMap(CroppingViewModel.class, croppingViewModelProvider);
        }

        /**
         * No caching: each injection gets a factory wrapped around a fresh map.
         */
        public ViewModelProvider.Factory viewModelFactory() {
            return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModelProviders());
        }

        /**
         * get() asks the app component each time and throws NullPointerException on a null result.
         */
        public static final class DocumentScannerFactoryProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentScannerFactoryProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public IDocumentScannerFactory get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentScannerFactory());
            }
        }

        /**
         * Same pattern for the quality analyzer factory.
         */
        public static final class DocumentQualityAnalyzerFactoryProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentQualityAnalyzerFactoryProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public IDocumentQualityAnalyzerFactory get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentQualityAnalyzerFactory());
            }
        }
    }
}
