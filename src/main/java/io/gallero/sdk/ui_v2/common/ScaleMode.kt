/*
 * Serializes each constant as its exact name; fromJson maps back through valueOf, throwing on
 * unknown names.
 */
package io.gallero.sdk.ui_v2.common

enum class ScaleMode {
    FIT_IN,
    FILL_IN;

    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ScaleMode {
            return valueOf(json)
        }
    }
}
