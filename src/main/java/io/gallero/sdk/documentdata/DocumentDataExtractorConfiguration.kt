/*
 * Converts the document data extractor's settings between the Kotlin object, an Android Parcel,
 * and a map or JSONObject. writeToParcel and CREATOR must agree on field order: the accumulation
 * config, the exclude list, the element count followed by each element, the crops flag as an int,
 * then the trust-mode name and the processing-mode name. The map constructor gives each missing
 * key the same default that the primary constructor uses. toJson writes the same keys that the map
 * constructor reads.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration

import org.json.JSONArray
import org.json.JSONObject

/**
 * Configuration for the DocumentDataExtractor.
 * @property resultAccumulationConfig Affects how fields from received scans are combined.
 */
data class DocumentDataExtractorConfiguration(var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
                                              var fieldExcludeList: List<String> = listOf(),
                                              var configurations: List<DocumentDataExtractorConfigurationElement> = listOf(DocumentDataExtractorCommonConfiguration()),
                                              var returnCrops: Boolean = false,
                                              var documentTrustMode: DocumentTrustMode = DocumentTrustMode.TRUSTED,
                                              var processingMode: ProcessingMode = ProcessingMode.AUTO)
                                                : Parcelable {
    companion object {
        @JvmStatic
        fun default(): DocumentDataExtractorConfiguration {
            return DocumentDataExtractorConfiguration()
        }

        @JvmField val CREATOR: Parcelable.Creator<DocumentDataExtractorConfiguration> = object : Parcelable.Creator<DocumentDataExtractorConfiguration> {
            override fun createFromParcel(parcel: Parcel): DocumentDataExtractorConfiguration {
                // The !! throws if the parcel held a null here, so a null accumulation config
                // cannot be read back.
                val resultAccumulationConfig = parcel.readParcelable<ResultAccumulationConfiguration>(DocumentDataExtractorConfiguration::class.java.classLoader)!!
                val excludeList = parcel.createStringArrayList()!!
                // This count was written just before the elements. Reading exactly this many keeps
                // the following reads aligned; with zero, no element is read and the list is
                // empty.
                val configurationsSize = parcel.readInt()
                val configurations = ArrayList<DocumentDataExtractorConfigurationElement>(configurationsSize)
                for (i in 0 until configurationsSize) {
                    configurations.add(parcel.readParcelable(DocumentDataExtractorConfiguration::class.java.classLoader)!!)
                }
                val returnCrops = parcel.readInt() != 0
                // valueOf expects the constant name written by name in writeToParcel, not the JSON
                // form. Any other string throws IllegalArgumentException.
                val documentTypeConfiguration = DocumentTrustMode.valueOf(parcel.readString()!!)
                val processingMode = ProcessingMode.valueOf(parcel.readString()!!)
                return DocumentDataExtractorConfiguration(resultAccumulationConfig,
                    excludeList,
                    configurations,
                    returnCrops,
                    documentTypeConfiguration,
                    processingMode)
            }

            override fun newArray(size: Int): Array<DocumentDataExtractorConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Absence of a key selects the default. A present key with an unexpected type, or a null
     * value, makes its cast throw instead of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("resultAccumulationConfig")) {
            ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>)
        } else {
            ResultAccumulationConfiguration()
        },
        if (source.containsKey("fieldExcludeList")) {
            (source["fieldExcludeList"] as List<Any?>).map { it as String }.toList()
        } else {
            listOf()
        },
        if (source.containsKey("configurations")) {
            (source["configurations"] as List<Any?>).map {
                DocumentDataExtractorConfigurationElement(it as Map<String, Any?>)
            }.toList()
        } else {
            // A missing key gives one common configuration, while an explicit empty list gives
            // none, so the two inputs are not equivalent.
            listOf(DocumentDataExtractorCommonConfiguration())
        },
        if (source.containsKey("returnCrops")) {
            source["returnCrops"] as Boolean
        } else {
            false
        },
        if (source.containsKey("documentTrustMode")) {
            DocumentTrustMode.fromJson(source["documentTrustMode"] as String)
        } else {
            DocumentTrustMode.TRUSTED
        },
        if (source.containsKey("processingMode")) {
            ProcessingMode.fromJson(source["processingMode"] as String)
        } else {
            ProcessingMode.AUTO
        })

    /**
     * The JSON object is first turned into a map, then read by the map constructor above.
     */
    constructor(json: JSONObject) : this(toMap(json))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(resultAccumulationConfig, flags)
        dest.writeStringList(fieldExcludeList)
        // The size must precede the elements because createFromParcel needs it to know how many
        // parcelables to read.
        dest.writeInt(configurations.size)

        for (configuration in configurations) {
            dest.writeParcelable(configuration, flags)
        }

        // Parcel has no boolean write here, so true is stored as 1 and false as 0. The reader
        // treats any nonzero value as true.
        dest.writeInt(if (returnCrops) 1 else 0)
        dest.writeString(documentTrustMode.name)
        dest.writeString(processingMode.name)
    }

    fun clone(): DocumentDataExtractorConfiguration {
        // The accumulation config and each element are cloned, and the exclude list is rebuilt as
        // a new list. The enums and the flag are copied by value, so the copy can change without
        // touching the original.
        return DocumentDataExtractorConfiguration(
            resultAccumulationConfig.clone(),
            fieldExcludeList.map { it },
            configurations.map { it.clone() },
            returnCrops,
            documentTrustMode,
            processingMode)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))

        val fieldExcludeListJSON = JSONArray()
        fieldExcludeList.forEach {
            fieldExcludeListJSON.put(it)
        }
        jsonObject.put("fieldExcludeList", fieldExcludeListJSON)

        val configurationListJSON = JSONArray()
        configurations.forEach {
            configurationListJSON.put(it.toJson(config))
        }
        jsonObject.put("configurations", configurationListJSON)
        jsonObject.put("returnCrops", returnCrops)
        // Enums use their toJson form here, while the parcel path stores name.
        jsonObject.put("documentTrustMode", documentTrustMode.toJson())
        jsonObject.put("processingMode", processingMode.toJson())
        return jsonObject
    }
}
