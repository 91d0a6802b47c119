/*
 * Outcome of a detection: NOT_ACQUIRED, OK, OK_BUT variants naming one flaw, or ERROR variants.
 */
package io.gallero.sdk.document

enum class DocumentDetectionStatus {
    NOT_ACQUIRED,
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_BUT_ORIENTATION_MISMATCH,
    OK_BUT_OFF_CENTER,
    OK_BUT_TOO_DARK,
    ERROR_NOTHING_DETECTED,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY;

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDetectionStatus = valueOf(json)
    }

    fun toJson() = this.name
}
