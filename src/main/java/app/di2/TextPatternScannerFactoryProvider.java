/*
 * Gets an ITextPatternScannerFactory from ScannerModule and throws NullPointerException if the
 * module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;

public abstract class TextPatternScannerFactoryProvider implements Factory {
    public static ITextPatternScannerFactory provideTextPatternScannerFactory(ScannerModule module) {
        return (ITextPatternScannerFactory) Preconditions.checkNotNullFromProvides(module.createTextPatternScannerFactory());
    }
}
