/*
 * Describes how the barcode info sheet looks: sheet, divider and modal overlay colors, a styled
 * loading message, an error state and an optional BarcodeItemMapper. Instances come from defaults,
 * JSON or a Parcel. The mapper only travels through Parcel and clone: the map constructor always
 * sets it to null and toJson leaves it out, so a JSON round trip drops it.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

data class BarcodeInfoMapping(
    var barcodeItemMapper: BarcodeItemMapper? = null,
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var loadingMessage: StyledText = StyledText(
        text = "Loading message for barcode info mapping.",
        color = GalleroColor("?sbColorPrimary", false)
    ),
    var errorState: BarcodeItemErrorState = BarcodeItemErrorState()
) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Each missing key falls back to the same value as the matching property default, so both
     * places must change together. A present key holding null or the wrong type makes the cast
     * throw.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodeItemMapper = null,
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = if (source.containsKey("loadingMessage")) StyledText(source["loadingMessage"] as Map<String, Any?>) else StyledText(
            text = "Loading message for barcode info mapping.",
            color = GalleroColor("?sbColorPrimary", false)
        ),
        errorState = if (source.containsKey("errorState")) BarcodeItemErrorState(source["errorState"] as Map<String, Any?>) else BarcodeItemErrorState(
        )
    )

    /**
     * The mapper reference is shared with the copy rather than cloned. Colors are rebuilt from
     * their value, and the loading message and error state use their own clone().
     */
    fun clone(): BarcodeInfoMapping {
        return BarcodeInfoMapping(
            barcodeItemMapper = this.barcodeItemMapper,
            sheetColor = GalleroColor(this.sheetColor.value),
            dividerColor = GalleroColor(this.dividerColor.value),
            modalOverlayColor = GalleroColor(this.modalOverlayColor.value),
            loadingMessage = this.loadingMessage.clone(),
            errorState = this.errorState.clone()
        )
    }

    /**
     * Colors are serialized without the config; only the loading message and error state receive
     * it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("loadingMessage", loadingMessage.toJson(config))
        put("errorState", errorState.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeInfoMapping()
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeInfoMapping> = object :
            Parcelable.Creator<BarcodeInfoMapping> {
            // Reads in exactly the order writeToParcel writes: mapper, three colors, loading
            // message, error state. The !! throws if any of those four parcelables comes back
            // null.
            override fun createFromParcel(parcel: Parcel) = BarcodeInfoMapping(
                parcel.readSerializable() as BarcodeItemMapper?,
                parcel.readParcelable(BarcodeInfoMapping::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeInfoMapping::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeInfoMapping::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeInfoMapping::class.java.classLoader)!!,
                BarcodeItemErrorState.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<BarcodeInfoMapping?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeSerializable requires the mapper to be Serializable. A null mapper is written as
        // null and read back as null.
        dest.writeSerializable(barcodeItemMapper)
        dest.writeParcelable(sheetColor, flags)
        dest.writeParcelable(dividerColor, flags)
        dest.writeParcelable(modalOverlayColor, flags)
        dest.writeParcelable(loadingMessage, flags)
        errorState.writeToParcel(dest, flags)
    }
}
