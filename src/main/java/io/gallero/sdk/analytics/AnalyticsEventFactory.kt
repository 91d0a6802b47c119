/*
 * Supplies four prebuilt AnalyticsEvent instances for the document scanner's acknowledge flow.
 * Each is created once in the companion and returned by a static getter. All four share the
 * feature "rtuui_document_scanner" and the category "acknowledge" and differ only in name. Their
 * values stay at the empty default list, so toJson on one gives "values": []. The factory instance
 * itself holds no state: toJson yields an empty object, clone and default return fresh empty
 * instances, and its parcel form is one int.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsEventFactory : Parcelable {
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
     * @return [AnalyticsEventFactory] clone of the object.
     */
    fun clone(): AnalyticsEventFactory {
        return AnalyticsEventFactory()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        /**
         * These literals repeat AnalyticsFeature.documentScanner, AnalyticsCategory.acknowledge
         * and the AnalyticsEventName values instead of referring to them. A change to any of those
         * constants has to be copied here by hand.
         */
        private val scannedImageQualityResultEvent: io.gallero.sdk.analytics.AnalyticsEvent = io.gallero.sdk.analytics.AnalyticsEvent("rtuui_document_scanner", "acknowledge", "scanned_image_quality_result")

        private val importedImageQualityResultEvent: io.gallero.sdk.analytics.AnalyticsEvent = io.gallero.sdk.analytics.AnalyticsEvent("rtuui_document_scanner", "acknowledge", "imported_image_quality_result")

        private val proceedWithImageEvent: io.gallero.sdk.analytics.AnalyticsEvent = io.gallero.sdk.analytics.AnalyticsEvent("rtuui_document_scanner", "acknowledge", "proceed_with_image")

        private val retakeImageEvent: io.gallero.sdk.analytics.AnalyticsEvent = io.gallero.sdk.analytics.AnalyticsEvent("rtuui_document_scanner", "acknowledge", "retake_image")

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEventFactory> = ParcelCreator()

        /**
         * Creates a new instance of [AnalyticsEventFactory].
         *
         * @return [AnalyticsEventFactory]
         */
        @JvmStatic
        fun default(): AnalyticsEventFactory {
            return AnalyticsEventFactory(
            )
        }

        /**
         * Each access returns the same shared object, not a copy. AnalyticsEvent's properties are
         * var, so a caller who edits it changes what every later caller sees. clone() gives an
         * independent event.
         */
        @JvmStatic
        val scannedImageQualityResult: io.gallero.sdk.analytics.AnalyticsEvent
            get() {
                return scannedImageQualityResultEvent
            }

        @JvmStatic
        val importedImageQualityResult: io.gallero.sdk.analytics.AnalyticsEvent
            get() {
                return importedImageQualityResultEvent
            }

        @JvmStatic
        val proceedWithImage: io.gallero.sdk.analytics.AnalyticsEvent
            get() {
                return proceedWithImageEvent
            }

        @JvmStatic
        val retakeImage: io.gallero.sdk.analytics.AnalyticsEvent
            get() {
                return retakeImageEvent
            }
    }

    private class ParcelCreator : Parcelable.Creator<AnalyticsEventFactory> {
        override fun createFromParcel(parcel: Parcel): AnalyticsEventFactory {
            // Reads the int written by writeToParcel, so the parcel position ends up just past
            // this object.
            parcel.readInt()
            return AnalyticsEventFactory(
            )
        }

        override fun newArray(size: Int): Array<AnalyticsEventFactory?> {
            return arrayOfNulls(size)
        }
    }
}
