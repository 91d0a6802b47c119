package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.X_2;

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

/**
 * Builds DocumentDataComponent instances and holds only static entry points, so the constructor is
 * private and no instance of this class exists.
 */
public final class DaggerDocumentDataComponent {
  private DaggerDocumentDataComponent() {
  }

  /**
   * Each call returns a fresh Builder. Builders share no state, so separate components can be
   * built from separate builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules and the parent SDKUIComponent before build(). Every setter returns this
   * so calls can be chained.
   */
  public static final class Builder {
    private DocumentDataModule documentDataModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Any module left unset gets a new default instance. SDKUIComponent has no default, so the
     * caller must set it through sDKUIComponent() before calling build().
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

      // SDKUIComponent is passed here together with its class, because it is the one input this
      // builder cannot create for itself.
      H5.f_2.a(sDKUIComponent, SDKUIComponent.class);
      return new DocumentDataComponentImpl(documentDataModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    public Builder documentDataModule(DocumentDataModule documentDataModule) {
      // The argument passes through H5.f_2.b before it is stored. The same pattern is used by
      // every setter in this builder.
      this.documentDataModule = (DocumentDataModule) H5.f_2.b(documentDataModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) H5.f_2.b(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) H5.f_2.b(permissionsModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sdkuiComponent) {
      this.sDKUIComponent = (SDKUIComponent) H5.f_2.b(sdkuiComponent);
      return this;
    }
  }

  /**
   * Object graph for the document data screen. All collaborators from the SDK come through
   * sDKUIComponent, and the three view models are exposed only through the view model factory.
   */
  public static final class DocumentDataComponentImpl implements DocumentDataComponent {
    public final SDKUIComponent sDKUIComponent;

    /**
     * Self reference kept as a field. Nothing else in this class reads it.
     */
    public final DocumentDataComponentImpl documentDataComponentImpl = this;

    public H5.g_2 documentDataExtractorProvider;

    public H5.g_2 contextProvider;

    public H5.g_2 documentDataCameraViewModelProvider;

    public H5.g_2 documentDataFieldListViewModelProvider;

    public H5.g_2 checkCameraPermissionUseCaseProvider;

    public H5.g_2 permissionViewModelProvider;

    public H5.g_2 provideDocumentDataSession$rtu_ui_bundle_releaseProvider;

    public H5.g_2 provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider;

    public H5.g_2 viewModelMapProvider;

    public H5.g_2 viewModelFactoryProvider;

    public DocumentDataComponentImpl(DocumentDataModule documentDataModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponent) {
      // Stored before initialize() runs, because inject later reads cameraUiSettings() from this
      // field and not from the providers.
      this.sDKUIComponent = sDKUIComponent;
      initialize(documentDataModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponent);
    }

    /**
     * Order matters: each provider is built from fields assigned on earlier lines. Moving a line
     * above the one that assigns its inputs would hand null to the factory create() call.
     */
    public final void initialize(DocumentDataModule documentDataModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponent) {
      this.documentDataExtractorProvider = new DocumentDataExtractorProvider(sDKUIComponent);
      // The extractor factory wraps the raw SDK extractor provider. Session and camera view model
      // below are built on this wrapped provider, not on documentDataExtractorProvider.
      this.provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider = H5.c_2.b(DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory.create(documentDataModuleParam, documentDataExtractorProvider));
      this.provideDocumentDataSession$rtu_ui_bundle_releaseProvider = H5.c_2.b(DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory.create(documentDataModuleParam, provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider));
      // The camera view model needs both the session and the extractor, so both providers must
      // already be assigned.
      this.documentDataCameraViewModelProvider = H5.c_2.b(DocumentDataModule_ProvideDocumentDataCameraViewModelFactory.create(documentDataModuleParam, provideDocumentDataSession$rtu_ui_bundle_releaseProvider, provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider));
      // The field list view model uses the same session provider as the camera view model.
      this.documentDataFieldListViewModelProvider = H5.c_2.b(DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory.create(documentDataModuleParam, provideDocumentDataSession$rtu_ui_bundle_releaseProvider));
      this.contextProvider = new DocumentDataContextProvider(sDKUIComponent);
      // This provider is used as returned, without going through H5.c_2.b like the view model
      // providers.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = H5.c_2.b(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The map holds exactly three entries keyed by view model class. The capacity of 3 matches
      // the three c() calls, so adding a view model means raising it.
      this.viewModelMapProvider = H5.e_2.b(3).c(DocumentDataCameraViewModel.class, documentDataCameraViewModelProvider).c(DocumentDataFieldListViewModel.class, documentDataFieldListViewModelProvider).c(PermissionViewModel.class, permissionViewModelProvider).b();
      // Must run last, because it reads viewModelMapProvider.
      this.viewModelFactoryProvider = H5.c_2.b(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(DocumentDataExtractorActivity activity) {
      injectDocumentDataExtractorActivity(activity);
    }

    /**
     * Camera settings are injected before the view model factory. Both are read on every call, so
     * each injected activity gets the current values.
     */
    public final DocumentDataExtractorActivity injectDocumentDataExtractorActivity(DocumentDataExtractorActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) H5.f_2.d(sDKUIComponent.cameraUiSettings()));
      // Reads the factory provider at injection time. initialize() must therefore have completed,
      // which the constructor guarantees.
      BaseDocumentDataExtractorActivity_MembersInjector.injectFactory(instance, (X_2.c_2) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Reads documentDataExtractor() from the parent on each get(). It keeps no cached value of its
     * own.
     */
    public static final class DocumentDataExtractorProvider implements H5.g_2 {
      public final SDKUIComponent sDKUIComponent;

      public DocumentDataExtractorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentDataExtractor get() {
        return (DocumentDataExtractor) H5.f_2.d(sDKUIComponent.documentDataExtractor());
      }
    }

    /**
     * Reads provideContext() from the parent on each get(). The result feeds the camera permission
     * check.
     */
    public static final class DocumentDataContextProvider implements H5.g_2 {
      public final SDKUIComponent sDKUIComponent;

      public DocumentDataContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return (Context) H5.f_2.d(sDKUIComponent.provideContext());
      }
    }
  }
}
