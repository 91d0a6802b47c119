/*
 * Defines the sealed base type for per-format barcode configurations, which can be passed as
 * Parcelable, copied with clone and written out with toJson. Its companion rebuilds a
 * configuration from a serialized map by reading the "_type" entry and handing the whole map to
 * the matching subclass constructor, so the subclasses parse the remaining keys. The companion's
 * no-argument factories give each concrete format with the defaults set by its own constructor.
 * Code holding only the base type can still read and change the shared properties declared here.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Base class for all barcode format configurations.
 *
 * Each barcode format configuration allows to provide specific settings for barcode format.
 *
 * Subclasses provide variable inherited properties and the instance method [clone],
 * which copies instances of the actual barcode format configuration classes.
 */
sealed class BarcodeFormatConfigurationBase : Parcelable {

    /**
     * Each subclass supplies the storage and default for this value. Because it is a var on the
     * base type, code that holds only a BarcodeFormatConfigurationBase can change it without
     * knowing the concrete format.
     */
    abstract var regexFilter: String

    /**
     * Score limit below which detected barcodes are ignored.
     */
    abstract var minimumSizeScore: Double

    /**
     * Defines whether an additional white quiet zone will be added automatically by the recognition process.
     */
    abstract var addAdditionalQuietZone: Boolean

    /**
     * Barcode format configuration type identifier.
     */
    abstract val _type: String

    /**
     * Clones an instance of the actual barcode format configuration with all parameters.
     */
    abstract fun clone(): BarcodeFormatConfigurationBase

