/*
 * Holds nothing; the private constructor keeps it from being instantiated.
 */
package io.gallero.sdk.creditcard.assets;

public final class CreditCardAssetIds {
    private CreditCardAssetIds() { }
}
