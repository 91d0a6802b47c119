/*
 * Assigns a CameraUiSettings value to a BaseFragment's cameraUiSettings field, taking it from the
 * held provider on each injectMembers call.
 */
package io.gallero.sdk.ui.view.base;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public BaseFragment_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new BaseFragment_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  /**
   * Being static, it needs no injector instance. The direct assignment requires cameraUiSettings
   * to be reachable from this package.
   */
  public static void injectCameraUiSettings(BaseFragment instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
