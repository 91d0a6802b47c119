/*
 * Resampling algorithms, stored in JSON as their exact constant names.
 */
package io.gallero.pdf.model

enum class ResamplingMethod {
    NONE,
    NEAREST,
    LINEAR,
    CUBIC,
    LANCZOS4,
    AREA;

    fun toJson() = name
    companion object {
        /**
         * Unknown or differently cased names make valueOf throw IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
