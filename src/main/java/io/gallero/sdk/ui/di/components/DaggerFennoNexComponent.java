/*
 * Wires a FennoNexActivity with its camera UI settings and a ViewModelProvider.Factory that can
 * produce the check camera view model and the permission view model. Builder requires only the
 * parent SDKUIComponent; build() fills in default modules and hands everything to
 * FennoNexComponentImpl, whose constructor links the providers once through initialize(). The
 * FennoNex instance and Context come from the parent on each get(), while both view models and the
 * factory are memoized for the life of the component.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.ui.di.modules.CheckModule;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.BaseFennoNexActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckCameraViewModel;
import io.gallero.sdk.ui.view.check.FennoNexActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

/**
 * Builds the graph that injects FennoNexActivity; it needs only the check scanner and Context
 * from the parent.
 */
public final class DaggerFennoNexComponent {
  private DaggerFennoNexComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Provider fields are all assigned by initialize() before the constructor returns, so inject()
   * sees a complete graph.
   */
  public static final class FennoNexComponentImpl implements FennoNexComponent {
    public Provider fennoNexProvider;

    public Provider barcodeViewModelDispatchersProvider;

    public Provider checkCameraViewModelProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelMapProvider;

    public Provider bindViewModelFactoryProvider;

    public final FennoNexComponentImpl fennoNexComponentImpl = this;

    /**
     * Kept because injection reads cameraUiSettings() from the parent on every call, outside the
     * provider graph.
     */
    public final SDKUIComponent sDKUIComponent;

    public FennoNexComponentImpl(CheckModule checkModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(checkModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Each create() receives the field values as they stand, so providers are built leaves first.
     * The check camera view model, the permission view model and the factory are wrapped in
     * DoubleCheck and compute once per component, while the dispatchers and permission use case
     * providers add no caching.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final CheckModule checkModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      this.fennoNexProvider = new FennoNexProvider(sDKUIComponentParam);
      this.barcodeViewModelDispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // The check camera view model depends on the parent's FennoNex through the adapter and on
      // the uncached dispatchers provider; DoubleCheck makes every later lookup return the first
      // instance.
      this.checkCameraViewModelProvider = DoubleCheck.provider(CheckModule_ProvideCheckCameraViewModelFactory.create(checkModuleParam, fennoNexProvider, barcodeViewModelDispatchersProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      // Needs contextProvider assigned on the line above; moving it below would pass null into
      // create().
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Maps each view model class to the provider that creates it.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(CheckCameraViewModel.class, checkCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // The map holds providers, so wiring the factory creates neither view model; the factory
      // itself is built once and shared by every activity this component injects.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    /**
     * Settings first, then the factory; if the parent returns null settings, NullPointerException
     * is thrown and the factory field stays unset.
     */
    public final FennoNexActivity injectFennoNexActivity(FennoNexActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseFennoNexActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(FennoNexActivity instance) {
      injectFennoNexActivity(instance);
    }

    /**
     * Reads fennoNex() from the parent each time get() runs and throws NullPointerException on
     * null; no instance is kept here.
     */
    public static final class FennoNexProvider implements Provider {
      public final SDKUIComponent sDKUIComponent;

      public FennoNexProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public FennoNex get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.fennoNex());
      }
    }

    /**
     * Same uncached delegation for provideContext(), feeding the permission use case.
     */
    public static final class ContextProvider implements Provider {
      public final SDKUIComponent sDKUIComponent;

      public ContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }

  /**
   * Null arguments to any setter fail at once with NullPointerException; each setter returns this
   * so calls can be chained.
   */
  public static final class Builder {
    private CheckModule checkModule;

    private DispatchersModule dispatchersModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private ViewModelFactoryModule viewModelFactoryModule;

    private Builder() {
    }

    public Builder checkModule(CheckModule checkModule) {
      this.checkModule = Preconditions.checkNotNull(checkModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Every module is optional here: null fields get new no-arg instances stored back in the
     * builder, so only a missing sDKUIComponent raises IllegalStateException. A second build()
     * therefore reuses the same module objects but yields a separate graph with its own memoized
     * view models.
     */
    public FennoNexComponent build() {
      if (checkModule == null) {
        this.checkModule = new CheckModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new FennoNexComponentImpl(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }
}
