/*
 * Wires a BatchBarcodeScannerActivity with Dagger's runtime helpers, using the same camera
 * bindings as the single-scan graph plus a batch list view model and a formatted-data mapper.
 * Builder gathers the modules and the parent SDKUIComponent; build() passes them to
 * BatchBarcodeCameraComponentImpl, whose constructor calls initialize() once to link the providers
 * in dependency order. One memoized scanning session feeds both the camera view model and the
 * batch list view model, so within one component they work on the same session object. Parent
 * services are fetched on each get(), and inject() supplies the activity's camera UI settings and
 * its memoized ViewModelProvider.Factory.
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
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

public final class DaggerBatchBarcodeCameraComponent {
  private DaggerBatchBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider field is assigned in initialize() during construction, before any inject() call
   * can read it.
   */
  public static final class BatchBarcodeCameraComponentImpl implements BatchBarcodeCameraComponent {
    public Provider barcodeScannerProvider;

    public Provider barcodeFileStorageProvider;

    public Provider imageFileIOProcessorProvider;

    public Provider saveBarcodeTakenPictureUseCaseProvider;

    public Provider saveBarcodePreviewFrameUseCaseProvider;

    public Provider provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider;

    public Provider barcodeViewModelDispatchersProvider;

    public Provider barcodeCameraViewModelProvider;

    public Provider provideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseProvider;

    public Provider provideBatchBarcodeListViewModelProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelMapProvider;

    public Provider bindViewModelFactoryProvider;

    public final BatchBarcodeCameraComponentImpl batchBarcodeCameraComponentImpl = this;

    /**
     * Retained because injection reads cameraUiSettings() directly from the parent on every call
     * rather than through a provider field.
     */
    public final SDKUIComponent sDKUIComponent;

    public BatchBarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        BatchBarcodeModule batchBarcodeModuleParam, ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(barcodeModuleParam, batchBarcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Each create() captures the current value of the fields it is passed, so a provider must be
     * assigned above every line that consumes it, or the factory would hold null.
     * DoubleCheck-wrapped bindings compute once per component on first get() and then return the
     * cached object; the unwrapped ones add no caching here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final BarcodeModule barcodeModuleParam,
        final BatchBarcodeModule batchBarcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // Thin adapters over the parent; creating them reads nothing, so a missing parent service
      // only fails when get() is first called.
      this.barcodeScannerProvider = new BarcodeScannerProvider(sDKUIComponentParam);
      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);
      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);
      // Both save use cases share the storage and I/O adapters and are not cached here.
      this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      // Memoized so the camera view model and the batch list view model receive the same session
      // object; without DoubleCheck each get() would call the module's factory again.
      this.provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));
      // The dispatchers provider is not memoized and is shared by both view-model factories.
      this.barcodeViewModelDispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeScannerProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, barcodeViewModelDispatchersProvider));
      // The formatted-data mapper is memoized per component and is consumed only by the batch list
      // view model.
      this.provideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory.create(batchBarcodeModuleParam));
      // The batch list view model takes the mapper, the shared session and the dispatchers; it is
      // memoized, so every lookup after the first returns the same instance.
      this.provideBatchBarcodeListViewModelProvider = DoubleCheck.provider(BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(batchBarcodeModuleParam, provideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, barcodeViewModelDispatchersProvider));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      // contextProvider has to be set on the line above, since create() stores whatever value the
      // field holds now.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Maps each view model class to the provider that creates it.
      this.viewModelMapProvider = MapProviderFactory.builder(3).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(BatchBarcodeListViewModel.class, provideBatchBarcodeListViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Factory backed by the three-entry map of providers; building the map creates none of the
      // three view models.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    /**
     * Sets the camera UI settings and then the factory; a null from the parent's
     * cameraUiSettings() throws NullPointerException before the factory field is set. The factory
     * comes from a memoized provider, so every activity this component injects shares one factory.
     */
    public final BatchBarcodeScannerActivity injectBatchBarcodeScannerActivity(
        BatchBarcodeScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(BatchBarcodeScannerActivity instance) {
      injectBatchBarcodeScannerActivity(instance);
    }

    /**
     * Asks the parent for barcodeScanner() on every get() and throws NullPointerException on a
     * null result; nothing is cached.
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
     * Same delegation for barcodeFileStorage(), used by both save use cases.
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
     * Supplies the parent's Context to the camera-permission use case, checked for null on each
     * get().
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
   * Setters reject null immediately with NullPointerException and return this; a repeated call
   * overwrites the earlier module.
   */
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private BatchBarcodeModule batchBarcodeModule;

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

    public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
      this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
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
     * barcodeModule, batchBarcodeModule and sDKUIComponent are mandatory; each missing one raises
     * IllegalStateException, checked in that order, so with several unset only the first is
     * reported. The three optional modules default to new no-arg instances written back into the
     * builder, so a second build() makes an independent graph, with its own session and view
     * models, that reuses those module objects.
     */
    public BatchBarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      Preconditions.checkBuilderRequirement(batchBarcodeModule, BatchBarcodeModule.class);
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
      return new BatchBarcodeCameraComponentImpl(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }
}
