/*
 * Supplies the check scanner screen's view-model factory. The Builder takes the FennoNexFactory2
 * module and the screens' AppComponent, and build() demands both. The constructor joins two
 * memoized configuration providers, the SDK's check factory, a callbacks provider and the context
 * into one FennoNexViewModel provider. Each inject() call wraps that provider in a single-entry
 * map and passes the factory from ViewModelMapFactory to DependenciesInjector.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.scanner.factory.ScannerFactoryModule;
import app.scanner.factory.ScannerFactoryProvider;
import app.scanner.factory.ViewModelMapFactory;
import app.scanner.factory.ViewModelProviderFactory;
import app.scanner.factory.FennoNexFactory2;
import app.scanner.factory.CheckNativeConfigurationProvider;
import app.scanner.factory.FennoNexScreenConfigurationProvider;
import app.scanner.factory.FennoNexViewModelProvider;

import base.DependenciesInjector;
import base.DocumentDataExtractorDependencies;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.check.IFennoNexFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import app.check.scanner.FennoNexViewModel;

/**
 * Wires the view-model factory of the check scanner screen (as VinScannerComponent does for the VIN
 * screen): the screen and native configurations from its module, the SDK's check scanner factory and context
 * from the screens' graph.
 */
public final class FennoNexComponent {
    /**
     * Created once in the constructor and shared by every factory that inject() builds.
     */
    private final Provider fennoNexViewModelProvider;

    private final ViewModelProviderFactory viewModelProviderFactory = new ViewModelProviderFactory();

    private FennoNexComponent(FennoNexFactory2 module, AppComponent appComponent) {
        // DoubleCheck keeps the first created screen and native configurations for the life of
        // this component.
        Provider screenConfigProvider = DoubleCheck.provider(FennoNexScreenConfigurationProvider.create(module));
        Provider nativeConfigProvider = DoubleCheck.provider(CheckNativeConfigurationProvider.create(module));
        // Read through the AppComponent on every get; a null from it throws NullPointerException
        // here rather than reaching the view model.
        Provider scannerFactoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.fennoNexFactory());
        Provider contextProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.context());
        // A new ScannerFactoryModule and callbacks provider are made here, separate from those of
        // the other scanner components.
        fennoNexViewModelProvider = FennoNexViewModelProvider.create(module, screenConfigProvider, nativeConfigProvider, scannerFactoryProvider,
                ScannerFactoryProvider.create(new ScannerFactoryModule()), contextProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(DocumentDataExtractorDependencies dependencies) {
        DependenciesInjector.injectViewModelFactory(dependencies, viewModelFactory());
    }

    /**
     * Only FennoNexViewModel is keyed, so this factory serves that one class.
     */
    private ViewModelProvider.Factory viewModelFactory() {
        Map viewModels = Collections.singletonMap(FennoNexViewModel.class, fennoNexViewModelProvider);
        return ViewModelMapFactory.provideViewModelMap(viewModelProviderFactory, viewModels);
    }

    public static final class Builder {
        private FennoNexFactory2 fennoNexFactory;

        private AppComponent appComponent;

        public Builder fennoNexFactory(FennoNexFactory2 module) {
            fennoNexFactory = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * Throws IllegalStateException if fennoNexFactory() or appComponent() was skipped.
         */
        public FennoNexComponent build() {
            Preconditions.checkBuilderRequirement(fennoNexFactory, FennoNexFactory2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new FennoNexComponent(fennoNexFactory, appComponent);
        }
    }
}
