/*
 * Holds the two capture-feedback settings and converts them between Kotlin objects, key-value maps
 * or JSON, and Android parcels, each with a matching way in and way out. The map constructor, the
 * parcel methods and clone each hand the snap mode to its own conversion or copy rather than
 * handling its fields here.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration class for the feedback on capturing a single document.
 *
 * @param cameraBlinkEnabled: Toggles whether to display a blink when taking a picture, default is {{ true }}.
 * @param snapFeedbackMode {{PageSnapFeedbackMode}} used after taking a picture, default is {{ PageSnapFunnelAnimation() }}.
 */
data class CaptureFeedback(
    var cameraBlinkEnabled: Boolean = true,
    var snapFeedbackMode: PageSnapFeedbackMode = PageSnapFunnelAnimation()
) : Parcelable {

    companion object {
        @JvmStatic fun default() = CaptureFeedback()

        @JvmField
        val CREATOR: Parcelable.Creator<CaptureFeedback> = object : Parcelable.Creator<CaptureFeedback> {
            // Reads the fields in the order writeToParcel wrote them: the flag as an int (non-zero
            // means true), then the mode. A null mode read from the parcel throws at the !! check.
            override fun createFromParcel(parcel: Parcel) = CaptureFeedback(
                cameraBlinkEnabled = parcel.readInt() != 0,
                snapFeedbackMode = parcel.readParcelable(CaptureFeedback::class.java.classLoader)!!
            )
            override fun newArray(size: Int): Array<CaptureFeedback?> = arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (cameraBlinkEnabled) 1 else 0)
        dest.writeParcelable(snapFeedbackMode, flags)
    }

    /**
     * A missing key falls back to the same default as the primary constructor. A present key is
     * cast directly, so its value must be a Boolean or a nested map.
     */
    @Suppress("unchecked_cast")
    constructor(source: Map<String, Any?>) : this(
        cameraBlinkEnabled = if (source.containsKey("cameraBlinkEnabled")) source["cameraBlinkEnabled"] as Boolean else true,
        snapFeedbackMode = if (source.containsKey("snapFeedbackMode")) PageSnapFeedbackMode(source["snapFeedbackMode"] as Map<String, Any?>) else PageSnapFunnelAnimation()
    )
    
    @Suppress("unused")
    constructor(json: JSONObject) : this(json.toMap())

    
    /**
     * Nests the snap mode's own JSON under snapFeedbackMode and passes the same config down to it.
     */
    @Suppress("unused")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("cameraBlinkEnabled", cameraBlinkEnabled)
        json.put("snapFeedbackMode", snapFeedbackMode.toJson(config))
        return json
    }

    /** creates a deep copy of itself */
    fun clone(): CaptureFeedback = CaptureFeedback(
        cameraBlinkEnabled = cameraBlinkEnabled,
        snapFeedbackMode = snapFeedbackMode.clone()
    )
}
