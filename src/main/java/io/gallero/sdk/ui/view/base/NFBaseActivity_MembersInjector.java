/*
 * Assigns a CameraUiSettings value to an NFBaseActivity's cameraUiSettings field, drawing it from
 * the held provider on every injectMembers call.
 */
package io.gallero.sdk.ui.view.base;

import dagger.MembersInjector;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

public final class NFBaseActivity_MembersInjector implements MembersInjector<NFBaseActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public NFBaseActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<NFBaseActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new NFBaseActivity_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(NFBaseActivity instance) {
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  /**
   * Being static, it is reused by the barcode, document, finder-document and check activity
   * injectors for their inherited settings field, so changing its signature affects all four of
   * them.
   */
  public static void injectCameraUiSettings(NFBaseActivity instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
