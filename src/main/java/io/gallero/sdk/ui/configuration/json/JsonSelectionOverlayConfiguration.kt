/*
 * Holds nullable styling and behaviour settings for a selection overlay and moves them across
 * Android Parcels. writeToParcel emits the fields in constructor order, each behind a presence
 * flag, and Creator.createFromParcel reads them back in that same order, so the two must change
 * together. Enum values travel as constant names, and colors use JsonColor's own parcel format.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean?,
    var automaticSelectionEnabled: Boolean?,
    var textFormat: JsonBarcodeOverlayTextFormat?,
    var polygonColor: JsonColor?,
    var textColor: JsonColor?,
    var textContainerColor: JsonColor?,
    var highlightedPolygonColor: JsonColor?,
    var highlightedTextColor: JsonColor?,
    var highlightedTextContainerColor: JsonColor?
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor that would need flagging.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence flag (0/1) followed by its value
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            val overlayEnabled = overlayEnabled
            // A null Boolean becomes the single int 0, while true becomes 1,1 and false becomes
            // 1,0.
            if (overlayEnabled == null) writeInt(0) else { writeInt(1); writeInt(if (overlayEnabled) 1 else 0) }
            val automaticSelectionEnabled = automaticSelectionEnabled
            if (automaticSelectionEnabled == null) writeInt(0) else { writeInt(1); writeInt(if (automaticSelectionEnabled) 1 else 0) }
            val textFormat = textFormat
            // The reader resolves this name with valueOf, which throws if no
            // JsonBarcodeOverlayTextFormat constant matches it.
            if (textFormat == null) writeInt(0) else { writeInt(1); writeString(textFormat.name) }
            val polygonColor = polygonColor
            // Each color writes itself into the same parcel right after its flag, with the
            // caller's flags passed through.
            if (polygonColor == null) writeInt(0) else { writeInt(1); polygonColor.writeToParcel(out, flags) }
            val textColor = textColor
            if (textColor == null) writeInt(0) else { writeInt(1); textColor.writeToParcel(out, flags) }
            val textContainerColor = textContainerColor
            if (textContainerColor == null) writeInt(0) else { writeInt(1); textContainerColor.writeToParcel(out, flags) }
            val highlightedPolygonColor = highlightedPolygonColor
            if (highlightedPolygonColor == null) writeInt(0) else { writeInt(1); highlightedPolygonColor.writeToParcel(out, flags) }
            val highlightedTextColor = highlightedTextColor
            if (highlightedTextColor == null) writeInt(0) else { writeInt(1); highlightedTextColor.writeToParcel(out, flags) }
            val highlightedTextContainerColor = highlightedTextContainerColor
            if (highlightedTextContainerColor == null) writeInt(0) else { writeInt(1); highlightedTextContainerColor.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonSelectionOverlayConfiguration> = Creator()
    }


    class Creator : Parcelable.Creator<JsonSelectionOverlayConfiguration> {

        /**
         * Arguments are evaluated left to right, so each flag is read before its value, matching
         * writeToParcel. A flag of 0 yields null and consumes nothing more. For example, the ints
         * 1,0 for overlayEnabled read flag 1, then 0 != 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel): JsonSelectionOverlayConfiguration {
            return JsonSelectionOverlayConfiguration(
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                if (parcel.readInt() == 0) null else { parcel.readString()!!.run { JsonBarcodeOverlayTextFormat.valueOf(this) } },
                if (parcel.readInt() == 0) null else { parcel.run { JsonColor.CREATOR.createFromParcel(this) } },
                if (parcel.readInt() == 0) null else { parcel.run { JsonColor.CREATOR.createFromParcel(this) } },
                if (parcel.readInt() == 0) null else { parcel.run { JsonColor.CREATOR.createFromParcel(this) } },
                if (parcel.readInt() == 0) null else { parcel.run { JsonColor.CREATOR.createFromParcel(this) } },
                if (parcel.readInt() == 0) null else { parcel.run { JsonColor.CREATOR.createFromParcel(this) } },
                if (parcel.readInt() == 0) null else { parcel.run { JsonColor.CREATOR.createFromParcel(this) } }
            )
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<JsonSelectionOverlayConfiguration?> {
            return arrayOfNulls(size)
        }
    }

}
