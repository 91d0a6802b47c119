/*
 * Supplies the VIN scanner screen's view-model factory. build() requires both the
 * VinScannerFactory2 module and the AppComponent. The constructor then builds a single
 * VinScannerViewModel provider from a memoized screen configuration, the SDK's VIN factory, a
 * callbacks provider and the context. Unlike the other scanner components, it passes no native
 * configuration. inject() may run many times, and each run wraps the same provider in a new
 * one-entry map.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;
import app.scanner.factory.VinScannerFactory2;
import app.scanner.factory.VinScreenConfigFactory;
import app.scanner.factory.VinViewModelFactory;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.vin.IVinScannerFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import vin.scanner.VinScannerViewModel;

/**
 * Wires the view-model factory of the VIN scanner screen (as MrzComponent does for the MRZ
 * screen): the screen configuration from its module, the SDK's VIN scanner factory and context
 * from the screens' graph.
 */
public final class VinScannerComponent {
    /**
     * Holds the one view-model provider that every injected factory shares.
     */
    private final Provider vinScannerViewModelProvider;

    private final ViewModelProviderFactory viewModelProviderFactory = new ViewModelProviderFactory();

    private VinScannerComponent(VinScannerFactory2 module, AppComponent appComponent) {
        // Memoized by DoubleCheck, so one screen configuration serves all the VIN view models this
        // component creates.
        Provider screenConfigProvider = DoubleCheck.provider(VinScreenConfigFactory.create(module));
        // Both lambdas re-read the AppComponent on each get and throw NullPointerException on
        // null.
        Provider scannerFactoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.vinScannerFactory());
        Provider contextProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.context());
        vinScannerViewModelProvider = VinViewModelFactory.create(module, screenConfigProvider, scannerFactoryProvider,
                ScannerFactoryProvider.create(new ScannerFactoryModule()), contextProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(DocumentDataExtractorDependencies dependencies) {
        DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
    }

    private ViewModelProvider.Factory viewModelFactory() {
        // Keyed only by VinScannerViewModel; the map is rebuilt on every call.
        Map viewModels = Collections.singletonMap(VinScannerViewModel.class, vinScannerViewModelProvider);
        return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModels);
    }

    public static final class Builder {
        private VinScannerFactory2 vinScannerModule;

        private AppComponent appComponent;

        /**
         * Rejects null at once; a repeated call keeps the last module.
         */
        public Builder vinScannerModule(VinScannerFactory2 module) {
            vinScannerModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * Throws IllegalStateException naming the first missing type, checking the module before
         * the AppComponent.
         */
        public VinScannerComponent build() {
            Preconditions.checkBuilderRequirement(vinScannerModule, VinScannerFactory2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new VinScannerComponent(vinScannerModule, appComponent);
        }
    }
}
