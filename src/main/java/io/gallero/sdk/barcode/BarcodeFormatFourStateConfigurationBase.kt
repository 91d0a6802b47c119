/*
 * Sealed base for four-state barcode format settings. The companion's invoke reads the "_type"
 * entry of a map, picks the matching subclass and hands it the whole map. The no-argument
 * factories return each subclass with its defaults.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

sealed class BarcodeFormatFourStateConfigurationBase: BarcodeFormatConfigurationBase(), Parcelable {

    /**
     * Narrows clone's return type so that cloning through this base still gives a four-state
     * configuration.
     */
    abstract override fun clone(): BarcodeFormatFourStateConfigurationBase

    companion object{
        /**
         * Tags are matched as exact strings, so "BarcodeFormatRoyalTNTPostConfiguration" must keep
         * that casing. A missing "_type" is null, goes to else and throws with the message
         * "Unknown child class name: null".
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatFourStateConfigurationBase = when (source["_type"]) {
            "BarcodeFormatAustraliaPostConfiguration" -> BarcodeFormatAustraliaPostConfiguration(source)
            "BarcodeFormatJapanPostConfiguration" -> BarcodeFormatJapanPostConfiguration(source)
            "BarcodeFormatRoyalMailConfiguration" -> BarcodeFormatRoyalMailConfiguration(source)
            "BarcodeFormatRoyalTNTPostConfiguration" -> BarcodeFormatRoyalTntPostConfiguration(source)
            "BarcodeFormatUSPSIntelligentMailConfiguration" -> BarcodeFormatUspsIntelligentMailConfiguration(source)
            "BarcodeFormatPharmaCodeTwoTrackConfiguration" -> BarcodeFormatPharmaCodeTwoTrackConfiguration(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @JvmStatic fun barcodeFormatAustraliaPostConfiguration() = BarcodeFormatAustraliaPostConfiguration()
        @JvmStatic fun barcodeFormatJapanPostConfiguration() = BarcodeFormatJapanPostConfiguration()
        @JvmStatic fun barcodeFormatPharmaCodeTwoTrackConfiguration() = BarcodeFormatPharmaCodeTwoTrackConfiguration()
        @JvmStatic fun barcodeFormatRoyalMailConfiguration() = BarcodeFormatRoyalMailConfiguration()
        @JvmStatic fun barcodeFormatRoyalTntPostConfiguration() = BarcodeFormatRoyalTntPostConfiguration()
        @JvmStatic fun barcodeFormatUspsIntelligentMailConfiguration() = BarcodeFormatUspsIntelligentMailConfiguration()
    }
}
