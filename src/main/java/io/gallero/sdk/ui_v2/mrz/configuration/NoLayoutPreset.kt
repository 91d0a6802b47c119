/*
 * Describes the MRZ finder layout choice that carries no settings, so any two instances are
 * interchangeable. toJson emits only the "_type" tag, and both secondary constructors ignore their
 * input. Parcel transport writes one placeholder int, and Creator reads it back before it builds a
 * fresh instance.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class NoLayoutPreset() : MrzFinderLayoutPreset(), Parcelable {
    override val _type: String = "NoLayoutPreset"

    /**
     * The config argument is not consulted, so the output is always {"_type":"NoLayoutPreset"}.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()

        json.put("_type", "NoLayoutPreset")

        return json
    }

    @Suppress("minCount")
    override fun clone() = NoLayoutPreset()

    /**
     * Secondary constructor for JSON serialized [Map]
     */
    constructor(source: Map<String, *>) : this()
    /**
     * Secondary constructor for JSON given as [JSONObject]
     */
    constructor(json: JSONObject) : this(toMap(json))

    final override fun describeContents() = 0
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads exactly one int, so this write and that read must change
        // together.
        dest.writeInt(1)
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR = Creator()

        @JvmStatic
        fun default() = NoLayoutPreset()
    }

    class Creator : Parcelable.Creator<NoLayoutPreset> {
        override fun createFromParcel(src: Parcel): NoLayoutPreset {
            // Consume the placeholder value written by writeToParcel
            src.readInt()
            return NoLayoutPreset()
        }
        override fun newArray(size: Int) = arrayOfNulls<NoLayoutPreset>(size)
    }
}
