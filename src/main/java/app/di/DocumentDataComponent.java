/*
 * Builds the object graph for the document data extractor screen on top of an AppComponent. The
 * Builder requires a DocumentDataExtractorModule and the app component, default-constructs the
 * other two modules, and hands everything to DocumentDataComponentImpl, which wires its providers
 * once in initialize. Its injection entry point stores a ViewModelProvider.Factory whose map has a
 * single entry, for DocumentDataExtractorViewModel. Params and screen config are memoized per
 * component, while the extractor factory and Context are fetched from the AppComponent on every
 * get().
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import documentdata.screen.DocumentDataExtractorViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;

import app.scanner.factory.DocumentDataExtractorModule;
import app.scanner.factory.DocumentDataExtractorScreenConfigFactory;
import app.scanner.factory.DocumentDataExtractorViewModelFactory;
import app.scanner.factory.DocumentDataParamsFactory;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Wires the ViewModel factory that is injected into the document data extractor screen.
 */
public abstract class DocumentDataComponent {
    /**
     * Returns an empty Builder; documentDataModule and appComponent must be called before build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        public DocumentDataExtractorModule documentDataExtractorModule;
        public ViewModelProviderFactory viewModelProviderFactory;
        public ScannerFactoryModule scannerFactoryModule;
        public AppComponent appComponent;

        public Builder(DocumentDataComponentToken token) {
            this();
        }

        /**
         * Throws IllegalStateException if the extractor module or app component was never set. The
         * view model and scanner modules are built with their no-argument constructors when still
         * null.
         */
        public DocumentDataComponentApi build() {
            Preconditions.checkBuilderRequirement(documentDataExtractorModule, DocumentDataExtractorModule.class);
            if (viewModelProviderFactory == null) {
                viewModelProviderFactory = new ViewModelProviderFactory();
            }
            if (scannerFactoryModule == null) {
                scannerFactoryModule = new ScannerFactoryModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DocumentDataComponentImpl(documentDataExtractorModule, viewModelProviderFactory,
                    scannerFactoryModule, appComponent);
        }

        /**
         * Rejects null immediately with NullPointerException; a later call replaces the stored
         * module.
         */
        public Builder documentDataModule(DocumentDataExtractorModule module) {
            documentDataExtractorModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder() {}
    }

    /**
     * Holds viewModelProviderFactory as its one module field, since the app component and other
     * modules are needed only while initialize wires the providers.
     */
    public static final class DocumentDataComponentImpl implements DocumentDataComponentApi {
        public Provider documentDataParamsProvider;
        public Provider screenConfigProvider;
        public Provider documentDataExtractorFactoryProvider;
        public Provider scannerFactoryProvider;
        public Provider contextProvider;
        public Provider extractorViewModelProvider;
        public final DocumentDataComponentImpl documentDataComponentImpl = this;
        public final ViewModelProviderFactory viewModelProviderFactory;

        /**
         * Stores the factory needed by viewModelFactory(), then wires the providers.
         */
        public DocumentDataComponentImpl(DocumentDataExtractorModule documentDataExtractorModule,
                ViewModelProviderFactory viewModelProviderFactory, ScannerFactoryModule scannerFactoryModule,
                AppComponent appComponent) {
            this.viewModelProviderFactory = viewModelProviderFactory;
            initialize(documentDataExtractorModule, viewModelProviderFactory, scannerFactoryModule, appComponent);
        }

        @Override
        public void inject(DocumentDataExtractorDependencies dependencies) {
            injectDocumentDataExtractorDependencies(dependencies);
        }

        public final void initialize(DocumentDataExtractorModule extractorModule,
                ViewModelProviderFactory viewModelModule, ScannerFactoryModule scannerModule,
                AppComponent component) {
            // Params and screen config are wrapped in DoubleCheck, so each is created at most once
            // for this component and every later get() returns that same object.
            documentDataParamsProvider = DoubleCheck.provider(DocumentDataParamsFactory.create(extractorModule));
            screenConfigProvider =
                    DoubleCheck.provider(DocumentDataExtractorScreenConfigFactory.create(extractorModule));
            // Unlike the two above, this provider caches nothing and asks the app component on
            // every get().
            documentDataExtractorFactoryProvider = new DocumentDataExtractorFactoryProvider(component);
            scannerFactoryProvider = ScannerFactoryProvider.create(scannerModule);
            // Assigns the field and keeps a concretely typed local holding the same instance for
            // the call below.
            ContextProvider appContextProvider = (ContextProvider) (contextProvider = new ContextProvider(component));
            // Last because its arguments are read now: a provider still unassigned here would be
            // passed as null. The argument order follows
            // DocumentDataExtractorViewModelFactory.create.
            extractorViewModelProvider = DocumentDataExtractorViewModelFactory.create(extractorModule,
                    screenConfigProvider, documentDataParamsProvider, documentDataExtractorFactoryProvider,
                    scannerFactoryProvider, appContextProvider);
        }

        public final DocumentDataExtractorDependencies injectDocumentDataExtractorDependencies(
                DocumentDataExtractorDependencies dependencies) {
            DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
            return dependencies;
        }

        /**
         * Immutable one-entry map, rebuilt on each call; its value is always the provider set in
         * initialize.
         */
        public Map viewModelProviders() {
            return Collections.singletonMap(DocumentDataExtractorViewModel.class, extractorViewModelProvider);
        }

        /**
         * Each call wraps a fresh map, so nothing is cached between injections.
         */
        public ViewModelProvider.Factory viewModelFactory() {
            return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModelProviders());
        }

        /**
         * get() throws NullPointerException if the app component's accessor returns null.
         */
        public static final class DocumentDataExtractorFactoryProvider implements Provider {
            public final AppComponent appComponent;

            public DocumentDataExtractorFactoryProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public IDocumentDataExtractorFactory get() {
                return Preconditions.checkNotNullFromComponent(appComponent.documentDataExtractorFactory());
            }
        }

        /**
         * Same pattern for the Context: fetched on each get() instead of stored.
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
    }
}
