package io.gallero.sdk.documentscanner

/**
 * Document detection status
 */
enum class DocumentDetectionStatus {

    /**
     * Not acquired
     */
    NOT_ACQUIRED,

    /**
     * Result ok
     */
    OK,

    /**
     * Result ok but too small
     */
    OK_BUT_TOO_SMALL,

    /**
     * Result ok but bad angles
     */
    OK_BUT_BAD_ANGLES,

    /**
     * Result ok but bad aspect ratio
     */
    OK_BUT_BAD_ASPECT_RATIO,

    /**
     * Result ok but orientation mismatch
     */
    OK_BUT_ORIENTATION_MISMATCH,

    /**
     * Result ok but off center
     */
    OK_BUT_OFF_CENTER,

    /**
     * Result ok but too dark
     */
    OK_BUT_TOO_DARK,

    /**
     * Error: nothing detected
     */
    ERROR_NOTHING_DETECTED,

    /**
     * Error: partially visible
     */
    ERROR_PARTIALLY_VISIBLE,

    /**
     * Error: partially visible too close
     */
    ERROR_PARTIALLY_VISIBLE_TOO_CLOSE,

    /**
     * Error: too dark
     */
    ERROR_TOO_DARK,

    /**
     * Error: too noisy
     */
    ERROR_TOO_NOISY;

    /**
     * @hide
     */
    fun toJson(): String = name

    /**
     * @hide
     */
    companion object {
        /**
         * @hide
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }

}
