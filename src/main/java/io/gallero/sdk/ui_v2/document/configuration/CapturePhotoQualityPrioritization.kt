package io.gallero.sdk.ui_v2.document.configuration

/**
 * Allows to configure the prioritization rule for capturing photos.
 */
enum class CapturePhotoQualityPrioritization {
    /** Prioritize capture speed at the cost of quality */
    SPEED,
    /** Prioritize balanced capturing parameters */
    BALANCED,
    /** Prioritize highest quality at the cost of capturing speed */
    QUALITY;

    /**
     * The enum name is the JSON value, so renaming a constant changes the serialized form.
     */
    fun toJson(): String = name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
         */
        @JvmStatic
        fun fromJson(json: String): CapturePhotoQualityPrioritization = valueOf(json)
    }
}
