package io.gallero.sdk.check.entity;

import kotlin.Pair;
import kotlin.TuplesKt;

import io.gallero.sdk.genericdocument.FieldProperties;

/**
 * Factory class to create field property entries.
 */
public abstract class CheckFieldFactory {

    /**
     * Creates an entry of the given value and new field properties of the given type and display state.
     */
    public static Pair<String, FieldProperties> createField(
            String type,
            FieldProperties.DisplayState state,
            String value
    ) {
        // The value comes first and a fresh FieldProperties second, so each call builds its own
        // properties object.
        return TuplesKt.to(
                value,
                new FieldProperties(type, state)
        );
    }
}
