package io.gallero.sdk.vin

/**
 * Status of extracting a VIN from a barcode.
 */
enum class VinBarcodeExtractionStatus {
    SUCCESS,
    BARCODE_WITHOUT_VIN,
    NO_BARCODE_FOUND,
    BARCODE_EXTRACTION_DISABLED;

    /**
     * Serialized as the constant name, so renaming a constant breaks previously stored JSON.
     */
    fun toJson() = name

    companion object {
        /**
         * valueOf throws IllegalArgumentException for any unknown or differently cased string.
         */
        @JvmStatic
        fun fromJson(json: String): VinBarcodeExtractionStatus = valueOf(json)
    }
}
