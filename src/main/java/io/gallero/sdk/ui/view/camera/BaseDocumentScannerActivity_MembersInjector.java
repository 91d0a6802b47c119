/*
 * Fills a BaseDocumentScannerActivity with camera UI settings and a ViewModelProvider.Factory,
 * taking one value from each provider on every injectMembers call. The settings are written
 * through NFBaseActivity_MembersInjector's static setter because that field lives on
 * NFBaseActivity, which this activity type extends. The factory field on the activity itself is
 * assigned by injectFactory.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseDocumentScannerActivity_MembersInjector implements MembersInjector<BaseDocumentScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseDocumentScannerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseDocumentScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseDocumentScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseDocumentScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    // The factory is assigned second, after the inherited settings, and neither value is checked
    // for null before assignment.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(BaseDocumentScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
