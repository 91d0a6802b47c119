/*
 * Wires a BaseFennoNexActivity at injection time. Camera UI settings go in first through
 * NFBaseActivity_MembersInjector's static setter, which works because the activity is an
 * NFBaseActivity. The ViewModelProvider.Factory follows through injectFactory. Each injectMembers
 * call asks both providers for a value again.
 */
package io.gallero.sdk.ui.view.check;

import dagger.MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the two injectable fields of a BaseFennoNexActivity from its providers.
 */
public final class BaseFennoNexActivity_MembersInjector implements MembersInjector<BaseFennoNexActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseFennoNexActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseFennoNexActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseFennoNexActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseFennoNexActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Public and static, so the factory can be written without an injector instance. The direct
   * field write requires the factory field to be reachable from this package.
   */
  public static void injectFactory(BaseFennoNexActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
