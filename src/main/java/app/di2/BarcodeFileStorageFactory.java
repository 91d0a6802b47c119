package app.di2;

import M5.e_2;

import android.app.Application;

import io.gallero.sdk.persistence.BarcodeFileStorage;

/**
 * Holds only a static provider; BarcodeFileStorage is built from the ScannerModule using the
 * Application.
 */
public abstract class BarcodeFileStorageFactory implements e_2 {
  public static BarcodeFileStorage provideBarcodeFileStorage(ScannerModule instance,
      Application ctx) {
    return M5.d_2.e(instance.createBarcodeFileStorage(ctx));
  }
}
