/*
 * Lists the resampling choices; toJson and fromJson use the exact constant name, so unknown
 * strings throw.
 */
package io.gallero.sdk.pdfgeneration

enum class ResamplingMethod {
    NONE,
    NEAREST,
    LINEAR,
    CUBIC,
    LANCZOS4,
    AREA;

    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ResamplingMethod {
            return valueOf(json)
        }
    }
}
