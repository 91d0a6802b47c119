/*
 * Holds no members; the private constructor prevents any instance.
 */
package io.gallero.sdk.documentdata.prebuilt_assets;

public final class DocumentDataPrebuiltAssetIds {
    private DocumentDataPrebuiltAssetIds() { }
}
