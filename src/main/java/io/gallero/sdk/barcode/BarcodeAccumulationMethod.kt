package io.gallero.sdk.barcode

/**
 * Barcode accumulation method.
 */
enum class BarcodeAccumulationMethod {

    /**
     * Last visible barcode method.
     */
    LAST_VISIBLE,

    /**
     * Interpolate by camera method.
     */
    INTERPOLATE_BY_CAMERA;

    /**
     * Serializes as the constant name, which fromJson reads back through valueOf.
     */
    fun toJson(): String = name

    companion object {
        /**
         * Throws IllegalArgumentException for unknown or differently cased names.
         */
        @JvmStatic
        fun fromJson(json: String): BarcodeAccumulationMethod = valueOf(json)
    }

}