    companion object {

        /**
         * Constructs a barcode format configuration class depending on the provided serialized parameters dictionary.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatConfigurationBase {
            // The value is matched by equals against string literals, so it must be a String with
            // exactly the same text and case. The keys do not always match the Kotlin class names:
            // "BarcodeFormatITFConfiguration" builds BarcodeFormatItfConfiguration and
            // "BarcodeFormatQRCodeConfiguration" builds BarcodeFormatQrCodeConfiguration, so a key
            // cannot be derived from a class's simple name. The class is sealed, but this when
            // switches on strings, so the compiler will not flag a new subclass that has no branch
            // here.
            return when (source["_type"]) {
                "BarcodeFormatCodabarConfiguration" -> BarcodeFormatCodabarConfiguration(source)
                "BarcodeFormatCode11Configuration" -> BarcodeFormatCode11Configuration(source)
                "BarcodeFormatCode39Configuration" -> BarcodeFormatCode39Configuration(source)
                "BarcodeFormatCode93Configuration" -> BarcodeFormatCode93Configuration(source)
                "BarcodeFormatCode128Configuration" -> BarcodeFormatCode128Configuration(source)
                "BarcodeFormatCode2Of5Configuration" -> BarcodeFormatCode2Of5Configuration(source)
                "BarcodeFormatDataBarConfiguration" -> BarcodeFormatDataBarConfiguration(source)
                "BarcodeFormatDataBarExpandedConfiguration" -> BarcodeFormatDataBarExpandedConfiguration(source)
                "BarcodeFormatDataBarLimitedConfiguration" -> BarcodeFormatDataBarLimitedConfiguration(source)
                "BarcodeFormatITFConfiguration" -> BarcodeFormatItfConfiguration(source)
                "BarcodeFormatMSIPlesseyConfiguration" -> BarcodeFormatMsiPlesseyConfiguration(source)
                "BarcodeFormatUpcEanConfiguration" -> BarcodeFormatUpcEanConfiguration(source)

                "BarcodeFormatPharmaCodeConfiguration" -> BarcodeFormatPharmaCodeConfiguration(source)
                "BarcodeFormatAztecConfiguration" -> BarcodeFormatAztecConfiguration(source)
                "BarcodeFormatQRCodeConfiguration" -> BarcodeFormatQrCodeConfiguration(source)
                "BarcodeFormatPDF417Configuration" -> BarcodeFormatPdf417Configuration(source)
                "BarcodeFormatMicroPDF417Configuration" -> BarcodeFormatMicroPdf417Configuration(source)
                "BarcodeFormatDataMatrixConfiguration" -> BarcodeFormatDataMatrixConfiguration(source)
                "BarcodeFormatMaxiCodeConfiguration" -> BarcodeFormatMaxiCodeConfiguration(source)

                "BarcodeFormatAustraliaPostConfiguration" -> BarcodeFormatAustraliaPostConfiguration(source)
                "BarcodeFormatJapanPostConfiguration" -> BarcodeFormatJapanPostConfiguration(source)
                "BarcodeFormatRoyalMailConfiguration" -> BarcodeFormatRoyalMailConfiguration(source)
                "BarcodeFormatRoyalTNTPostConfiguration" -> BarcodeFormatRoyalTntPostConfiguration(source)
                "BarcodeFormatUSPSIntelligentMailConfiguration" -> BarcodeFormatUspsIntelligentMailConfiguration(source)

                "BarcodeFormatPharmaCodeTwoTrackConfiguration" -> BarcodeFormatPharmaCodeTwoTrackConfiguration(source)
                "BarcodeFormatGS1CompositeConfiguration" -> BarcodeFormatGs1CompositeConfiguration(source)
                "BarcodeFormatCommonOneDConfiguration" -> BarcodeFormatCommonOneDConfiguration(source)
                "BarcodeFormatCommonTwoDConfiguration" -> BarcodeFormatCommonTwoDConfiguration(source)
                "BarcodeFormatCommonFourStateConfiguration" -> BarcodeFormatCommonFourStateConfiguration(source)
                "BarcodeFormatCommonConfiguration" -> BarcodeFormatCommonConfiguration(source)
                else -> {
                    // This branch runs for unrecognised text and also when "_type" is absent or
                    // not a String. For example, a map without the key gives source["_type"] ==
                    // null and the message "Unknown child class name: null". Nothing is built in
                    // these cases.
                    throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                }
            }
        }

        /**
         * Each factory's return type is inferred as the concrete subclass, not the base type, so
         * callers can set format-specific properties without a cast. Each call runs the subclass's
         * no-argument constructor, so every call yields a new instance.
         */
        @JvmStatic
        fun barcodeFormatCodabarConfiguration() = BarcodeFormatCodabarConfiguration()
        @JvmStatic
        fun barcodeFormatCode11Configuration() = BarcodeFormatCode11Configuration()
        @JvmStatic
        fun barcodeFormatCode39Configuration() = BarcodeFormatCode39Configuration()
        @JvmStatic
        fun barcodeFormatCode93Configuration() = BarcodeFormatCode93Configuration()
        @JvmStatic
        fun barcodeFormatCode128Configuration() = BarcodeFormatCode128Configuration()
        @JvmStatic
        fun barcodeFormatCode2Of5Configuration() = BarcodeFormatCode2Of5Configuration()
        @JvmStatic
        fun barcodeFormatDataBarConfiguration() = BarcodeFormatDataBarConfiguration()
        @JvmStatic
        fun barcodeFormatDataBarExpandedConfiguration() = BarcodeFormatDataBarExpandedConfiguration()
        @JvmStatic
        fun barcodeFormatDataBarLimitedConfiguration() = BarcodeFormatDataBarLimitedConfiguration()
        /**
         * The factory order differs from the branch order in invoke. For example, the MSI Plessey
         * factory appears further down, so this list cannot be used to check that the two sets of
         * formats match.
         */
        @JvmStatic
        fun barcodeFormatItfConfiguration() = BarcodeFormatItfConfiguration()

        @JvmStatic
        fun barcodeFormatUpcEanConfiguration() = BarcodeFormatUpcEanConfiguration()
        @JvmStatic
        fun barcodeFormatPharmaCodeConfiguration() = BarcodeFormatPharmaCodeConfiguration()
        @JvmStatic
        fun barcodeFormatAztecConfiguration() = BarcodeFormatAztecConfiguration()
        @JvmStatic
        fun barcodeFormatQrCodeConfiguration() = BarcodeFormatQrCodeConfiguration()
        @JvmStatic
        fun barcodeFormatPdf417Configuration() = BarcodeFormatPdf417Configuration()
        @JvmStatic
        fun barcodeFormatMicroPdf417Configuration() = BarcodeFormatMicroPdf417Configuration()
        @JvmStatic
        fun barcodeFormatDataMatrixConfiguration() = BarcodeFormatDataMatrixConfiguration()
        @JvmStatic
        fun barcodeFormatMaxiCodeConfiguration() = BarcodeFormatMaxiCodeConfiguration()

        /**
         * These factories build the configurations for the formats keyed "...AustraliaPost...",
         * "...JapanPost...", "...RoyalMail...", "...RoyalTNTPost..." and
         * "...USPSIntelligentMail..." in invoke.
         */
        @JvmStatic
        fun barcodeFormatAustraliaPostConfiguration() = BarcodeFormatAustraliaPostConfiguration()
        @JvmStatic
        fun barcodeFormatJapanPostConfiguration() = BarcodeFormatJapanPostConfiguration()
        @JvmStatic
        fun barcodeFormatRoyalMailConfiguration() = BarcodeFormatRoyalMailConfiguration()
        @JvmStatic
        fun barcodeFormatRoyalTntPostConfiguration() = BarcodeFormatRoyalTntPostConfiguration()
        @JvmStatic
        fun barcodeFormatUspsIntelligentMailConfiguration() = BarcodeFormatUspsIntelligentMailConfiguration()

        @JvmStatic
        fun barcodeFormatPharmaCodeTwoTrackConfiguration() = BarcodeFormatPharmaCodeTwoTrackConfiguration()
        @JvmStatic
        fun barcodeFormatGs1CompositeConfiguration() = BarcodeFormatGs1CompositeConfiguration()
        /**
         * This factory covers the subclass that invoke builds from the
         * "BarcodeFormatMSIPlesseyConfiguration" key, which uses different capitalisation from the
         * class name.
         */
        @JvmStatic
        fun barcodeFormatMsiPlesseyConfiguration() = BarcodeFormatMsiPlesseyConfiguration()
        @JvmStatic
        fun barcodeFormatCommonOneDConfiguration() = BarcodeFormatCommonOneDConfiguration()
        @JvmStatic
        fun barcodeFormatCommonTwoDConfiguration() = BarcodeFormatCommonTwoDConfiguration()
        @JvmStatic
        fun barcodeFormatCommonFourStateConfiguration() = BarcodeFormatCommonFourStateConfiguration()
        /**
         * As with the other factories, changing the returned object does not affect later calls,
         * because each call constructs a new instance.
         */
        @JvmStatic
        fun barcodeFormatCommonConfiguration() = BarcodeFormatCommonConfiguration()
    }

    /**
     * Serializes a barcode format configuration instance to a JSON object, using the parameters defined for the specific subclass.
     *
     * @param config Optional configuration object, defining the format of serialized parameter values.
     */
    @Throws(JSONException::class)
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
