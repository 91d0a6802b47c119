/*
 * Builds the dependency graph for the medical certificate scanner screen on top of an
 * SDKUIComponent parent and injects it into MedicalCertificateScannerActivity. The Builder
 * collects modules, filling in defaults, and requires the parent. The Impl constructor then wires
 * the providers in initialize: scanner and dispatcher feed the camera view model, context feeds
 * the camera permission use case and permission view model, and both view models go into a
 * class-keyed map behind a cached ViewModelProvider.Factory. inject hands that factory and the
 * parent's camera UI settings to the activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity;

public final class DaggerMedicalCertificateScannerComponent {
  private DaggerMedicalCertificateScannerComponent() {
  }

  /**
   * Each call returns a fresh Builder, so separate builder chains never share module choices.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds every provider for one component instance. The scoped ones are DoubleCheck-wrapped, so
   * two activities injected through the same instance receive the same view model factory and view
   * model objects, while a second component gets its own.
   */
  public static final class MedicalCertificateScannerComponentImpl implements MedicalCertificateScannerComponent {
    public final SDKUIComponent sDKUIComponent;

    public final MedicalCertificateScannerComponentImpl medicalCertificateScannerComponentImpl = this;

    public Provider<MedicalCertificateScanner> mcScannerProvider;

    public Provider medicalCertificateViewModelProvider;

    /**
     * Holds the DispatchersModule provider, passed as the second dependency of the camera view
     * model factory.
     */
    public Provider barcodeCameraViewModelFactoryProvider;

    public Provider<Context> contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider mapOfClassOfAndProviderOfViewModelProvider;

    public Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * Stores the parent before initialize runs, because injection later reads cameraUiSettings
     * from this field directly rather than through a provider.
     */
    public MedicalCertificateScannerComponentImpl(MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam, ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(medicalCertificateCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam, final ViewModelFactoryModule viewModelFactoryModuleParam, final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Assignment order matters: each create call captures the provider objects passed to it, so
      // a dependency must be assigned before the provider that consumes it, or the later factory
      // would capture a still-null field.
      this.mcScannerProvider = new McScannerProvider(sDKUIComponentParam);
      this.barcodeCameraViewModelFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // DoubleCheck makes the camera view model get created at most once per component and reused
      // on every later get().
      this.medicalCertificateViewModelProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory.create(medicalCertificateCameraViewModuleParam, mcScannerProvider, barcodeCameraViewModelFactoryProvider));
      this.contextProvider = new MedicalCertificateContextProvider(sDKUIComponentParam);
      // Not cached itself; it is consumed by the permission view model provider, which is cached
      // on the next line.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // View model providers keyed by view model class, handed to the view model factory
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(MedicalCertificateCameraViewModel.class, medicalCertificateViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Cached, so every inject on this component hands out the same ViewModelProvider.Factory
      // backed by the two-entry map.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Fills base-class members first, then the subclass's view model factory. The camera UI
     * settings are fetched from the parent on every call and throw NullPointerException if the
     * parent returns null. The same instance is returned.
     */
    public final MedicalCertificateScannerActivity injectMedicalCertificateScannerActivity(MedicalCertificateScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMedicalCertificateScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(MedicalCertificateScannerActivity scannerActivity) {
      injectMedicalCertificateScannerActivity(scannerActivity);
    }

    /**
     * Adapts the parent's mcScanner() to a Provider without caching, so every get() calls the
     * parent again and throws NullPointerException on a null result.
     */
    public static final class McScannerProvider implements Provider<MedicalCertificateScanner> {
      public final SDKUIComponent sDKUIComponent;

      public McScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MedicalCertificateScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner());
      }
    }

    /**
     * Same adapter pattern for the parent's Context, which reaches the camera permission use case.
     */
    public static final class MedicalCertificateContextProvider implements Provider<Context> {
      public final SDKUIComponent sDKUIComponent;

      public MedicalCertificateContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }

  public static final class Builder {
    private MedicalCertificateCameraViewModule medicalCertificateCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Modules left unset default to new instances that are written back into the builder fields,
     * so calling build() twice yields two components with separate caches but the same module
     * objects. Only the parent is mandatory; without it checkBuilderRequirement throws
     * IllegalStateException.
     */
    public MedicalCertificateScannerComponent build() {
      if (medicalCertificateCameraViewModule == null) {
        this.medicalCertificateCameraViewModule = new MedicalCertificateCameraViewModule();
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
      return new MedicalCertificateScannerComponentImpl(medicalCertificateCameraViewModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }

    /**
     * Setters reject null at once with NullPointerException rather than deferring to build(), and
     * return this for chaining; a later call replaces the earlier module.
     */
    public Builder medicalCertificateCameraViewModule(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam) {
      this.medicalCertificateCameraViewModule = Preconditions.checkNotNull(medicalCertificateCameraViewModuleParam);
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

    public Builder dispatchersModule(DispatchersModule dispatchersModuleParam) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModuleParam);
      return this;
    }

    /**
     * Required parent supplying the scanner, context and camera UI settings; build() fails if this
     * is never called.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponentParam);
      return this;
    }
  }
}
