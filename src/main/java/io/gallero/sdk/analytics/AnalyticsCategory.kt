/*
 * Keeps the category name "acknowledge" as a static constant inside a Parcelable type that has no
 * fields of its own. Every constructor, clone() and default() give an equivalent empty instance. A
 * parcel carries one int that is written and read back, so readers stay in step.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsCategory : Parcelable {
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

    /**
     * The class has no fields to serialise, so the result is always an empty object, {}.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        return json
    }

    /**
     * Clones the object.
     *
     * @return [AnalyticsCategory] clone of the object.
     */
    fun clone(): AnalyticsCategory {
        return AnalyticsCategory()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads back exactly this one int. Any other count would shift every
        // value that follows in a shared parcel.
        dest.writeInt(1)
    }

    companion object {
        const private val acknowledgeValue: String = "acknowledge"

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsCategory> = ParcelCreator()

        /**
         * Creates a new instance of [AnalyticsCategory].
         *
         * @return [AnalyticsCategory]
         */
        @JvmStatic
        fun default(): AnalyticsCategory {
            return AnalyticsCategory(
            )
        }

        @JvmStatic
        val acknowledge: String
            get() {
                return acknowledgeValue
            }
    }

    private class ParcelCreator : Parcelable.Creator<AnalyticsCategory> {
        override fun createFromParcel(parcel: Parcel): AnalyticsCategory {
            parcel.readInt()
            return AnalyticsCategory(
            )
        }

        override fun newArray(size: Int): Array<AnalyticsCategory?> {
            return arrayOfNulls(size)
        }
    }
}
