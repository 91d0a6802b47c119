/*
 * Builds the object graph for the finder document scanner screen. A Builder collects four modules
 * and a required SDKUIComponent, then constructs FinderDocumentScannerComponentImpl. Its
 * initialize step chains providers taken from that parent component through use-case factories
 * into two cached view models, and those into one cached ViewModelProvider.Factory keyed by view
 * model class. Injecting a FinderDocumentScannerActivity hands it the camera UI settings, read
 * from the parent on each call, plus that shared factory. The nested provider classes only forward
 * get() to one SDKUIComponent accessor.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule;
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseFinderDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

/**
 * Only a holder for the static entry point; the private constructor means builder() is the one way
 * to get a component.
 */
public final class DaggerFinderDocumentScannerComponent {
  private DaggerFinderDocumentScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * One instance exists per Builder.build() call, and each instance keeps its own cached view
   * models and factory. Two separately built components therefore never share those objects.
   */
  public static final class FinderDocumentScannerComponentImpl implements FinderDocumentScannerComponent {
    public final FinderDocumentScannerComponentImpl
        finderDocumentScannerComponentImpl = this;

    /**
     * Kept after initialize because injectFinderDocumentScannerActivity reads cameraUiSettings
     * from the parent on every injection rather than caching it.
     */
    public final SDKUIComponent sDKUIComponent;

    /**
     * The Provider fields are raw types, so values read from them come back as Object and need a
     * cast at the point of use, as in the injection method.
     */
    public Provider documentScannerProvider;

    public Provider draftPageFileStorageProvider;

    public Provider saveTakenPictureUseCase;

    public Provider draftPageProcessorProvider;

    public Provider filterDraftDocumentPageUseCase;

    public Provider cleanerProvider;

    public Provider removeDraftPageUseCase;

    public Provider draftPageStorageProcessorProvider;

    public Provider finalizePagesUseCase;

    public Provider barcodeCameraViewModelFactory;

    public Provider documentScannerCameraViewModelProvider;

    public Provider contextProvider;

    public Provider checkCameraPermissionUseCase;

    public Provider permissionViewModelProvider;

    public Provider viewModelFactoryMap;

    public Provider viewModelFactoryProvider;

    /**
     * The parent component is stored before initialize runs, although initialize itself only uses
     * the parameter copy.
     */
    public FinderDocumentScannerComponentImpl(FinderDocumentScannerModule finderDocumentScannerModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(finderDocumentScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Assignment order matters: each create call or constructor receives the current field values,
     * so a provider must be assigned before any later line passes it on. Moving a line above the
     * provider it depends on would hand a null into that factory.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final FinderDocumentScannerModule finderDocumentScannerModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // These forwarding providers cache nothing and call the parent component on each get(), so
      // whether the same DocumentScanner comes back every time is up to SDKUIComponent.
      this.documentScannerProvider = new DocumentScannerProvider(sDKUIComponentParam);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
      this.saveTakenPictureUseCase = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
      this.filterDraftDocumentPageUseCase = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.cleanerProvider = new CleanerProvider(sDKUIComponentParam);
      this.removeDraftPageUseCase = RemoveDraftPageUseCase_Factory.create(cleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
      this.finalizePagesUseCase = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      this.barcodeCameraViewModelFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // DoubleCheck caches the first object produced, so every later get() on this component
      // returns the same DocumentScannerCameraViewModel. The scanner and the four use cases are
      // bound into it when it is first built.
      this.documentScannerCameraViewModelProvider = DoubleCheck.provider(FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(finderDocumentScannerModuleParam, documentScannerProvider, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, barcodeCameraViewModelFactory));
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      // Also cached with DoubleCheck, so the permission view model is built once per component,
      // together with the camera permission check that wraps the parent's Context.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCase));
      // Maps each view model class to the provider that creates it
      this.viewModelFactoryMap = MapProviderFactory.builder(2).put(DocumentScannerCameraViewModel.class, documentScannerCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // The factory receives the two-entry map of cached providers, so any activity injected from
      // this component gets the same factory and, through it, the same view model objects.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelFactoryMap));
    }

    /**
     * Entry point declared by FinderDocumentScannerComponent; it delegates so that the
     * returned-instance variant can also be used directly.
     */
    @Override
    public void inject(FinderDocumentScannerActivity activity) {
      injectFinderDocumentScannerActivity(activity);
    }

    /**
     * Sets the camera UI settings before the view model factory, and returns the same activity it
     * was given. If the parent returns null for cameraUiSettings, checkNotNullFromComponent throws
     * NullPointerException and the factory is never injected.
     */
    public final FinderDocumentScannerActivity injectFinderDocumentScannerActivity(FinderDocumentScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // The first get() builds and caches the factory; later injections reuse it.
      BaseFinderDocumentScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Each of the following provider classes wraps a single SDKUIComponent accessor. Each rejects
     * a null return with NullPointerException, which surfaces when a downstream provider first
     * asks for the value, not at construction.
     */
    public static final class CleanerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public CleanerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Cleaner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
      }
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

    public static final class DocumentScannerProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DocumentScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentScanner());
      }
    }

    public static final class DraftPageFileStorageProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageFileStorage());
      }
    }

    public static final class DraftPageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageProcessor());
      }
    }

    public static final class DraftPageStorageProcessorProvider implements Factory {
      public final SDKUIComponent sDKUIComponent;

      public DraftPageStorageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DraftPageStorageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageStorageProcessor());
      }
    }
  }

  /**
   * Collects the inputs for one component; all module fields are optional and SDKUIComponent is
   * mandatory.
   */
  public static final class Builder {
    private FinderDocumentScannerModule finderDocumentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Each setter rejects null with NullPointerException immediately, and calling a setter again
     * simply replaces the earlier value.
     */
    public Builder finderDocumentScannerModule(FinderDocumentScannerModule finderDocumentScannerModule) {
      this.finderDocumentScannerModule = Preconditions.checkNotNull(finderDocumentScannerModule);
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
     * Any module left unset is replaced by a freshly constructed default. For example, calling
     * only sDKUIComponent(...) then build() yields a component with four default modules.
     */
    public FinderDocumentScannerComponent build() {
      if (finderDocumentScannerModule == null) {
        this.finderDocumentScannerModule = new FinderDocumentScannerModule();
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
      // Throws IllegalStateException if sDKUIComponent(...) was never called, since every
      // forwarding provider needs the parent component.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new FinderDocumentScannerComponentImpl(finderDocumentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }
}
