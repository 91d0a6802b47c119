/*
 * Defines two customer formats that convert to and from JSON as their exact constant names.
 */
package io.gallero.sdk.barcode

/**
 * AusPost customer format.
 */
enum class AustraliaPostCustomerFormat {

    /**
     * Numeric only.
     */
    NUMERIC,

    /**
     * Alpha-numeric.
     */
    ALPHA_NUMERIC;

    fun toJson(): String = name

    companion object {
        /**
         * valueOf throws IllegalArgumentException for any unmatched or differently cased name.
         */
        @JvmStatic
        fun fromJson(json: String): AustraliaPostCustomerFormat = valueOf(json)
    }

}
