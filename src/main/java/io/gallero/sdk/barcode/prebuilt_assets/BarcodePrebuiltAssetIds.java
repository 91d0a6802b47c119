/*
 * Holds no members; its private constructor prevents any instance being created.
 */
package io.gallero.sdk.barcode.prebuilt_assets;

public final class BarcodePrebuiltAssetIds {
    private BarcodePrebuiltAssetIds() { }
}
