/*
 * Serializes each constant as its exact name; fromJson maps back through valueOf, throwing on
 * unknown names.
 */
package io.gallero.sdk.ui_v2.common

enum class BeepSound {
    MODERN_BEEP,
    CLASSIC_BEEP;

    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): BeepSound {
            return valueOf(json)
        }
    }
}
