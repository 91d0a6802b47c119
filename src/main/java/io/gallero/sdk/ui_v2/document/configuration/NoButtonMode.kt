/*
 * Describes the PreviewButton variant tagged NoButtonMode, which holds only a visibility flag. The
 * map and JSON constructors, toJson and the Parcel pair each carry just that flag, so all three
 * forms round-trip to an equal value.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class NoButtonMode(
    /**
     * Flag, if the button is visible or not
     */
    val visible: Boolean = false
) : PreviewButton(), Parcelable {
    override val _type: String = "NoButtonMode"

    /**
     * A missing visible key falls back to false. A present key whose value is null or not a
     * Boolean makes the cast throw.
     */
    internal constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): NoButtonMode =
        NoButtonMode(
            visible = visible
        )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put(("_type"), "NoButtonMode")
        put(("visible"), visible)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        dest.writeInt(if (visible) 1 else 0)
    }

    class Creator : Parcelable.Creator<NoButtonMode> {

        override fun createFromParcel(parcel: Parcel): NoButtonMode =
            NoButtonMode(
                visible = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<NoButtonMode?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoButtonMode> = Creator()

        @JvmStatic
        fun default(): NoButtonMode =
            NoButtonMode(
                visible = false
            )
    }
}
