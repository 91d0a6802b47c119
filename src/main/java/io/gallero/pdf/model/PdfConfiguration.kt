package io.gallero.pdf.model

import io.gallero.common.toMap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration properties for making a PDF document. The PDF attributes and page properties such as page size,
 * page direction and page fit are defined here.
 * @property attributes The attributes of the created pdf document
 * @property pageSize Page size, for example A4
 * @property pageDirection Page orientation, for example portrait
 * @property pageFit How document images are fitted into each page
 * @property dpi Dots (pixels) per inch of images
 * @property jpegQuality Image quality in jpeg format
 * @property resamplingMethod The algorithm used to recompute image pixels when image resizing is applied
 */
data class PdfConfiguration(
    var attributes: PdfAttributes = PdfAttributes(),
    var pageSize: PageSize = PageSize.A4,
    var pageDirection: PageDirection = PageDirection.PORTRAIT,
    var pageFit: PageFit = PageFit.FIT_IN,
    var dpi: Int = 72,
    var jpegQuality: Int = 80,
    var resamplingMethod: ResamplingMethod = ResamplingMethod.NONE
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfConfiguration> = object : Parcelable.Creator<PdfConfiguration> {
            // Fields are read in exactly the order writeToParcel writes them: attributes, three
            // enum names, dpi, jpegQuality, then the resampling name. Reordering either side
            // corrupts every field that follows.
            override fun createFromParcel(parcel: Parcel) =
                PdfConfiguration(
                    PdfAttributes.CREATOR.createFromParcel(parcel),
                    PageSize.valueOf(parcel.readString()!!),
                    PageDirection.valueOf(parcel.readString()!!),
                    PageFit.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt(),
                    ResamplingMethod.valueOf(parcel.readString()!!)
                )

            // Slots start as null and are filled by the Parcel framework.
            override fun newArray(size: Int): Array<PdfConfiguration?> =
                Array(size) { null }
        }

        /**
         * Same as calling the no-argument constructor: A4, portrait, FIT_IN, 72 dpi, quality 80,
         * no resampling.
         */
        @JvmStatic
        fun default(): PdfConfiguration = PdfConfiguration()
    }

    /**
     * Creates a config instance from its map representation. Missing keys get the default values.
     * @param source The map representation of the config
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("attributes"))
            PdfAttributes(source["attributes"] as Map<String, Any>) else PdfAttributes(),
        if (source.containsKey("pageSize"))
            PageSize.fromJson(source["pageSize"] as String) else PageSize.A4,
        if (source.containsKey("pageDirection")) PageDirection.fromJson(source["pageDirection"] as String) else PageDirection.PORTRAIT,
        if (source.containsKey("pageFit")) PageFit.fromJson(source["pageFit"] as String) else PageFit.FIT_IN,
        if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
        if (source.containsKey("jpegQuality"))
            (source["jpegQuality"] as Number).toInt() else 80,
        if (source.containsKey("resamplingMethod")) {
            // A key that is present but not a String throws ClassCastException, and an unknown
            // name throws from valueOf; only an absent key falls back to NONE.
            ResamplingMethod.fromJson(
                source["resamplingMethod"] as String
            )
        } else ResamplingMethod.NONE
    )

    /**
     * Create configuration from json object
     *
     * @param json The json representation of the config
     */
    constructor(json: JSONObject): this(toMap(json))

    /**
     * Attributes get their own clone so the copy does not share the mutable attributes object; the
     * other fields are enums and ints.
     */
    fun clone(): PdfConfiguration =
        PdfConfiguration(
            attributes.clone(),
            pageSize,
            pageDirection,
            pageFit,
            dpi,
            jpegQuality,
            resamplingMethod
        )


    /**
     * Get the json representation of the config
     * @param config The json exporting config
     * @return The JSONObject that represents the config
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        JSONObject().apply {
            // Keys match those the map constructor reads, so toJson output can be fed back through
            // the JSONObject constructor.
            put("attributes", attributes.toJson(config))
            put("pageSize", pageSize.toJson())
            put("pageDirection", pageDirection.toJson())
            put("pageFit", pageFit.toJson())
            put("dpi", dpi)
            put("jpegQuality", jpegQuality)
            put("resamplingMethod", resamplingMethod.toJson())
        }

    override fun describeContents(): Int = 0

    /**
     * Enums are written by name, so an unknown or renamed constant makes createFromParcel throw
     * from valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        attributes.writeToParcel(out, flags)
        out.writeString(pageSize.name)
        out.writeString(pageDirection.name)
        out.writeString(pageFit.name)
        out.writeInt(dpi)
        out.writeInt(jpegQuality)
        out.writeString(resamplingMethod.name)
    }

}
