package io.gallero.sdk.barcode.entity;

import kotlin.Pair;
import kotlin.TuplesKt;

import io.gallero.sdk.genericdocument.DocumentProperties;

/**
 * Factory class to create document property entries.
 */
public abstract class BarcodeDocumentFactory {

    /**
     * Creates an entry of the given value and new document properties of the given type.
     */
    public static Pair<String, DocumentProperties> createDocument(
            String type,
            String value
    ) {
        // The value comes first and a fresh DocumentProperties second, so each call builds its own
        // properties object.
        return TuplesKt.to(
                value,
                new DocumentProperties(type)
        );
    }
}
