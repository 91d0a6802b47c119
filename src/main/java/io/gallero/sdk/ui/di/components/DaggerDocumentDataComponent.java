/*
 * Builds the object graph for DocumentDataExtractorActivity. The builder collects three modules,
 * using fresh ones for any that are unset, plus a required SDKUIComponent, and build() hands them
 * to DocumentDataComponentImpl. The impl's constructor wires the providers once, in dependency
 * order: the extractor feeds the session, and both feed the camera and field-list view models.
 * Separately, a context-based permission use case feeds a permission view model. Those three view
 * model providers go into a class-keyed map behind a cached ViewModelProvider.Factory, which
 * inject() places into the activity together with camera UI settings read from the parent
 * component.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.DocumentDataModule;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.documentdata.BaseDocumentDataExtractorActivity_MembersInjector;
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel;
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity;
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

public final class DaggerDocumentDataComponent {
  private DaggerDocumentDataComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the component inputs; setters return this for chaining, and only sDKUIComponent has
   * no default.
   */
  public static final class Builder {
    private DocumentDataModule documentDataModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Unset modules are replaced with new instances, so a caller may pass only the parent
     * component. A missing sDKUIComponent makes checkBuilderRequirement throw
     * IllegalStateException before any provider is built. Calling build() twice yields two
     * separate impls that receive the same module objects held by this builder.
     */
    public DocumentDataComponent build() {
      if (documentDataModule == null) {
        this.documentDataModule = new DocumentDataModule();
      }

      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }

      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }

      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentDataComponentImpl(documentDataModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    public Builder documentDataModule(DocumentDataModule documentDataModule) {
      // The argument passes through Preconditions.checkNotNull before it is stored. The same pattern is used by
      // every setter in this builder.
      this.documentDataModule = (DocumentDataModule) Preconditions.checkNotNull(documentDataModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    /**
     * This is the required input; every parent lookup the impl makes, including the camera UI
     * settings read at injection time, goes through the component passed here.
     */
    public Builder sDKUIComponent(SDKUIComponent sdkuiComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sdkuiComponent);
      return this;
    }
  }

  /**
   * Holds one provider per binding. The fields are assigned only in initialize(), so they stay
   * null until the constructor finishes.
   */
  public static final class DocumentDataComponentImpl implements DocumentDataComponent {
    public final SDKUIComponent sDKUIComponent;

    public final DocumentDataComponentImpl documentDataComponentImpl = this;

    public Provider documentDataExtractorProvider;

    public Provider contextProvider;

    public Provider documentDataCameraViewModelProvider;

    public Provider documentDataFieldListViewModelProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider provideDocumentDataSession$rtu_ui_bundle_releaseProvider;

    public Provider provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider;

    public Provider viewModelMapProvider;

    public Provider viewModelFactoryProvider;

    /**
     * Stores the parent so the injection method can reach it later; the parent-backed providers
     * receive it as an argument instead of reading this field.
     */
    public DocumentDataComponentImpl(DocumentDataModule documentDataModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
      initialize(documentDataModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponent);
    }

    /**
     * Order matters because each create() call captures the provider objects passed to it at that
     * moment. A provider must therefore be assigned before any factory that depends on it; moving
     * a line up would hand a null into that factory. DoubleCheck.provider caches the first value,
     * giving one extractor, one session and one instance of each view model per component, while
     * the two parent-backed providers ask SDKUIComponent again on every get().
     */
    public final void initialize(DocumentDataModule documentDataModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponent) {
      this.documentDataExtractorProvider = new DocumentDataExtractorProvider(sDKUIComponent);
      this.provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory.create(documentDataModuleParam, documentDataExtractorProvider));
      // The session is built from the cached extractor provider, so within one component the
      // session and the camera view model below receive the same extractor object.
      this.provideDocumentDataSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory.create(documentDataModuleParam, provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider));
      this.documentDataCameraViewModelProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataCameraViewModelFactory.create(documentDataModuleParam, provideDocumentDataSession$rtu_ui_bundle_releaseProvider, provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider));
      this.documentDataFieldListViewModelProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory.create(documentDataModuleParam, provideDocumentDataSession$rtu_ui_bundle_releaseProvider));
      this.contextProvider = new DocumentDataContextProvider(sDKUIComponent);
      // This provider is used as returned, without going through DoubleCheck.provider like the view model
      // providers.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      // Only this outer provider caches; the camera permission use case beneath it is not cached
      // by this component.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The map has three entries keyed by view model class, matching builder(3). A view model
      // class without a put() here has no provider in this map.
      this.viewModelMapProvider = MapProviderFactory.builder(3).put(DocumentDataCameraViewModel.class, documentDataCameraViewModelProvider).put(DocumentDataFieldListViewModel.class, documentDataFieldListViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // The view model factory is cached, so every activity injected through this component
      // receives the same factory instance.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(DocumentDataExtractorActivity activity) {
      injectDocumentDataExtractorActivity(activity);
    }

    /**
     * Camera settings are fetched from the parent on each injection, and a null result is turned
     * into a NullPointerException. The factory comes from the cached provider, so calling inject()
     * twice on one component reuses it.
     */
    public final DocumentDataExtractorActivity injectDocumentDataExtractorActivity(DocumentDataExtractorActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseDocumentDataExtractorActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts the parent's documentDataExtractor() into a provider; it holds no value of its own
     * and asks the parent again on every get().
     */
    public static final class DocumentDataExtractorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DocumentDataExtractorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentDataExtractor get() {
        return (DocumentDataExtractor) Preconditions.checkNotNullFromComponent(sDKUIComponent.documentDataExtractor());
      }
    }

    /**
     * Uses the same adapter pattern for provideContext(); the Context it returns feeds only the
     * camera permission use case.
     */
    public static final class DocumentDataContextProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DocumentDataContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // A null from the parent becomes a NullPointerException here instead of a null being
        // injected downstream.
        return (Context) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
