/*
 * Holds no members; its private constructor blocks creating instances.
 */
package io.gallero.sdk.check;

public final class CheckResourceIds {
    private CheckResourceIds() { }
}
