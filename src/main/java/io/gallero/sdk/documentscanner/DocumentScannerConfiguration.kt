/*
 * Holds the settings passed to DocumentScanner.setConfiguration: engine mode, processing mode,
 * nested parameters and partially visible document settings. It converts them to and from an
 * Android Parcel, a key-value map (or a JSONObject through toMap) and a JSONObject. Unlike the
 * score class, the map constructor treats every key as optional and falls back to the same
 * defaults as the primary constructor. The Parcel form writes the two enum names first, then the
 * two nested objects in turn, and createFromParcel must read them in that same order.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

/**
 * All four properties are mutable and have defaults. DocumentScannerConfiguration() therefore
 * gives the ML engine and AUTO processing, and DocumentScanner.setConfiguration uses it as its
 * default argument.
 */
data class DocumentScannerConfiguration(

        /**
         * Engine mode
         */
        var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML,

        /**
         * Processing mode
         */
        var processingMode: ProcessingMode = ProcessingMode.AUTO,

        /**
         * Document scanner parameters
         */
        var parameters: DocumentScannerParameters = DocumentScannerParameters(),

        /**
         * Partially visible document configuration.
         */
        var partiallyVisibleDocumentConfiguration: PartiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration()

) : Parcelable {

    /**
     * @hide
     */
    override fun describeContents() = 0

    /**
     * @hide
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by name and read back with valueOf. Renaming a constant makes parcels
        // that hold the old name throw IllegalArgumentException when read.
        dest.writeString(engineMode.name)
        dest.writeString(processingMode.name)
        // The nested objects append their own fields to the same parcel after the two strings, so
        // their order here must match the reads in createFromParcel.
        parameters.writeToParcel(dest, flags)
        partiallyVisibleDocumentConfiguration.writeToParcel(dest, flags)
    }

    /**
     * @hide
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
            engineMode = if (source.containsKey("engineMode"))
                DocumentScannerEngineMode.fromJson(source["engineMode"] as String)
            else DocumentScannerEngineMode.ML,
            processingMode = if (source.containsKey("processingMode"))
                ProcessingMode.fromJson(source["processingMode"] as String)
            else ProcessingMode.AUTO,
            parameters = if (source.containsKey("parameters"))
                DocumentScannerParameters(source["parameters"] as Map<String, Any?>)
            else DocumentScannerParameters(),
            partiallyVisibleDocumentConfiguration = if (source.containsKey("partiallyVisibleDocumentConfiguration"))
                PartiallyVisibleDocumentConfiguration(source["partiallyVisibleDocumentConfiguration"] as Map<String, Any?>)
            else PartiallyVisibleDocumentConfiguration()
    )

    /**
     * @hide
     */
    constructor(json: JSONObject) : this(json.toMap())


    /**
     * @hide
     */
    fun clone(): DocumentScannerConfiguration {
        // The enum values are immutable and are reused as they are. The two nested objects go
        // through their own clone() instead of being shared by reference with this instance.
        return DocumentScannerConfiguration(this.engineMode, this.processingMode, this.parameters.clone(), this.partiallyVisibleDocumentConfiguration.clone())
    }

    /**
     * @hide
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        // Enums are written by name. The nested objects receive the same config. These keys match
        // the ones the map constructor checks with containsKey.
        json.put("engineMode", engineMode.toJson())
        json.put("processingMode", processingMode.toJson())
        json.put("parameters", parameters.toJson(config))
        json.put("partiallyVisibleDocumentConfiguration", partiallyVisibleDocumentConfiguration.toJson(config))

        return json
    }




    /**
     * @hide
     */
    companion object {

        /**
         * @hide
         */
        @JvmStatic
        fun default(): DocumentScannerConfiguration {
            // Equivalent to the no-argument constructor; @JvmStatic makes it callable from Java as
            // a static factory.
            return DocumentScannerConfiguration()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerConfiguration> = Creator()

    }

    /**
     * @hide
     */
    class Creator : Parcelable.Creator<DocumentScannerConfiguration> {

         /**
          * @hide
          */
        override fun createFromParcel(parcel: Parcel): DocumentScannerConfiguration {
            // The !! throws NullPointerException if a string slot holds null. The parameters are
            // read through kotlinx.parcelize's parcelableCreator and the partial-visibility
            // settings through their CREATOR field; each consumes the data that its writeToParcel
            // wrote.
            return DocumentScannerConfiguration(
                    DocumentScannerEngineMode.valueOf(parcel.readString()!!),
                    ProcessingMode.valueOf(parcel.readString()!!),
                    parcelableCreator<DocumentScannerParameters>().createFromParcel(parcel),
                    PartiallyVisibleDocumentConfiguration.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * @hide
         */
        override fun newArray(size: Int): Array<DocumentScannerConfiguration?> {
            // Returns an array of the requested size filled with nulls.
            return arrayOfNulls(size)
        }

    }

}
