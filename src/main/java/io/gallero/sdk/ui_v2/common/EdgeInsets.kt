/*
 * Holds four padding values, top, left, bottom and right, as doubles that default to zero. It
 * moves them between a key-value map or JSONObject, a JSONObject written by toJson, and an Android
 * Parcel, with all paths using the same four names and the parcel path one fixed field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Edge insets (aka padding) for UI components. */
data class EdgeInsets(
    /**
     * Sets the inset from the top.
     */
    var top: Double = 0.0,
    /**
     * Sets the inset from the left.
     */
    var left: Double = 0.0,
    /**
     * Sets the inset from the bottom.
     */
    var bottom: Double = 0.0,
    /**
     * Sets the inset from the right.
     */
    var right: Double = 0.0
) : Parcelable {

  /** @exclude */
  constructor(source: Map<String, Any?>) : this(
      top = if (source.containsKey("top")) {
        (source["top"] as Number).toDouble()
      } else 0.0,
      left = if (source.containsKey("left")) {
        (source["left"] as Number).toDouble()
      } else 0.0,
      bottom = if (source.containsKey("bottom")) {
        (source["bottom"] as Number).toDouble()
      } else 0.0,
      right = if (source.containsKey("right")) {
        (source["right"] as Number).toDouble()
      } else 0.0
  )

  /** @exclude */
  constructor(json: JSONObject) : this(json.toMap())

  /** @exclude */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    return JSONObject().apply {
      put("top", top)
      put("left", left)
      put("bottom", bottom)
      put("right", right)
    }
  }

  companion object {
    /** @exclude */
    @JvmField val CREATOR: Parcelable.Creator<EdgeInsets> =
        object : Parcelable.Creator<EdgeInsets> {
          override fun createFromParcel(parcel: Parcel): EdgeInsets {
            // Reads the four doubles in the order top, left, bottom, right, matching
            // writeToParcel. If only one side changed its order, for example this side reading
            // left first, a written top of 8.0 and left of 4.0 would come back as left 8.0 and top
            // 4.0.
            return EdgeInsets(
                top = parcel.readDouble(),
                left = parcel.readDouble(),
                bottom = parcel.readDouble(),
                right = parcel.readDouble()
            )
          }

          override fun newArray(size: Int): Array<EdgeInsets?> {
            return arrayOfNulls(size)
          }
        }

    /** Creates a new instance with default values. */
    @JvmStatic fun default(): EdgeInsets {
      return EdgeInsets()
    }
  }

  /** @exclude */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // This order is the parcel layout that createFromParcel relies on.
    dest.writeDouble(top)
    dest.writeDouble(left)
    dest.writeDouble(bottom)
    dest.writeDouble(right)
  }

  /** @exclude */
  override fun describeContents(): Int {
    return 0
  }

  /** @exclude */
  fun clone(): EdgeInsets {
    // All fields are Double values, so copying them gives an independent instance with the same
    // result as the data class copy().
    return EdgeInsets(
        top = top,
        left = left,
        bottom = bottom,
        right = right
    )
  }
}
