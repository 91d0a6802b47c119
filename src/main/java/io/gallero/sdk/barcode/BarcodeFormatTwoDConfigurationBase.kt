/*
 * Groups the two-dimensional barcode format settings under one sealed base and offers two ways to
 * create them. Factory functions return each subtype with its default values, and invoke rebuilds
 * a subtype from a key-value map by its _type tag. Because the class is sealed, its direct
 * subtypes are fixed at compile time within this module and package.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

sealed class BarcodeFormatTwoDConfigurationBase : BarcodeFormatConfigurationBase(), Parcelable {

    companion object {

        @JvmStatic
        fun barcodeFormatAztecConfiguration() : BarcodeFormatAztecConfiguration {
            return BarcodeFormatAztecConfiguration()
        }

        @JvmStatic
        fun barcodeFormatDataMatrixConfiguration() : BarcodeFormatDataMatrixConfiguration {
            return BarcodeFormatDataMatrixConfiguration()
        }

        @JvmStatic
        fun barcodeFormatMaxiCodeConfiguration() : BarcodeFormatMaxiCodeConfiguration {
            return BarcodeFormatMaxiCodeConfiguration()
        }

        @JvmStatic
        fun barcodeFormatMicroPdf417Configuration() : BarcodeFormatMicroPdf417Configuration {
            return BarcodeFormatMicroPdf417Configuration()
        }

        @JvmStatic
        fun barcodeFormatPdf417Configuration() : BarcodeFormatPdf417Configuration {
            return BarcodeFormatPdf417Configuration()
        }

        @JvmStatic
        fun barcodeFormatQrCodeConfiguration() : BarcodeFormatQrCodeConfiguration {
            return BarcodeFormatQrCodeConfiguration()
        }



        /**
         * Selects the subtype by the exact _type string, whose spelling writes QRCode and PDF417
         * in capitals rather than following the Kotlin class names. A missing or unlisted tag
         * throws IllegalArgumentException naming the value.
         */
        @JvmStatic
        fun invoke(source: Map<String, *>): BarcodeFormatTwoDConfigurationBase =
                when (source["_type"]) {
                    "BarcodeFormatAztecConfiguration" -> BarcodeFormatAztecConfiguration(source)
                    "BarcodeFormatQRCodeConfiguration" -> BarcodeFormatQrCodeConfiguration(source)
                    "BarcodeFormatPDF417Configuration" -> BarcodeFormatPdf417Configuration(source)
                    "BarcodeFormatMicroPDF417Configuration" -> BarcodeFormatMicroPdf417Configuration(source)
                    "BarcodeFormatDataMatrixConfiguration" -> BarcodeFormatDataMatrixConfiguration(source)
                    "BarcodeFormatMaxiCodeConfiguration" -> BarcodeFormatMaxiCodeConfiguration(source)
                    else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                }
    }

    /**
     * Narrows clone's return type, so copying through this base yields a two-dimensional
     * configuration without a cast.
     */
    abstract override fun clone(): BarcodeFormatTwoDConfigurationBase
}
