/*
 * Page binarization settings stored in JSON as the enum name; fromJson throws
 * IllegalArgumentException for any unrecognized name.
 */
package io.gallero.sdk.imageprocessing

enum class PageBinarization {
    DISABLED,
    ENABLED,
    ENABLED_IF_BINARIZATION_FILTER_SET;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): PageBinarization = PageBinarization.valueOf(json)
    }
}
