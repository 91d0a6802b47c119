/*
 * Supplies MrzScanningSession instances from MrzModule. It has no dependencies of its own: get()
 * calls the static method, which asks the module for a session and rejects a null result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

public final class MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory implements Factory<MrzScanningSession> {
  private final MrzModule module;

  public MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(MrzModule module) {
    this.module = module;
  }

  public static MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory create(
      MrzModule module) {
    return new MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  public static MrzScanningSession provideMrzScanningSession$rtu_ui_bundle_release(
      MrzModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMrzScanningSession$rtu_ui_bundle_release());
  }

  @Override
  public MrzScanningSession get() {
    // No instance is cached here, so each call asks the module again; whether sessions are shared
    // is decided by the module or by the provider's scope.
    return provideMrzScanningSession$rtu_ui_bundle_release(module);
  }
}
