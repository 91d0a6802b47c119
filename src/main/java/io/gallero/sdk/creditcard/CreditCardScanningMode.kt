/*
 * Two card scanning modes, serialized to and from JSON by constant name.
 */
package io.gallero.sdk.creditcard

enum class CreditCardScanningMode {
    LIVE,
    SINGLE_SHOT;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CreditCardScanningMode = valueOf(json)
    }
}
