/*
 * Asks the scanner module for a BarcodeFileStorage built from the given Application, throwing
 * NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;

import io.gallero.sdk.persistence.BarcodeFileStorage;

public abstract class BarcodeFileStorageFactory implements Factory {
  public static BarcodeFileStorage provideBarcodeFileStorage(ScannerModule instance,
      Application ctx) {
    return Preconditions.checkNotNullFromProvides(instance.createBarcodeFileStorage(ctx));
  }
}
