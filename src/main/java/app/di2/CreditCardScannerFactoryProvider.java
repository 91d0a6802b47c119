package app.di2;

import M5.d_2;
import M5.e_2;

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;

public abstract class CreditCardScannerFactoryProvider implements e_2 {
    /**
     * Takes only the module, because the credit card scanner factory needs no other bound
     * dependency.
     */
    public static ICreditCardScannerFactory provideCreditCardScannerFactory(ScannerModule module) {
        return (ICreditCardScannerFactory) d_2.e(module.createCreditCardScannerFactory());
    }
}
