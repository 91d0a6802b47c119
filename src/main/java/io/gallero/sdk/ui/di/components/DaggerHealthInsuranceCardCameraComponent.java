/*
 * Builds the object graph for the health insurance card scanner screen. The Builder defaults the
 * camera, view model factory and permissions modules and requires an SDKUIComponent.
 * HealthInsuranceCardCameraComponentImpl turns the parent's card scanner and Context into two
 * cached view models and one cached ViewModelProvider.Factory keyed by view model class. Injection
 * then gives a HealthInsuranceCardScannerActivity the camera UI settings and that factory.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

public final class DaggerHealthInsuranceCardCameraComponent {
  private DaggerHealthInsuranceCardCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each build() creates a separate instance with its own cached view models, so objects cached
   * here are shared only by activities injected from the same instance.
   */
  public static final class HealthInsuranceCardCameraComponentImpl implements HealthInsuranceCardCameraComponent {
    public final HealthInsuranceCardCameraComponentImpl
        healthInsuranceCardCameraComponentImpl = this;

    /**
     * Retained because every injection reads cameraUiSettings from the parent afresh.
     */
    public final SDKUIComponent sDKUIComponent;

    /**
     * Raw Provider fields return Object, hence the cast to ViewModelProvider.Factory during
     * injection.
     */
    public Provider ehicScannerProvider;

    public Provider healthInsuranceCardCameraViewModelProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCase;

    public Provider permissionViewModelProvider;

    public Provider viewModelFactoryMap;

    public Provider viewModelFactoryProvider;

    public HealthInsuranceCardCameraComponentImpl(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(healthInsuranceCardCameraModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    /**
     * Each line passes on providers assigned earlier, so the order follows dependencies: scanner
     * before its view model, Context before the permission check, both view models before the map.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // Forwards to the parent on every get() without caching; a null from ehicScanner() raises
      // NullPointerException when the view model is first built.
      this.ehicScannerProvider = new EhicScannerProvider(sDKUIComponentParam);
      // DoubleCheck makes the card camera view model a single object for this component, created
      // on first request.
      this.healthInsuranceCardCameraViewModelProvider = DoubleCheck.provider(HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory.create(healthInsuranceCardCameraModuleParam, ehicScannerProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      // The permission view model is cached the same way, built around a camera permission check
      // that reads the parent's Context.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));
      // Maps each view model class to the provider that creates it
      this.viewModelFactoryMap = MapProviderFactory.builder(2).put(HealthInsuranceCardCameraViewModel.class, healthInsuranceCardCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // The factory is cached too, so repeated injections hand out one factory backed by the same
      // two view model providers.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelFactoryMap));
    }

    @Override
    public void inject(HealthInsuranceCardScannerActivity activity) {
      injectHealthInsuranceCardScannerActivity(activity);
    }

    /**
     * Camera UI settings are injected first, then the factory. A null from cameraUiSettings()
     * throws NullPointerException before the factory is set; the same activity object is returned.
     */
    public final HealthInsuranceCardScannerActivity injectHealthInsuranceCardScannerActivity(
        HealthInsuranceCardScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseHealthInsuranceCardScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Both nested providers forward to a single parent accessor per get() and turn a null result
     * into NullPointerException.
     */
    public static final class ContextProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public ContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    public static final class EhicScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public EhicScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public HealthInsuranceCardScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.ehicScanner());
      }
    }
  }

  /**
   * Holds the inputs for one component; only the SDKUIComponent has no default.
   */
  public static final class Builder {
    private HealthInsuranceCardCameraModule healthInsuranceCardCameraModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters fail fast with NullPointerException on null and overwrite any earlier value.
     */
    public Builder healthInsuranceCardCameraModule(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModule) {
      this.healthInsuranceCardCameraModule = Preconditions.checkNotNull(healthInsuranceCardCameraModule);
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

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Fills unset modules with new default instances, then throws IllegalStateException if no
     * SDKUIComponent was supplied, before constructing the component.
     */
    public HealthInsuranceCardCameraComponent build() {
      if (healthInsuranceCardCameraModule == null) {
        this.healthInsuranceCardCameraModule = new HealthInsuranceCardCameraModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new HealthInsuranceCardCameraComponentImpl(healthInsuranceCardCameraModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
