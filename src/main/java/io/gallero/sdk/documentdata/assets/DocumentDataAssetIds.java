/*
 * Contains no members; instances cannot be made because the constructor is private.
 */
package io.gallero.sdk.documentdata.assets;

public final class DocumentDataAssetIds {
    private DocumentDataAssetIds() { }
}
