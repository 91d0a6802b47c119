/*
 * Delegates creation to GalleroSdkCreditCardScanner.create and passes its Result back unchanged,
 * failures included.
 */
package io.gallero.sdk.creditcard

import io.gallero.common.Result

internal class CreditCardScannerFactory : ICreditCardScannerFactory {

    override fun create(configuration: CreditCardScannerConfiguration): Result<CreditCardScanner> =
        GalleroSdkCreditCardScanner.create(configuration)
}
