package io.gallero.sdk.frameaccumulation

/**
 * Method used for confirming stable fields during multi-frame accumulation.
 */
enum class ConfirmationMethod {
    /**
     * Enum names are the wire format in both JSON and Parcel, so renaming a constant breaks stored
     * or sent values.
     */
    EXACT,
    INTERPOLATE,
    ;

    fun toJson(): String = name
    companion object {
        /**
         * valueOf throws IllegalArgumentException for an unknown or differently cased name.
         */
        @JvmStatic
        fun fromJson(json: String): ConfirmationMethod =
            valueOf(json)
    }
}
