/*
 * Builds the object graph for the MRZ scanner screen. The Builder requires both an MrzModule and
 * an SDKUIComponent, defaulting only the view model factory and permissions modules.
 * MRZCameraComponentImpl combines the parent's MRZ scanner with a scanning session from the module
 * to form a cached camera view model, and adds a cached permission view model. Both are exposed
 * through one cached ViewModelProvider.Factory that injection gives to an MRZScannerActivity along
 * with the camera UI settings.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;

public final class DaggerMRZCameraComponent {
  private DaggerMRZCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A separate instance, with its own session and view models, comes from each build() call.
   */
  public static final class MRZCameraComponentImpl implements MRZCameraComponent {
    public final MRZCameraComponentImpl mRZCameraComponentImpl = this;

    /**
     * Read on every injection for cameraUiSettings, so it must outlive initialize.
     */
    public final SDKUIComponent sDKUIComponent;

    public Provider mrzScannerProvider;

    /**
     * Raw Provider fields return Object, which is why the factory is cast when injected.
     */
    public Provider mrzScanningSessionProvider;

    public Provider mrzCameraViewModelProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCase;

    public Provider permissionViewModelProvider;

    public Provider viewModelFactoryMap;

    public Provider viewModelFactoryProvider;

    public MRZCameraComponentImpl(MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(mrzModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    /**
     * Order follows dependencies: the scanner and session providers must be assigned before the
     * view model factory receives them, and both view models before the map.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final MrzModule mrzModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      this.mrzScannerProvider = new MrzScannerProvider(sDKUIComponentParam);
      // Cached with DoubleCheck, so one scanning session is created per component, on first
      // request, from the module.
      this.mrzScanningSessionProvider = DoubleCheck.provider(MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(mrzModuleParam));
      // The view model is cached as well, so it is built once and holds the single session from
      // the line above together with the parent's scanner.
      this.mrzCameraViewModelProvider = DoubleCheck.provider(MrzModule_ProvideMrzCameraViewModelFactory.create(mrzModuleParam, mrzScannerProvider, mrzScanningSessionProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      // Cached permission view model around a camera permission check backed by the parent's
      // Context.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));
      // Maps each view model class to the provider that creates it
      this.viewModelFactoryMap = MapProviderFactory.builder(2).put(MrzCameraViewModel.class, mrzCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // One factory per component, reused across injections and backed by the two cached view
      // model providers.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelFactoryMap));
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      injectMRZScannerActivity(activity);
    }

    /**
     * Injects the camera UI settings, then the factory; a null from cameraUiSettings() throws
     * NullPointerException first. The same activity is returned.
     */
    public final MRZScannerActivity injectMRZScannerActivity(MRZScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMRZScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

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

    /**
     * Calls the parent's mrzScanner() on each get() without caching and throws
     * NullPointerException on a null result.
     */
    public static final class MrzScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public MrzScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MrzScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScanner());
      }
    }
  }

  /**
   * Unlike the other camera components, MrzModule has no default here and must be supplied.
   */
  public static final class Builder {
    private MrzModule mrzModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately with NullPointerException; a second call replaces the module.
     */
    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = Preconditions.checkNotNull(mrzModule);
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
     * Throws IllegalStateException if mrzModule(...) or sDKUIComponent(...) was never called,
     * while the two remaining modules are created with defaults when unset.
     */
    public MRZCameraComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MRZCameraComponentImpl(mrzModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
