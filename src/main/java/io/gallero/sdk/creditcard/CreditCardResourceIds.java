/*
 * Contains no members; its private constructor forbids creating instances.
 */
package io.gallero.sdk.creditcard;

public final class CreditCardResourceIds {
    private CreditCardResourceIds() { }
}
