/*
 * Holds nothing; instantiation is blocked by its private constructor.
 */
package io.gallero.sdk.mrz;

public final class MrzResourceIds {
    private MrzResourceIds() { }
}
