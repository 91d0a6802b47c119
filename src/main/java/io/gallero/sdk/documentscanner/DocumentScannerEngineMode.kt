package io.gallero.sdk.documentscanner

/**
 * Specifies the engine mode to use for the [DocumentScanner].
 */
enum class DocumentScannerEngineMode {
    /**
     * The ML document detector.
     */
    ML,

    /**
     * The legacy document detector.
     */
    LEGACY;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentScannerEngineMode {
            // Throws IllegalArgumentException for any string that is not exactly "ML" or "LEGACY";
            // matching is case-sensitive.
            return valueOf(json)
        }
    }
}
