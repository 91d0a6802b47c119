package io.gallero.sdk.barcode.entity;

import N7.k_2;
import N7.r_2;

import io.gallero.sdk.genericdocument.DocumentProperties;

/**
 * Factory class to create document property entries.
 */
public abstract class BarcodeDocumentFactory {

    /**
     * Creates an entry of the given value and new document properties of the given type.
     */
    public static k_2 createDocument(
            String type,
            String value
    ) {
        // The value comes first and a fresh DocumentProperties second, so each call builds its own
        // properties object.
        return r_2.a(
                value,
                new DocumentProperties(type)
        );
    }
}
