package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents the result of a barcode scanning session.
 *
 * This class encapsulates:
 * - Selected zoom factor on the camera.
 * - List of scanned barcode items
 *
 * Implements [Parcelable] for passing between Android components and [AutoCloseable]
 * for resource lifecycle management.
 */
public data class BarcodeScannerUiResult(
    public val selectedZoomFactor: Double = 1.0,
    public val items: List<BarcodeScannerUiItem> = emptyList(),
) : Parcelable, AutoCloseable {

    /**
     * Kept outside the primary constructor, so equality and copy() do not see it.
     */
    private var _closed = false

    /**
     * Creates a deep copy of this barcode scanner UI result.
     *
     * This method recursively clones all contained [BarcodeScannerUiItem]s,
     * ensuring that the new instance is fully independent of the original.
     * Both the cloned result and its items must be closed separately.
     *
     * @return a new instance containing cloned items and same zoom factor value.
     */
    public fun clone(): BarcodeScannerUiResult =
        BarcodeScannerUiResult(
            selectedZoomFactor = selectedZoomFactor,
            items = items.map { it.clone() },
        )

    /**
     * Closes each item once, and repeated calls do nothing. copy() shares the same item instances,
     * so closing a copy also closes the items of the instance it came from.
     */
    public override fun close() {
        if (_closed) return

        items.forEach { it.close() }

        _closed = true
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("selectedZoomFactor", selectedZoomFactor)
            it.put(
                "items",
                JSONArray().also { array ->
                    items.forEach { array.put(it.toJson(config = config)) }
                },
            )
        }
    }

    /**
     * Both keys are optional and fall back to the constructor defaults, zoom 1.0 and an empty
     * list. Each list entry must itself be a map, otherwise the cast throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        selectedZoomFactor =
            if (source.containsKey("selectedZoomFactor")) {
                (source["selectedZoomFactor"] as Number).toDouble()
            } else {
                1.0
            },
        items =
            if (source.containsKey("items")) {
                (source["items"] as List<Any?>).map { BarcodeScannerUiItem(source = it as Map<String, Any?>) }.toList()
            } else {
                emptyList()
            },
    )

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * @suppress
     */
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The layout is the zoom, then the item count, then each item inline. Items are written
        // without a class name, so the reader must use BarcodeScannerUiItem.CREATOR rather than
        // readParcelable.
        dest.writeDouble(selectedZoomFactor)
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BarcodeScannerUiResult> =
            object : Parcelable.Creator<BarcodeScannerUiResult> {
                public override fun createFromParcel(parcel: Parcel): BarcodeScannerUiResult {
                    val selectedZoomFactor = parcel.readDouble()

                    // This count sets how many inline item records follow. For example, 3 means
                    // three barcode-plus-count records are read next.
                    val numberItems = parcel.readInt()

                    return BarcodeScannerUiResult(
                        selectedZoomFactor = selectedZoomFactor,
                        items =
                            List(numberItems) {
                                BarcodeScannerUiItem.CREATOR.createFromParcel(parcel)
                            },
                    )
                }

                public override fun newArray(size: Int): Array<BarcodeScannerUiResult?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Creates an instance of [BarcodeScannerUiResult] with default values.
         *
         * @return a [BarcodeScannerUiResult] with default values.
         */
        @JvmStatic
        public fun default(): BarcodeScannerUiResult = BarcodeScannerUiResult()
    }
}
