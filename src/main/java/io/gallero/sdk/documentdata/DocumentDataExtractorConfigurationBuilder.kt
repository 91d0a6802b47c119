package io.gallero.sdk.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration

/**
 * A builder class to build a configuration for [DocumentDataExtractor].
 */
class DocumentDataExtractorConfigurationBuilder {

    /**
     * @return the default [DocumentDataExtractorConfiguration].
     */
    companion object {

        /**
         * Built once on first access and shared afterwards; since the configuration's properties
         * are mutable, changing this instance changes it for every later reader.
         */
        val defaultConfiguration: DocumentDataExtractorConfiguration by lazy {
            DocumentDataExtractorConfigurationBuilder().build()
        }
    }

    private var acceptedTypes: List<RootDocumentType> = RootDocumentType.ALL_TYPES

    private var returnCrops = false

    private var resultAccumulationConfiguration = ResultAccumulationConfiguration()

    private var dateValidators = mutableMapOf<String, DateValidationConfiguration>()

    private var excludedFields = mutableSetOf<String>()

    /**
     * Order of elements: the common element with the accepted type names, then health insurance,
     * then MRZ, then one element per date-validated field.
     */
    private fun buildConfigurationElements(): List<DocumentDataExtractorConfigurationElement> {
        val configurationElements = mutableListOf<DocumentDataExtractorConfigurationElement>()

        val typeStrings = acceptedTypes.map { it.type.name }
        configurationElements.add(DocumentDataExtractorCommonConfiguration(acceptedDocumentTypes = typeStrings))

        healthInsuranceConfig?.let {
            configurationElements.add(it)
        }

        // MRZ documents need an MRZ configuration, so a default one is added if none was set
        if (acceptedTypes.contains(RootDocumentType.MRZ) && (mrzConfig == null)) {
            // This assignment persists in the builder, so later builds reuse the same fallback
            // instance even if MRZ is removed from the accepted types.
            mrzConfig = MrzFallbackConfiguration()
        }

        mrzConfig?.let { configurationElements.add(it) }

        // One validator per field name, since adding another for the same field replaces the
        // earlier one.
        configurationElements.addAll(dateValidators.values)
        return configurationElements
    }

    private var healthInsuranceConfig: EuropeanHealthInsuranceCardConfiguration? = null

    private var mrzConfig: MrzFallbackConfiguration? = null

    /**
     * Allows specifying which document types to accept for data extraction.
     *
     * Set to [RootDocumentType.ALL_TYPES] by default.
     */
    fun setAcceptedDocumentTypes(types: List<RootDocumentType>): DocumentDataExtractorConfigurationBuilder {
        // The list is kept as given, not copied; an empty list produces a common element with no
        // types.
        this.acceptedTypes = types
        return this
    }

    /**
     * Allows fine-tuning processing for health insurance cards by setting up
     * [EuropeanHealthInsuranceCardConfiguration].
     */
    fun setEuropeanHealthInsuranceCardConfiguration(config: EuropeanHealthInsuranceCardConfiguration)
            : DocumentDataExtractorConfigurationBuilder {
        this.healthInsuranceConfig = config
        return this
    }

    /**
     * Allows fine-tuning processing for MRZ extraction by setting up
     * [MrzFallbackConfiguration].
     */
    fun setMachineReadableZoneConfiguration(config: MrzFallbackConfiguration)
            : DocumentDataExtractorConfigurationBuilder {
        this.mrzConfig = config
        return this
    }

    /**
     * Configures result accumulation process.
     * @param config the result accumulation config. Please consult [ResultAccumulationConfiguration] for more info.
     */
    fun setResultAccumulationConfig(config: ResultAccumulationConfiguration): DocumentDataExtractorConfigurationBuilder {
        this.resultAccumulationConfiguration = config
        return this
    }

    /**
     * Whether document crops should be returned.
     */
    fun setReturnCrops(returnCrops: Boolean): DocumentDataExtractorConfigurationBuilder {
        this.returnCrops = returnCrops
        return this
    }

    /**
     * Sets up a [DateValidationConfiguration] for the field it names.
     * @param config validation configuration
     */
    fun addDateValidatorConfiguration(
        config: DateValidationConfiguration
    ): DocumentDataExtractorConfigurationBuilder {
        // Keyed by field type name, so a later config for the same field overrides the earlier
        // one.
        dateValidators[config.fieldTypeName] = config
        return this
    }

    /**
     * Allows to specify a [FieldType] name to exclude from extraction.
     */
    fun addExcludedField(fieldName: String): DocumentDataExtractorConfigurationBuilder {
        // Stored in a set, so adding a name twice excludes it once; the built list follows the
        // set's insertion order.
        excludedFields.add(fieldName)
        return this
    }

    /**
     * @return the built [DocumentDataExtractorConfiguration].
     */
    fun build(): DocumentDataExtractorConfiguration {
        // Trust mode and processing mode are not set by the builder, so they always take the
        // configuration defaults, TRUSTED and AUTO.
        val configurationElements = buildConfigurationElements()
        return DocumentDataExtractorConfiguration(
            resultAccumulationConfiguration,
            excludedFields.toList(),
            configurationElements,
            returnCrops
        )
    }
}
