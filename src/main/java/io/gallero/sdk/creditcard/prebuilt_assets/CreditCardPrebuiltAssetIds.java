/*
 * Declares no members; its private constructor prevents creating any instance.
 */
package io.gallero.sdk.creditcard.prebuilt_assets;

public final class CreditCardPrebuiltAssetIds {
    private CreditCardPrebuiltAssetIds() { }
}
