/*
 * Sets the camera UI settings and the view-model factory on a BaseBarcodeScannerActivity, pulling
 * one value from each held provider on every injectMembers call. The camera settings go through
 * NFBaseActivity_MembersInjector's static setter, since that field belongs to NFBaseActivity,
 * which the activity must extend for the call to compile. The factory is then written straight
 * onto the activity.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseBarcodeScannerActivity_MembersInjector implements MembersInjector<BaseBarcodeScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseBarcodeScannerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseBarcodeScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseBarcodeScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseBarcodeScannerActivity instance) {
    // The settings are set before the factory, and each provider's get() is called anew on every
    // injection, so whether instances are shared depends on the provider.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(BaseBarcodeScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
