/*
 * Wires the object graph for DocumentScannerActivity. The builder supplies defaults for four
 * modules and requires an SDKUIComponent. The impl turns five parent lookups (scanner, draft page
 * file storage, draft page processor, cleaner and draft page storage processor) into providers and
 * wraps four of them in use cases. It then combines the scanner, those four use cases and the
 * provider from DispatchersModule into a cached camera view model, while a context lookup
 * separately feeds a camera permission use case and a cached permission view model. Both view
 * models are registered in a class-keyed map behind a cached ViewModelProvider.Factory, which
 * inject() hands to the activity together with camera settings from the parent.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

public final class DaggerDocumentScannerComponent {
  private DaggerDocumentScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Module fields stay null until build() fills in defaults; each setter rejects null with
   * NullPointerException and returns this.
   */
  public static final class Builder {
    private DocumentScannerModule documentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * None of the default modules depends on another, and only the parent component is mandatory.
     * So builder().sDKUIComponent(parent).build() is the smallest valid call, while omitting the
     * parent throws IllegalStateException.
     */
    public DocumentScannerComponent build() {
      if (documentScannerModule == null) {
        this.documentScannerModule = new DocumentScannerModule();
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
      return new DocumentScannerComponentImpl(documentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }

    public Builder documentScannerModule(DocumentScannerModule documentScannerModule) {
      // Setters store the value returned by Preconditions.checkNotNull, not the raw argument.
      this.documentScannerModule = (DocumentScannerModule) Preconditions.checkNotNull(documentScannerModule);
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
   * Fields hold providers rather than values; the only providers that cache are the ones wrapped
   * by DoubleCheck.provider in initialize().
   */
  public static final class DocumentScannerComponentImpl implements DocumentScannerComponent {
    public final DocumentScannerComponentImpl documentScannerComponentImpl = this;

    public final SDKUIComponent sDKUIComponent;

    public Provider documentScannerProvider;

    public Provider draftPageFileStorageProvider;

    public Provider saveTakenPictureUseCaseProvider;

    public Provider draftPageProcessorProvider;

    public Provider filterDraftDocumentPageUseCaseProvider;

    public Provider cleanerProvider;

    public Provider removeDraftPageUseCaseProvider;

    public Provider draftPageStorageProcessorProvider;

    public Provider finalizePagesUseCaseProvider;

    public Provider provideBarcodeCameraViewModelProvider;

    public Provider contextProvider;

    public Provider documentScannerCameraViewModelProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider viewModelMapProvider;

    public Provider viewModelFactoryProvider;

    public DocumentScannerComponentImpl(DocumentScannerModule documentScannerModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponent) {
      // Kept for injectDocumentScannerActivity, which reads camera settings from the parent long
      // after construction.
      this.sDKUIComponent = sDKUIComponent;
      initialize(documentScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponent);
    }

    /**
     * Providers are built leaf-first because each create() captures the provider references given
     * to it. Moving a use case above its storage, processor or cleaner provider would make it
     * capture a null field.
     */
    public final void initialize(DocumentScannerModule documentScannerModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponent) {
      this.documentScannerProvider = new DocumentScannerProvider(sDKUIComponent);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponent);
      // The use case providers from these factories are not wrapped, so the component does not
      // cache the use cases; only the camera view model that consumes them is cached.
      this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponent);
      this.filterDraftDocumentPageUseCaseProvider = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.cleanerProvider = new CleanerProvider(sDKUIComponent);
      this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(cleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponent);
      this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      // A single expression stores the provider in its field and also keeps it in a local typed as
      // the concrete factory class; the next line passes that local to the camera view model
      // factory.
      DispatchersModule_ProvideBarcodeCameraViewModelFactory dispatchersModulePProvideBarcodeCameraViewModelFactory = (DispatchersModule_ProvideBarcodeCameraViewModelFactory) (this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam));
      // The module's factory gets seven inputs: the module, the scanner provider, the four use
      // case providers and the DispatchersModule provider. DoubleCheck.provider makes the
      // resulting view model a single instance per component.
      this.documentScannerCameraViewModelProvider = DoubleCheck.provider(DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(documentScannerModuleParam, documentScannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersModulePProvideBarcodeCameraViewModelFactory));
      // Nothing above depends on the context, so it can be created here; it feeds only the
      // permission use case.
      this.contextProvider = new DocumentScannerContextProvider(sDKUIComponent);
      // The use case provider is passed on as created, without DoubleCheck.provider.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      // Cached like the camera view model, so there is one permission view model per component.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The map has two entries, matching builder(2); a view model class not put here has no
      // provider in this map.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(DocumentScannerCameraViewModel.class, documentScannerCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Cached, so repeated injections through this component receive the same
      // ViewModelProvider.Factory.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    @Override
    public void inject(DocumentScannerActivity activity) {
      injectDocumentScannerActivity(activity);
    }

    /**
     * CameraUiSettings is injected first and the factory second. If cameraUiSettings() returns
     * null, the exception is thrown before the factory is requested, so the activity never
     * receives one.
     */
    public final DocumentScannerActivity injectDocumentScannerActivity(DocumentScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseDocumentScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts the parent's documentScanner() without caching: each get() calls the parent again and
     * throws NullPointerException if it returns null.
     */
    public static final class DocumentScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DocumentScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentScanner get() {
        return (DocumentScanner) Preconditions.checkNotNullFromComponent(sDKUIComponent.documentScanner());
      }
    }

    /**
     * Uses the same adapter shape for draftPageFileStorage(); its only consumer is the
     * save-taken-picture use case.
     */
    public static final class DraftPageFileStorageProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageFileStorage get() {
        return (DraftPageFileStorage) Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageFileStorage());
      }
    }

    /**
     * Reads draftPageProcessor() from the parent for the draft page filter use case.
     */
    public static final class DraftPageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageProcessor get() {
        return (DraftPageProcessor) Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageProcessor());
      }
    }

    /**
     * The parent method is provideCleaner(); the Cleaner it returns feeds only the
     * remove-draft-page use case.
     */
    public static final class CleanerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public CleanerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Cleaner get() {
        return (Cleaner) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
      }
    }

    /**
     * Supplies draftPageStorageProcessor() from the parent to the finalize-pages use case.
     */
    public static final class DraftPageStorageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageStorageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageStorageProcessor get() {
        return (DraftPageStorageProcessor) Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageStorageProcessor());
      }
    }

    /**
     * Adapts provideContext() from the parent; the Context is used only by the camera permission
     * use case.
     */
    public static final class DocumentScannerContextProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DocumentScannerContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
