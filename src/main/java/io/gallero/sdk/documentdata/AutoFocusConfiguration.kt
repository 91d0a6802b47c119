/*
 * A stateless configuration element whose only content is its "_type" tag: it serializes to JSON
 * with just that tag, writes nothing to a parcel and reads nothing back, and every instance equals
 * every other.
 */
package io.gallero.sdk.documentdata

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration element that asks for the camera's auto focus control during extraction; it carries no settings,
 * only its "_type" tag.
 */
class AutoFocusConfiguration() : DocumentDataExtractorConfigurationElement(), Parcelable {
    override val _type: String = "AutoFocusConfiguration"

    /**
     * The map is ignored, since the element has no fields to read from it.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply { put("_type", _type) }

    override fun clone(): AutoFocusConfiguration = AutoFocusConfiguration()

    override fun equals(other: Any?) = other is AutoFocusConfiguration

    /**
     * Hashing the constant tag gives every instance the same hash, which matches equals treating
     * any two instances as equal.
     */
    override fun hashCode() = _type.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AutoFocusConfiguration> {
            override fun createFromParcel(source: Parcel) = AutoFocusConfiguration()
            override fun newArray(size: Int) = arrayOfNulls<AutoFocusConfiguration>(size)
        }
    }
}
