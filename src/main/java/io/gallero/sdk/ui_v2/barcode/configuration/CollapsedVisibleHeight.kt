package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Defines the collapsed height of the camera viewport.
 */
public enum class CollapsedVisibleHeight {
    /**
     * Smallest sizes
     */
    SMALL,

    /**
     * Largest sizes
     */
    LARGE,
    ;

    public fun toJson(): String = name

    public companion object {
        /**
         * Accepts only exact constant names such as "SMALL". Any other string, including "small",
         * throws IllegalArgumentException.
         */
        @JvmStatic
        public fun fromJson(json: String): CollapsedVisibleHeight = valueOf(json)
    }
}
