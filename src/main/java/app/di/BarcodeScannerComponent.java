/*
 * Maps each of the barcode screen's three use-case view-model classes to a provider and gives
 * screens a view-model factory over that map. The Builder needs the barcode module and the
 * screens' AppComponent, and build() checks that both are set. The constructor then creates
 * providers that all three entries share. After that, inject() can run any number of times.
 */
package app.di;

import androidx.lifecycle.ViewModelProvider;

import app.scanner.factory.BarcodeNativeConfigurationProvider;
import app.scanner.factory.BarcodeScannerFactory2;
import app.scanner.factory.BarcodeScannerScreenViewModelProvider;
import app.scanner.factory.BarcodeScannerViewModelProvider;
import app.scanner.factory.BarcodeScreenConfigFactory;
import app.scanner.factory.BarcodeViewModelFactory;
import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Wires the view-model factory of the barcode scanner screen (as VinScannerComponent does for the
 * VIN screen): the screen and native configurations from its module, the SDK's barcode scanner
 * factory and context from the screens' graph; one view model per use case.
 */
public final class BarcodeScannerComponent {
    /**
     * Raw map from view-model class to its provider. It is filled in the constructor and only read
     * afterwards.
     */
    private final Map viewModels = new HashMap();

    private final ViewModelProviderFactory viewModelProviderFactory = new ViewModelProviderFactory();

    /**
     * The raw Map and Provider types make the put calls unchecked.
     */
    @SuppressWarnings("unchecked")
    private BarcodeScannerComponent(BarcodeScannerFactory2 module, AppComponent appComponent) {
        // DoubleCheck makes the screen configuration a single instance across all three use cases.
        // The native configuration provider gets no such wrapper here.
        Provider screenConfigProvider = DoubleCheck.provider(BarcodeScreenConfigFactory.create(module));
        Provider nativeConfigProvider = BarcodeNativeConfigurationProvider.create(module);
        // These lambdas ask the AppComponent again on each get and throw NullPointerException if
        // it returns null.
        Provider scannerFactoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.barcodeScannerFactory());
        // One callbacks provider is passed to all three view-model providers.
        Provider callbacksProvider = ScannerFactoryProvider.create(new ScannerFactoryModule());
        Provider contextProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.context());
        // The three entries differ only in the key class and the provider factory. A request for
        // any other class finds no entry in this map.
        viewModels.put(SingleScanningUseCaseViewModel.class, BarcodeScannerScreenViewModelProvider.create(module,
                screenConfigProvider, nativeConfigProvider, scannerFactoryProvider, callbacksProvider, contextProvider));
        viewModels.put(MultipleScanningUseCaseViewModel.class, BarcodeScannerViewModelProvider.create(module,
                screenConfigProvider, nativeConfigProvider, scannerFactoryProvider, callbacksProvider, contextProvider));
        viewModels.put(FindAndPickUseCaseViewModel.class, BarcodeViewModelFactory.create(module,
                screenConfigProvider, nativeConfigProvider, scannerFactoryProvider, callbacksProvider, contextProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call builds a new factory, but over the same map, so all injections share its
     * providers.
     */
    public void inject(DocumentDataExtractorDependencies dependencies) {
        DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
    }

    private ViewModelProvider.Factory viewModelFactory() {
        return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModels);
    }

    public static final class Builder {
        private BarcodeScannerFactory2 barcodeScannerFactory;

        private AppComponent appComponent;

        /**
         * Null fails at once with NullPointerException; a repeated call keeps the last module.
         */
        public Builder barcodeScannerFactory(BarcodeScannerFactory2 module) {
            barcodeScannerFactory = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * Throws IllegalStateException for the first unset requirement, checking the module before
         * the AppComponent.
         */
        public BarcodeScannerComponent build() {
            Preconditions.checkBuilderRequirement(barcodeScannerFactory, BarcodeScannerFactory2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new BarcodeScannerComponent(barcodeScannerFactory, appComponent);
        }
    }
}
