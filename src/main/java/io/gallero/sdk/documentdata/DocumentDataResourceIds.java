/*
 * Has no fields; its private constructor blocks any instantiation.
 */
package io.gallero.sdk.documentdata;

public final class DocumentDataResourceIds {
    private DocumentDataResourceIds() { }
}
