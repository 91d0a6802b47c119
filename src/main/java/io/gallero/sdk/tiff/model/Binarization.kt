/*
 * Binarization modes serialized as constant names; fromJson throws on any unknown name.
 */
package io.gallero.sdk.tiff.model

enum class Binarization {
    DISABLED, ENABLED, ENABLED_IF_BINARIZATION_FILTER_SET;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = Binarization.valueOf(json)
    }
}
