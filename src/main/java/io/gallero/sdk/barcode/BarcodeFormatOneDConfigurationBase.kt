package io.gallero.sdk.barcode

import android.os.Parcelable

/**
 * Base configuration settings common for all 1D barcode formats.
 */
sealed class BarcodeFormatOneDConfigurationBase : BarcodeFormatConfigurationBase(), Parcelable {
    /**
     * Number of frames with an equal recognition result required before a result is reported.
     */
    abstract var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int

    /**
     * Confirmation mode for 1D barcodes.
     */
    abstract var oneDConfirmationMode: OneDConfirmationMode

    /**
     * The minimum 1D quiet zone height.
     */
    abstract var minimum1DQuietZoneSize: Int

    /**
     * Creates a copy of the current `BarcodeFormatOneDConfigurationBase`.
     *
     * @return the newly created instance, which is the **exact clone** of properties of this customized instance
     */
    public override abstract fun clone(): BarcodeFormatOneDConfigurationBase

    /**
     * The factories below return a subclass instance built entirely from its own defaults. Each
     * call creates a new object, so changing one never affects another.
     */
    companion object {
        /**
         * Lets Java callers write BarcodeFormatOneDConfigurationBase.invoke(map) in place of the
         * Kotlin call syntax BarcodeFormatOneDConfigurationBase(map).
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any>): BarcodeFormatOneDConfigurationBase {
            // Dispatches on the "_type" string each subclass writes into its JSON, so a subclass
            // is only reachable if its exact string is listed here. Some names differ in case from
            // the class name, for example "BarcodeFormatITFConfiguration" maps to
            // BarcodeFormatItfConfiguration, so they cannot be derived from the class name. A
            // missing or unknown "_type" throws IllegalArgumentException rather than falling back
            // to a default format.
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
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Creates the default configuration instance of `BarcodeFormatCodabarConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatCodabarConfiguration(): BarcodeFormatCodabarConfiguration = BarcodeFormatCodabarConfiguration()
        /**
         * Creates the default configuration instance of `BarcodeFormatCode11Configuration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatCode11Configuration(): BarcodeFormatCode11Configuration = BarcodeFormatCode11Configuration()
        /**
         * Creates the default configuration instance of `BarcodeFormatCode128Configuration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatCode128Configuration(): BarcodeFormatCode128Configuration = BarcodeFormatCode128Configuration()
        /**
         * Creates the default configuration instance of `BarcodeFormatCode2Of5Configuration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatCode2Of5Configuration(): BarcodeFormatCode2Of5Configuration = BarcodeFormatCode2Of5Configuration()
        /**
         * Creates the default configuration instance of `BarcodeFormatCode39Configuration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatCode39Configuration(): BarcodeFormatCode39Configuration = BarcodeFormatCode39Configuration()
        /**
         * Creates the default configuration instance of `BarcodeFormatCode93Configuration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatCode93Configuration(): BarcodeFormatCode93Configuration = BarcodeFormatCode93Configuration()
        /**
         * Creates the default configuration instance of `BarcodeFormatDataBarConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatDataBarConfiguration(): BarcodeFormatDataBarConfiguration = BarcodeFormatDataBarConfiguration()
        /**
         * Creates the default configuration instance of `BarcodeFormatDataBarExpandedConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatDataBarExpandedConfiguration(): BarcodeFormatDataBarExpandedConfiguration = BarcodeFormatDataBarExpandedConfiguration()
        /**
         * Creates the default configuration instance of `BarcodeFormatDataBarLimitedConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatDataBarLimitedConfiguration(): BarcodeFormatDataBarLimitedConfiguration = BarcodeFormatDataBarLimitedConfiguration()
        /**
         * Creates the default configuration instance of `BarcodeFormatItfConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatItfConfiguration(): BarcodeFormatItfConfiguration = BarcodeFormatItfConfiguration()

        /**
         * Creates the default configuration instance of `BarcodeFormatMsiPlesseyConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatMsiPlesseyConfiguration(): BarcodeFormatMsiPlesseyConfiguration = BarcodeFormatMsiPlesseyConfiguration()

        /**
         * Creates the default configuration instance of `BarcodeFormatPharmaCodeConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatPharmaCodeConfiguration(): BarcodeFormatPharmaCodeConfiguration = BarcodeFormatPharmaCodeConfiguration()

        /**
         * Creates the default configuration instance of `BarcodeFormatUpcEanConfiguration` with all default values.
         */
        @JvmStatic
        fun barcodeFormatUpcEanConfiguration(): BarcodeFormatUpcEanConfiguration = BarcodeFormatUpcEanConfiguration()
    }
}
