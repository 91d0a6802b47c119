/*
 * Gets an IBarcodeDocumentParserFactory from ScannerModule and throws NullPointerException if the
 * module returns null. The class is abstract and has no get(), so callers use the static method.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;

public abstract class BarcodeDocumentParserFactoryProvider implements Factory {
    public static IBarcodeDocumentParserFactory provideBarcodeDocumentParserFactory(ScannerModule module) {
        return (IBarcodeDocumentParserFactory) Preconditions.checkNotNullFromProvides(module.createBarcodeDocumentParserFactory());
    }
}
