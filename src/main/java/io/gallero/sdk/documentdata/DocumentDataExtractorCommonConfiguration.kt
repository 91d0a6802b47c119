/*
 * Holds the list of document type names that the document data extractor accepts, and converts it
 * to and from a map or JSONObject, JSON output and an Android Parcel. The map constructor falls
 * back to the same nine defaults as the primary constructor when the "acceptedDocumentTypes" key
 * is absent. cloneConfiguration gives the copy its own list, and the parcel write and read steps
 * must stay in matching order.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Common configuration data for DocumentDataExtractor.
 */
data class DocumentDataExtractorCommonConfiguration(
    /**
     * A list of accepted document types.
     *
     * This must be a non-empty list. Otherwise no document types will be acceptable and the document data extractor will never produce a result.
     *
     * The default value is:
     *
     * ```
     *   listOf(
     *       "DeIdCardFront", "DeIdCardBack", "DeHealthInsuranceCardFront",
     *       "DePassport", "DeResidencePermitFront", "DeResidencePermitBack",
     *       "EuropeanHealthInsuranceCard",
     *       "EuropeanDriverLicenseFront", "EuropeanDriverLicenseBack"
     *   )
     * ```
     */
    var acceptedDocumentTypes: List<String> = listOf(
        "DeIdCardFront",
        "DeIdCardBack",
        "DeHealthInsuranceCardFront",
        "DePassport",
        "DeResidencePermitFront",
        "DeResidencePermitBack",
        "EuropeanHealthInsuranceCard",
        "EuropeanDriverLicenseFront",
        "EuropeanDriverLicenseBack"
    ),
)  : DocumentDataExtractorConfigurationElement(), Parcelable {
/**
 * toJson writes this tag under "_type", but the map constructor never reads it back.
 */
override val _type: String = "DocumentDataExtractorCommonConfiguration"

/**
 * Each entry is cast to String, so a non-string element, a non-list value or a present null value
 * throws instead of falling back to the defaults.
 */
@Suppress("UNCHECKED_CAST")
constructor(source: Map<String, Any?>) : this (
acceptedDocumentTypes= if (source.containsKey("acceptedDocumentTypes")) source["acceptedDocumentTypes"].let { (it as List<Any?>).map { it as String }.toList() } else listOf(
        "DeIdCardFront",
        "DeIdCardBack",
        "DeHealthInsuranceCardFront",
        "DePassport",
        "DeResidencePermitFront",
        "DeResidencePermitBack",
        "EuropeanHealthInsuranceCard",
        "EuropeanDriverLicenseFront",
        "EuropeanDriverLicenseBack"
    )
)
/**
 * The JSONObject is converted with toMap first, so it follows the same missing-key fallback as the
 * map constructor.
 */
constructor(json: JSONObject) : this(json.toMap())
    

    // The method to clone this instance
    fun cloneConfiguration(): DocumentDataExtractorCommonConfiguration {
        // map { it } builds a new list with the same strings, so the clone does not share the list
        // object with this instance.
        return DocumentDataExtractorCommonConfiguration(
           acceptedDocumentTypes= this.acceptedDocumentTypes.map { it })
    }

    override fun clone(): DocumentDataExtractorConfigurationElement {
        return this.cloneConfiguration()
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
            // The JSON array keeps the list order, and an empty list is written as [].
            val acceptedDocumentTypesValue = JSONArray().apply { for (i in this@DocumentDataExtractorCommonConfiguration.acceptedDocumentTypes) { put(i) } }
            put("acceptedDocumentTypes", acceptedDocumentTypesValue)
        }
    }

    // PARCELABLE STUFF
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel holds only this one string list, which createFromParcel reads back in the
        // same position.
        dest.writeStringList(acceptedDocumentTypes)
    }

    companion object {
        @JvmStatic
        fun `default`(): DocumentDataExtractorCommonConfiguration {
            return DocumentDataExtractorCommonConfiguration()
        }

@JvmField val CREATOR = object : Parcelable.Creator<DocumentDataExtractorCommonConfiguration> {
    override fun createFromParcel(source: Parcel): DocumentDataExtractorCommonConfiguration {
        // The !! throws if the parcel holds a null list where this list should be.
        return DocumentDataExtractorCommonConfiguration(
acceptedDocumentTypes = source.createStringArrayList()!!
        )
    }
    override fun newArray(size: Int) = arrayOfNulls<DocumentDataExtractorCommonConfiguration>(size)
}
}
}
