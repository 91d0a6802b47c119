package io.gallero.sdk.barcode

/** UPCE / EAN2 / EAN5 Extended Bar Code Behaviour */
enum class UpcEanExtensionBehavior {
    /** If a bar code includes a 2-digit extension code, decode the bar code. Otherwise, ignore the bar code. */
    REQUIRE_2,

    /** If a bar code includes a 5-digit extension code, decode the bar code. Otherwise, ignore the bar code. */
    REQUIRE_5,

    /** If a bar code includes a 2-digit or a 5-digit extension code, decode the bar code. Otherwise, ignore the bar code. */
    REQUIRE_ANY,

    /** Ignore any extension codes, decode only the bar code itself. */
    IGNORE,

    /**
     * If a bar code includes a 2-digit extension code, decode the bar code including the extension code.
     * If a non-extended version of a supplemental bar code exists, this behavior will also return the base bar code.
     * If an extended version of a supplemental bar code doesn’t exist, do not treat it as an error.
     */
    ALLOW_2,

    /**
     * If a bar code includes a 5-digit extension code, decode the bar code including the extension code.
     * If a non-extended version of a supplemental bar code exists, this behavior will also return the base bar code.
     * If an extended version of a supplemental bar code doesn’t exist, do not treat it as an error.
     */
    ALLOW_5,

    /**
     * If a bar code includes a 2-digit or a 5-digit extension code, decode the bar code including the extension code.
     * If a non-extended version of a supplemental bar code exists, this behavior will also return the base bar code.
     * If an extended version of a supplemental bar code doesn’t exist, do not treat it as an error.
     */
    ALLOW_ANY;

    /**
     * The serialized form is the constant name; renaming a constant breaks stored JSON.
     */
    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): UpcEanExtensionBehavior {
            // Throws IllegalArgumentException for unknown or differently cased names.
            return valueOf(json)
        }
    }
}
