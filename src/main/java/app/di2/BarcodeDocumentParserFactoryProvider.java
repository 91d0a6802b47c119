package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;

public abstract class BarcodeDocumentParserFactoryProvider implements e_2 {
    /**
     * Takes only the module; the barcode document parser factory has no injected dependencies.
     */
    public static IBarcodeDocumentParserFactory provideBarcodeDocumentParserFactory(ScannerModule module) {
        return (IBarcodeDocumentParserFactory) d_2.e(module.createBarcodeDocumentParserFactory());
    }
}
