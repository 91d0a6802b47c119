/*
 * Keeps the feature key "rtuui_document_scanner" as a static constant behind a Parcelable type
 * with no fields. Constructors, clone() and default() all produce equivalent empty instances.
 * toJson yields an empty object, and a parcel carries one int per instance.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsFeature : Parcelable {
    constructor()

    /**
     * Constructor which derives objects values from [Map].
     *
     * @param source
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) {
    }

    /**
     * Constructor which derives object from [JSONObject].
     *
     * @param json
     */
    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(json.toMap()) {
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        return json
    }

    /**
     * Clones the object.
     *
     * @return [AnalyticsFeature] clone of the object.
     */
    fun clone(): AnalyticsFeature {
        return AnalyticsFeature()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This must stay matched with the single readInt in createFromParcel. Otherwise values
        // written after this object in the same parcel would be read from the wrong position.
        dest.writeInt(1)
    }

    companion object {
        /**
         * Each event that AnalyticsEventFactory creates writes this same key as a literal, so the
         * two must be kept equal by hand.
         */
        const private val documentScannerValue: String = "rtuui_document_scanner"

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsFeature> = ParcelCreator()

        /**
         * Creates a new instance of [AnalyticsFeature].
         *
         * @return [AnalyticsFeature]
         */
        @JvmStatic
        fun default(): AnalyticsFeature {
            return AnalyticsFeature(
            )
        }

        @JvmStatic
        val documentScanner: String
            get() {
                return documentScannerValue
            }
    }

    private class ParcelCreator : Parcelable.Creator<AnalyticsFeature> {
        override fun createFromParcel(parcel: Parcel): AnalyticsFeature {
            parcel.readInt()
            return AnalyticsFeature(
            )
        }

        override fun newArray(size: Int): Array<AnalyticsFeature?> {
            return arrayOfNulls(size)
        }
    }
}
