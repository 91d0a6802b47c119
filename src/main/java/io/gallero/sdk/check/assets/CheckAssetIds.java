/*
 * Declares no fields; the private constructor stops any instantiation.
 */
package io.gallero.sdk.check.assets;

public final class CheckAssetIds {
    private CheckAssetIds() { }
}
