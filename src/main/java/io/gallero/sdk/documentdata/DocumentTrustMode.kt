package io.gallero.sdk.documentdata

/**
 * The trust mode for processing documents.
 */
enum class DocumentTrustMode {

    /** The input document is trusted. */
    TRUSTED,

    /** The input document is untrusted. */
    UNTRUSTED;

    /** Serializes the enum value to a JSON string. */
    fun toJson(): String = name

    companion object {
        /** Deserializes a JSON string representing a [DocumentTrustMode] to the corresponding enum value. */
        @JvmStatic
        fun fromJson(json: String): DocumentTrustMode {
            // The name must match exactly, e.g. "TRUSTED"; any other string, including lowercase,
            // makes valueOf throw IllegalArgumentException.
            return DocumentTrustMode.valueOf(json)
        }
    }
}
