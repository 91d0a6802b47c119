/*
 * Wires the dependencies of a BarcodeScannerActivity with Dagger's runtime helpers. A caller fills
 * Builder with modules and the parent SDKUIComponent, and build() passes them to
 * BarcodeCameraComponentImpl, whose constructor runs initialize() once to link all providers in
 * dependency order. The scanner, file storage, image I/O processor and Context are read from the
 * parent on every get(). The scanning session, both view models and the ViewModelProvider.Factory
 * are memoized per component instance. inject() then hands the activity its camera UI settings and
 * that factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

/**
 * Has no state of its own; the private constructor keeps it from being instantiated, and builder()
 * returns a fresh Builder on every call.
 */
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * initialize() assigns every provider field while the constructor runs, so none is read by
   * inject() before it is set.
   */
  public static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    public Provider barcodeScannerProvider;

    public Provider barcodeFileStorageProvider;

    public Provider imageFileIOProcessorProvider;

    public Provider saveBarcodeTakenPictureUseCaseProvider;

    public Provider saveBarcodePreviewFrameUseCaseProvider;

    public Provider provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider;

    public Provider barcodeViewModelDispatchersProvider;

    public Provider barcodeCameraViewModelProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelMapProvider;

    public Provider bindViewModelFactoryProvider;

    public final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    /**
     * Kept after construction because injectBarcodeScannerActivity reads cameraUiSettings()
     * straight from the parent on each injection instead of through a provider field.
     */
    public final SDKUIComponent sDKUIComponent;

    public BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Order matters: each create() stores the value its argument fields hold right now, so a
     * provider must be assigned above every line that consumes it, or the factory would capture
     * null. DoubleCheck-wrapped bindings run their factory on the first get() and return that
     * object for this component's lifetime; the unwrapped ones add no caching here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // These adapters only capture the parent; nothing is read from it until a consumer calls
      // get(), so a null from the parent surfaces lazily rather than here.
      this.barcodeScannerProvider = new BarcodeScannerProvider(sDKUIComponentParam);
      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);
      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);
      // Both save use cases receive the same storage and I/O provider objects, which themselves
      // ask the parent anew on each get().
      this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      // DoubleCheck makes the scanning session a single instance per component: the module's
      // factory runs on the first get() and that object is returned from then on.
      this.provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));
      this.barcodeViewModelDispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // The camera view model is memoized, so the module's factory runs on the first get() only
      // and later lookups through the view-model map return that same object.
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeScannerProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, barcodeViewModelDispatchersProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Maps each view model class to the provider that creates it.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Memoized factory backed by the two-entry map; the map holds providers rather than view
      // models, so building it creates no view model.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    /**
     * Sets the camera UI settings from the parent, then the memoized factory, so every activity
     * this component injects shares one factory; a null from cameraUiSettings() throws
     * NullPointerException before the factory field is set.
     */
    public final BarcodeScannerActivity injectBarcodeScannerActivity(BarcodeScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(BarcodeScannerActivity instance) {
      injectBarcodeScannerActivity(instance);
    }

    /**
     * Bridges the parent's barcodeScanner() into the provider graph without caching; get() asks
     * the parent every time and throws NullPointerException if it returns null.
     */
    public static final class BarcodeScannerProvider implements Provider {
      public final SDKUIComponent sDKUIComponent;

      public BarcodeScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeScanner());
      }
    }

    /**
     * Same pattern for barcodeFileStorage(): fetched from the parent on each get(), never stored
     * here.
     */
    public static final class BarcodeFileStorageProvider implements Provider {
      public final SDKUIComponent sDKUIComponent;

      public BarcodeFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public BarcodeFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeFileStorage());
      }
    }

    public static final class ImageFileIOProcessorProvider implements Provider {
      public final SDKUIComponent sDKUIComponent;

      public ImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ImageFileIOProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageFileIOProcessor());
      }
    }

    /**
     * Supplies the parent's provideContext() to the permission use case, again with a null check
     * on each get().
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
   * Collects the inputs for one component. Each setter rejects null at once with
   * NullPointerException and returns this for chaining; calling a setter twice keeps the last
   * value.
   */
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private DispatchersModule dispatchersModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private ViewModelFactoryModule viewModelFactoryModule;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
     * barcodeModule and sDKUIComponent are required and raise IllegalStateException when unset;
     * the other modules default to new no-arg instances. Because defaults are written back into
     * the builder, a second build() creates an independent graph with its own memoized view models
     * but reuses the same module objects.
     */
    public BarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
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
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }
}
