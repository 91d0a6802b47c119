/*
 * Two multi-barcode scanning modes, read and written as their exact constant names; unknown names
 * throw.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MultipleBarcodesScanningMode {
    COUNTING,

    UNIQUE;

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }

    fun toJson() = name
}
