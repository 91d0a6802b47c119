/*
 * Passes a BitmapBinarizerImpl to the scanner module and returns its BitmapBinarizer, throwing
 * NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.binarizer.BitmapBinarizerImpl;

import io.gallero.sdk.ocr.pdf.BitmapBinarizer;

public abstract class BitmapBinarizerFactory implements Factory {
  public static BitmapBinarizer provideBitmapBinarizer(ScannerModule instance,
      BitmapBinarizerImpl impl) {
    return Preconditions.checkNotNullFromProvides(instance.createBitmapBinarizer(impl));
  }
}
