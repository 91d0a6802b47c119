/*
 * Keeps the four document scanner event names as private constants and exposes each one through a
 * static read-only property. Instances hold nothing. The map and JSON constructors take no values
 * from their input, toJson returns an empty object, and parcelling writes and reads a single int.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Static factory for creating supported `AnalyticsEventName`s,
 * i.e. the name for a specific `AnalyticsEvent` in Gallero SDK.
 */
class AnalyticsEventName : Parcelable {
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
     * @return [AnalyticsEventName] clone of the object.
     */
    fun clone(): AnalyticsEventName {
        return AnalyticsEventName()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        /**
         * These strings are the same names that AnalyticsEventFactory passes as literals. Renaming
         * one here does not change the events that class builds.
         */
        const private val importedImageQualityResultValue: String = "imported_image_quality_result"

        const private val scannedImageQualityResultValue: String = "scanned_image_quality_result"

        const private val proceedImageValue: String = "proceed_with_image"

        const private val retakeImageValue: String = "retake_image"

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEventName> = ParcelCreator()

        /**
         * Creates a new instance of [AnalyticsEventName].
         *
         * @return [AnalyticsEventName]
         */
        @JvmStatic
        fun default(): AnalyticsEventName {
            return AnalyticsEventName(
            )
        }

        @JvmStatic
        val scannedImageQualityResult: String
            get() {
                return scannedImageQualityResultValue
            }

        @JvmStatic
        val importedImageQualityResult: String
            get() {
                return importedImageQualityResultValue
            }

        /**
         * The property name is not its value: proceedImage returns "proceed_with_image", which
         * matches the name in AnalyticsEventFactory.proceedWithImage.
         */
        @JvmStatic
        val proceedImage: String
            get() {
                return proceedImageValue
            }

        @JvmStatic
        val retakeImage: String
            get() {
                return retakeImageValue
            }
    }

    private class ParcelCreator : Parcelable.Creator<AnalyticsEventName> {
        override fun createFromParcel(parcel: Parcel): AnalyticsEventName {
            // Reads the single int written by writeToParcel. Nothing else is stored, so the result
            // is a new empty instance.
            parcel.readInt()
            return AnalyticsEventName(
            )
        }

        override fun newArray(size: Int): Array<AnalyticsEventName?> {
            return arrayOfNulls(size)
        }
    }
}
