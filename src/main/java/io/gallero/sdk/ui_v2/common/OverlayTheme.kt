/*
 * Serializes each constant as its exact name; fromJson maps back through valueOf, throwing on any
 * unknown name.
 */
package io.gallero.sdk.ui_v2.common

enum class OverlayTheme {
    DARK,
    LIGHT,
    HIDDEN;

    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): OverlayTheme {
            return valueOf(json)
        }
    }
}
