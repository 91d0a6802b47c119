package io.gallero.sdk.creditcard

import io.gallero.common.Result

/**
 * You can create a Credit Card Scanner Interface & scan credit card.
 */
interface ICreditCardScannerFactory {

    /**
     * Create a credit card scanner instance.
     *
     * @param configuration CreditCardScannerConfiguration class containing credit card scanner configuration.
     * @return Result: Failure when initialization fails.
     */
    fun create(configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default()): Result<CreditCardScanner>
}
