package app.di2;

import M5.e_2;

import binarizer.BitmapBinarizerImpl;

import io.gallero.sdk.ocr.pdf.BitmapBinarizer;

/**
 * Lets the ScannerModule wrap or replace the given BitmapBinarizerImpl; each caller passes a new
 * instance.
 */
public abstract class BitmapBinarizerFactory implements e_2 {
  public static BitmapBinarizer provideBitmapBinarizer(ScannerModule instance,
      BitmapBinarizerImpl impl) {
    return M5.d_2.e(instance.createBitmapBinarizer(impl));
  }
}
