/*
 * Gives the credit card scan screen its view-model factory. The Builder gathers the credit card
 * module and the screens' AppComponent, and build() checks both. The constructor then assembles
 * one view-model provider from memoized configurations, the SDK factory, a callbacks provider and
 * the context. inject() wraps that provider in a one-entry map keyed by CreditCardScanViewModel
 * and hands the resulting factory to the caller's dependencies holder. The order is builder(),
 * both setters, build(), then inject().
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;
import app.scanner.factory.CreditCardScannerFactory2;
import app.scanner.factory.CreditCardNativeConfigurationProvider;
import app.scanner.factory.CreditCardScannerScreenConfigurationProvider;
import app.scanner.factory.CreditCardScannerViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import creditcard.screen.CreditCardScanViewModel;

/**
 * Wires the view-model factory of the credit card scanner screen (as VinScannerComponent does for the VIN
 * screen): the screen and native configurations from its module, the SDK's credit card scanner factory and context
 * from the screens' graph.
 */
public final class CreditCardScannerComponent {
    /**
     * The only view-model provider. Every factory from viewModelFactory() reuses it, so its
     * memoized configurations are shared between injections.
     */
    private final Provider creditCardViewModelProvider;

    private final ViewModelProviderFactory viewModelProviderFactory = new ViewModelProviderFactory();

    private CreditCardScannerComponent(CreditCardScannerFactory2 module, AppComponent appComponent) {
        // Both configurations are wrapped in DoubleCheck: each is created on first request, and
        // the same instance is returned afterwards for this component.
        Provider screenConfigProvider = DoubleCheck.provider(CreditCardScannerScreenConfigurationProvider.create(module));
        Provider nativeConfigProvider = DoubleCheck.provider(CreditCardNativeConfigurationProvider.create(module));
        // Lambdas rather than stored values: each get asks the AppComponent again and throws
        // NullPointerException on a null result.
        Provider scannerFactoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.creditCardScannerFactory());
        Provider contextProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.context());
        creditCardViewModelProvider = CreditCardScannerViewModelProvider.create(module, screenConfigProvider, nativeConfigProvider, scannerFactoryProvider,
                ScannerFactoryProvider.create(new ScannerFactoryModule()), contextProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(DocumentDataExtractorDependencies dependencies) {
        DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
    }

    /**
     * Builds a fresh immutable single-entry map and factory on each call. A request for any other
     * view-model class finds no entry in it.
     */
    private ViewModelProvider.Factory viewModelFactory() {
        Map viewModels = Collections.singletonMap(CreditCardScanViewModel.class, creditCardViewModelProvider);
        return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModels);
    }

    public static final class Builder {
        private CreditCardScannerFactory2 creditCardScannerFactory;

        private AppComponent appComponent;

        public Builder creditCardScannerFactory(CreditCardScannerFactory2 module) {
            creditCardScannerFactory = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * Fails with IllegalStateException naming the unset type. The setters already reject null,
         * so both fields are non-null afterwards.
         */
        public CreditCardScannerComponent build() {
            Preconditions.checkBuilderRequirement(creditCardScannerFactory, CreditCardScannerFactory2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new CreditCardScannerComponent(creditCardScannerFactory, appComponent);
        }
    }
}
