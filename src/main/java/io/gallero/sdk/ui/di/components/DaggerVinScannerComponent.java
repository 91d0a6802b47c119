/*
 * Assembles the VIN scanner screen's dependencies from an SDKUIComponent parent and injects them
 * into VinScannerActivity. The Builder defaults the scanner, factory and permission modules and
 * requires the parent. initialize chains the parent's VIN scanner into a cached provider
 * registered for VinScannerViewModel, and the parent's context into the permission use case and a
 * cached permission view model. It maps both under their classes for a cached
 * ViewModelProvider.Factory. inject supplies that factory and the parent's camera UI settings to
 * the activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.di.modules.VinScannerModule;
import io.gallero.sdk.ui.di.modules.VinScannerModule_ProvideVinScannerViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.vin.BaseVinScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.vin.VinScannerActivity;
import io.gallero.sdk.ui.view.vin.VinScannerViewModel;
import io.gallero.sdk.vin.VinScanner;

public final class DaggerVinScannerComponent {
  private DaggerVinScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All providers belong to one instance; the DoubleCheck-wrapped ones give each component a
   * single view model per class and a single factory.
   */
  public static final class VinScannerComponentImpl implements VinScannerComponent {
    public final SDKUIComponent sDKUIComponent;

    public final VinScannerComponentImpl vinScannerComponentImpl = this;

    public Provider<VinScanner> vinScannerProvider;

    /**
     * Holds the cached provider built from VinScannerModule, the one registered under
     * VinScannerViewModel.class in the map below.
     */
    public Provider barcodeCameraViewModelFactoryProvider;

    public Provider<Context> contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider mapOfClassOfAndProviderOfViewModelProvider;

    public Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * Keeps the parent before initialize, since injection reads cameraUiSettings from it directly.
     */
    public VinScannerComponentImpl(VinScannerModule vinScannerModuleParam, ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(vinScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final VinScannerModule vinScannerModuleParam, final ViewModelFactoryModule viewModelFactoryModuleParam, final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters: providers are assigned before the factories that capture them, otherwise a
      // null field would be captured.
      this.vinScannerProvider = new VinScannerProvider(sDKUIComponentParam);
      // DoubleCheck means at most one VIN view model object per component.
      this.barcodeCameraViewModelFactoryProvider = DoubleCheck.provider(VinScannerModule_ProvideVinScannerViewModelFactory.create(vinScannerModuleParam, vinScannerProvider));
      this.contextProvider = new VinContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // View model providers keyed by view model class, handed to the view model factory
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(VinScannerViewModel.class, barcodeCameraViewModelFactoryProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Cached factory, so every activity injected through this component gets the same instance.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Base-class camera UI settings are injected first, fetched fresh from the parent and checked
     * non-null, then the subclass's factory; returns the same instance.
     */
    public final VinScannerActivity injectVinScannerActivity(VinScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseVinScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(VinScannerActivity scannerActivity) {
      injectVinScannerActivity(scannerActivity);
    }

    /**
     * Uncached adapter over the parent's vinScanner(); each get() calls through and throws
     * NullPointerException on null.
     */
    public static final class VinScannerProvider implements Provider<VinScanner> {
      public final SDKUIComponent sDKUIComponent;

      public VinScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public VinScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.vinScanner());
      }
    }

    /**
     * Same adapter for the parent's Context, used by the camera permission use case.
     */
    public static final class VinContextProvider implements Provider<Context> {
      public final SDKUIComponent sDKUIComponent;

      public VinContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }

  public static final class Builder {
    private VinScannerModule vinScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Missing modules become new instances kept in the builder, so a second build() reuses them
     * with fresh caches; a missing parent makes checkBuilderRequirement throw
     * IllegalStateException.
     */
    public VinScannerComponent build() {
      if (vinScannerModule == null) {
        this.vinScannerModule = new VinScannerModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new VinScannerComponentImpl(vinScannerModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    /**
     * Optional override, rejected with NullPointerException if null; returns the builder for
     * chaining.
     */
    public Builder vinScannerModule(VinScannerModule vinScannerModuleParam) {
      this.vinScannerModule = Preconditions.checkNotNull(vinScannerModuleParam);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModuleParam) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModuleParam);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModuleParam) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModuleParam);
      return this;
    }

    /**
     * Required parent; build() cannot succeed until this has been set.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponentParam);
      return this;
    }
  }
}
