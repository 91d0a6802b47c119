package io.gallero.sdk.licensing

/**
 * Gallero SDK modules and features that can be enabled in the Gallero SDK license.
 */
enum class Feature {

    /**
     * @suppress
     */
    BARCODE_SCANNER,

    /**
     * @suppress
     */
    CHECK_SCANNER,

    /**
     * @suppress
     */
    CREDIT_CARD_SCANNER,

    /**
     * @suppress
     */
    IMAGE_PROCESSING,

    /**
     * Cropping / document scanning features
     */
    DOCUMENT_SCANNER,

    /**
     * @suppress
     */
    LICENSE_PLATE_SCANNER,

    /**
     * @suppress
     */
    MEDICAL_CERTIFICATE_SCANNER,

    /**
     * Machine Readable Zones Scanner
     */
    MRZ_SCANNER,

    /**
     * Text recognition (OCR)
     */
    OCR,

    /**
     * @suppress
     */
    TEXT_PATTERN_SCANNER,

    /**
     * @suppress
     */
    PDF_CREATION,

    /**
     * ID Card Scanner
     */
    ID_CARD_SCANNER,

    /**
     * Driver License Scanner
     */
    DRIVER_LICENSE_SCANNER,

    /**
     * EHIC Card Scanner
     */
    EHIC_SCANNER,

    /**
     * Document classification feature
     */
    DOCUMENT_CLASSIFICATION;

    /**
     * @suppress
     */
    fun toJson(): String = this.name

    /**
     * @suppress
     */
    companion object {
        /**
         * Names must match exactly and are case-sensitive; an unknown name throws
         * IllegalArgumentException from valueOf.
         */
        @JvmStatic
        fun fromJson(json: String): Feature =
            valueOf(json)
    }
}
