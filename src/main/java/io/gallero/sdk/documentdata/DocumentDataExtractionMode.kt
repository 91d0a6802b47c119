/*
 * Maps the extraction mode to and from its exact enum name; fromJson throws
 * IllegalArgumentException for any other string, such as "live".
 */
package io.gallero.sdk.documentdata

/** Whether data is extracted from a live camera stream (several frames) or from a single image. */
enum class DocumentDataExtractionMode {
    LIVE,
    SINGLE_SHOT;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDataExtractionMode = valueOf(json)
    }
}
