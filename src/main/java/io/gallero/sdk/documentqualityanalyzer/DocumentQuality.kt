/*
 * Five quality levels, declared worst to best, written to JSON as their exact constant names.
 */
package io.gallero.sdk.documentqualityanalyzer

/**
 * Current detected document quality.
 */
public enum class DocumentQuality {
    VERY_POOR, POOR, REASONABLE, GOOD, EXCELLENT;

    public fun toJson(): String = name

    public companion object {
        /**
         * Unknown or differently cased strings make valueOf throw IllegalArgumentException.
         */
        @JvmStatic
        public fun fromJson(json: String): DocumentQuality = valueOf(json)
    }
}
