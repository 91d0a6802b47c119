/*
 * Holds the settings for the overlay shown when a scan completes: a styled message, an icon color,
 * a background color and a timeout, whose defaults are theme-style keys and 1000. Instances are
 * built from a map or from a JSON object, written back to JSON, and passed through a Parcel. The
 * Parcel path depends on writeToParcel and CREATOR.createFromParcel handling the fields in the
 * same order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class ScanCompletionOverlay(
    var message: StyledText = StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false)),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var overlayBackgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var timeout: Int = 1000
): Parcelable  {

    /**
     * Each missing key falls back to the same default as the primary constructor. A key that is
     * present but null, or of the wrong type, fails its cast and throws. The timeout accepts any
     * Number and is truncated by toInt, so 1500.7 becomes 1500.
     */
    constructor(source: Map<String, Any?>) : this (
        message = (if (source.containsKey("message")) {
            val map = source["message"] as Map<String, Any?>
            StyledText(map)
        } else {
            StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false))
        }),

        iconColor = (if (source.containsKey("iconColor")) {
            // Colors arrive as plain strings and are wrapped with the same false flag that the
            // defaults use.
            val colorHex = source["iconColor"] as String
            GalleroColor(colorHex, false)
        } else {
            GalleroColor("?sbColorOnPrimary", false)
        }),

        overlayBackgroundColor = (if (source.containsKey("overlayBackgroundColor")) {
            val colorHex = source["overlayBackgroundColor"] as String
            GalleroColor(colorHex, false)
        } else {
            GalleroColor("?sbColorSurfaceHigh", false)
        }),

        timeout = (if (source.containsKey("timeout")) {
            (source["timeout"] as Number).toInt()
        } else {
            1000
        })
    )

    /**
     * The JSON is first turned into a map by toMap, so the map constructor's keys, defaults and
     * casts all apply here too.
     */
    constructor(json: JSONObject) : this(toMap(json))


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ScanCompletionOverlay> = object : Parcelable.Creator<ScanCompletionOverlay> {

            override fun createFromParcel(source: Parcel): ScanCompletionOverlay {
                // Reads message, icon color, background color and timeout in exactly the order
                // writeToParcel writes them. Changing only one side misaligns every field that
                // follows.
                return ScanCompletionOverlay(
                    StyledText.CREATOR.createFromParcel(source),
                    GalleroColor.CREATOR.createFromParcel(source),
                    GalleroColor.CREATOR.createFromParcel(source),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<ScanCompletionOverlay?> {
                return Array(size) { null }
            }
        }

        @JvmStatic
        fun default(): ScanCompletionOverlay = ScanCompletionOverlay()

    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
        return JSONObject().apply {
            // Only the message receives the config; both colors serialize without it.
            put("message", message.toJson(config))
            put("iconColor", iconColor.toJson())
            put("overlayBackgroundColor", overlayBackgroundColor.toJson())
            put("timeout", timeout)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        message.writeToParcel(dest,flags)
        iconColor.writeToParcel(dest, flags)
        overlayBackgroundColor.writeToParcel(dest,flags)
        dest.writeInt(timeout)
    }

    /**
     * Colors are rebuilt from value alone, so any other state they carry takes GalleroColor's
     * constructor defaults rather than being copied.
     */
    fun clone() : ScanCompletionOverlay {
        // The message is copied through its own clone, while timeout is an Int and is copied by
        // value.
        return ScanCompletionOverlay(
            message.clone(),
            GalleroColor(iconColor.value),
            GalleroColor(overlayBackgroundColor.value),
            timeout = timeout
        )
    }
}
