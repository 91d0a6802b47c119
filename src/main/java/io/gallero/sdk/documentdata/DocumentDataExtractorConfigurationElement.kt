package io.gallero.sdk.documentdata

import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

/**
 * Base class for document data extractor configuration elements.
 *
 * This class serves as the base for all configuration elements used to specify settings for
 * document data extraction.
 *
 * Configuration elements control various aspects of document data extraction such as:
 * - Date validation rules
 * - Address parsing options
 * - Common extraction settings
 */
sealed class DocumentDataExtractorConfigurationElement : Parcelable {

    /** The type identifier for the configuration element. */
    abstract val _type: String

    /**
     * Converts this configuration element to a JSON object.
     *
     * @param config Configuration options for the JSON conversion.
     * @return The JSON object representation of this configuration element.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Creates a clone of this configuration element.
     *
     * @return A clone of this configuration element.
     */
    abstract fun clone(): DocumentDataExtractorConfigurationElement

    /**
     * Factory helpers here build each element with defaults for every setting except the arguments
     * shown, so callers need not know the constructors' parameter lists.
     */
    companion object {

        /**
         * Creates a configuration element from the given properties.
         *
         * @param source The properties to create the configuration element from.
         * @return The created configuration element.
         * @throws IllegalArgumentException If the concrete subclass is unknown,
         * i.e. the required `_type` property does not match any known type.
         * @hide internal
         * @suppress internal
         */
        @JvmStatic
        operator fun invoke(
            source: Map<String, Any?>
        ): DocumentDataExtractorConfigurationElement {
            // The "_type" value is matched exactly and case-sensitively; a missing key yields
            // null, which falls to the else branch and throws, as does any other value. Note that
            // the key for MrzFallbackConfiguration is spelled "MRZFallbackConfiguration", so the
            // string and class name differ in case.
            return when (source["_type"]) {
                "DateValidationConfiguration" -> DateValidationConfiguration(
                    source
                )
                "DeAddressParserConfiguration" -> DeAddressParserConfiguration(
                    source
                )
                "EuropeanHealthInsuranceCardConfiguration" -> EuropeanHealthInsuranceCardConfiguration(
                    source
                )
                "MRZFallbackConfiguration" -> MrzFallbackConfiguration(
                    source
                )
                "AutoFocusConfiguration" -> AutoFocusConfiguration(
                    source
                )
                "GlareDetectionConfiguration" -> GlareDetectionConfiguration(
                    source
                )
                "DocumentDataExtractorCommonConfiguration" -> DocumentDataExtractorCommonConfiguration(
                    source
                )

                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Creates a configuration element for date validation.
         *
         * @param fieldTypeName The name of the field type whose date is validated.
         * @return A new DateValidationConfiguration instance.
         */
        @JvmStatic
        fun dateValidationConfiguration(fieldTypeName: String): DateValidationConfiguration {
            // Only the field type name is passed; every other setting takes the constructor's
            // default.
            return DateValidationConfiguration(fieldTypeName = fieldTypeName)
        }

        /**
         * Creates a configuration element for German address parsing.
         *
         * Specifies which document types contain address information that should be parsed.
         *
         * @param documentTypes A list of document type strings from which to parse addresses.
         * @return A new DeAddressParserConfiguration instance.
         */
        @JvmStatic
        fun deAddressParserConfiguration(documentTypes: List<String>): DeAddressParserConfiguration {
            // The list is handed over as given; an empty list is accepted here without a check.
            return DeAddressParserConfiguration(documentTypes)
        }

        /**
         * Creates a configuration element for common document data extraction settings.
         *
         * Contains settings that are applicable to various document types.
         *
         * @return A new DocumentDataExtractorCommonConfiguration instance.
         */
        @JvmStatic
        fun documentDataExtractorCommonConfiguration(): DocumentDataExtractorCommonConfiguration {
            // With no arguments every common setting is left at its default, including the
            // accepted document types read by the frame handler.
            return DocumentDataExtractorCommonConfiguration()
        }

        /**
         * Creates a configuration element for European Health Insurance Card processing.
         *
         * @return A new EuropeanHealthInsuranceCardConfiguration instance.
         */
        @JvmStatic
        fun europeanHealthInsuranceCardConfiguration(): EuropeanHealthInsuranceCardConfiguration {
            return EuropeanHealthInsuranceCardConfiguration()
        }

        /**
         * Creates a configuration element for MRZ fallback processing.
         *
         * @return A new MrzFallbackConfiguration instance.
         */
        @JvmStatic
        fun mrzFallbackConfiguration(): MrzFallbackConfiguration {
            return MrzFallbackConfiguration()
        }

        /**
         * Creates a configuration element for AutoFocus control.
         *
         * @return A new AutoFocusConfiguration instance.
         */
        @JvmStatic
        fun autoFocusConfiguration(): AutoFocusConfiguration {
            return AutoFocusConfiguration()
        }

        /**
         * Creates a configuration element for document glare detection.
         *
         * @return A new GlareDetectionConfiguration instance.
         */
        @JvmStatic
        fun glareDetectionConfiguration(): GlareDetectionConfiguration {
            return GlareDetectionConfiguration()
        }
    }
}
