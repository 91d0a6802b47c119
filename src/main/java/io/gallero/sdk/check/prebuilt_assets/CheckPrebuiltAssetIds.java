/*
 * Has no members; instantiation is blocked by its private constructor.
 */
package io.gallero.sdk.check.prebuilt_assets;

public final class CheckPrebuiltAssetIds {
    private CheckPrebuiltAssetIds() { }
}
