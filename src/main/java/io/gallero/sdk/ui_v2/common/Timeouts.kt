/*
 * Holds two millisecond timings, an auto-cancel timeout and a delay before scanning, both 0 by
 * default. It converts them to and from a map or JSONObject and an Android Parcel. The parcel
 * carries two ints, read back in the order they were written.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public data class Timeouts(

    /**
     * Timeout for canceling detection in milliseconds.
     * Default value is 0.
     */
    var autoCancelTimeout: Int = 0,

    /**
     * Delay in milliseconds before scanning starts after the camera is started.
     * Default value is 0.
     */
    var initialScanDelay: Int = 0,

): Parcelable {

    /**
     * Values are cast to Number, so JSON integers, longs and doubles are all accepted. toInt
     * truncates fractions, so 1500.7 becomes 1500, and wraps longs outside the Int range, so
     * 3000000000 becomes -1294967296. A present key holding null throws.
     */
    public constructor(source: Map<String, Any?>) : this (
        if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
        if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0,
    )

    public constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    public fun clone(): Timeouts {
        return Timeouts(
            autoCancelTimeout,
            initialScanDelay,
        )
    }

    /**
     * Writes the same keys the map constructor reads, so output read back through the JSON
     * constructor gives equal values.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {;
        return JSONObject().apply {
            put("autoCancelTimeout", autoCancelTimeout)
            put("initialScanDelay", initialScanDelay)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(autoCancelTimeout)
        dest.writeInt(initialScanDelay)
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<Timeouts> = object : Parcelable.Creator<Timeouts> {
            override fun createFromParcel(source: Parcel): Timeouts {
                return Timeouts(
                    source.readInt(),
                    source.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Timeouts?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        public fun default(): Timeouts {
            return Timeouts()
        }
    }
}
