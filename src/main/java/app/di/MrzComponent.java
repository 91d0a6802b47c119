/*
 * Builds the object graph for the MRZ scanner screen on top of an AppComponent. The Builder
 * requires an MrzScannerFactory2 module and the app component, fills in default view model and
 * scanner modules, and creates MrzComponentImpl, whose initialize wires the providers in
 * dependency order. The injection entry point stores a ViewModelProvider.Factory with a single
 * mapping, MrzScannerViewModel to its provider. Native and screen configs are memoized per
 * component; the MRZ scanner factory and Context come from the AppComponent on each get().
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.mrz.IMrzScannerFactory;

import app.scanner.factory.MrzNativeConfigFactory;
import app.scanner.factory.MrzScannerFactory2;
import app.scanner.factory.MrzScannerScreenConfigFactory;
import app.scanner.factory.MrzScannerViewModelFactory;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import mrz.scanner.viewmodel.MrzScannerViewModel;

import java.util.Collections;
import java.util.Map;

/**
 * Wires the ViewModel factory that is injected into the MRZ scanner screen.
 */
public abstract class MrzComponent {
    /**
     * Returns an empty Builder; mrzModule and appComponent are required before build().
     */
    public static Builder builder() {
        return new Builder(null);
    }

    public static final class Builder {
        public MrzScannerFactory2 mrzScannerFactory;
        public ViewModelProviderFactory viewModelProviderFactory;
        public ScannerFactoryModule scannerFactoryModule;
        public AppComponent appComponent;

        public Builder(MrzComponentToken token) {
            this();
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming MrzScannerFactory2 or
         * AppComponent when either is unset; the optional modules are default-constructed when
         * null.
         */
        public MrzComponentApi build() {
            Preconditions.checkBuilderRequirement(mrzScannerFactory, MrzScannerFactory2.class);
            if (viewModelProviderFactory == null) {
                viewModelProviderFactory = new ViewModelProviderFactory();
            }
            if (scannerFactoryModule == null) {
                scannerFactoryModule = new ScannerFactoryModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new MrzComponentImpl(mrzScannerFactory, viewModelProviderFactory, scannerFactoryModule,
                    appComponent);
        }

        /**
         * checkNotNull rejects a null module at once; repeated calls keep the last one.
         */
        public Builder mrzModule(MrzScannerFactory2 module) {
            mrzScannerFactory = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder() {}
    }

    /**
     * Keeps viewModelProviderFactory for viewModelFactory(); the providers are wired once by
     * initialize.
     */
    public static final class MrzComponentImpl implements MrzComponentApi {
        public Provider nativeConfigProvider;
        public Provider screenConfigProvider;
        public Provider mrzScannerFactoryProvider;
        public Provider scannerFactoryProvider;
        public Provider contextProvider;
        public Provider mrzScannerViewModelProvider;
        public final MrzComponentImpl mrzComponentImpl = this;
        public final ViewModelProviderFactory viewModelProviderFactory;

        /**
         * Stores the factory first, then wires the providers.
         */
        public MrzComponentImpl(MrzScannerFactory2 mrzScannerFactory, ViewModelProviderFactory viewModelProviderFactory,
                ScannerFactoryModule scannerFactoryModule, AppComponent appComponent) {
            this.viewModelProviderFactory = viewModelProviderFactory;
            initialize(mrzScannerFactory, viewModelProviderFactory, scannerFactoryModule, appComponent);
        }

        /**
         * Every call stores a newly built ViewModel factory on the dependencies object.
         */
        @Override
        public void inject(DocumentDataExtractorDependencies dependencies) {
            injectDocumentDataExtractorDependencies(dependencies);
        }

        public final void initialize(MrzScannerFactory2 mrzModule, ViewModelProviderFactory viewModelModule,
                ScannerFactoryModule scannerModule, AppComponent component) {
            // Native config and screen config are created once per component and shared through
            // DoubleCheck.provider.
            nativeConfigProvider = DoubleCheck.provider(MrzNativeConfigFactory.create(mrzModule));
            screenConfigProvider = DoubleCheck.provider(MrzScannerScreenConfigFactory.create(mrzModule));
            // Delegates to the app component on each get() with no caching.
            mrzScannerFactoryProvider = new MrzScannerFactoryProvider(component);
            // Not memoized by DoubleCheck in this component.
            scannerFactoryProvider = ScannerFactoryProvider.create(scannerModule);
            // The field and the local hold the same instance; the local's concrete type is what
            // the factory call below receives.
            ContextProvider appContextProvider = (ContextProvider) (contextProvider = new ContextProvider(component));
            // Built last because its arguments are evaluated now; an unassigned provider would be
            // passed as null. Note that screen config precedes native config here, matching
            // MrzScannerViewModelFactory.create.
            mrzScannerViewModelProvider = MrzScannerViewModelFactory.create(mrzModule, screenConfigProvider,
                    nativeConfigProvider, mrzScannerFactoryProvider, scannerFactoryProvider, appContextProvider);
        }

        public final DocumentDataExtractorDependencies injectDocumentDataExtractorDependencies(
                DocumentDataExtractorDependencies dependencies) {
            DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
            return dependencies;
        }

        /**
         * Immutable one-entry map, rebuilt each call, always pointing at the provider from
         * initialize.
         */
        public Map viewModelProviders() {
            return Collections.singletonMap(MrzScannerViewModel.class, mrzScannerViewModelProvider);
        }

        /**
         * No caching: each injection wraps a fresh map through ViewModelMapFactory.
         */
        public ViewModelProvider.Factory viewModelFactory() {
            return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModelProviders());
        }

        /**
         * get() throws NullPointerException when the app component returns a null MRZ scanner
         * factory.
         */
        public static final class MrzScannerFactoryProvider implements Provider {
            public final AppComponent appComponent;

            public MrzScannerFactoryProvider(AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public IMrzScannerFactory get() {
                return Preconditions.checkNotNullFromComponent(appComponent.mrzScannerFactory());
            }
        }

        /**
         * Fetches the Context from the app component on each get(), throwing NullPointerException
         * on null.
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
