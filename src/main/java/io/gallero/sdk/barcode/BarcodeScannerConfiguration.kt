/*
 * Holds the settings for a barcode scan: the formats to read, the document formats to extract, and
 * the engine, accumulation and processing options. It moves them between three forms. toJson
 * writes a JSONObject whose keys match the ones the Map constructor reads, and the JSONObject
 * constructor goes through that same Map path. In that path, missing keys take the defaults
 * declared in the primary constructor. writeToParcel and Creator.createFromParcel form the Parcel
 * pair, so they must write and read the fields in exactly the same order.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every property is a var with a default, so the no-argument constructor and default() give the
 * common-format setup with eleven extracted document formats.
 */
data class BarcodeScannerConfiguration(
        var barcodeFormatConfigurations: List<BarcodeFormatConfigurationBase> = listOf(BarcodeFormatCommonConfiguration()),
        var extractedDocumentFormats: List<BarcodeDocumentFormat> = listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC,
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE
        ),
        var onlyAcceptDocuments: Boolean = false,
        var returnBarcodeImage: Boolean = false,
        var engineMode: BarcodeScannerEngineMode = BarcodeScannerEngineMode.NEXT_GEN,
        var accumulationConfig: BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(),
        var optimizedForOverlays: Boolean = false,
        var processingMode: ProcessingMode = ProcessingMode.AUTO
) : Parcelable {

    /**
     * Nested format and accumulation configurations are copied through their own clone, and the
     * document format list is rebuilt, so editing the copy's lists leaves this instance unchanged.
     */
    fun clone() =
        BarcodeScannerConfiguration(
            barcodeFormatConfigurations.map { it.clone() },
            extractedDocumentFormats.toList(),
            onlyAcceptDocuments,
            returnBarcodeImage,
            engineMode,
            accumulationConfig.clone(),
            optimizedForOverlays,
            processingMode
        )

    /**
     * Nested format and accumulation settings serialize themselves with the same config passed
     * down. Enums go through their own toJson, so the keys and values line up with what the Map
     * constructor expects.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = with(JSONObject()) {
        put("barcodeFormatConfigurations", JSONArray().apply {
            barcodeFormatConfigurations.forEach { put(it.toJson(config)) }
        })
        put("extractedDocumentFormats", JSONArray().apply {
            extractedDocumentFormats.forEach { put(it.toJson()) }
        })
        put("onlyAcceptDocuments", onlyAcceptDocuments)
        put("returnBarcodeImage", returnBarcodeImage)
        put("engineMode", engineMode.toJson())
        put("accumulationConfig", accumulationConfig.toJson(config))
        put("optimizedForOverlays", optimizedForOverlays)
        put("processingMode", processingMode.toJson())
    }

    // Builds the configuration from a map; missing keys fall back to the defaults
    @Suppress("UNCHECKED_CAST")
    constructor(
        source: Map<String, Any?>
    ): this(
        barcodeFormatConfigurations = if (source.containsKey("barcodeFormatConfigurations")) (source["barcodeFormatConfigurations"] as List<Map<String, Any?>>).map { it -> BarcodeFormatConfigurationBase(it) }.toList() else listOf(BarcodeFormatCommonConfiguration()),
        extractedDocumentFormats = if (source.containsKey("extractedDocumentFormats")) (source["extractedDocumentFormats"] as List<String>).map { it -> BarcodeDocumentFormat.fromJson(it) }.toList() else listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC,
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE
        ),
        onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments")) source["onlyAcceptDocuments"] as Boolean else false,
        returnBarcodeImage = if (source.containsKey("returnBarcodeImage")) source["returnBarcodeImage"] as Boolean else false,
        engineMode = if (source.containsKey("engineMode")) BarcodeScannerEngineMode.fromJson(source["engineMode"] as String) else BarcodeScannerEngineMode.NEXT_GEN,
        accumulationConfig = if (source.containsKey("accumulationConfig")) BarcodeAccumulationConfiguration(source["accumulationConfig"] as Map<String, Any?>) else BarcodeAccumulationConfiguration(),
        optimizedForOverlays = if (source.containsKey("optimizedForOverlays")) source["optimizedForOverlays"] as Boolean else false,
        processingMode = if (source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO
    )

    /**
     * Delegates to the Map constructor, so the same key names, casts and fallbacks apply to JSON
     * input.
     */
    constructor(json: JSONObject): this(source = json.toMap())

    override fun describeContents() = 0

    /**
     * Order here is the wire format. Each list is written as a count followed by its items so the
     * reader knows how many to consume. Booleans go out as 1 or 0 and enums as their constant
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(barcodeFormatConfigurations.size)
        barcodeFormatConfigurations.forEach {
            // writeParcelable records the concrete class along with the data, which lets the
            // reader rebuild the right subclass of each format configuration.
            dest.writeParcelable(it, flags)
        }
        dest.writeInt(extractedDocumentFormats.size)
        extractedDocumentFormats.forEach {
            dest.writeString(it.name)
        }
        dest.writeInt(if (onlyAcceptDocuments) 1 else 0)
        dest.writeInt(if (returnBarcodeImage) 1 else 0)
        dest.writeString(engineMode.name)
        // Written inline rather than through writeParcelable, so no class name precedes it. The
        // reader must therefore call the accumulation CREATOR directly at this same position.
        accumulationConfig.writeToParcel(dest, flags)
        dest.writeInt(if (optimizedForOverlays) 1 else 0)
        dest.writeString(processingMode.name)
    }

    class Creator : Parcelable.Creator<BarcodeScannerConfiguration> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = BarcodeScannerConfiguration(
            (0 until parcel.readInt()).map {
                // This class's loader is passed so the framework can resolve the concrete format
                // configuration class named in the parcel.
                parcel.readParcelable<BarcodeFormatConfigurationBase>(BarcodeScannerConfiguration::class.java.classLoader)
            }.toList() as List<BarcodeFormatConfigurationBase>,
            (0 until parcel.readInt()).map {
                // valueOf throws if the name is not a constant of the enum, and !! throws on a
                // null string. A parcel written by a build with different constants therefore
                // fails here.
                BarcodeDocumentFormat.valueOf(parcel.readString()!!)
            }.toList(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            BarcodeScannerEngineMode.valueOf(parcel.readString()!!),
            BarcodeAccumulationConfiguration.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            ProcessingMode.valueOf(parcel.readString()!!)
        )

        /**
         * Required by Parcelable.Creator. Returns an array of the requested size with every slot
         * null.
         */
        override fun newArray(size: Int) = arrayOfNulls<BarcodeScannerConfiguration>(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField val CREATOR: Parcelable.Creator<BarcodeScannerConfiguration> = Creator()

        @JvmStatic
        fun default() = BarcodeScannerConfiguration()
    }
}
