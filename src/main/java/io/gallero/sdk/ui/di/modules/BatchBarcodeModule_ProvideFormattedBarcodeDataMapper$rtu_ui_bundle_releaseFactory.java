/*
 * Supplies the formatted barcode data mapper by calling the module's
 * provideFormattedBarcodeDataMapper$rtu_ui_bundle_release, which takes no other inputs.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;

import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

public final class BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory implements Factory<FormattedBarcodeDataMapper> {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  public static BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(module);
  }

  public static FormattedBarcodeDataMapper provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(
      BatchBarcodeModule instance) {
    // The module's result is returned without a null check, unlike the other factories here. A
    // null mapper from the module therefore reaches the caller unchanged.
    return instance.provideFormattedBarcodeDataMapper$rtu_ui_bundle_release();
  }

  @Override
  public FormattedBarcodeDataMapper get() {
    return provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(module);
  }
}
