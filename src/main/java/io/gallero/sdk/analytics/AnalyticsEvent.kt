package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * An `AnalyticsEvent` represents an occurrence of a SDK feature, category and event name.
 */
data class AnalyticsEvent constructor(
    /**
     * Key of the SDK feature where this AnalyticsEvent occurred.
     */
    var feature: String,
    /**
     * Name of the category where this AnalyticsEvent occurred.
     */
    var category: String,
    /**
     * Name of the AnalyticsEvent.
     */
    var name: String,
    /**
     * Values provided to this AnalyticsEvent.
     */
    var values: List<String> = listOf(),
) : Parcelable {
    /**
     * Constructor which derives objects values from [Map].
     *
     * @param source
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        source.getValue("feature") as String,
        source.getValue("category") as String,
        source.getValue("name") as String,
        if (source.containsKey("values"))
            (source["values"] as List<Any?>).map { it as String }.toList() else listOf(),
    ) {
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
        // Keys must match those read by the Map constructor, which requires feature, category and
        // name and throws NoSuchElementException if one is missing.
        json.put("feature", feature)
        json.put("category", category)
        json.put("name", name)
        // Values are always written, even when empty, while the Map constructor treats an absent
        // key as an empty list.
        json.put("values", JSONArray().apply { values.forEach { put(it) } })
        return json
    }

    /**
     * Clones the object.
     *
     * @return [AnalyticsEvent] clone of the object.
     */
    fun clone(): AnalyticsEvent {
        // The list is copied so the clone's values can be reassigned independently; the strings
        // themselves are shared.
        return AnalyticsEvent(
            this.feature,
            this.category,
            this.name,
            this.values.map { it }
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here must match the read order in createFromParcel exactly.
        dest.writeString(feature)
        dest.writeString(category)
        dest.writeString(name)
        dest.writeStringList(values)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEvent> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<AnalyticsEvent> {
        override fun createFromParcel(parcel: Parcel): AnalyticsEvent {
            // The non-null assertions hold because writeToParcel never writes null for these
            // non-nullable fields.
            return AnalyticsEvent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<AnalyticsEvent?> {
            return arrayOfNulls(size)
        }
    }
}
