package io.gallero.sdk.documentdata

/**
 * Contains the status of the result.
 */
enum class DocumentDataExtractionStatus {
    /**
     * Specifies a successful document data extraction result.
     *
     * The result contains a "legally" relevant document (a valid ID document which is in our whitelist) and document data has been extracted successfully.
     */
    OK,

    /**
     * Specifies a result where the document is valid but not present in our whitelist.
     *
     * The document field may still be filled in but it was filled with a "best effort" and may have issues.
     */
    OK_BUT_INVALID_DOCUMENT,

    /**
     * Specifies a result where the document data was extracted, but has not been confirmed yet. The document was abandoned in the middle in the scanning process.
     *
     * An extraction result with this kind of status is produced when the user already has started scanning (the scanning animation appeared), but didn't finish the scanning (the scanning acceptance animation appeared), or when the document data extraction was cancelled.
     */
    OK_BUT_NOT_CONFIRMED,

    /**
     * Specifies that the scanning is in progress, the algorithm is still busy focusing the document.
     */
    SCANNING_IN_PROGRESS_STILL_FOCUSING,

    /**
     * Specifies that the scanner had not detected any document on all of the scanned frames.
     */
    ERROR_NOTHING_FOUND,

    /**
     * Specifies that the detected document doesn't contain all four corner points or not all inner angles inside the Quadrilateral that are not in range of 70 to 110 degrees.
     */
    ERROR_BAD_CROP,

    /**
     * Specifies that the detected document image type is unknown, not one of the supported types. This result is not returned in the live mode.
     */
    ERROR_UNKNOWN_DOCUMENT,

    /**
     * Specifies that the detected document is not acceptable as a result - for example, the provided image is not of a supported document.
     */
    ERROR_UNACCEPTABLE_DOCUMENT;

    /**
     * The JSON form is the enum constant name, so renaming a constant breaks previously stored
     * JSON.
     */
    fun toJson(): String {
        return "${this.name}"
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDataExtractionStatus {
            // Throws IllegalArgumentException for any string that is not an exact constant name,
            // including a change in letter case.
            return DocumentDataExtractionStatus.valueOf(json)
        }
    }
}
