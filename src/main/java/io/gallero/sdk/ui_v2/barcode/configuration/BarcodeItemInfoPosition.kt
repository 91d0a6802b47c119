/*
 * Four info placements, written to and read from JSON as their exact constant names.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Where the AR overlay shows a barcode's info relative to its polygon.
 */
public enum class BarcodeItemInfoPosition {
    /** No info shown. */
    DISABLED,

    /** Stacked over the polygon. */
    STACKED,

    /** Below the polygon. */
    BELOW,

    /** Above the polygon. */
    ABOVE,
    ;

    public fun toJson(): String = name

    public companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
         */
        @JvmStatic
        public fun fromJson(source: String): BarcodeItemInfoPosition = valueOf(source)
    }
}
