/*
 * Gets an ICreditCardScannerFactory from ScannerModule and throws NullPointerException on a null
 * result. The class is abstract and is used only through its static method.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;

public abstract class CreditCardScannerFactoryProvider implements Factory {
    public static ICreditCardScannerFactory provideCreditCardScannerFactory(ScannerModule module) {
        return (ICreditCardScannerFactory) Preconditions.checkNotNullFromProvides(module.createCreditCardScannerFactory());
    }
}
