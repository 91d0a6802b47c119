/*
 * Configures the mapping-error view of the barcode info dialog as two styled texts and two
 * buttons, and moves that configuration between a Map or JSON input, JSON output and a Parcel. The
 * default texts are "?name" keys named after BarcodeTextLocalization fields. The Map constructor,
 * toJson and the Parcel code each handle the same four parts in the order title, subtitle, retry,
 * cancel.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * What the barcode info dialog shows when mapping a barcode failed: a title, a subtitle and the
 * retry and cancel buttons.
 */
data class BarcodeItemErrorState(
    var title: StyledText = StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var retryButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "?barcodeInfoMappingErrorStateRetryButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = true, color = GalleroColor("?sbColorOnPrimary", false))),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(text = "?barcodeInfoMappingErrorStateCancelButton", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = false, color = GalleroColor("?sbColorPrimary", false))),
) : Parcelable {

    /** Keys missing from the map keep the defaults. */
    constructor(source: Map<String, Any?>) : this() {
        (source["title"] as Map<String, Any?>?)?.let { title = StyledText(it) }
        (source["subtitle"] as Map<String, Any?>?)?.let { subtitle = StyledText(it) }
        (source["retryButton"] as Map<String, Any?>?)?.let { retryButton = ButtonConfiguration(it) }
        (source["cancelButton"] as Map<String, Any?>?)?.let { cancelButton = ButtonConfiguration(it) }
    }

    /**
     * JSON goes through toMap and then the Map constructor, where a part whose value is not a map
     * makes its cast throw.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Builds a new instance from each part's own clone(), passed positionally as title, subtitle,
     * retry and cancel.
     */
    fun clone(): BarcodeItemErrorState =
        BarcodeItemErrorState(title.clone(), subtitle.clone(), retryButton.clone(), cancelButton.clone())

    /**
     * Each part writes itself with the same config, under the key the Map constructor reads back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        put("retryButton", retryButton.toJson(config))
        // Written even while it holds its default, so the output always has all four keys.
        put("cancelButton", cancelButton.toJson(config))
    }

    /**
     * Only nested Parcelables are written, so there are no contents flags.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the four parts in a fixed order that createFromParcel reads back positionally;
     * swapping the two StyledText or the two ButtonConfiguration writes would swap those parts
     * without an error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(title, flags)
        dest.writeParcelable(subtitle, flags)
        dest.writeParcelable(retryButton, flags)
        dest.writeParcelable(cancelButton, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeItemErrorState> = object : Parcelable.Creator<BarcodeItemErrorState> {
            // Reads the four parts in written order using this class's loader; a null from the
            // Parcel fails the !! with NullPointerException.
            override fun createFromParcel(parcel: Parcel) = BarcodeItemErrorState(
                parcel.readParcelable(BarcodeItemErrorState::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeItemErrorState::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeItemErrorState::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeItemErrorState::class.java.classLoader)!!,
            )

            // Supplies a null-filled array for Parcel array reads.
            override fun newArray(size: Int): Array<BarcodeItemErrorState?> = arrayOfNulls(size)
        }
    }
}
