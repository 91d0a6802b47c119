/*
 * Wires the text pattern scanner screen's dependencies from an SDKUIComponent parent and injects
 * them into TextPatternScannerActivity. The Builder fills in default modules and demands the
 * parent. initialize then chains the parent's scanner into a cached camera view model, and the
 * parent's context into the permission use case and a cached permission view model. It registers
 * both view models in a class-keyed map behind a cached ViewModelProvider.Factory. inject gives
 * the activity that factory and the parent's camera UI settings. Unlike the medical certificate
 * wiring, no dispatcher module takes part.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.textpattern.BaseTextPatternScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity;
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel;

public final class DaggerTextPatternScannerComponent {
  private DaggerTextPatternScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * One graph per instance; the view models and the factory are cached per instance through
   * DoubleCheck, so reusing an instance for several activities shares them.
   */
  public static final class TextPatternScannerComponentImpl implements TextPatternScannerComponent {
    public final SDKUIComponent sDKUIComponent;

    public final TextPatternScannerComponentImpl textPatternScannerComponentImpl = this;

    public Provider<TextPatternScanner> textPatternScannerProvider;

    public Provider textPatternScannerViewModelProvider;

    public Provider<Context> contextProvider;

    public Provider checkCameraPermissionUseCaseProvider;

    public Provider permissionViewModelProvider;

    public Provider mapOfClassOfAndProviderOfViewModelProvider;

    public Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    /**
     * Stores the parent first, because injection reads cameraUiSettings from this field directly
     * rather than through a provider.
     */
    public TextPatternScannerComponentImpl(TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam, ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(textPatternScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam, final ViewModelFactoryModule viewModelFactoryModuleParam, final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters: each create call captures the provider objects passed in, so every
      // dependency is assigned before the provider that consumes it; reordering would hand a null
      // field to the later factory.
      this.textPatternScannerProvider = new TextPatternScannerProvider(sDKUIComponentParam);
      // The camera view model factory receives only the scanner provider; DoubleCheck limits it to
      // one view model object per component.
      this.textPatternScannerViewModelProvider = DoubleCheck.provider(TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory.create(textPatternScannerCameraViewModuleParam, textPatternScannerProvider));
      this.contextProvider = new TextPatternContextProvider(sDKUIComponentParam);
      // Not cached itself; only the permission view model provider that consumes it is wrapped in
      // DoubleCheck.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // View model providers keyed by view model class, handed to the view model factory
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(TextPatternScannerCameraViewModel.class, textPatternScannerViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Cached, so injecting several activities through one component hands them the same factory
      // and thereby the same cached view models.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Fills the base-class camera UI settings first, fetched from the parent on every call and
     * rejected with NullPointerException if null, then the subclass's factory; returns the same
     * instance.
     */
    public final TextPatternScannerActivity injectTextPatternScannerActivity(
        TextPatternScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseTextPatternScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(TextPatternScannerActivity scannerActivity) {
      injectTextPatternScannerActivity(scannerActivity);
    }

    /**
     * Adapts the parent's textPatternScanner() to a Provider without caching; each get() calls the
     * parent again and throws NullPointerException on a null result.
     */
    public static final class TextPatternScannerProvider implements Provider<TextPatternScanner> {
      public final SDKUIComponent sDKUIComponent;

      public TextPatternScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public TextPatternScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.textPatternScanner());
      }
    }

    /**
     * Same adapter for the parent's Context, consumed by the camera permission use case.
     */
    public static final class TextPatternContextProvider implements Provider<Context> {
      public final SDKUIComponent sDKUIComponent;

      public TextPatternContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }

  public static final class Builder {
    private TextPatternScannerCameraViewModule textPatternScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Unset modules default to new instances stored back in the builder, so repeated build() calls
     * share module objects but create separate caches. A missing parent makes
     * checkBuilderRequirement throw IllegalStateException.
     */
    public TextPatternScannerComponent build() {
      if (textPatternScannerCameraViewModule == null) {
        this.textPatternScannerCameraViewModule = new TextPatternScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextPatternScannerComponentImpl(textPatternScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    /**
     * Optional override; null is rejected at once with NullPointerException, and the builder is
     * returned for chaining.
     */
    public Builder textPatternScannerCameraViewModule(
        TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam) {
      this.textPatternScannerCameraViewModule = Preconditions.checkNotNull(textPatternScannerCameraViewModuleParam);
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
     * Required parent providing the scanner, context and camera UI settings; without it build()
     * fails.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponentParam);
      return this;
    }
  }
}
