package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;

public abstract class TextPatternScannerFactoryProvider implements e_2 {
    /**
     * Takes only the module; the text pattern scanner factory has no injected dependencies.
     */
    public static ITextPatternScannerFactory provideTextPatternScannerFactory(ScannerModule module) {
        return (ITextPatternScannerFactory) d_2.e(module.createTextPatternScannerFactory());
    }
}
