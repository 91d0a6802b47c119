package io.gallero.sdk.barcode.entity;

import N7.k_2;
import N7.r_2;

import io.gallero.sdk.genericdocument.FieldProperties;

/**
 * Factory class to create field property entries.
 */
public abstract class BarcodeFieldFactory {

    /**
     * Creates an entry of the given value and new field properties of the given type and display state.
     */
    public static k_2 createDisplayField(
            String type,
            FieldProperties.DisplayState state,
            String value
    ) {
        // The value comes first and a fresh FieldProperties second, so each call builds its own
        // properties object.
        return r_2.a(
                value,
                new FieldProperties(type, state)
        );
    }
}
