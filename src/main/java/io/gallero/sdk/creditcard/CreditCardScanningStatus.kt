/*
 * Lists the three scan outcomes, written to JSON as their exact constant names.
 */
package io.gallero.sdk.creditcard

enum class CreditCardScanningStatus {
    SUCCESS, ERROR_NOTHING_FOUND, INCOMPLETE ;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
