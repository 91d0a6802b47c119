package app.di;


import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import app.camera.components.DocumentCameraViewModel;

import app.crop.CroppingViewModel;

import app.detector.DocumentDetectorProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import app.scanner.factory.DocumentScannerFullViewModelFactory;
import app.scanner.factory.DocumentScannerViewModelFactory;
import app.scanner.factory.DocumentScanningBundleFactory;
import app.scanner.factory.DocumentScanningContextFactory;
import app.scanner.factory.DocumentScanningFlowFactory;
import app.scanner.factory.DocumentScanningLaunchViewModelFactory;
import app.scanner.factory.DocumentScanningModule;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import app.reorder.ReorderPagesViewModel;


import java.util.Map;

/**
 * Wires the ViewModel factory shared by the screens of the scanning flow.
 */
public abstract class ScanningComponent {
    /**
     * The token argument is ignored, so passing null is fine.
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        public DocumentScanningModule documentScanningModule;
        public ViewModelProviderFactory viewModelProviderFactory;
        public ScannerFactoryModule scannerFactoryModule;
        public AppComponent appComponent;

        public Builder(ScanningComponentToken token) {
            this();
        }

        public ScanningComponentApi build() {
            Preconditions.checkBuilderRequirement(documentScanningModule, DocumentScanningModule.class);
            if (viewModelProviderFactory == null) {
                viewModelProviderFactory = new ViewModelProviderFactory();
            }
            if (scannerFactoryModule == null) {
                scannerFactoryModule = new ScannerFactoryModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // documentScanningModule and appComponent are required; the two other modules default
            // to fresh instances.
            return new ScanningComponentImpl(documentScanningModule, viewModelProviderFactory, scannerFactoryModule,
                    appComponent);
        }

        /**
         * Null is rejected here, so build() can rely on this module once set.
         */
        public Builder scanningModule(DocumentScanningModule module) {
            documentScanningModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder() {}
    }

    /**
     * Serves five view models from one set of providers, so the bundle, context and flow
     * singletons are shared across all of them within one component.
     */
    public static final class ScanningComponentImpl implements ScanningComponentApi {
        public Provider scanningBundleProvider;
        public Provider scanningContextProvider;
        public Provider documentScannerFactoryProvider;
        public Provider documentQualityAnalyzerFactoryProvider;
        public Provider scannerFactoryProvider;
        public Provider documentDetectorProviderProvider;
        public Provider contextProvider;
        public Provider scanningFlowProvider;
        public Provider cameraViewModelProvider;
        public Provider reorderPagesViewModelProvider;
        public Provider acknowledgementViewModelProvider;
        public Provider croppingViewModelProvider;
        public Provider fileIOProcessorProvider;
        public Provider reviewViewModelProvider;
        public final ScanningComponentImpl scanningComponentImpl = this;
        public final ViewModelProviderFactory viewModelProviderFactory;

        public ScanningComponentImpl(DocumentScanningModule documentScanningModule,
                ViewModelProviderFactory viewModelProviderFactory, ScannerFactoryModule scannerFactoryModule,
                AppComponent appComponent) {
            this.viewModelProviderFactory = viewModelProviderFactory;
            initialize(documentScanningModule, viewModelProviderFactory, scannerFactoryModule, appComponent);
        }

        @Override
        public void inject(DocumentDataExtractorDependencies dependencies) {
            injectDocumentDataExtractorDependencies(dependencies);
        }

        public final void initialize(DocumentScanningModule scanningModule, ViewModelProviderFactory viewModelModule,
                ScannerFactoryModule scannerModule, AppComponent component) {
            // Bundle and scanning context are singletons per component, so every view model below
            // sees the same two instances.
            scanningBundleProvider = DoubleCheck.provider(DocumentScanningBundleFactory.create(scanningModule));
            scanningContextProvider = DoubleCheck.provider(DocumentScanningContextFactory.create(scanningModule));
            documentScannerFactoryProvider = new DocumentScannerFactoryProvider(component);
            documentQualityAnalyzerFactoryProvider = new DocumentQualityAnalyzerFactoryProvider(component);
            scannerFactoryProvider = ScannerFactoryProvider.create(scannerModule);
            documentDetectorProviderProvider = new DocumentDetectorProviderProvider(component);
            contextProvider = new ContextProvider(component);
            // The chained assignment sets the field and the local to the same singleton provider;
            // the camera provider gets the local, the others the field, and both are one object.
            Provider flowProvider = scanningFlowProvider =
                    DoubleCheck.provider(DocumentScanningFlowFactory.create(scanningModule));
            // Each view model provider must be created after all providers it captures; this block
            // relies on the assignments above being in this order.
            // Each factory takes its providers in its own constructor order: host, flow, then what
            // the view model needs, the arguments bundle last.
            cameraViewModelProvider = DocumentScannerFullViewModelFactory.create(scanningModule, scanningContextProvider,
                    flowProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider,
                    scannerFactoryProvider, documentDetectorProviderProvider, contextProvider, scanningBundleProvider);
            reorderPagesViewModelProvider = DocumentScanningLaunchViewModelFactory.create(scanningModule,
                    scanningContextProvider, scanningFlowProvider, scannerFactoryProvider);
            croppingViewModelProvider = DocumentScannerViewModelFactory.create(scanningModule, scanningContextProvider,
                    scanningFlowProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider,
                    scannerFactoryProvider, scanningBundleProvider);
            // Assigned only here, just before the review provider, which is the only one that
            // takes it.
            FileIOProcessorProvider fileIOProvider =
                    (FileIOProcessorProvider) (fileIOProcessorProvider = new FileIOProcessorProvider(component));
        }

        public final DocumentDataExtractorDependencies injectDocumentDataExtractorDependencies(
                DocumentDataExtractorDependencies dependencies) {
            DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
            return dependencies;
        }

        public Map viewModelProviders() {
            // The capacity of 5 matches the five entries; adding a view model here means raising
            // it.
            return MapBuilder.newMapBuilder(5).put(DocumentCameraViewModel.class, cameraViewModelProvider)
                    .put(ReorderPagesViewModel.class, reorderPagesViewModelProvider)
                    .put(CroppingViewModel.class, croppingViewModelProvider).build();
        }

        /**
         * Builds a new factory per call over the shared providers, so the singletons above stay
         * shared.
         */
        public ViewModelProvider.Factory viewModelFactory() {
            return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModelProviders());
        }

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

        public static final class DocumentDetectorProviderProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentDetectorProviderProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public DocumentDetectorProvider get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentDetectorProvider());
            }
        }

        /**
         * Returns the Context from appComponent on every call and fails if it is null.
         */
        public static final class ContextProvider implements Provider {
            public final AppComponent appComponent;

            public ContextProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(appComponent.context());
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
