/*
 * Wires the object graph for CroppingActivity. EditPolygonModule has no default and must be passed
 * to the builder along with the SDKUIComponent; the view model factory and dispatchers modules
 * fall back to new instances. The impl turns three parent lookups (page processor, scanner and
 * page file storage) into providers. It feeds the processor to a crop-and-rotate use case and the
 * scanner plus storage to a polygon detection use case, then combines both with the
 * DispatchersModule provider into one cached edit-polygon view model. That view model is the only
 * entry in the map behind the cached ViewModelProvider.Factory, and injection also supplies camera
 * settings and a SapManager read from the parent.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModelProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideCropAndRotateUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideEditPolygonViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel;

public final class DaggerEditPolygonComponent {
  private DaggerEditPolygonComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private EditPolygonModule editPolygonModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Checks run in code order. A missing editPolygonModule throws IllegalStateException before
     * the dispatchers default is created and before the parent is checked, so a builder with
     * neither set reports the module first. For example, builder().sDKUIComponent(parent).build()
     * fails on EditPolygonModule.
     */
    public EditPolygonComponent build() {
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }

      Preconditions.checkBuilderRequirement(editPolygonModule, EditPolygonModule.class);
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }

      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new EditPolygonComponentImpl(viewModelFactoryModule, editPolygonModule, dispatchersModule, sDKUIComponent);
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder editPolygonModule(EditPolygonModule editPolygonModule) {
      this.editPolygonModule = (EditPolygonModule) Preconditions.checkNotNull(editPolygonModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = (DispatchersModule) Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sdkuiComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sdkuiComponent);
      return this;
    }
  }

  /**
   * Provider fields stay null until initialize() runs; only the view model provider and the
   * factory provider cache their values.
   */
  public static final class EditPolygonComponentImpl implements EditPolygonComponent {
    public final EditPolygonComponentImpl editPolygonComponentImpl = this;

    public final SDKUIComponent sDKUIComponent;

    public Provider pageProcessorProvider;

    public Provider cropAndRotateUseCaseProvider;

    public Provider documentScannerProvider;

    public Provider pageFileStorageProvider;

    public Provider detectPolygonOnPageUseCaseProvider;

    public Provider provideBarcodeCameraViewModelProvider;

    public Provider editPolygonViewModelProvider;

    public Provider viewModelMapProvider;

    public Provider viewModelFactoryProvider;

    public EditPolygonComponentImpl(ViewModelFactoryModule viewModelFactoryModuleParam,
        EditPolygonModule editPolygonModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponent) {
      // Stores the parent for injectCroppingActivity, which reads camera settings and SapManager
      // from it on each call.
      this.sDKUIComponent = sDKUIComponent;
      initialize(viewModelFactoryModuleParam, editPolygonModuleParam, dispatchersModuleParam, sDKUIComponent);
    }

    /**
     * Leaf providers are assigned before the factories that capture them, because create() keeps
     * the references it is given; reordering would pass null fields into the use case or view
     * model factories.
     */
    public final void initialize(ViewModelFactoryModule viewModelFactoryModuleParam,
        EditPolygonModule editPolygonModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponent) {
      this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponent);
      // Crop-and-rotate takes its page processor from the parent and is not wrapped by DoubleCheck.provider.
      this.cropAndRotateUseCaseProvider = EditPolygonModule_ProvideCropAndRotateUseCaseFactory.create(editPolygonModuleParam, pageProcessorProvider);
      this.documentScannerProvider = new EditPolygonDocumentScannerProvider(sDKUIComponent);
      // A single expression fills the field and keeps a local typed as PageFileStorageProvider;
      // the detection use case on the next line receives that local.
      PageFileStorageProvider storageProvider = (PageFileStorageProvider) (this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponent));
      // Detection needs the scanner and page storage providers, which is why both are assigned on
      // the lines above; this use case provider is not cached either.
      this.detectPolygonOnPageUseCaseProvider = EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory.create(editPolygonModuleParam, documentScannerProvider, storageProvider);
      // Keeps the DispatchersModule provider in both a field and a local; the local is what the
      // view model factory below receives.
      DispatchersModule_ProvideBarcodeCameraViewModelFactory dispatchersModulePProvideBarcodeCameraViewModelFactory = (DispatchersModule_ProvideBarcodeCameraViewModelFactory) (this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam));
      // The view model takes both use case providers and the DispatchersModule provider;
      // DoubleCheck.provider keeps one instance per component.
      this.editPolygonViewModelProvider = DoubleCheck.provider(EditPolygonModule_ProvideEditPolygonViewModelFactory.create(editPolygonModuleParam, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersModulePProvideBarcodeCameraViewModelFactory));
      // This is a single-entry map, so EditPolygonViewModel is the only class with a provider in
      // it.
      this.viewModelMapProvider = MapProviderFactory.builder(1).put(EditPolygonViewModel.class, editPolygonViewModelProvider).build();
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(CroppingActivity activity) {
      injectCroppingActivity(activity);
    }

    /**
     * Three injections happen in order: camera settings, the cached view model factory, then
     * SapManager. Camera settings and SapManager are read from the parent on every call, and a
     * null from either throws NullPointerException; a failure at SapManager happens after the
     * first two fields are already set.
     */
    public final CroppingActivity injectCroppingActivity(CroppingActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseCroppingActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      BaseCroppingActivity_MembersInjector.injectSapManager(instance, (SapManager) Preconditions.checkNotNullFromComponent(sDKUIComponent.sapManager()));
      return instance;
    }

    /**
     * Adapts the parent's pageProcessor(), asking again on each get(); it is consumed only by the
     * crop-and-rotate use case.
     */
    public static final class PageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public PageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageProcessor get() {
        return (PageProcessor) Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor());
      }
    }

    /**
     * Adapts the parent's documentScanner() as the first input of the polygon detection use case.
     */
    public static final class EditPolygonDocumentScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public EditPolygonDocumentScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentScanner get() {
        return (DocumentScanner) Preconditions.checkNotNullFromComponent(sDKUIComponent.documentScanner());
      }
    }

    /**
     * Adapts the parent's pageFileStorage() as the second input of the polygon detection use case.
     */
    public static final class PageFileStorageProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageFileStorage get() {
        return (PageFileStorage) Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
      }
    }
  }
}
