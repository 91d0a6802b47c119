/*
 * Injects a BaseFinderDocumentScannerActivity in two steps. First, the inherited camera UI
 * settings field is set through NFBaseActivity_MembersInjector's shared static setter. Then the
 * activity's own ViewModelProvider.Factory field is assigned. Both values are fetched from the
 * providers given to create or the constructor, freshly on each injectMembers call.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseFinderDocumentScannerActivity_MembersInjector implements MembersInjector<BaseFinderDocumentScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseFinderDocumentScannerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseFinderDocumentScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseFinderDocumentScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseFinderDocumentScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    // Provider values are passed on unchecked, so a null from either provider ends up in the
    // activity's field.
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Public and static, it lets the factory be set with a value obtained elsewhere, without any
   * provider. The assignment needs the factory field to be visible from this package.
   */
  public static void injectFactory(BaseFinderDocumentScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
