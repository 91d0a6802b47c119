/*
 * Carries the mutable settings passed to PdfGenerator's render calls and converts them between
 * three forms: an Android Parcel, a JSONObject, and a Map that uses the same keys. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them. Enums travel by
 * constant name in both the parcel and the JSON. clone calls clone on the nested attributes and
 * filter instead of sharing those references.
 */
package io.gallero.sdk.pdfgeneration

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter

import org.json.JSONObject

data class PdfConfiguration(
    var attributes: PdfAttributes = PdfAttributes(),

    var pageSize: PageSize = PageSize.A4,

    var pageDirection: PageDirection = PageDirection.PORTRAIT,

    var pageFit: PageFit = PageFit.FIT_IN,

    var dpi: Int = 72,

    var jpegQuality: Int = 80,

    var resamplingMethod: ResamplingMethod = ResamplingMethod.NONE,

    var binarizationFilter: ParametricFilter? = null
) : Parcelable {
    /**
     * Starts from the defaults through this(), then overwrites each field from the parcel. The
     * reads must follow writeToParcel's order, or values land in the wrong fields. A null string
     * fails on !!, and a name that is not an enum constant throws from valueOf.
     */
    private constructor(`in`: Parcel) : this() {
        attributes = PdfAttributes.CREATOR.createFromParcel(`in`)
        pageSize = PageSize.valueOf(`in`.readString()!!)
        pageDirection = PageDirection.valueOf(`in`.readString()!!)
        pageFit = PageFit.valueOf(`in`.readString()!!)
        dpi = `in`.readInt()
        jpegQuality = `in`.readInt()
        resamplingMethod = ResamplingMethod.valueOf(`in`.readString()!!)
        // Yields null when writeToParcel wrote a null filter, so an absent filter survives the
        // round trip.
        binarizationFilter = `in`.readParcelable<ParametricFilter>(PdfConfiguration::class.java.getClassLoader())
    }

    /**
     * Enums and ints are immutable, so they are shared. The attributes and the filter are cloned,
     * and a null filter stays null.
     */
    fun clone(): PdfConfiguration {
        return PdfConfiguration(
            this.attributes.clone(),
            this.pageSize,
            this.pageDirection,
            this.pageFit,
            this.dpi,
            this.jpegQuality,
            this.resamplingMethod,
            if (this.binarizationFilter != null) this.binarizationFilter!!.clone() else null
        )
    }

    /**
     * The keys match those the Map constructor reads, so the JSONObject constructor can read this
     * output back. config is passed down only to the nested attributes and filter. A null filter
     * is written as JSONObject.NULL rather than left out.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("attributes", this.attributes.toJson(config))
        result.put("pageSize", pageSize.toJson())
        result.put("pageDirection", pageDirection.toJson())
        result.put("pageFit", pageFit.toJson())
        result.put("dpi", dpi)
        result.put("jpegQuality", jpegQuality)
        result.put("resamplingMethod", resamplingMethod.toJson())
        result.put("binarizationFilter", if (binarizationFilter != null) binarizationFilter!!.toJson(config) else JSONObject.NULL)

        return result
    }

    /**
     * Each missing key falls back to the default the primary constructor uses; for example, a map
     * without dpi gives 72. Present values are cast without checks, so a wrong type or a null
     * value throws.
     */
    constructor(source: Map<String, Any?>) : this() {
        if (source.containsKey("attributes")) {
            @Suppress("UNCHECKED_CAST") val attrs = source.get("attributes") as Map<String, Any?>
            this.attributes = PdfAttributes(attrs)
        } else {
            this.attributes = PdfAttributes()
        }

        if (source.containsKey("pageSize")) {
            this.pageSize = PageSize.fromJson(source.get("pageSize") as String)
        } else {
            this.pageSize = PageSize.A4
        }

        if (source.containsKey("pageDirection")) {
            this.pageDirection = PageDirection.fromJson(source.get("pageDirection") as String)
        } else {
            this.pageDirection = PageDirection.PORTRAIT
        }

        if (source.containsKey("pageFit")) {
            this.pageFit = PageFit.fromJson(source.get("pageFit") as String)
        } else {
            this.pageFit = PageFit.FIT_IN
        }

        if (source.containsKey("dpi")) {
            // Going through Number accepts any numeric type in the map; for example, a Long 300
            // becomes 300 and a Double 150.0 becomes 150.
            this.dpi = (source.get("dpi") as Number).toInt()
        } else {
            this.dpi = 72
        }

        if (source.containsKey("jpegQuality")) {
            this.jpegQuality = (source.get("jpegQuality") as Number).toInt()
        } else {
            this.jpegQuality = 80
        }

        if (source.containsKey("resamplingMethod")) {
            this.resamplingMethod = ResamplingMethod.fromJson(source.get("resamplingMethod") as String)
        } else {
            this.resamplingMethod = ResamplingMethod.NONE
        }

        // Only the filter treats a value equal to JSONObject.NULL like a missing key, giving null.
        if (source.containsKey("binarizationFilter") && source.get("binarizationFilter") != JSONObject.NULL) {
            @Suppress("UNCHECKED_CAST") val binFilter = source.get("binarizationFilter") as Map<String, Any?>
            this.binarizationFilter = ParametricFilter.invoke(binFilter)
        } else {
            this.binarizationFilter = null
        }
    }

    /**
     * Flattens the JSON with toMap and reuses the Map constructor, so both forms share the same
     * keys and defaults.
     */
    constructor(json: JSONObject) : this(toMap(json))

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the wire format that the private Parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.attributes.writeToParcel(dest, flags)
        dest.writeString(this.pageSize.name)
        dest.writeString(this.pageDirection.name)
        dest.writeString(this.pageFit.name)
        dest.writeInt(this.dpi)
        dest.writeInt(this.jpegQuality)
        dest.writeString(this.resamplingMethod.name)
        dest.writeParcelable(this.binarizationFilter, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfConfiguration> = object : Parcelable.Creator<PdfConfiguration> {
            override fun createFromParcel(inParcel: Parcel): PdfConfiguration {
                return PdfConfiguration(inParcel)
            }

            override fun newArray(size: Int): Array<PdfConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Gives the same result as the no-argument primary constructor: A4, PORTRAIT, FIT_IN, 72
         * dpi, quality 80, NONE, and no filter.
         */
        @JvmStatic
        fun default(): PdfConfiguration {
            return PdfConfiguration()
        }
    }
}
